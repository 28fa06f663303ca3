/*
 * Turns each response envelope into its payload. A LoadResultBean with code 200 and non-null data
 * emits that data. Every other case becomes a BaseException error, and the two login-related codes
 * also open the login route through ARouter first. Work is subscribed on the io scheduler and
 * delivered on the Android main thread. If a lifecycle transformer was given, it is composed last
 * so the stream is bound to that lifecycle.
 */
package com.ixsato.android.http.transformer

import android.annotation.SuppressLint
import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.bean.LoadResultBean
import com.google.gson.Gson
import com.obrivia.mvp.framelibrary.http.exception.BaseException
import com.trello.rxlifecycle2.LifecycleTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * lifecycle may be null, in which case no lifecycle binding is applied.
 */
class SimpleDataTransformer<T> constructor(
    private var lifecycle: LifecycleTransformer<T>?,
) : ObservableTransformer<LoadResultBean<T>, T> {
    @SuppressLint("LogNotTimber")
    override fun apply(
        upstream: Observable<LoadResultBean<T>>
    ): ObservableSource<T> {
        val observable = upstream
            .flatMap { resultData ->
                if (resultData.code == 200) {
                    // Each 200 envelope becomes a one-item stream. Null data turns into an
                    // API_ERROR carrying the server message, or an empty string when the message
                    // is null.
                    Observable.create<T> { subscriber ->
                        try {
                            val data = resultData.data
                            if (data != null) {//正常返回
                                subscriber.onNext(data)
                                Log.e("resultData", Gson().toJson(resultData))
                            } else {
                                //自定义API错误
                                subscriber.onError(
                                    BaseException(
                                        BaseException.API_ERROR,
                                        resultData.message.orEmpty()
                                    )
                                )
                            }
                        } catch (e: Exception) {
                            subscriber.onError(e)
                        }
                        subscriber.onComplete()
                    }
                } else if (resultData.code == BaseException.NOLOGIN) {
                    // Navigation happens as a side effect before the error reaches the subscriber,
                    // so the login screen opens even if the caller handles the error.
                    ARouter.getInstance().build("/youxuanvip/login").navigation()
                    Observable.error(BaseException(BaseException.NOLOGIN, ""))
                } else if (resultData.code == BaseException.NO_SOFT_ID) {
                    // Same login route as NOLOGIN, but with the extra type=softId.
                    ARouter.getInstance().build("/youxuanvip/login").withString("type", "softId").navigation()
                    Observable.error(BaseException(BaseException.NO_SOFT_ID, ""))
                } else if (resultData.code == BaseException.ALIBC_AUTH_ERROR) {
                    // Unlike the two login cases, this keeps the server message.
                    Observable.error(BaseException(BaseException.ALIBC_AUTH_ERROR, resultData.message.orEmpty()))
                } else {
                    // Any other code, for example 500, becomes a generic API_ERROR with the server
                    // message.
                    Observable.error(
                        BaseException(
                            BaseException.API_ERROR,
                            resultData.message.orEmpty()
                        )
                    )
                }
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        // Without a lifecycle, the stream returned here is not cut off by any view lifecycle
        // event.
        lifecycle?.let {
            return observable.compose(it)
        }
        return observable
    }
}
