/*
 * Serializable holder pairing a keyword with its kid and user_id.
 */
package com.ixsato.android.bean

import java.io.Serializable

class SearchWordBean(var kid: String, var user_id: String, var keyword: String) : Serializable
