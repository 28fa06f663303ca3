/*
 * A Serializable share payload that Gson fills from the share_title, share_content, share_pic and
 * share_url JSON keys.
 */
package com.ixsato.android.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MyshopShareBean : Serializable {
    @SerializedName("share_title")
    var title: String = ""
    @SerializedName("share_content")
    var content: String = ""
    @SerializedName("share_pic")
    var pic: String = ""
    @SerializedName("share_url")
    var url: String? = ""
}
