/*
 * Wraps the shake requests: performing a shake, listing shakes and opening one. Each returns the
 * API Observable unchanged.
 */
package com.ixsato.android.model

import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.bean.RedPacketBean
import com.ixsato.android.bean.ShakeBean
import com.ixsato.android.http.HttpConfig

import io.reactivex.Observable

class ShakeModel {
    fun userShake(): Observable<LoadResultBean<RedPacketBean>> {
        return HttpConfig.getApiFace().getUserShake()
    }

    fun getShakeList(): Observable<LoadResultBean<ShakeBean>> {
        return HttpConfig.getApiFace().getGetShakeList()
    }

    /**
     * Both arguments have defaults, so a bare openShake() sends an empty id and 0.
     */
    fun openShake(id: String = "", i: Int = 0): Observable<LoadResultBean<Int>> {
        return HttpConfig.getApiFace().openShake(id, i)
    }
}
