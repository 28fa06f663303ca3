/*
 * Exposes the school category list and a reservation call, both forwarded straight to the API
 * interface.
 */
package com.ixsato.android.model

import com.ixsato.android.bean.CollegeTypeBean
import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.http.HttpConfig
import com.obrivia.mvp.framelibrary.bean.PageBean
import io.reactivex.Observable

class BusinessCollegeModel {
    /**
     * 学院分类
     */
    fun schollList(): Observable<LoadResultBean<PageBean<CollegeTypeBean>>> {
        return HttpConfig.getApiFace().schoolList()
    }

    /**
     *  预约开学操作
     */
    fun setReserve(id: Int): Observable<LoadResultBean<Any>> {
        // Reserving calls schoolSetting with type fixed at 2 and status at 0, the same call
        // CollegeModel.setReserve makes.
        return HttpConfig.getApiFace().schoolSetting(id, 2, 0)
    }

}
