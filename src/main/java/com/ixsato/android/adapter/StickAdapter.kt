/*
 * Renders one sticky header row of four sort tabs and reports the chosen sort order to a
 * StickAdapterFace. A click on any tab view runs one shared action, which calls orderChange.
 * orderChange works out the new order from the adapter fields lastView, priceP and priceC, updates
 * the tab text colours and arrow icons in the holder, and then calls face.orderChange. The sort
 * state is kept in the adapter, not in the holder.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.enums.AdapterItemType
import com.ixsato.android.face.StickAdapterFace
import com.ixsato.android.utils.RxView

class StickAdapter(private val context: Context,
                   private val mHelper: LayoutHelper,
                   private val face: StickAdapterFace) : DelegateAdapter.Adapter<StickAdapter.Holder>() {
    /**
     * Index of the last clicked tab, 0 to 3, used to skip repeat clicks and to reset that tab's
     * colour when another tab is chosen.
     */
    private var lastView = PriceOrder.DEFAULT.order
    /**
     * The price order the next price click will apply. It flips on each click, so the first click
     * gives PRICE_UP and the second gives PRICE_DOWN.
     */
    private var priceP = PriceOrder.PRICE_UP.order
    /**
     * Same toggle as priceP, but for tab 3, which uses the COUPON orders.
     */
    private var priceC = PriceOrder.COUPON_UP.order
    /**
     * Indexed by tab position: 0 gives DEFAULT and 1 gives NEWEST. Only positions 0 and 1 ever
     * read it.
     */
    private val orderList = arrayListOf(PriceOrder.DEFAULT.order,PriceOrder.NEWEST.order)
    private var order = PriceOrder.DEFAULT.order
    private val textColor6c = Color.parseColor("#2a2a2a")
    private val textActiveColor = Color.parseColor("#ff314b")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(context).inflate(R.layout.goods_item_stick_header, parent, false)
        return Holder(view)
    }

    /**
     * Every item returns the same type, since the adapter shows a single header.
     */
    override fun getItemViewType(position: Int): Int {
        return AdapterItemType.StickAdapter.ordinal
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelper
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // One action is passed to RxView.setOnClickListeners for all four views and picks the tab
        // by view id. The clicked tab is coloured active before orderChange runs, so it stays
        // highlighted even when orderChange returns early.
        RxView.setOnClickListeners(RxView.Action1 { v ->
            when (v.id) {
                R.id.tvTuijian -> {
                    holder.tvTuijian.setTextColor(textActiveColor)
                    orderChange(0, holder)
                }
                R.id.tvNew -> {
                    holder.tvNew.setTextColor(textActiveColor)
                    orderChange(1, holder)
                }
                R.id.llPrice -> {
                    holder.tvPrice.setTextColor(textActiveColor)
                    orderChange(2, holder)
                }
                R.id.llXiaoliang -> {
                    holder.tvXiaoliang.setTextColor(textActiveColor)
                    orderChange(3, holder)
                }
            }
        }, holder.tvTuijian, holder.tvNew, holder.llPrice, holder.llXiaoliang)
    }

    /**
     * Tabs 0 and 1 ignore a repeat click. For tab 2 or 3, the stored toggle is applied and then
     * flipped, and the other toggle is reset to UP with its icon set to normal. Leaving a toggled
     * tab and coming back therefore starts it ascending again.
     */
    private fun orderChange(position: Int, holder: Holder) {
        // The price and sales tabs toggle their direction on repeated clicks
        if (lastView != 2 && lastView != 3 && position == lastView)
            return
        if (position == 2) {
            if (PriceOrder.PRICE_UP.order == priceP) {
                order = PriceOrder.PRICE_UP.order
                priceP = PriceOrder.PRICE_DOWN.order
                holder.ivPrice.setImageResource(R.mipmap.groupbuy_home_sort_up_icon)
            } else if (PriceOrder.PRICE_DOWN.order == priceP) {
                order = PriceOrder.PRICE_DOWN.order
                priceP = PriceOrder.PRICE_UP.order
                holder.ivPrice.setImageResource(R.mipmap.groupbuy_home_sort_down_icon)
            }
            // Resets tab 3 so that its next click starts from COUPON_UP.
            priceC = PriceOrder.COUPON_UP.order

            holder.ivXiaoliang.setImageResource(R.mipmap.groupbuy_home_sort_normal_icon)
        } else if (position == 3) {
            if (PriceOrder.COUPON_UP.order == priceC) {
                order = PriceOrder.COUPON_UP.order
                priceC = PriceOrder.COUPON_DOWN.order
                holder.ivXiaoliang.setImageResource(R.mipmap.groupbuy_home_sort_up_icon)
            } else if (PriceOrder.COUPON_DOWN.order == priceC) {
                order = PriceOrder.COUPON_DOWN.order
                priceC = PriceOrder.COUPON_UP.order
                holder.ivXiaoliang.setImageResource(R.mipmap.groupbuy_home_sort_down_icon)
            }
            priceP = PriceOrder.PRICE_UP.order
            holder.ivPrice.setImageResource(R.mipmap.groupbuy_home_sort_normal_icon)
        } else {
            // A plain tab clears both arrows and resets both toggles.
            order = orderList[position]
            holder.ivPrice.setImageResource(R.mipmap.groupbuy_home_sort_normal_icon)
            holder.ivXiaoliang.setImageResource(R.mipmap.groupbuy_home_sort_normal_icon)

            priceP = PriceOrder.PRICE_UP.order
            priceC = PriceOrder.COUPON_UP.order
        }

        // Restores the previous tab's text colour only when the tab changed. Otherwise, a repeat
        // click on the price or Xiaoliang tab would undo the active colour set in the click
        // action.
        if (lastView != position) when (lastView) {
            0 -> holder.tvTuijian.setTextColor(textColor6c)
            1 -> holder.tvNew.setTextColor(textColor6c)
            2 -> holder.tvPrice.setTextColor(textColor6c)
            3 -> holder.tvXiaoliang.setTextColor(textColor6c)
        }
        lastView = position
        // Always called after a change, including every repeat click on tab 2 or 3, because each
        // such click flips the direction.
        face.orderChange(order)
    }

    override fun getItemCount(): Int {
        // Exactly one header row.
        return 1
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvTuijian: TextView
        var tvNew: TextView
        var tvXiaoliang: TextView
        var llXiaoliang: LinearLayout
        var llPrice: LinearLayout
        var tvPrice: TextView
        var ivPrice: ImageView
        var ivXiaoliang: ImageView

        init {
            tvTuijian = itemView.findViewById(R.id.tvTuijian)
            tvNew = itemView.findViewById(R.id.tvNew)
            tvXiaoliang = itemView.findViewById(R.id.tvXiaoliang)
            llXiaoliang = itemView.findViewById(R.id.llXiaoliang)
            llPrice = itemView.findViewById(R.id.llPrice)
            tvPrice = itemView.findViewById(R.id.tvPrice)
            ivPrice = itemView.findViewById(R.id.ivPrice)
            ivXiaoliang = itemView.findViewById(R.id.ivXiaoliang)
        }
    }
}
