/*
 * Re-declares every RxJava Observer callback as abstract, so subclasses such as CustomObserver
 * must implement all four.
 */
package com.ixsato.android.http.excption;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseErrorObserver<T> implements Observer<T> {

    @Override
    public abstract void onSubscribe(Disposable d);

    @Override
    public abstract void onNext(T t);

    @Override
    public abstract void onError(Throwable e);

    @Override
    public abstract void onComplete();
}
