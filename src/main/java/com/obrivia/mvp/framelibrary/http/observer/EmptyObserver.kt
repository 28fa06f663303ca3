/*
 * Implements every Observer callback as a no-op, so subclasses override only the callbacks they
 * need.
 */
package com.obrivia.mvp.framelibrary.http.observer

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class EmptyObserver<T> : Observer<T> {
    override fun onComplete() {}

    override fun onSubscribe(d: Disposable) {}
    override fun onNext(data: T) {}

    override fun onError(e: Throwable) {}

}
