/*
 * Provides three transformers that unwrap a LoadResultBean stream into its payload. Each one
 * flatMaps every response into either a one-item observable that emits the payload and completes,
 * or an error observable holding an ApiException with code 0. CustomObserver toasts that
 * exception's message, or stays silent when the message is null or empty. compatResult and
 * compatResults both test getErr(): the first passes the server's error text on, while the second
 * always uses an empty message. compatSearch tests getResult() for null instead.
 */
package com.ixsato.android.http;

import android.util.Log;

import com.ixsato.android.http.excption.ApiException;
import com.ixsato.android.model.LoadResultBean;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RxHttpReponseCompat {


    /**
     * 统一返回结果处理
     */
    public static <T> ObservableTransformer<LoadResultBean<T>, T> compatResult() {
        return new ObservableTransformer<LoadResultBean<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<LoadResultBean<T>> upstream) {
                // subscribeOn(io) runs the upstream request off the main thread, and observeOn
                // delivers the payload or error on the Android main thread, where CustomObserver
                // shows its toasts.
                return upstream.flatMap(new Function<LoadResultBean<T>, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(final LoadResultBean<T> tLoadResultBean) throws Exception {
                        // A true getErr() is the success branch here: getData() is emitted once,
                        // then the stream completes.
                        if (tLoadResultBean.getErr()) {
                            return Observable.create(new ObservableOnSubscribe<T>() {
                                @Override
                                public void subscribe(ObservableEmitter<T> e) {
                                    // An exception thrown while emitting, or while Gson serializes
                                    // the bean for the log, is passed to onError instead of
                                    // escaping subscribe.
                                    try {
                                        e.onNext(tLoadResultBean.getData());
                                        Log.e("LoadResult",new Gson().toJson(tLoadResultBean));
                                        e.onComplete();
                                    } catch (Exception ee) {
                                        e.onError(ee);
                                    }
                                }
                            });
                        } else {
                            // The server's error text becomes the display message, so
                            // CustomObserver toasts it directly; a null or empty text produces no
                            // toast.
                            return Observable.error(new ApiException(0, tLoadResultBean.getErrorMsg()));
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
            }
        };
    }


    /**
     * Same unwrapping as compatResult, but a failed response raises an ApiException with an empty
     * message, which CustomObserver drops without a toast, so the user sees nothing.
     */
    public static <T> ObservableTransformer<LoadResultBean<T>, T> compatResults() {
        return new ObservableTransformer<LoadResultBean<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<LoadResultBean<T>> upstream) {
                return upstream.flatMap(new Function<LoadResultBean<T>, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(final LoadResultBean<T> tLoadResultBean) throws Exception {
                        if (tLoadResultBean.getErr()) {
                            return Observable.create(new ObservableOnSubscribe<T>() {
                                @Override
                                public void subscribe(ObservableEmitter<T> e) {
                                    try {
                                        e.onNext(tLoadResultBean.getData());
                                        Log.e("LoadResult",new Gson().toJson(tLoadResultBean));
                                        e.onComplete();
                                    } catch (Exception ee) {
                                        e.onError(ee);
                                    }
                                }
                            });
                        } else {
                            return Observable.error(new ApiException(0, ""));
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
            }
        };
    }

    /**
     * Succeeds when getResult() is non-null and emits that value rather than getData(); a null
     * result becomes an ApiException with a fixed no-results message, which CustomObserver toasts.
     */
    public static <T> ObservableTransformer<LoadResultBean<T>, T> compatSearch() {
        return new ObservableTransformer<LoadResultBean<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<LoadResultBean<T>> upstream) {
                return upstream.flatMap(new Function<LoadResultBean<T>, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(final LoadResultBean<T> tLoadResultBean) throws Exception {
                        if (tLoadResultBean.getResult() != null) {
                            return Observable.create(new ObservableOnSubscribe<T>() {
                                @Override
                                public void subscribe(ObservableEmitter<T> e) {
                                    try {
                                        e.onNext(tLoadResultBean.getResult());
                                        Log.e("LoadResult",new Gson().toJson(tLoadResultBean));
                                        e.onComplete();
                                    } catch (Exception ee) {
                                        e.onError(ee);
                                    }
                                }
                            });
                        } else {
                            return Observable.error(new ApiException(0, "没有搜索到数据"));
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
            }
        };
    }



}
