/*
 * Loads the recommended goods list and reports a click on a poster by its sid. Both calls return
 * the API Observable unchanged.
 */
package com.ixsato.android.model

import com.ixsato.android.bean.GoodStuffBean
import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.http.HttpConfig
import com.obrivia.mvp.framelibrary.bean.PageBean
import io.reactivex.Observable

class GoodStuffModel {
    /**
     * 好物推荐
     */
    fun getGoodStuffList(): Observable<LoadResultBean<PageBean<GoodStuffBean>>> {
        // No page number is passed from here.
        return HttpConfig.getApiFace().getGetGoodStuffList()
    }
    /**
     * 海报图点击
     */
    fun goodStuffClick( sid:Int): Observable<LoadResultBean<String>> {
        return HttpConfig.getApiFace().goodStuffClick( sid)
    }
}
