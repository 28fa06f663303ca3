/*
 * Requests activity categories for a type through the getActivityCat endpoint that PddModel also
 * uses.
 */
package com.ixsato.android.model

import com.ixsato.android.http.HttpConfig

class SpecialModel {
    fun getActivityCat(type: String) =
        HttpConfig.getApiFace().getActivityCat(type)
}
