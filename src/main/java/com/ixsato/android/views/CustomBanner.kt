package com.ixsato.android.views

import android.content.Context
import android.util.AttributeSet
import com.youth.banner.Banner

/** 我的页的广告轮播 (youth Banner) */
class CustomBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Banner(context, attrs)
