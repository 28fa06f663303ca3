/*
 * Sends the login requests: requesting an SMS code, phone-plus-code login, WeChat-data login and
 * password login. Each returns the server result, and the user-info results come back as
 * UserInfoBean.
 */
package com.ixsato.android.model

import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.http.HttpConfig
import io.reactivex.Observable

class LoginModel {


    fun getAuthCode(mobile: String, type: String, areacode:String): Observable<LoadResultBean<Any>> {
        return HttpConfig.getApiFace().getAuthCode(mobile, type, areacode)
    }

    /**
     * If CommonDataManager.deviceId is null, an empty string is sent in its place. The fourth
     * argument is always an empty string, and areacode goes last.
     */
    fun phoneLogin(mobile: String, smsCode: String, areacode:String): Observable<LoadResultBean<UserInfoBean>> {
        return HttpConfig.getApiFace().phoneLogin(mobile, smsCode,
                CommonDataManager.deviceId?:"","",areacode)
    }

    fun wxLogin(wxData: String): Observable<LoadResultBean<UserInfoBean>> {
        return HttpConfig.getApiFace().WxLogin(wxData)
    }

    /**
     * Sends the same device id as phoneLogin, falling back to an empty string when it is null.
     */
    fun pwdLogin(mobile: String,password: String): Observable<LoadResultBean<UserInfoBean>> {
        return HttpConfig.getApiFace().passwordLogin(mobile,password, CommonDataManager.deviceId?:"")
    }

}
