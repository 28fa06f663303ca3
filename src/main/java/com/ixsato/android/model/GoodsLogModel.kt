/*
 * Lists, deletes and finds similar goods for the log selected by type.
 */
package com.ixsato.android.model

import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.http.HttpConfig
import com.obrivia.mvp.framelibrary.bean.PageBean
import io.reactivex.Observable

class GoodsLogModel {
    /**
     * 获取足迹或者收藏列表
     */
    fun goodsLog(type: Int, p: Int): Observable<LoadResultBean<PageBean<GoodsInfoBean>>> {
        return HttpConfig.getApiFace().getGoodslog(type, p)
    }

    /**
     * 删除足迹或者收藏列表
     */
    fun delGood(
        type: Int,
        lid: String
    ): Observable<LoadResultBean<java.util.ArrayList<GoodsInfoBean>>> {
        // lid is a string id, and the response is a plain ArrayList rather than a page.
        return HttpConfig.getApiFace().delgoods(type, lid)
    }
    /**
     * 相似商品
     */
    fun getSimilarGoods(p:Int,iid:String): Observable<LoadResultBean<PageBean<GoodsInfoBean>>> {
        // Unlike GoodsDetailModel, this passes a page number p, so similar goods can be paged.
        return HttpConfig.getApiFace().getSimilarGoods(p,iid)
    }
}
