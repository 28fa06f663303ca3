/*
 * Wraps the account-settings network requests. Each method passes its arguments straight to the
 * interface from HttpConfig.getApiFace() and returns that call's Observable, so callers subscribe
 * and handle the result. No state is kept here.
 */
package com.ixsato.android.model

import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.http.HttpConfig

import io.reactivex.Observable

class SettingModel {

    fun setNickName(nickName: String): Observable<LoadResultBean<UserInfoBean>> {
        return HttpConfig.getApiFace().setNickName(nickName)
    }

    fun setWXAccount(wxAccount: String) = HttpConfig.getApiFace().setWXAccount(wxAccount)

    /**
     * When the caller omits areacode, an empty string is passed through.
     */
    fun getAuthCode(
        phone: String,
        type: String,
        areacode: String = ""
    ): Observable<LoadResultBean<Any>> {
        return HttpConfig.getApiFace().getAuthCode(phone, type, areacode)
    }

    /**
     * The phone number comes from the cached CommonDataManager.userInfo, not from the caller. If
     * no user or mobile is cached, an empty string is sent with the code.
     */
    fun verifyPhone(code: String): Observable<LoadResultBean<Any>> {
        return HttpConfig.getApiFace().verifyPhone(CommonDataManager.userInfo?.mobile?:"", code)
    }

    /**
     * As in getAuthCode, areacode defaults to an empty string.
     */
    fun bindPhone(phone: String, code: String, areacode: String = ""): Observable<LoadResultBean<UserInfoBean>> {
        return HttpConfig.getApiFace().bindPhone(phone, code, areacode)
    }

    fun bindWX(wxdata: String): Observable<LoadResultBean<UserInfoBean>> {
        return HttpConfig.getApiFace().bindWx(wxdata)
    }

    fun untyingWx(): Observable<LoadResultBean<UserInfoBean>> {
        return HttpConfig.getApiFace().untyingWx()
    }

    fun setPrivacy(privacy: Int) = HttpConfig.getApiFace().setPrivacy(privacy)
}
