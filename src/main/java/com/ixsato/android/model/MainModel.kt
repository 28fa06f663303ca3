/*
 * Loads the data for the main screen: the navigation menu, the user info, version info, and a
 * quick keyword search.
 */
package com.ixsato.android.model

import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.bean.MainMenuBean
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.bean.VersionBean
import com.ixsato.android.bean.enums.GoodsListSortStatus
import com.ixsato.android.bean.enums.GoodsType
import com.ixsato.android.http.HttpConfig
import com.obrivia.mvp.framelibrary.bean.PageBean
import io.reactivex.Observable

/**
 *
 * 首页
 */
class MainModel {

    fun getNav(): Observable<LoadResultBean<MainMenuBean>> {
        return HttpConfig.getApiFace().getGetNav()
    }

    fun getUserInfo(): Observable<LoadResultBean<UserInfoBean>> {
        return HttpConfig.getApiFace().getGetUserInfo()
    }
    fun getVersion(): Observable<LoadResultBean<VersionBean>> {
        return HttpConfig.getApiFace().getVersion()
    }

    /**
     * Fixes the search to page 1, GoodsListSortStatus.DEFAULT order, GoodsType.TB goods type, and
     * empty price and discount filters. No category argument is sent.
     */
    fun search(keyword:String): Observable<LoadResultBean<PageBean<GoodsInfoBean>>> {
        return HttpConfig.getApiFace().search(1,keyword,GoodsListSortStatus.DEFAULT.order,GoodsType.TB.type,"","")
    }


}
