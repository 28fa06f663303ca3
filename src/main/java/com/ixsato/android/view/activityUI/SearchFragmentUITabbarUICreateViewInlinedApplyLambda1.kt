/*
 * Tab click listener. When clicked, it reads the tab index from the layout's tag and passes it to
 * searchUi.currentTab. The tag must hold an Int, or the cast throws.
 */
package com.ixsato.android.view.activityUI

import android.view.View
import com.ixsato.android.model.Cat
import org.jetbrains.anko._LinearLayout

class SearchFragmentUITabbarUICreateViewInlinedApplyLambda1(private val layout: _LinearLayout, private val cat: Cat, private val hotSearch: Int, private val tabbarUi: SearchFragmentUI.TabbarUI) : View.OnClickListener {
    override fun onClick(v: View?) {
        tabbarUi.searchUi.currentTab(layout.tag as Int)
    }
}
