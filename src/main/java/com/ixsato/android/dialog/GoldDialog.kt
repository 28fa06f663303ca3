package com.ixsato.android.dialog

import android.app.Dialog
import android.content.Context
import com.ixsato.android.R

/**
 * 金币弹框：MyGoldCoinFragment 所持的弹框类型；兑换金币现由 GoldExchangeFragment 页面承担，无调用者构造它
 */
class GoldDialog(context: Context) : Dialog(context, R.style.YpDialog)
