package com.ixsato.android.dialog

import android.content.Context
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.android.face.PopClickFace

/**
 * 粉丝龙虎榜的筛选弹窗（粉丝类型）
 */
class ScreenPopDialog(context: Context, list: ArrayList<ScreenItemBean>, face: PopClickFace) : CommonPopDialog(context, list, face)
