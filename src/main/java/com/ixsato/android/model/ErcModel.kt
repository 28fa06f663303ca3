/*
 * Forwards three calls to the API interface: index info, a punch-card action returning a string,
 * and an application taking a num string and an integer type.
 */
package com.ixsato.android.model

import com.ixsato.android.bean.ErcIndexInfoBean
import com.ixsato.android.bean.ErcResultBean
import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.http.HttpConfig
import io.reactivex.Observable

class ErcModel {
     fun ercIndexInfo(): Observable<LoadResultBean<ErcIndexInfoBean>> {
        return HttpConfig.getApiFace().ercIndexInfo()
    }
     fun punchCard(): Observable<LoadResultBean<String>> {
        return HttpConfig.getApiFace().punchCard()
    }

     /**
      * num is passed on as a string and is not parsed here.
      */
     fun ecApply(num: String, type: Int): Observable<LoadResultBean<ErcResultBean>> {
        return HttpConfig.getApiFace().ecApply(num, type)
    }
}
