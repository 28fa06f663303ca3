/*
 * Wraps two API calls, one for video categories and one for a paged video goods list. Each returns
 * the API Observable unchanged, leaving threading and error handling to the caller.
 */
package com.ixsato.android.model

import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.bean.VideoCatBean
import com.ixsato.android.http.HttpConfig
import com.obrivia.mvp.framelibrary.bean.PageBean
import io.reactivex.Observable

class BcVideoModel {
    /**
     * 视频分类
     */
    fun videoCat(): Observable<LoadResultBean<VideoCatBean>> {
        return HttpConfig.getApiFace().videoCat()
    }

    /**
     *视频列表
     */
    fun videoList(
        p: Int,
        cid: String,
        funs: String
    ): Observable<LoadResultBean<PageBean<GoodsInfoBean>>> {
        // The fourth argument to videoList is always an empty string here.
        return HttpConfig.getApiFace().videoList(p, cid, funs,"")
    }
}
