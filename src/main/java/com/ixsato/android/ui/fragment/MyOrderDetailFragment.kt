/*
 * Shows the details of one order. onEnter stores an OrderBean passed in as navigation data,
 * initialize sets the title and calls bindData, and bindData fills the layout's views from that
 * bean. A click on the see-detail view hands the order's iid and gtype to AppRoute. Every
 * findViewById call goes through requireView, so bindData and setEvent depend on the view from
 * getLayoutView already being created.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.bean.OrderBean
import com.ixsato.android.bean.enums.GoodsSite
import com.ixsato.android.bean.enums.GoodsType
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.TimeUtils
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment

/**
 * Implements RxView.Action1 so that clicks on the see-detail view registered in setEvent reach
 * onClick.
 */
class MyOrderDetailFragment :BaseTitleBarFragment(), RxView.Action1{

    /**===================================================================================
     * the order shown here, passed in through onEnter
     * ===================================================================================
     */
    private var orderBean: OrderBean ?= null

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        // Sets the title bar background to white, then inflates the layout with a null parent and
        // returns it unattached, which is why InflateParams is suppressed.
        setBarViewBGColor(R.color.white,true)
        return layoutInflater.inflate(R.layout.my_order_detail_layout,null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
    }

    /**
     * bindData reads orderBean, so the screen shows whatever onEnter stored before this point;
     * without a bean, every field takes its null fallback.
     */
    override fun initialize() {
        setTitle("订单详情")
        bindData()
    }

    @SuppressLint("SetTextI18n")
    private fun bindData() {
        // The bean's site is compared with each GoodsSite type in turn. A null bean, a null site
        // or any other value falls to the else branch, which shows the default site icon and
        // label.
        val site = orderBean?.site
        when {
            site == GoodsSite.TM_GOODS.type -> {
                requireView().findViewById<ImageView>(R.id.ivSite)?.setImageResource(R.mipmap.order_tmall_icon)
                requireView().findViewById<TextView>(R.id.tvSite)?.text = "天猫"
                requireView().findViewById<TextView>(R.id.tvShopName)?.text = "商城名称：     " + "天猫"
            }
            site == GoodsSite.PDD_GOODS.type -> {
                requireView().findViewById<ImageView>(R.id.ivSite)?.setImageResource(R.mipmap.order_pdd_icon)
                requireView().findViewById<TextView>(R.id.tvSite)?.text = "拼多多"
                requireView().findViewById<TextView>(R.id.tvShopName)?.text = "商城名称：     " + "拼多多"
            }
            site == GoodsSite.JD_GOODS.type -> {
                requireView().findViewById<ImageView>(R.id.ivSite)?.setImageResource(R.mipmap.order_jd_icon)
                requireView().findViewById<TextView>(R.id.tvSite)?.text = "京东"
                requireView().findViewById<TextView>(R.id.tvShopName)?.text = "商城名称：     " + "京东"
            }
            else -> {
                requireView().findViewById<ImageView>(R.id.ivSite)?.setImageResource(R.mipmap.order_tb_icon)
                requireView().findViewById<TextView>(R.id.tvSite)?.text = "淘宝"
                requireView().findViewById<TextView>(R.id.tvShopName)?.text = "商城名称：     " + "淘宝"
            }
        }
        // Statuses -1, 0, 1 and 2 each set an HTML status line with a coloured label and give
        // tvJsTime a matching colour. Any other status, including null and 4, leaves tvOrderStatus
        // and the tvJsTime colour as the layout defines them.
        when (orderBean?.status) {
            -1 -> {
                requireView().findViewById<TextView>(R.id.tvOrderStatus)?.text = Util.formatHtml("订单状态：&nbsp&nbsp&nbsp&nbsp&nbsp<font color='#999999'>订单失效</font>")
                requireView().findViewById<TextView>(R.id.tvJsTime)?.setTextColor(Util.getResColor(context, R.color.text_999))
            }
            1 -> {
                requireView().findViewById<TextView>(R.id.tvOrderStatus)?.text = Util.formatHtml("订单状态：&nbsp&nbsp&nbsp&nbsp&nbsp<font color='#ff7e00'>订单结算</font>")
                requireView().findViewById<TextView>(R.id.tvJsTime)?.setTextColor(Color.parseColor("#ff7e00"))
            }
            0 -> {
                requireView().findViewById<TextView>(R.id.tvOrderStatus)?.text = Util.formatHtml("订单状态：&nbsp&nbsp&nbsp&nbsp&nbsp<font color='#ea2640'>订单付款</font>")
                requireView().findViewById<TextView>(R.id.tvJsTime)?.setTextColor(Util.getResColor(context, R.color.them_ff2e55))
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.tvOrderStatus)?.text = Util.formatHtml("订单状态：&nbsp&nbsp&nbsp&nbsp&nbsp<font color='#999999'>订单维权</font>")
                requireView().findViewById<TextView>(R.id.tvJsTime)?.setTextColor(Util.getResColor(context, R.color.text_999))
            }
        }
        // tvJsTime always shows earning_time, whatever the status; a missing bean or missing
        // earning_time formats 0 instead.
        requireView().findViewById<TextView>(R.id.tvJsTime)?.text = "结算时间：      " + TimeUtils.getYMDHMS(orderBean?.earning_time?:0)

