/*
 * Reports an ad click by passing the ad id to the API's adCount call. The response payload is
 * untyped.
 */
package com.ixsato.android.model

import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.http.HttpConfig
import io.reactivex.Observable

class AppAdManagerModel {
    /**
     * 广告点击
     * @param adId 广告id
     */
    fun adClick(adId: String): Observable<LoadResultBean<Any>> {
        return HttpConfig.getApiFace().adCount(adId)
    }
}
