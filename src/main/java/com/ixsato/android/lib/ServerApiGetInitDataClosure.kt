/*
 * Observes a stream of init responses, stores each accepted payload into ServerApi by its runtime
 * type, and reports once at termination whether every item succeeded.
 */
package com.ixsato.android.lib

import com.ixsato.android.model.Ad
import com.ixsato.android.model.BaseResponse
import com.ixsato.android.model.Cat
import com.ixsato.android.model.User

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 保存服务器返回的初始化数据
 * 完成时回调是否全部成功
 */
class ServerApiGetInitDataClosure (private val backcall: (isSuccess: Boolean) -> Unit) : Observer<Any> {

  override fun onComplete() {
    backcall(isSuccess)
  }

  override fun onSubscribe(d: Disposable) {}

  /**
   * Items that are not BaseResponse instances count as failures.
   */
  override fun onNext(t: Any) {
    val data = t as? BaseResponse<*>
    // A null err counts as success; only an explicit false fails.
    if (data != null && data.err != false) {
      // Payloads other than User or Ad are stored as the category list.
      when {
        data.data is User -> ServerApi.user = data.data as User
        data.data is Ad -> ServerApi.ad = data.data as Ad
        else -> ServerApi.catList = data.data as List<Cat>
      }

    } else {
      isSuccess = false
    }
  }

  /**
   * Also calls backcall, so either terminal event reports the result.
   */
  override fun onError(e: Throwable) {
    isSuccess = false
    backcall(isSuccess)
  }

  /**
   * Starts true and only ever becomes false.
   */
  var isSuccess = true
}