        ImageViewBind.setImage(context,requireView().findViewById<ImageView>(R.id.ivGoodsPic),orderBean?.pic, imageOption = "corner")
        requireView().findViewById<TextView>(R.id.tvTitle)?.text = orderBean?.title
        // Kotlin string concatenation turns a null pay_price or trade_id into the text "null"
        // after the prefix.
        requireView().findViewById<TextView>(R.id.tvPrice)?.text = "到手价：￥" + orderBean?.pay_price
        requireView().findViewById<TextView>(R.id.tvOrderPrice)?.text = "订单金额：     ￥" + orderBean?.pay_price
        requireView().findViewById<TextView>(R.id.tvOrderNO)?.text = "订单编号：     " + orderBean?.trade_id

        // tvOrderTime shows one timestamp chosen by status. Status 1 shows earning_time in green,
        // status 2 or 4 shows saleafter_time in the theme colour, and everything else (including
        // -1, 0 and a null bean) shows create_time in the grey text colour. For example, status 4
        // gets no status label above but still shows the after-sale time here.
        if (orderBean?.status == 1){
            requireView().findViewById<TextView>(R.id.tvOrderTime).setTextColor(Util.getResColor(context, R.color.green_49a241))
            requireView().findViewById<TextView>(R.id.tvOrderTime)?.text = "结算时间：      " + TimeUtils.getYMDHMS(orderBean?.earning_time?:0)
        } else if (orderBean?.status == 2 || orderBean?.status == 4) {
            requireView().findViewById<TextView>(R.id.tvOrderTime).setTextColor(Util.getResColor(context, R.color.them_ff2e55))
            requireView().findViewById<TextView>(R.id.tvOrderTime)?.text = "维权时间：      " + TimeUtils.getYMDHMS(orderBean?.saleafter_time?:0)
        }else{
            requireView().findViewById<TextView>(R.id.tvOrderTime).setTextColor(Util.getResColor(context, R.color.text_84))
            requireView().findViewById<TextView>(R.id.tvOrderTime)?.text = "下单时间：      " + TimeUtils.getYMDHMS(orderBean?.create_time?:0L)
        }

    }

    /**
     * super.setEvent runs first, then the see-detail view is registered with RxView so that its
     * clicks reach onClick.
     */
    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this,requireView().findViewById<TextView>(R.id.tvSeeDetail))
    }

    /**
     * Only one view is registered, so the clicked view is not checked. Without a bean, the jump
     * gets an empty iid and the TB goods type.
     */
    override fun onClick(v: View) {
        AppRoute.adGoodsJump(orderBean?.iid?:"",orderBean?.gtype?: GoodsType.TB.type)
    }

    /**
     * Data that is not an OrderBean, including null, is ignored, and any earlier orderBean stays
     * in place.
     */
    override fun onEnter(data: Any?) {
        super.onEnter(data)
        if (data is OrderBean){
            orderBean = data
        }
    }
}
