/*
 * Gold-coin reward dialog built from a GoldScoreBean: onCreate shows the description and the
 * earned and total coins, and update can rewrite those two numbers later. The record button closes
 * the dialog and routes to the coin log, and show is skipped when the owning activity is gone.
 */
package com.ixsato.android.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import com.ixsato.android.R
import com.ixsato.android.bean.GoldScoreBean
import com.ixsato.android.utils.AppRoute

/**
 * 商品宝藏（金币奖励）弹框
 */
class TreasureHouseDialog(context: Context, private val activity: Activity?, private val data: GoldScoreBean) :
    Dialog(context, R.style.YpDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_treasure_house)
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.75).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        // An empty description falls back to the built-in browsing-reward text.
        findViewById<TextView>(R.id.tvDesc).text = if (data.descr.isNotEmpty()) data.descr else "浏览商品发现宝藏奖励"
        update(data.integral, data.allNum)
        findViewById<TextView>(R.id.tvKnow).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvRecord).setOnClickListener {
            dismiss()
            AppRoute.jumpToMineExtend("integralLog")
        }
    }

    override fun show() {
        // With a null activity the check is skipped and the dialog is shown; a finishing or
        // destroyed activity makes show do nothing.
        if (activity != null && (activity.isFinishing || activity.isDestroyed)) return
        super.show()
    }

    /**
     * @param integral 本次获得的金币
     * @param allNum 金币总数
     */
    fun update(integral: Int, allNum: Int) {
        findViewById<TextView>(R.id.tvGold)?.text = "+${integral}金币"
        findViewById<TextView>(R.id.tvTotal)?.text = "当前金币：${allNum}"
    }
}
