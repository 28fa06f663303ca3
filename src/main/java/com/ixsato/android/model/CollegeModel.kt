/*
 * Forwards college requests to the API interface: member lists and their category tabs, school
 * categories, reservation, setting and querying status flags, and share content. Each method
 * returns the API Observable unchanged. setReserve, setFav and schoolStatus all pass an (id, type,
 * status) triple, and setReserve is setFav with type 2 and status 0.
 */
package com.ixsato.android.model

import com.ixsato.android.bean.CollegeBean
import com.ixsato.android.bean.CollegeCatBean
import com.ixsato.android.bean.CollegeTypeBean
import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.bean.ShareBean
import com.ixsato.android.http.HttpConfig
import com.obrivia.mvp.framelibrary.bean.PageBean
import io.reactivex.Observable

class CollegeModel {
    /**
     *商学院会员
     */
    fun getCollegeVipList(
        page: Int,
        c_id: String,
        type: String,
        cid: String
    ): Observable<LoadResultBean<PageBean<CollegeBean>>> {
        // c_id and cid are separate parameters, passed with page and type in the same order the
        // API takes them.
        return HttpConfig.getApiFace().getCollegeVipList(page, c_id, type, cid)
    }

    /**
     *商学院会员获取类目Tab
     */
    fun getCollegeVipTabs(cid: String): Observable<LoadResultBean<CollegeCatBean>> {
        return HttpConfig.getApiFace().getCollegeVipTabs(cid)
    }
    /**
     * 预约直播
     */
    fun setReserve(id: Int): Observable<LoadResultBean<Any>> {
        // Equivalent to setFav(id, 2, 0).
        return HttpConfig.getApiFace().schoolSetting(id, 2, 0)
    }
    /**
     * 商学分类
     */
    fun schollList(): Observable<LoadResultBean<PageBean<CollegeTypeBean>>> {
        return HttpConfig.getApiFace().schoolList()
    }
    /**
     * 设置详请点击
     */
    fun setFav(id: Int, type: Int, status: Int): Observable<LoadResultBean<Any>> {
        return HttpConfig.getApiFace().schoolSetting(id, type, status)
    }
    /**
     * 查看学院状态
     */
    fun schoolStatus(id: Int, type: Int, status: Int): Observable<LoadResultBean<Boolean>> {
        // Takes the same triple as setFav but returns a Boolean result instead of an untyped one.
        return HttpConfig.getApiFace().schoolStatus(id, type, status)
    }
    /**
     *  获取分享海报和链接
     */
    fun shoolShare(id: Int): Observable<LoadResultBean<ShareBean>> {
        return HttpConfig.getApiFace().schoolShare(id)
    }
}
