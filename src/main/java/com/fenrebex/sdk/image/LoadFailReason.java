/*
 * Why a load failed: the network, or decoding the image.
 */
package com.fenrebex.sdk.image;

public enum LoadFailReason {
    NETWORK, DECODING
}
