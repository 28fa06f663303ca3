/*
 * Click action that opens the photo viewer on a one-item list holding the bean's img, starting at
 * index 0.
 */
package com.ixsato.android.adapter

import android.view.View

import com.ixsato.android.bean.MainShareBean
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.RxView

internal class MainShareAdapterOnBindViewHolderClosure3(val data: MainShareBean) : RxView.Action1 {
    override fun onClick(p0: View) {
        AppRoute.jumpPhoto(arrayListOf(data.img), 0, true)
    }
}
