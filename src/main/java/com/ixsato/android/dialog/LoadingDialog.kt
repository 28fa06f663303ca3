/*
 * Loading dialog in the loading style that tapping outside does not close. The context must be
 * non-null, because the constructor asserts it with !!.
 */
package com.ixsato.android.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.ixsato.android.R

/**
 * 加载中弹框
 */
class LoadingDialog(context: Context?) : Dialog(context!!, R.style.YpLoadingDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading)
        setCanceledOnTouchOutside(false)
    }
}
