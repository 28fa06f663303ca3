/*
 * Click action that opens the video route with the URL held in the shared AtomicReference. It
 * reads the URL at click time, so a value set after binding is used. A null or empty URL does
 * nothing.
 */
package com.ixsato.android.adapter

import android.text.TextUtils
import android.view.View

import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.RxView

import java.util.concurrent.atomic.AtomicReference

internal class MainShareAdapterOnBindViewHolderClosure2(private val videoUrl: AtomicReference<String?>) : RxView.Action1 {
    override fun onClick(p0: View) {
        if (!TextUtils.isEmpty(videoUrl.get())) {
            AppRoute.jumpVideo(videoUrl.get() as String)
        }
    }
}
