package com.ixsato.android.ui.customview

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * 登录方式的标题：选中为selectedColor，未选中为normalColor
 */
class LoginPagerTitleView(context: Context?) : SimplePagerTitleView(context)
