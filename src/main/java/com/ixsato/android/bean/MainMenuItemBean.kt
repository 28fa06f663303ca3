/*
 * Describes one menu entry with image resources, text fields and a login flag; every field has a
 * default, and the class is Serializable.
 */
package com.ixsato.android.bean

import android.support.annotation.DrawableRes

import java.io.Serializable

/**
 * Lint checks that imgRes and actionImgRes are drawable resource ids; the default 0 is not a valid
 * resource id.
 */
data class MainMenuItemBean(@DrawableRes var imgRes: Int = 0,
                            @DrawableRes var actionImgRes: Int = 0,
                            var type: String = "",
                            var title: String = "",
                            var img: String = "",
                            var data: String = "",
                            var active: String = "",
                            var login:Boolean =false) : Serializable
