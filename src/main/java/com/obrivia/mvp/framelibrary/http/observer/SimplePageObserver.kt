/*
 * Handles a stream of PageBean results for a presenter. It shows a loading indicator on subscribe
 * when mLoading is set, reports the last page and empty pages for each item, and hides the
 * indicator when the stream errors or completes. Because T is bound to PageBean, onNext reads
 * endPage and list with no type check.
 */
package com.obrivia.mvp.framelibrary.http.observer

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.widget.Toast

import com.google.gson.JsonSyntaxException
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.contract.Contract
import com.obrivia.mvp.framelibrary.http.exception.BaseException
import com.obrivia.mvp.framelibrary.http.exception.ErrorMessageFactory

import io.reactivex.disposables.Disposable

import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import org.json.JSONException

import retrofit2.HttpException

open class SimplePageObserver<T : PageBean<*>>(
    /**
     * 逻辑层方法接口，与业务无关
     */
    private var mPresenter: Contract.Presenter?,

    /**
     * 上下文，当propresenter为空时取context
     */
    private val mContext: Context? = null,
    /**
     * 是否显示弹窗
     */
    private var mLoading: Boolean = false
) : EmptyObserver<T>() {

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)

        if (mLoading) {
            mPresenter?.showLoading()
        }

    }

    override fun onNext(data: T) {
        super.onNext(data)

        // The checks run separately: an empty last page calls noMoreData and then loadErrorData,
        // while a non-final page with items calls neither.
        if (data.endPage) {
            mPresenter?.noMoreData()
        }
        if (data.list.size == 0)
            mPresenter?.loadErrorData()
    }

    @SuppressLint("LogNotTimber")
    override fun onError(e: Throwable) {
        super.onError(e)

        if (mLoading) {
            mPresenter?.dismissLoading()
        }

        val baseException = BaseException()
        // Branch order decides the code; an HttpException passes its status through, so a 500
        // response becomes code 500.
        baseException.code = when (e) {
            is BaseException -> {
                baseException.displayMessage = e.displayMessage
                BaseException.API_ERROR
            }
            is SocketException -> BaseException.SOCKET_ERROR
            is HttpException -> e.code()
            is JsonSyntaxException, is JSONException -> BaseException.JSON_ERROR
            is UnknownHostException -> BaseException.NETWORK_ERROR
            is SocketTimeoutException -> BaseException.SOCKET_TIMEOUT_ERROR
            else -> BaseException.UNKNOWN_ERROR
        }

        // A BaseException message is shown only when non-empty; otherwise the factory message for
        // the code is used, and an empty one shows nothing.
        if (baseException.code == BaseException.API_ERROR && baseException.displayMessage != "") {
            mPresenter?.showError(baseException.displayMessage)
            // The Toast is shown only without a presenter, so the message appears once.
            if (mPresenter == null && mContext != null) {
                Toast.makeText(mContext, baseException.displayMessage, Toast.LENGTH_LONG).show()
            }
            Log.e("error", baseException.displayMessage + "")
        } else {

            val message = ErrorMessageFactory().getErrorMessage(baseException.code)
            if (message.isNotEmpty()) {
                mPresenter?.showError(message)
                if (mPresenter == null && mContext != null) {
                    Toast.makeText(mContext, message, Toast.LENGTH_LONG).show()
                }
            }
            Log.e("error", "error" + e.message)
        }
    }

    /**
     * A stream ends with either onError or onComplete, not both, so the indicator shown in
     * onSubscribe is hidden once.
     */
    override fun onComplete() {
        super.onComplete()

        if (mLoading) {
            mPresenter?.dismissLoading()
        }
    }

}
