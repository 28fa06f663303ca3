/*
 * Dialog shown while a purchase link is being fetched; tapping outside does not close it. The
 * title names the target site, and once update supplies a GoodsInfoBean, optional lines show the
 * coupon amount and the estimated rebate from MoneyManager. update may be called before or after
 * the dialog is shown, because showData returns early until the layout exists.
 */
package com.ixsato.android.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixsato.android.R
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.enums.GoodsSite
import com.ixsato.android.utils.MoneyManager

/**
 * 购买跳转中弹框：获取购买链接期间展示，跳转后由调用方关闭
 */
class JumpTbDialog(activity: Activity, private var site: Int) : Dialog(activity, R.style.YpDialog) {

    /**
     * Null until update is called; while it is null, only the title is shown.
     */
    private var goods: GoodsInfoBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_jump_tb)
        setCanceledOnTouchOutside(false)
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.75).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        showData()
    }

    /**
     * 更新要购买的商品
     */
    fun update(goodsInfoBean: GoodsInfoBean) {
        goods = goodsInfoBean
        site = goodsInfoBean.site
        showData()
    }

    private fun showData() {
        // findViewById returns null before onCreate has set the content view, so an early update
        // only stores the data, and onCreate renders it later.
        val tvTitle = findViewById<TextView>(R.id.tvTitle) ?: return
        tvTitle.text = "正在前往${siteName()}"
        val tvCoupon = findViewById<TextView>(R.id.tvCoupon)
        val tvCommission = findViewById<TextView>(R.id.tvCommission)
        val bean = goods
        if (bean == null) {
            tvCoupon.visibility = View.GONE
            tvCommission.visibility = View.GONE
            return
        }
        // Amounts that don't parse count as 0, so "" or "abc" hides the line, while "5" shows it.
        if ((bean.coupon_money.toDoubleOrNull() ?: 0.0) > 0) {
            tvCoupon.visibility = View.VISIBLE
            tvCoupon.text = "已为您领取 ${bean.coupon_money} 元优惠券"
        } else {
            tvCoupon.visibility = View.GONE
        }
        val money = MoneyManager.getCommissionMoney(bean)
        if ((money.toDoubleOrNull() ?: 0.0) > 0) {
            tvCommission.visibility = View.VISIBLE
            tvCommission.text = "下单预估返利 ${money} 元"
        } else {
            tvCommission.visibility = View.GONE
        }
    }

    /**
     * Maps the GoodsSite type code to a display name; unknown codes get a generic label.
     */
    private fun siteName(): String = when (site) {
        GoodsSite.TB_GOODS.type -> "淘宝"
        GoodsSite.TM_GOODS.type -> "天猫"
        GoodsSite.PDD_GOODS.type -> "拼多多"
        GoodsSite.JD_GOODS.type -> "京东"
        GoodsSite.WPH_GOODS.type -> "唯品会"
        GoodsSite.SN_GOODS.type -> "苏宁易购"
        else -> "购买页"
    }
}
