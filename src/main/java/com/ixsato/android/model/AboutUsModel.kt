/*
 * Plain holder for the about-us response, with every field defaulting to an empty string.
 */
package com.ixsato.android.model

/** 旧版数据 (http/ServerApi.getAboutUsData): 关于我们 */
class AboutUsModel {
    var logo: String = ""
    var name: String = ""
    var cooperation: String = ""
    var url: String = ""
}
