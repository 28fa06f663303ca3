/*
 * Holds two API wrappers that both return unsubscribed Observables: one fetches a list of
 * GoodsInfoBean items, and the other submits an item id with a type and content.
 */
package com.ixsato.android.model

import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.http.HttpConfig
import io.reactivex.Observable

class VideoReportModel {
    fun getReportList(): Observable<LoadResultBean<ArrayList<GoodsInfoBean>>> {
        return HttpConfig.getApiFace().getReportList()
    }

    fun report(
        iid: String,
        type: Int,
        content: String
    ): Observable<LoadResultBean<ArrayList<String>>> {
        return HttpConfig.getApiFace().report(iid, type, content)
    }
}
