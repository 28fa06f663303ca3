/*
 * Loads flash-sale data. This includes the list of sale sessions and the goods for one session,
 * selected by its flashsale_times string.
 */
package com.ixsato.android.model

import com.ixsato.android.bean.FlashSaleBean
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.http.HttpConfig
import com.obrivia.mvp.framelibrary.bean.PageBean
import io.reactivex.Observable
import java.util.ArrayList

class LTSModel {

    fun flashsale(p: Int): Observable<LoadResultBean<ArrayList<FlashSaleBean>>> {
        return HttpConfig.getApiFace().flashsale(p)
    }

    /**
     * p is the page number, and flashsale_times identifies the session whose goods are listed.
     */
    fun flashsaleGoods(p: Int, flashsale_times: String): Observable<LoadResultBean<PageBean<GoodsInfoBean>>> {
        return HttpConfig.getApiFace().flashsaleGoods(p, flashsale_times)
    }

    /**
     * Unlike flashsaleGoods, this call takes no page number and sends only the session string.
     */
    fun freeendgoods(flashsale_times: String): Observable<LoadResultBean<PageBean<GoodsInfoBean>>> {

        return HttpConfig.getApiFace().freeendgoods(flashsale_times)
    }

}
