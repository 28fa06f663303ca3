/*
 * Empty subclass of the support-library FileProvider, so all behaviour, including path mapping
 * from its manifest metadata, comes from the base class.
 */
package com.fenrebex.sdk.utils;

import android.support.v4.content.FileProvider;

public class LKFileProvider extends FileProvider {
}
