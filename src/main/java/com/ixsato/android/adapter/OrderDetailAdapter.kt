/*
 * Binds a list of OrderModel records into order rows inside a vlayout DelegateAdapter block, using
 * the LayoutHelper that the caller supplies. Each bind fills one row from one model: picture,
 * title, shop, spend and estimate amounts, creation time and a status badge. It also hides the
 * divider on the last row. Callers swap the list through one of two update methods, which either
 * announce an append at the tail or redraw everything, and Glide image loads are cleared when rows
 * are recycled.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.bumptech.glide.Glide
import com.ixsato.android.R
import com.ixsato.android.model.OrderModel
import com.ixsato.android.utils.ImageViewBindings
import com.ixsato.android.utils.TimeUtils

import java.util.ArrayList

import org.jetbrains.anko.backgroundDrawable

/**
 * context inflates rows and resolves badge drawables, and data is only ever replaced as a whole by
 * update, never mutated in this class.
 */
class OrderDetailAdapter(private var context: Context, private var data: ArrayList<OrderModel>, private var mHelp: LayoutHelper) : DelegateAdapter.Adapter<OrderDetailAdapter.OrderHolder>() {
    inner class OrderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivImg: ImageView = itemView.findViewById(R.id.ivImg)
        var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        var tvShop: TextView = itemView.findViewById(R.id.tvShop)
        var tvMoney: TextView = itemView.findViewById(R.id.tvMoney)
        var tvState: TextView = itemView.findViewById(R.id.tvState)
        var tvTime: TextView = itemView.findViewById(R.id.tvTime)
        var vDivider: View = itemView.findViewById(R.id.vDivider)
        var tvYuGu: TextView = itemView.findViewById(R.id.tvYuGu)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.order_detail_adapter, parent, false)
        return OrderHolder(view)
    }

    override fun getItemCount(): Int = data.size

    /**
     * vlayout takes this helper to arrange this adapter's block, so the arrangement of the rows is
     * decided by whoever builds the adapter.
     */
    override fun onCreateLayoutHelper(): LayoutHelper = mHelp

    override fun onBindViewHolder(holder: OrderHolder, position: Int) {
        val model: OrderModel = data.get(position)
        val status: String? = model.getStatus()

        // A null or empty status hides the badge. Otherwise the codes "-1", "1" and "0" each set
        // their own label text together with a gray, green or blue rounded background.
        if (!TextUtils.isEmpty(status)) { // 状态
            holder.tvState.visibility = View.VISIBLE

            when (status) {
                "-1" -> {
                    holder.tvState.text = "已失效"
                    holder.tvState.backgroundDrawable = context.resources.getDrawable(R.drawable.circle_gray_c_bg)
                }
                "1" -> {
                    holder.tvState.text = "已结算"
                    holder.tvState.backgroundDrawable = context.resources.getDrawable(R.drawable.circle_green_c_bg)
                }
                "0" -> {
                    holder.tvState.text = "已付款"
                    holder.tvState.backgroundDrawable = context.resources.getDrawable(R.drawable.circle_blue_c_bg)
                }
            }
        } else {
            holder.tvState.visibility = View.GONE
        }

        ImageViewBindings.setImage(holder.ivImg, model.getPic(), null, "") // 商品图
        holder.tvTitle.setText(model.getTitle()) // 商品名
        holder.tvShop.setText(model.getSourceName()) // 店铺
        holder.tvMoney.setText("消费金额:" + model.getPrice()) // 消费金额
        holder.tvYuGu.setText("预估金额:" + "￥" + model.getMoney()) // 预估金额

        // The creation time goes through TimeUtils.getYMDHM and is shown only when the model
        // carries one.
        if (!TextUtils.isEmpty(model.getCreate_time())) {
            var create_time:String = TimeUtils.getYMDHM(model.getCreate_time())
            holder.tvTime.setText(create_time) // 创建时间
        }

        // Only the final row drops its divider: with 5 items, position 4 hides it while positions
        // 0 to 3 show it.
        if (position == data.size - 1) { // 分割线
            holder.vDivider.visibility = View.GONE
        } else {
            holder.vDivider.visibility = View.VISIBLE
        }
    }

    /**
     * Meant for appends: the passed list must already end with the new items, and size counts
     * them. With 30 items of which 10 are new, positions 20 to 29 are announced as inserted, so
     * existing rows are not rebound.
     */
    fun update(data: ArrayList<OrderModel>, size: Int) {
        this.data = data
        notifyItemRangeInserted(data.size - size, size)
    }

    /**
     * Swaps in a list and rebinds every row, for changes that are not a plain tail append.
     */
    fun update(data: ArrayList<OrderModel>) {
        this.data = data
        notifyDataSetChanged()
    }

    /**
     * Clearing the Glide request cancels any pending load into this ImageView, so a reused row
     * does not receive or keep another order's picture.
     */
    override fun onViewRecycled(holder: OrderHolder) {
        if (null != holder) {
            Glide.with(context).clear(holder.ivImg)
        }
        super.onViewRecycled(holder)
    }
}
