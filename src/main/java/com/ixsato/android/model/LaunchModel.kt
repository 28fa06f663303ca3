/*
 * Loads what the launch screen needs: the ad for this install's channel, and the tab list.
 */
package com.ixsato.android.model

import android.content.Context
import com.ixsato.android.bean.AdBean
import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.bean.TabBean
import com.ixsato.android.http.HttpConfig
import com.ixsato.android.utils.Util
import io.reactivex.Observable
import java.util.ArrayList

class LaunchModel {


    /**
     * Context is needed only to read the channel through Util.getChannel, and that channel is
     * passed on to getAd.
     */
    fun getAdData(context:Context): Observable<LoadResultBean<AdBean>> {
        return HttpConfig.getApiFace().getAd(Util.getChannel(context))
    }

    fun tabs(): Observable<LoadResultBean<ArrayList<TabBean>>> {
        return HttpConfig.getApiFace().tabs()
    }

}
