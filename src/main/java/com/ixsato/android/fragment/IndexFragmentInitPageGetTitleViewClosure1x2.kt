/*
 * Click listener that moves the home pager to this tab's index; when the fragment has no pager
 * yet, the tap does nothing.
 */
package com.ixsato.android.fragment

import android.view.View

/**
 * 首页顶部 tab 的点击: 翻到那一页
 */
internal class IndexFragmentInitPageGetTitleViewClosure1x2(
    private val closure: IndexFragmentInitPageClosure,
    private val index: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        closure.fragment.pager?.currentItem = index
    }
}
