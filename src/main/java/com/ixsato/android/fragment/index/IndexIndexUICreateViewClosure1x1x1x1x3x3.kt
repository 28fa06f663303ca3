/*
 * Click listener that asks ARouter to navigate to the "/meiquan/cart" route, ignoring the clicked
 * view.
 */
package com.ixsato.android.fragment.index

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter

internal object IndexIndexUICreateViewClosure1x1x1x1x3x3 : View.OnClickListener {
    override fun onClick(p0: View?) {
        ARouter.getInstance().build("/meiquan/cart").navigation()
    }
}
