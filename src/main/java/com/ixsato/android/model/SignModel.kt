/*
 * Fetches sign-in data, performs the sign-in and requests share data for goods, returning each API
 * Observable directly to the caller.
 */
package com.ixsato.android.model

import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.bean.ShareBean
import com.ixsato.android.bean.SignBean
import com.ixsato.android.http.HttpConfig

import io.reactivex.Observable

class SignModel {
    fun getSignData(): Observable<LoadResultBean<SignBean>> {
        return HttpConfig.getApiFace().getSignData()
    }

    /**
     * The result payload is AdItemBean, not SignBean.
     */
    fun sign(): Observable<LoadResultBean<AdItemBean>> {
        return HttpConfig.getApiFace().sign()
    }

    /**
     * id is passed as a String and goodsType as an Int, in that order.
     */
    fun getGoodsShare(id: String, goodsType: Int): Observable<LoadResultBean<ShareBean>> {
        return HttpConfig.getApiFace().getGoodsShare(id, goodsType)
    }
}
