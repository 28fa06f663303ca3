package com.ixsato.android.fragment

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager

import com.ixsato.android.model.TabData

/**
 * 旧版首页 (activity/MainActivity 的默认一页): 顶部分类 tab 由 IndexFragmentInitPageClosure 按 barList 画出,
 * 点一项翻到 pager 的那一页
 */
class IndexFragment : Fragment() {
    var barList = ArrayList<TabData>()
    var pager: ViewPager? = null
}
