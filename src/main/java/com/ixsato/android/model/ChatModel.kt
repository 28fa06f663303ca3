/*
 * Forwards two requests straight to HttpConfig.apiFace and returns their Observables unchanged, so
 * threading, lifecycle binding and subscription are left to callers such as ChatPresenter.
 */
package com.ixsato.android.model

import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.http.HttpConfig
import com.tencent.qcloud.uikit.ixsato.bean.OftenQuickBean

import io.reactivex.Observable

class ChatModel {
    fun getTencentOftenQuick(): Observable<LoadResultBean<OftenQuickBean>> = HttpConfig.apiFace.getTencentOftenQuick()
    fun editOften(position: Int, content: String): Observable<LoadResultBean<Boolean>> = HttpConfig.apiFace.editOften(position, content)
}
