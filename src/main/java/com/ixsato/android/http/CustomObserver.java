/*
 * Observer that turns stream failures into short toast messages, using a context read from
 * ServerApi's static field. onError maps each throwable to a numeric code. An ApiException shows
 * its own display message directly. Any other throwable has its code turned into text by
 * ErrorMessageFactory, and that text is toasted only when it differs from the last message stored
 * in ServerApi, which is then updated.
 */
package com.ixsato.android.http;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.ixsato.android.http.excption.ApiException;
import com.ixsato.android.http.excption.BaseErrorObserver;
import com.obrivia.mvp.framelibrary.http.exception.BaseException;
import com.ixsato.android.http.excption.ErrorMessageFactory;
import com.google.gson.JsonSyntaxException;

import io.reactivex.disposables.Disposable;

import java.net.SocketException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public class CustomObserver<T> extends BaseErrorObserver<T> {

    /**
     * Read from the shared ServerApi field when the observer is created.
     */
    private Context context = ServerApi.context;

    public CustomObserver(Context context) {
    }



    private void showProgressDialog() {
    }

    private void dismissProgressDialog() {

    }

    @Override
    public void onSubscribe(Disposable d) {
        showProgressDialog();

    }


    @Override
    public void onNext(T t) {

    }

    @Override
    public void onError(Throwable e) {
        dismissProgressDialog();
        Log.e("error", e.getMessage() + "");
        BaseException base = new BaseException();
        // An ApiException carries its own user-facing text, so it returns early and skips both the
        // factory lookup and the repeat check; a null or empty message shows nothing at all.
        if (e instanceof ApiException) {
            base.setCode(((ApiException) e).getCode());
            if (((ApiException) e).getDisplayMessage()==null||((ApiException) e).getDisplayMessage().equals("")){
                return;
            }
            if (context != null) {
                Toast.makeText(context, ((ApiException) e).getDisplayMessage() + "", Toast.LENGTH_SHORT).show();
                Log.e("apiException", ((ApiException) e).getDisplayMessage() + "");
            }

            return;
        } else if (e instanceof SocketException) {
            base.setCode(8);
        } else if (e instanceof HttpException) {
            base.setCode(((HttpException) e).code());
        } else if (e instanceof JsonSyntaxException) {
            base.setCode(3);
        } else if (e instanceof JSONException) {
            base.setCode(3);
        } else if (e instanceof UnknownHostException) {
            base.setCode(1);
        } else {
            base.setCode(4);
        }
        String msg = ErrorMessageFactory.create(base.getCode());
        if (msg == null || msg.equals("")) {
            return;
        }

        // Comparing against the last shown message means a burst of identical failures toasts
        // once, while a different error in between allows the first one to show again.
        if(context!=null){
            // skip repeating the same error message
            if(ServerApi.Companion.getErrMassege().equals(msg)){
                //do nothing
            }else {
                Toast.makeText(context, msg + "", Toast.LENGTH_SHORT).show();
                ServerApi.Companion.setErrMassege(msg);
            }
        }

        Log.e("error", e.getMessage() + "");
    }

    @Override
    public void onComplete() {
        dismissProgressDialog();
    }
}
