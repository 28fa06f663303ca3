/*
 * Works with invite codes. One call looks up the user behind a code, and the other binds the code
 * to the current account. Both take the raw code string and return user info.
 */
package com.ixsato.android.model

import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.http.HttpConfig
import io.reactivex.Observable

class InvitePhoneModel {

    fun getInviteCodeUser(inviteCode: String): Observable<LoadResultBean<UserInfoBean>> {
        return HttpConfig.getApiFace().getInviteCodeUser(inviteCode)
    }

    fun bindInviteCode(inviteCode: String): Observable<LoadResultBean<UserInfoBean>> {
        return HttpConfig.getApiFace().bindInviteCode(inviteCode)
    }

}
