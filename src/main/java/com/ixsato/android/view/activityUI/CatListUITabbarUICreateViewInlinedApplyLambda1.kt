/*
 * On click, finds this tab layout's index among tabbarContainer's children and passes it to
 * currentTab, so the tab index follows child order.
 */
package com.ixsato.android.view.activityUI

import android.view.View

import com.ixsato.android.model.Cat

import org.jetbrains.anko._LinearLayout

internal class CatListUITabbarUICreateViewInlinedApplyLambda1(private val layout: _LinearLayout, private val cat: Cat, private val tabbarUi: CatListUI.TabbarUI): View.OnClickListener {
    override fun onClick(it: View) {
        val current = tabbarUi.catListUi.tabbarContainer.indexOfChild(layout)
        tabbarUi.catListUi.currentTab(current)
    }
}
