/*
 * Supplies the ranking requests: tabs, titles, a goods list and a per-item score, all sent through
 * HttpConfig.getApiFace().
 */
package com.ixsato.android.model

import com.ixsato.android.bean.GoldScoreBean
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.bean.RankingTitleBean
import com.ixsato.android.http.HttpConfig
import com.obrivia.mvp.framelibrary.bean.PageBean

import io.reactivex.Observable

class RankingModel {
    /**
     * Uses the same getActivityCat endpoint as PddModel and SpecialModel, and the type string is
     * its only argument.
     */
    fun getTab(type: String) =
        HttpConfig.getApiFace().getActivityCat(type)

    /**
     * All four values are required and are forwarded in the order p, cid, order, type.
     */
    fun getGoodsList(
        p: Int,
        cid: Int,
        order: Int,
        type: String
    ): Observable<LoadResultBean<PageBean<GoodsInfoBean>>> {
        return HttpConfig.getApiFace().getRankingGoodsList(p, cid, order, type)
    }

    fun getGoodScore(id: Int): Observable<LoadResultBean<GoldScoreBean>> {
        return HttpConfig.getApiFace().getGoodScore(id)
    }

    fun getTitle(): Observable<LoadResultBean<ArrayList<RankingTitleBean>>> {
        return HttpConfig.getApiFace().getRankingTitle()
    }

}
