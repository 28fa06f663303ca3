package com.ixsato.android.dialog

import android.content.Context
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.android.face.PopClickFace

/**
 * 粉丝龙虎榜的返现排序弹窗（总返现 / 近30天）
 */
class CommissionPopDialog(context: Context, list: ArrayList<ScreenItemBean>, face: PopClickFace) : CommonPopDialog(context, list, face)
