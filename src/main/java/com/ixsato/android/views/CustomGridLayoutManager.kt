package com.ixsato.android.views

import android.content.Context
import android.support.v7.widget.GridLayoutManager

/** 商品页的网格布局(两列或一列) */
class CustomGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount)
