/*
 * Sends goods-category, search, filter, sort and per-item score requests through
 * HttpConfig.getApiFace().
 */
package com.ixsato.android.model

import com.ixsato.android.bean.GoldScoreBean
import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.http.HttpConfig

import io.reactivex.Observable

class PddModel {
    fun getActivityCat(type: String) =
        HttpConfig.getApiFace().getActivityCat(type)

    /**
     * This calls the same search endpoint as SearchModel.search but always sends an empty keyword,
     * and it passes price, discount and cid by name.
     */
    fun search(p: Int, order: Int, tabs: Int, price: String, discount: String, cid: Int) =
        HttpConfig.getApiFace().search(p, "", order, tabs, price = price, discount = discount, cid = cid)

    fun screen() = HttpConfig.getApiFace().screen()

    fun listOrder() = HttpConfig.getApiFace().listOrder()

    fun getGoodScore(id: Int): Observable<LoadResultBean<GoldScoreBean>> {
        return HttpConfig.getApiFace().getGoodScore(id)
    }
}
