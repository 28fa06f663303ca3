/*
 * Wraps the team-related API calls. Each method passes its arguments unchanged to the interface
 * returned by HttpConfig.getApiFace() and returns the resulting Observable, so no request runs
 * until a caller subscribes. The class keeps no state. Every result comes wrapped in
 * LoadResultBean, and the list calls page their results through PageBean.
 */
package com.ixsato.android.model

import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.bean.TeamCountBean
import com.ixsato.android.bean.TeamDetailBean
import com.ixsato.android.bean.TeamInfoBean
import com.ixsato.android.bean.TeamListBean
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.bean.UserOrderBean
import com.ixsato.android.http.HttpConfig
import com.obrivia.mvp.framelibrary.bean.PageBean
import io.reactivex.Observable

class TeamModel {

     fun teamuser(siteType: Int, keyword: String, p: Int): Observable<LoadResultBean<PageBean<UserInfoBean>>> {
        return HttpConfig.getApiFace().teamuser(siteType, keyword, p)
    }

  fun teamProfit(siteType: Int, userId: Int): Observable<LoadResultBean<UserOrderBean>> {
        return HttpConfig.getApiFace().teamprofit(siteType, userId)
    }

    fun teamUserCount(): Observable<LoadResultBean<TeamCountBean>> {
        return HttpConfig.getApiFace().teamUserCount()
    }

    fun remark(setuid: Int=0, remark: String): Observable<LoadResultBean<UserInfoBean>> {
        return HttpConfig.getApiFace().remark(setuid,remark)
    }

    fun teamListConfig():Observable<LoadResultBean<TeamInfoBean>>{
        return HttpConfig.getApiFace().teamListConfig();
    }

    /**
     * Every filter argument has a default but p does not, so a caller that relies on the defaults
     * must pass p by name.
     */
    fun teamUserList(team_uid: Int=0,tabs:Int=0,sort:Int=0,filter:Int=0,keyword:String="",p:Int): Observable<LoadResultBean<PageBean<TeamListBean>>> {
        return HttpConfig.getApiFace().teamUserList(team_uid,tabs,sort,filter,keyword,p);
    }

    fun teamInfo(team_uid: Int=0):Observable<LoadResultBean<TeamDetailBean>>{
        return HttpConfig.getApiFace().teamInfo(team_uid)
    }


}
