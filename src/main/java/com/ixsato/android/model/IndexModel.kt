/*
 * Fetches the category list and the ad data for the index screen by forwarding to
 * HttpConfig.getApiFace(). It holds no state.
 */
package com.ixsato.android.model

import com.ixsato.android.bean.AdBean
import com.ixsato.android.bean.CatBean
import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.http.HttpConfig
import io.reactivex.Observable
import java.util.ArrayList

class IndexModel {

    fun getCatData(): Observable<LoadResultBean<ArrayList<CatBean>>> {
        return HttpConfig.getApiFace().getGetCat()
    }

    /**
     * Calls getAd() with no argument, unlike LaunchModel, which passes the install channel.
     */
    fun getAdData(): Observable<LoadResultBean<AdBean>> {
        return HttpConfig.getApiFace().getAd()
    }

}
