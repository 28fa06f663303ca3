/*
 * Serves the share screen. getTabs supplies the tab list, and getList pages share items by page,
 * type, channel and order. The remaining calls take a share id (sid): one for its share data, one
 * to record a click, and one for its college entry.
 */
package com.ixsato.android.model

import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.bean.MainShareBean
import com.ixsato.android.bean.ShareBean
import com.ixsato.android.bean.ShareCollegeBean
import com.ixsato.android.bean.ShareTabBean
import com.ixsato.android.http.HttpConfig
import com.obrivia.mvp.framelibrary.bean.PageBean
import io.reactivex.Observable
import java.util.ArrayList

class MainShareModel {

    fun getTabs(): Observable<LoadResultBean<ArrayList<ShareTabBean>>> {
        return HttpConfig.getApiFace().getGetShareTabs()
    }

    /**
     * page is the page number, and type, channel and order are forwarded unchanged to
     * getMainShareList.
     */
    fun getList(page:Int,type:Int,channel:String,order:Int): Observable<LoadResultBean<PageBean<MainShareBean>>> {
        return HttpConfig.getApiFace().getMainShareList(page,type,channel,order)
    }

    fun getShareData(sid:Int): Observable<LoadResultBean<ShareBean>> {
        return HttpConfig.getApiFace().getShareData(sid)
    }
    /**
     * Reports a click on share item sid through the API's click endpoint, and the result body is a
     * plain string.
     */
    fun shareClick(sid:Int): Observable<LoadResultBean<String>> {
        return HttpConfig.getApiFace().click(sid)
    }

    fun getShareCollege(sid: Int): Observable<LoadResultBean<ShareCollegeBean>> {
        return HttpConfig.getApiFace().getShareCollegeData(sid)
    }


}
