/*
 * Wraps the home-screen requests. Each method forwards its arguments to the shared API interface
 * from HttpConfig.getApiFace() and returns that Observable unchanged, so threading and
 * subscription are left to the caller. The class keeps no state of its own. Results come wrapped
 * in LoadResultBean, and paged goods lists are nested in PageBean.
 */
package com.ixsato.android.model

import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.ixsato.android.bean.AdBean
import com.ixsato.android.bean.FlashSaleBean
import com.ixsato.android.bean.GoldScoreBean
import com.ixsato.android.bean.GoodStuffBean
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.android.bean.TodaySellBean
import com.ixsato.android.http.HttpConfig
import com.ixsato.android.utils.AlibcUtils
import com.obrivia.mvp.framelibrary.bean.PageBean
import io.reactivex.Observable
import java.util.ArrayList

/**
 *
 * 首页
 */
class IndexItemModel {

    /**
     * type defaults to "0" and is sent as the activity argument. userNick is the nick of the
     * current AlibcLogin session only when AlibcUtils.isLogin() is true. If the check is false, or
     * the session or its nick is null, an empty string is sent instead.
     */
    fun getGoodsListData(p: Int, cid: Int, order: Int, type: String = "0"): Observable<LoadResultBean<PageBean<GoodsInfoBean>>> {
        return HttpConfig.getApiFace().getGoodsList(p, cid, order, activity = type, userNick = if (AlibcUtils.isLogin()) {
            AlibcLogin.getInstance().session?.nick ?: ""
        } else {
            ""
        })
    }

    fun getAdData(): Observable<LoadResultBean<AdBean>> {
        return HttpConfig.getApiFace().getAd()
    }

    fun listOrder(): Observable<LoadResultBean<ArrayList<ScreenItemBean>>> {
        return HttpConfig.getApiFace().listOrder()
    }

    fun getMaterialGoods(p: Int, cid: Int): Observable<LoadResultBean<PageBean<GoodsInfoBean>>> {
        return HttpConfig.getApiFace().getMaterialGoods(p, cid)
    }

    /**
     * Calls the same getGoodsList endpoint as getGoodsListData but sends index = 1 and no
     * userNick, and type has no default here. Both overloads return the same paged type, so
     * callers can swap them without changing result handling.
     */
    fun getGoodsList(p: Int, cid: Int, order: Int, type: String): Observable<LoadResultBean<PageBean<GoodsInfoBean>>> {
        return HttpConfig.getApiFace().getGoodsList(p, cid, order, activity = type, index = 1)
    }

    fun getGoodStuffList(): Observable<LoadResultBean<PageBean<GoodStuffBean>>> {
        return HttpConfig.getApiFace().getGetGoodStuffList()
    }

    fun getGoodScore(id: Int): Observable<LoadResultBean<GoldScoreBean>> {
        return HttpConfig.getApiFace().getGoodScore(id)
    }

    fun goodStuffClick(sid: Int): Observable<LoadResultBean<String>> {
        return HttpConfig.getApiFace().goodStuffClick(sid)
    }

    /**
     * The keyword argument is always an empty string here, so results are narrowed only by order,
     * tabs, price, discount and cid. The price and discount filters are passed through as raw
     * strings.
     */
    fun search(p: Int, order: Int, tabs: Int, price: String, discount: String, cid: Int): Observable<LoadResultBean<PageBean<GoodsInfoBean>>> {
        return HttpConfig.getApiFace().search(p, "", order, tabs, price, discount, cid)
    }

    fun getTodaySell(): Observable<LoadResultBean<TodaySellBean>> {
        return HttpConfig.getApiFace().getTodaySell()
    }

    fun flashsale(): Observable<LoadResultBean<ArrayList<FlashSaleBean>>> {
        return HttpConfig.getApiFace().flashsale()
    }

}
