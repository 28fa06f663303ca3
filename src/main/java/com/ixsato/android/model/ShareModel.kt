/*
 * Fetches share content for one product from the API; the returned Observable carries no thread
 * scheduling from this class.
 */
package com.ixsato.android.model

import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.bean.ShareBean
import com.ixsato.android.http.HttpConfig
import io.reactivex.Observable

class ShareModel {
    //商品分享内容（文案、淘口令、图片）
    fun getGoodsShare(id: String, goodsType: Int): Observable<LoadResultBean<ShareBean>> =
        HttpConfig.getApiFace().getGoodsShare(id, goodsType)
}
