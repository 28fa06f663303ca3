/*
 * Forwards gold-related requests to the API object from HttpConfig.getApiFace() and hands each
 * Observable back unchanged.
 */
package com.ixsato.android.model

import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.bean.ScoreStatisticsBean
import com.ixsato.android.http.HttpConfig

import io.reactivex.Observable

class MyGoldModel {
    fun detailRule(): Observable<LoadResultBean<ScoreStatisticsBean>> {
        return HttpConfig.getApiFace()
            .detailRule()
    }

    /**
     * type defaults to 0 but comes before page, so a caller that skips it must name page, as in
     * scoreLog(page = 2).
     */
    fun scoreLog(type: Int = 0, page: Int) =
        HttpConfig.getApiFace().scoreLog(type, page)

    fun extract(num: Int = 0) = HttpConfig.getApiFace().extract(num)

}
