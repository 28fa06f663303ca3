/*
 * Dialog for clipboard text on the home page, sized to 85% of the screen width. With a null goods
 * it asks whether to search the keyword and routes to AppRoute.jumpToSearch. With a GoodsInfoBean
 * it shows the goods block: the left button opens details through AppRoute.goodsJump, and the
 * right one passes the goods to ClipboardPresenter.jumpBuy. Every action button except the
 * search-mode cancel dismisses and then routes.
 */
package com.ixsato.android.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixsato.android.R
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.presenter.ClipboardPresenter
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind

/**
 * 首页剪切板弹框：搜到唯一商品时展示商品（查看详情/立即购买），否则提示搜索复制的内容
 */
class MainClipboardDialog(
    private val activity: Activity,
    private val goods: GoodsInfoBean?,
    private val keyword: String,
    private val presenter: ClipboardPresenter
) : Dialog(activity, R.style.YpDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_main_clipboard)
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.85).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        // The same two buttons serve both modes; only their texts and click actions change.
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        val tvLeft = findViewById<TextView>(R.id.tvLeft)
        val tvRight = findViewById<TextView>(R.id.tvRight)
        findViewById<TextView>(R.id.tvContent).text = keyword

        if (goods == null) {
            tvTitle.text = "您是否要搜索以下内容"
            tvLeft.text = "取消"
            tvRight.text = "搜索优惠"
            tvLeft.setOnClickListener { dismiss() }
            tvRight.setOnClickListener {
                dismiss()
                AppRoute.jumpToSearch(keyword)
            }
        } else {
            tvTitle.text = "为您找到以下商品"
            // The goods block is made visible only in this branch; in search mode it keeps the
            // visibility the layout gives it.
            findViewById<LinearLayout>(R.id.llGoods).visibility = View.VISIBLE
            ImageViewBind.setImage(activity, findViewById<ImageView>(R.id.ivPic), goods.pic, imageOption = ImageViewBind.CENTER_CROP)
            findViewById<TextView>(R.id.tvGoodsTitle).text = goods.title
            val tvCoupon = findViewById<TextView>(R.id.tvCoupon)
            // A coupon_money that is 0 or doesn't parse hides the tag, e.g. "0" or "" hide it,
            // while "10" shows "券 ¥10".
            if ((goods.coupon_money.toDoubleOrNull() ?: 0.0) > 0) {
                tvCoupon.text = "券 ¥${goods.coupon_money}"
            } else {
                tvCoupon.visibility = View.GONE
            }
            findViewById<TextView>(R.id.tvPrice).text = "券后 ¥${goods.endprice}"
            tvLeft.text = "查看详情"
            tvRight.text = "立即购买"
            tvLeft.setOnClickListener {
                dismiss()
                AppRoute.goodsJump(goods)
            }
            tvRight.setOnClickListener {
                dismiss()
                presenter.jumpBuy(goods)
            }
        }
    }

    /**
     * 弹框对应的剪切板内容
     */
    fun getContent(): String = keyword
}
