/*
 * Wraps two standings requests, a summary and a paged list, and passes each Observable from
 * HttpConfig.getApiFace() straight back to the caller.
 */
package com.ixsato.android.model

import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.bean.MyStandingsBean
import com.ixsato.android.bean.MyStandingsListBean
import com.ixsato.android.http.HttpConfig
import com.obrivia.mvp.framelibrary.bean.PageBean

import io.reactivex.Observable

class MyStandingsModel {
    fun getMyStadings(): Observable<LoadResultBean<MyStandingsBean>> {
        return HttpConfig.getApiFace().myStandings()
    }

    /**
     * p is forwarded unchanged, and the result arrives as a PageBean wrapped in LoadResultBean.
     */
    fun getList(p: Int): Observable<LoadResultBean<PageBean<MyStandingsListBean>>> {
        return HttpConfig.getApiFace().myStandingsList(p)
    }

}
