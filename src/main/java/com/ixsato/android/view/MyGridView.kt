package com.ixsato.android.view

import android.content.Context
import android.util.AttributeSet

/**
 * 不滚动的GridView：量出所有行的高度，放在列表/滚动布局里整块显示 (即 ui.customview.MyGridView)
 */
class MyGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        com.ixsato.android.ui.customview.MyGridView(context, attrs, defStyleAttr)
