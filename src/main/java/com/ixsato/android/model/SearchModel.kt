/*
 * Wraps the search requests: keyword history (set, get, recommend, delete), filter and sort
 * options, the search itself, a search URL, item scores and similar goods. Each is a direct call
 * through HttpConfig.getApiFace().
 */
package com.ixsato.android.model

import com.ixsato.android.bean.GoldScoreBean
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.http.HttpConfig
import com.obrivia.mvp.framelibrary.bean.PageBean

import io.reactivex.Observable

class SearchModel {
    fun tabs() = HttpConfig.getApiFace().tabs()

    fun setKeyword(keyword: String) = HttpConfig.getApiFace().setKeyword(keyword)

    fun getKeyword() = HttpConfig.getApiFace().getKeyword()

    fun reckeyword(keyword: String) = HttpConfig.getApiFace().reckeyword(keyword)

    fun delkeyword() = HttpConfig.getApiFace().delkeyword()

    fun screen() = HttpConfig.getApiFace().screen()

    /**
     * All six values are passed by position and none has a default. PddModel.search reuses this
     * endpoint with an empty keyword.
     */
    fun search(p: Int, keyword: String, order: Int, tabs: Int, price: String, discount: String) =
        HttpConfig.getApiFace().search(p, keyword, order, tabs, price, discount)

    fun order() = HttpConfig.getApiFace().order()

    /**
     * keyword and tabs are the same values the search call takes, so the two can be built from one
     * input.
     */
    fun searchUrl(keyword: String, tabs: Int) =
        HttpConfig.getApiFace().searchUrl(keyword, tabs)

    fun getGoodScore(id: Int): Observable<LoadResultBean<GoldScoreBean>> {
        return HttpConfig.getApiFace().getGoodScore(id)
    }

    // the first request parameter keeps its default
    fun getSimilarGoods(iid: String): Observable<LoadResultBean<PageBean<GoodsInfoBean>>> {
        return HttpConfig.getApiFace().getSimilarGoods(iid = iid)
    }
}
