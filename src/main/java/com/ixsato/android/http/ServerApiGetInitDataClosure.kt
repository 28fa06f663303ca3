/*
 * Gathers the results of a startup data load into ServerApi's shared fields and reports once
 * whether every result succeeded. Each onNext result is sorted by the runtime type of its data
 * into userInfo, ad, saveMoney or catList. A missing result, or one whose err is false, clears
 * isSuccess. onComplete passes isSuccess to backcall, and onError passes false.
 */
package com.ixsato.android.http

import android.content.Context
import com.ixsato.android.model.AdModel
import com.ixsato.android.model.CatModel
import com.ixsato.android.model.LoadResultBean
import com.ixsato.android.model.UserInfoModel

class ServerApiGetInitDataClosure(private val backcall: (Boolean) -> Unit, context: Context) : CustomObserver<Any>(context) {
    /**
     * Starts true and is never set back, so one failed result makes the whole load report false.
     */
    var isSuccess = true
    override fun onComplete() {
        super.onComplete()
        backcall(isSuccess)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        backcall(false)
    }

    override fun onNext(data: Any) {
        super.onNext(data)
        val bean = data as? LoadResultBean<*>
        if (bean == null || bean.err == false) {
            isSuccess = false
        } else {
            if (bean.data is UserInfoModel) {
                ServerApi.userInfo = bean.data as UserInfoModel
            } else if (bean.data is AdModel) {
                ServerApi.ad = bean.data as AdModel
            } else if (bean.data is Int) {
                ServerApi.saveMoney = bean.data as Int
            } else {
                // Any data that is not a UserInfoModel, AdModel or Int is taken as the category
                // list.
                ServerApi.catList = bean.data as ArrayList<CatModel>
            }
        }
    }
}
