/*
 * Gathers the calls a goods detail view uses: basic info, state, score, detail images, similar
 * goods, favourite state and toggling, jump URL and publisher lookup. Each method forwards its
 * arguments to the API interface and returns the Observable as is. Subscribers therefore choose
 * threads and error handling themselves, for example by composing SimpleDataTransformer.
 */
package com.ixsato.android.model

import com.ixsato.android.bean.GoodStateBean
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.GoodsPicBean
import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.bean.UrlBean
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.http.HttpConfig
import com.obrivia.mvp.framelibrary.bean.PageBean
import io.reactivex.Observable

class GoodsDetailModel {


    /**
     * 相似商品
     */
    fun getSimilarGoods(iid: String): Observable<LoadResultBean<PageBean<GoodsInfoBean>>> {
        // The named argument sets only iid, so the other getSimilarGoods parameters take their
        // defaults. GoodsLogModel, by contrast, also passes a page.
        return HttpConfig.getApiFace().getSimilarGoods(iid = iid)
    }

    /**
     * 收藏
     */
    fun setFav(type: Int, id: Int, goodsType: Int): Observable<LoadResultBean<Boolean>> {
        // The id here is an Int, while getFavState takes it as a String.
        return HttpConfig.getApiFace().setUserGoods(type, id, goodsType)
    }

    /**
     * 获取一条该商品的收藏状态
     */
    fun getFavState(id: String, goodsType: Int): Observable<LoadResultBean<Boolean>> {
        return HttpConfig.getApiFace().getFavState(id, goodsType)
    }

    /**
     * 获取商品跳转地址
     */
    fun getJumpUrl(id: Int, type: Int): Observable<LoadResultBean<UrlBean>> {
        return HttpConfig.getApiFace().getJumpUrl(id, type)
    }

    /**
     * 商品基本信息
     */
    fun getGoodsInfo(iid: String, goodsType: Int): Observable<LoadResultBean<GoodsInfoBean>> {
        return HttpConfig.getApiFace().getGoodsInfo(iid,goodsType)
    }

    /**
     * The type, access token and open id are passed through as given.
     */
    fun getPublisher(
        type: String,
        topAccessToken: String,
        openId: String
    ): Observable<LoadResultBean<UserInfoBean>> {
        return HttpConfig.getApiFace().getPublisher(type, topAccessToken, openId)
    }

    /**
     * 商品状态
     */
    fun goodState(iid: String, gtype: Int): Observable<LoadResultBean<GoodStateBean>> {
        // Uses the gtype value the way the other calls use goodsType.
        return HttpConfig.getApiFace().goodState(iid,gtype)
    }

    /**
     * 商品评分
     */
    fun getDetailScore(iid: String): Observable<LoadResultBean<String>> {
        return HttpConfig.getApiFace().getDetailScore(iid)
    }

    /**
     * 商品详情图片
     */
    fun getGoodsDetailPic(url: String): Observable<LoadResultBean<GoodsPicBean>> {
        // Takes a url rather than a goods id.
        return HttpConfig.getApiFace().getGoodsDetailPic(url)
    }

}
