/*
 * Builds one order card per OrderBean. Each card shows the order number, a timestamp and a status
 * label picked by status code, a team or self tag, a site icon in front of the title, an image,
 * the amounts paid and earned, and an optional subsidy line. Cards sit in a vlayout
 * DelegateAdapter and use a LinearLayoutHelper for layout. Each bind also sets a click on the
 * content area that opens an order detail route, and long presses on the number and title that
 * copy their text. update swaps in a new list and redraws every card.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.OrderBean
import com.ixsato.android.bean.enums.GoodsSite
import com.ixsato.android.utils.CenterAlignImageSpan
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.MoneyManager
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.TimeUtils
import com.ixsato.android.utils.Util

import java.util.ArrayList

class OrderItemAdapter(private var context: Context, private var data: ArrayList<OrderBean>) : DelegateAdapter.Adapter<OrderItemAdapter.OrderItemHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderItemHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_order_adapter, parent, false)
        return OrderItemHolder(view)
    }

    override fun getItemCount(): Int = data.size

    /**
     * Cards stack vertically with 20-pixel gaps, and the grey helper background shows through the
     * gaps between cards.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        val helper = LinearLayoutHelper()
        helper.setBgColor(Color.parseColor("#f1f1f1"))
        helper.setDividerHeight(20)
        return helper
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: OrderItemHolder, position: Int) {
        // Only the first card shows the top line. Visibility is set in both branches because
        // holders are recycled and would otherwise keep the value from the row they showed before.
        if (position == 0) {
            holder.startLineView.visibility = View.VISIBLE
        } else {
            holder.startLineView.visibility = View.GONE
        }
        val bean = data[position]

        holder.tvNumber.text = "订单编号：${bean.trade_id}"
        // Which timestamp appears depends on status. Status 1 shows earning_time, 2 and 4 show
        // saleafter_time, and any other value shows create_time. For example, status 0 prints the
        // create time.
        when (bean.status) {
            1 -> holder.tvTime.text = "结算：${TimeUtils.getYMDHM(bean.earning_time)}"
            2,
            4 -> holder.tvTime.text = "维权：${TimeUtils.getYMDHM(bean.saleafter_time)}"
            else -> holder.tvTime.text = "创建：${TimeUtils.getYMDHM(bean.create_time)}"
        }

        // Only -1, 0, 1, 2, 3, 4 and 5 set the label. For any other status, the label keeps
        // whatever text and colour the recycled holder already had.
        when (bean.status) {
            3 -> {
                holder.tvState.text = "订单违规"
                holder.tvState.setTextColor(Util.getResColor(context, R.color.text_999))
            }
            -1 -> {
                holder.tvState.text = "已失效"
                holder.tvState.setTextColor(Util.getResColor(context, R.color.text_999))
            }
            1 -> {
                holder.tvState.text = "已结算"
                holder.tvState.setTextColor(Color.parseColor("#ff7e00"))
            }
            0 -> {
                holder.tvState.text = "已付款"
                holder.tvState.setTextColor(Util.getResColor(context, R.color.green_49a241))

            }
            5 -> {
                holder.tvState.text = "订单收货"
                holder.tvState.setTextColor(Util.getResColor(context, R.color.green_49a241))

            }
            2, 4 -> {
                holder.tvState.text = "订单维权"
                holder.tvState.setTextColor(Util.getResColor(context, R.color.text_999))
            }
        }

        // Only is_team values 0 and 1 set the tag's text, frame and colour. Any other value leaves
        // the tag as it was.
        when (bean.is_team) {
            0 -> {
                holder.tvOrderType.text = "自购/分享"
                holder.tvOrderType.setBackgroundResource(R.drawable.frame_color_ff6b23_c2)
                holder.tvOrderType.setTextColor(Color.parseColor("#ff6b23"))
            }
            1 -> {
                holder.tvOrderType.text = "团队订单"
                holder.tvOrderType.setBackgroundResource(R.drawable.frame_color_0da8f9_c2)
                holder.tvOrderType.setTextColor(Color.parseColor("#0da8f9"))
            }
        }
        // The leading spaces leave room for the shop icon span
        val string = SpannableString("  ${bean.title}")
        // Any site code that matches none of the listed GoodsSite types gets order_tb_icon.
        var drawable = when (bean.site) {
            GoodsSite.TM_GOODS.type -> ContextCompat.getDrawable(context, R.mipmap.order_tmall_icon)
            GoodsSite.PDD_GOODS.type -> ContextCompat.getDrawable(context, R.mipmap.order_pdd_icon)
            GoodsSite.JD_GOODS.type -> ContextCompat.getDrawable(context, R.mipmap.order_jd_icon)
            GoodsSite.WPH_GOODS.type -> ContextCompat.getDrawable(context, R.mipmap.order_wph_icon)
            GoodsSite.SN_GOODS.type -> ContextCompat.getDrawable(context, R.mipmap.order_sn_icon)
            else -> ContextCompat.getDrawable(context, R.mipmap.order_tb_icon)
        }
        // The icon is a square sized to the title's line height minus 8 pixels, so it fits inside
        // one text line. For example, a 48-pixel line height gives a 40x40 icon.
        drawable?.setBounds(0, 0, holder.tvTitle.lineHeight - 8, holder.tvTitle.lineHeight - 8)
        // The image span covers only index 0 to 1, so it replaces the first leading space with the
        // icon.
        string.setSpan(CenterAlignImageSpan(drawable), 0, 1, 1)
        holder.tvTitle.text = string


        ImageViewBind.setImage(context, holder.image, bean.pic, imageOption = "round")

        holder.tvPay.text = "¥${bean.pay_price}"

        holder.tvGetMoney.text = "¥${MoneyManager.getCommissionMoney3(bean)}"

        // When free equals 1, the card shows a red free-order label. Any other value shows the
        // grey note about when the money arrives.
        if (bean.free == 1) {
            holder.tvFree.text = "免单"
            holder.tvFree.setTextColor(Color.parseColor("#ff2e55"))
        } else {
            holder.tvFree.text = "确认收货后次月21号到账"
            holder.tvFree.setTextColor(Color.parseColor("#999999"))
        }


        // When MoneyManager reports a subsidy, the commission and user_subsidy_money are printed
        // as two amounts joined by a plus sign. For example, 1.5 and 0.3 print as ¥1.5+¥0.3.
        if (MoneyManager.showSubsidyMoney(bean)) {
            holder.llCommission.visibility = View.VISIBLE
            val commissionMoney = MoneyManager.getCommissionMoney(bean, false)
            holder.tvCommissionMoney.text = "¥$commissionMoney+¥${bean.user_subsidy_money}"
        } else {
            holder.llCommission.visibility = View.GONE
        }


        // Listeners are set again on every bind so each closure captures this position's bean, not
        // the bean a recycled holder showed earlier.
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(view: View) {
                if (view == holder.llContent) {
                    // The bean is sent as a Serializable extra, so OrderBean has to stay
                    // Serializable for this navigation to work.
                    ARouter.getInstance().build("/youxuanvip/mineExtend")
                            .withString("type", "orderDetail")
                            .withSerializable("orderBean", bean)
                            .navigation()
                }
            }
        }, holder.llContent)

        // A long press on the title copies the title, and a long press on the number copies
        // trade_id. The toast appears only when copyString reports success through its callback.
        RxView.setOnItemLongClickListeners(object : RxView.OnItemLongClickFace {
            override fun onItemLongClick(view: View) {
                when (view) {
                    holder.tvTitle -> {
                        Util.copyString(context, bean.title) {
                            if (it) {
                                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                    holder.tvNumber -> {
                        Util.copyString(context, bean.trade_id) {
                            if (it) {
                                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            }
        }, holder.tvNumber, holder.tvTitle)

    }

    /**
     * Stores the given list reference without copying it, then redraws all rows. Later changes to
     * that list by the caller show up at the next bind.
     */
    fun update(data: ArrayList<OrderBean>) {
        this.data = data
        notifyDataSetChanged()
    }

    /**
     * Looks up each child view once when the holder is created, so onBindViewHolder only reads
     * these fields.
     */
    inner class OrderItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTime = itemView.findViewById<TextView>(R.id.tvTime)
        val tvNumber = itemView.findViewById<TextView>(R.id.tvOrderNum)
        val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
        val tvState = itemView.findViewById<TextView>(R.id.tvState)
        val tvPay = itemView.findViewById<TextView>(R.id.tvPay)
        val tvGetMoney = itemView.findViewById<TextView>(R.id.tvGetMoney)
        val image = itemView.findViewById<ImageView>(R.id.image)
        val llContent = itemView.findViewById<LinearLayout>(R.id.llContent)
        val startLineView = itemView.findViewById<View>(R.id.startLineView)
        val tvOrderType = itemView.findViewById<TextView>(R.id.tvOrderType)
        val tvFree = itemView.findViewById<TextView>(R.id.tvFree)
        val llCommission=itemView.findViewById<LinearLayout>(R.id.llCommission)
        val tvCommissionMoney=itemView.findViewById<TextView>(R.id.tvCommissionMoney)
    }
}
