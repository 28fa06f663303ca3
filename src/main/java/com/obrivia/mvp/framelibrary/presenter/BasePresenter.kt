/*
 * Holds a view reference and publishes ATTACH and DETACH events on a BehaviorSubject, which
 * RxLifecycle uses to end streams composed with bindToLifecycle or bindUntilEvent. The methods
 * that forward to the view do nothing before attachView and after detachView, because mView is
 * null then.
 */
package com.obrivia.mvp.framelibrary.presenter

import android.content.Context
import android.widget.Toast

import com.obrivia.mvp.framelibrary.contract.Contract
import com.obrivia.mvp.framelibrary.http.lifecycle.ViewEvent
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.RxLifecycle

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

/**
 * 实现请求的生命周期管理
 */
abstract class BasePresenter<V : Contract.View> : Contract.Presenter, LifecycleProvider<ViewEvent> {
    //视图的生命周期事件
    private val lifecycle: BehaviorSubject<ViewEvent> = BehaviorSubject.create()
    /**
     * hide() exposes the events as a plain Observable, so callers cannot push events into the
     * subject.
     */
    override fun lifecycle(): Observable<ViewEvent> = lifecycle.hide()

    override fun <T> bindUntilEvent(event: ViewEvent): LifecycleTransformer<T> {
        return RxLifecycle.bindUntilEvent(lifecycle, event)
    }

    /**
     *  绑定到视图的DETACH事件
     */
    override fun <T> bindToLifecycle(): LifecycleTransformer<T> {
        // Streams composed with this end when detachView emits DETACH.
        return RxLifecycle.bindUntilEvent(lifecycle, ViewEvent.DETACH)
    }

    var isRun = true
    private var mView: V? = null
    private var mCompositeDisposable: CompositeDisposable? = null

    override fun attachView(view: Contract.View) {
        // BehaviorSubject keeps this as the latest event and replays it to later lifecycle
        // subscribers.
        lifecycle.onNext(ViewEvent.ATTACH)
        mView = view as V
    }


    override fun detachView() {
        // isRun stays false after this, even if attachView is called again.
        lifecycle.onNext(ViewEvent.DETACH)
        isRun = false
        mView = null
    }

    override fun destroy() {
        mCompositeDisposable?.dispose()
    }

    override fun showLoading() {
        mView?.showLoading()
    }

    override fun dismissLoading() {
        mView?.dismissLoading()
    }

    /**
     * A non-null context gets a Toast; otherwise the message goes to the view, and is dropped if
     * no view is attached.
     */
    override fun showError(msg: String?, context: Context?) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
        } else {
            mView?.showError(msg, true)
        }
    }

    override fun noMoreData() {
        mView?.noMoreData()
    }

    override fun loadErrorData() {

    }

    /**
     *  get订阅管理方法，当compositeDisposable为空时new一个
     */
    val compositeDisposable: CompositeDisposable
        get() {
            // Created on first access, so destroy does nothing if compositeDisposable was never
            // read.
            if (mCompositeDisposable == null) {
                mCompositeDisposable = CompositeDisposable()
            }
            return mCompositeDisposable!!
        }
}
