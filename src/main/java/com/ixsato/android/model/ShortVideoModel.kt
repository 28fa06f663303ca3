/*
 * Requests short-video data and goods updates through HttpConfig.getApiFace().
 */
package com.ixsato.android.model

import com.ixsato.android.http.HttpConfig

class ShortVideoModel {

    fun getShortVideo(p: Int, iid: String) =
        HttpConfig.getApiFace().getShortVideo(p, iid)

    /**
     * The arguments are reordered, so the API receives type, id, gtype.
     */
    fun setUserGoods(id: Int, type: Int, gtype: Int) =
        HttpConfig.getApiFace().setUserGoods(type, id, gtype)

    /**
     * The two middle arguments are always sent as empty strings.
     */
    fun videoList(p: Int, iid: String) =
        HttpConfig.getApiFace().videoList(p, "", "", iid)
}
