/*
 * Requests a Tencent sign string from the API for the user id held in CommonDataManager.uid, which
 * is read at call time.
 */
package com.ixsato.android.model

import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.http.HttpConfig
import io.reactivex.Observable

class TencentModel {
    fun getSign(): Observable<LoadResultBean<String>> {
        return HttpConfig.getApiFace().getTencentSign(CommonDataManager.uid)
    }
}
