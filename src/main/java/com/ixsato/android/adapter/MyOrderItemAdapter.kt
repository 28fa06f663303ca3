/*
 * Builds one order card per OrderBean in a vertical list with gaps on a light grey background. For
 * each row it picks a store icon and label from bean.site, a status label and colour from
 * bean.status, loads the item picture and shows the paid price. It then resets the price row, free
 * badge and detail button before choosing the rebate text and button state from bean.free and
 * bean.help_status. Taps on the content area go to onItemClick, and taps on the detail button open
 * a route through ARouter.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.OrderBean
import com.ixsato.android.bean.enums.GoodsSite
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util
import java.text.DecimalFormat

/**
 * onItemClick receives the OrderBean bound to the tapped row.
 */
class MyOrderItemAdapter(context: Context,private val onItemClick: (OrderBean) -> Unit) :
    BaseDelegateAdapter<OrderBean>(context) {
    override fun onCreateLayoutHelper(): LayoutHelper {
        val helper = LinearLayoutHelper()
        // Gap between cards, which shows the background colour set below.
        helper.setDividerHeight(16)
        helper.bgColor = Color.parseColor("#f1f1f1")
        return helper
    }

    override fun getLayoutId(): Int {
        return R.layout.adapter_my_order
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mDatas[position] as OrderBean
        holder.getView<ImageView>(R.id.ivIconIcon).let {
            // Any site value that is not one of the three matched types, including unknown ones,
            // gets the else branch's icon and label.
            when(bean.site){
                GoodsSite.TM_GOODS.type->{
                    it?.setImageResource(R.mipmap.order_tmall_icon)
                    holder.getView<TextView>(R.id.tvIconName)?.text = "天猫"
                }
                GoodsSite.PDD_GOODS.type->{
                    it?.setImageResource(R.mipmap.order_pdd_icon)
                    holder.getView<TextView>(R.id.tvIconName)?.text = "拼多多"
                }
                GoodsSite.JD_GOODS.type->{
                    it?.setImageResource(R.mipmap.order_jd_icon)
                    holder.getView<TextView>(R.id.tvIconName)?.text = "京东"
                }
                else ->{
                    it?.setImageResource(R.mipmap.order_tb_icon)
                    holder.getView<TextView>(R.id.tvIconName)?.text = "淘宝"
                }
            }
        }

        holder.getView<TextView>(R.id.tvOrderStatus)?.apply {
            // Only statuses 0, 1, 2 and -1 change this view; any other value leaves its text and
            // colour as they were.
            when(bean.status){
                0->{
                    text = "订单付款"
                    setTextColor(Util.getResColor(mContext,R.color.them_f4114c))
                }
                1->{
                    text = "订单结算"
                    setTextColor(Color.parseColor("#ff7e00"))
                }
                2->{
                    text = "订单维权"
                    setTextColor(Util.getResColor(mContext,R.color.text_999))
                }
                -1->{
                    text = "订单失效"
                    setTextColor(Util.getResColor(mContext,R.color.text_999))
                }
            }
        }

        ImageViewBind.setImage(
            mContext,
            holder.getView<ImageView>(R.id.ivItemPic),
            bean.pic,
            imageOption = "corner"
        )

        holder.getView<TextView>(R.id.tvItemTitle)?.text = bean.title
        // The price is wrapped in an HTML font tag so that only the amount is red; Util.formatHtml
        // turns it into styled text. When free is 1 this text is replaced with the reduced price.
        val moneys = "到手价：<font color='#ea2640'>￥${bean.pay_price}</font>"

        holder.getView<TextView>(R.id.tvItemMoneys)?.text =
            Util.formatHtml(moneys)

        val contentLayout = holder.getView<LinearLayout>(R.id.llContentLayout)

        val tvSeeDetail = holder.getView<TextView>(R.id.tvSeeDetail)

        val moneysLayout = holder.getView<LinearLayout>(R.id.llMoneys)
        val freeImage = holder.getView<ImageView>(R.id.ivFree)

        // A single listener serves both views and tells them apart by comparing the clicked view
        // with each one by identity.
        RxView.setOnClickListeners({
            when(it){
                contentLayout->{onItemClick.invoke(bean)}
                tvSeeDetail->{
                     ARouter.getInstance().build("/youxuanvip/redPocketActivity").navigation()
                }
            }
        },contentLayout,tvSeeDetail)

        // Holders are recycled, so these defaults are restored on every bind; each branch below
        // changes only what differs, and without this reset one row's hidden button or badge would
        // carry over to the next row.
        moneysLayout?.visibility = View.VISIBLE
        freeImage?.visibility = View.GONE
        tvSeeDetail?.visibility = View.VISIBLE
        tvSeeDetail?.isClickable = true


        // Stays empty when no branch sets it, for example an unmatched free value, so stale help
        // text from a recycled row is cleared.
        var helpText = ""

        when(bean.free){
            1->{
                // Shows the price after the refund to two decimals: a pay_price of 20 and a
                // user_money of 5.5 give 14.50.
                val pm = bean.pay_price.toDouble() - bean.user_money.toDouble()
                var dm = DecimalFormat("0.00")
                holder.getView<TextView>(R.id.tvItemMoneys)?.text =
                    Util.formatHtml("到手价：<font color='#ea2640'>￥${dm.format(pm)}</font>")


                helpText = "此单返${bean.user_money}元"
                tvSeeDetail?.visibility = View.GONE
                freeImage?.visibility = View.VISIBLE
            }
            2->{
                // help_status -1 or 0 hides the whole price row; values not listed leave the help
                // text empty.
                when(bean.help_status){
                    -1,0->{
                        moneysLayout?.visibility = View.GONE
                    }
                    1->{
                        helpText = "此单返${bean.pay_price}元,已返0元"
                        tvSeeDetail?.text = "立即领取"
                    }
                    2->{
                        helpText = "此单返${bean.pay_price}元,已返${bean.user_money}元"
                        tvSeeDetail?.text = "去助力完成"
                    }
                    3->{
                        helpText = "此单返${bean.pay_price}元,已返${bean.user_money}元"
                        tvSeeDetail?.visibility = View.GONE
                    }
                }
            }
            0->{
                when(bean.help_status){
                    0->{
                        helpText = "此单返${bean.user_money}元"
                        tvSeeDetail?.visibility = View.GONE
                    }
                    1->{
                        helpText = "此单返${bean.user_money}元,领取额外返还"
                        tvSeeDetail?.text = "去助力完成"
                    }
                    2->{
                        helpText = "此单返${bean.user_money}元,额外获得${bean.bb_use_money}元"
                        tvSeeDetail?.text = "去助力完成"
                    }
                    3->{
                        helpText = "此单返${bean.user_money}元,获额外返利${bean.bb_use_money}元"
                        // The total is the Double sum printed without formatting, so 3 plus 1.5
                        // shows as 4.5. Turning off clickability stops taps; the reset above turns
                        // it back on for the next row.
                        tvSeeDetail?.text = "共计返："+"${bean.user_money.toDouble()+bean.bb_use_money.toDouble() }"
                        tvSeeDetail?.isClickable = false
                    }
                    else->{
                        helpText = "此单返${bean.user_money}元,未完成助力"
                        tvSeeDetail?.text = "共计返："+"${bean.user_money}"
                        tvSeeDetail?.isClickable = false
                    }
                }
            }
        }


        // Written once after all branches so every path, including the empty default, updates the
        // view.
        holder.getView<TextView>(R.id.tvHelpString)?.text = helpText

    }

}
