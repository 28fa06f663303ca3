/*
 * Fetches one page of the fan list, with tab, team and order types defaulting to 1, 0 and 1.
 */
package com.ixsato.android.model

import com.ixsato.android.bean.FansListBean
import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.http.HttpConfig
import com.obrivia.mvp.framelibrary.bean.PageBean
import io.reactivex.Observable

class FansListModel {
    /**
     * 我的好友
     * p 页数
     */
    fun fansList(p: Int, tabType: Int = 1, teamType: Int = 0, orderType: Int = 1): Observable<LoadResultBean<PageBean<FansListBean>>> {
        // The four values go to the API in the order p, tabType, teamType, orderType.
        return HttpConfig.getApiFace().fansList(p, tabType, teamType, orderType)
    }
}
