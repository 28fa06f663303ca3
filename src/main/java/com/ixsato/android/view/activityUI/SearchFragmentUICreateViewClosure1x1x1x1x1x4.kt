/*
 * Click listener that opens the "/meiquan/search" route through ARouter, whichever view was
 * clicked.
 */
package com.ixsato.android.view.activityUI

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

object SearchFragmentUICreateViewClosure1x1x1x1x1x4 : View.OnClickListener {
    override fun onClick(v: View?) {
        ARouter.getInstance().build("/meiquan/search")
                .navigation()
    }
}
