/*
 * Renders a one-item sort and filter bar for a vlayout DelegateAdapter, placed by the LayoutHelper
 * the caller supplies. A single click listener on five containers sends each tap through
 * choiceCondition, which highlights the tapped label, grays the other icons and cycles the sale or
 * price order. The new order is reported to face. The sort and screen popups are opened through
 * face and tracked by the isSort and isScreen flags. The public close methods and setSortTitle act
 * on the most recently created holder, so they do nothing until a view has been created.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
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
import com.ixsato.android.bean.enums.GoodsListSortStatus
import com.ixsato.android.face.StickOrderAdapterFace
import com.ixsato.android.utils.RxView

class StickOrderSnAdapter(
    private var context: Context, private var mHelper: LayoutHelper,
    private var face: StickOrderAdapterFace, private var spanCount: Int = 2, private var type: Int = 0
) : DelegateAdapter.Adapter<StickOrderSnAdapter.StickSortHolder>() {
    /**
     * True while the sort popup is closed, so the next tap on llSortOrder opens it; set false on
     * opening and back to true by closeSortPop.
     */
    private var isSort = true
    /**
     * sale and price hold order values from GoodsListSortStatus, each cycled on its own by
     * choiceCondition, so switching to price keeps the last sale direction stored even though its
     * icon is grayed.
     */
    private var sale = GoodsListSortStatus.DEFAULT.order
    private var price = GoodsListSortStatus.DEFAULT.order
    /**
     * Same role as isSort, for the screen popup.
     */
    private var isScreen = true
    /**
     * Overwritten by every onCreateViewHolder; closeSortPop, closeScreenPop and setSortTitle reach
     * the views only through this reference and skip their work while it is null.
     */
    var holder: StickSortHolder? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickSortHolder {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.goods_item_stick_order_sn, parent, false)
        holder =StickSortHolder(inflate)
        return holder as StickSortHolder
    }

    /**
     * A fixed type per delegate lets DelegateAdapter keep this bar's views apart from other
     * delegates' views.
     */
    override fun getItemViewType(position: Int): Int {
        return AdapterItemType.StickOrderSnAdapter.ordinal
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelper
    }

    /**
     * Only changes the ivSpcount icon on the next bind: 1 shows icon_search_dp, any other count
     * shows icon_search_sp; notifyDataSetChanged triggers that rebind.
     */
    fun spanCount(spanCount: Int) {
        this.spanCount = spanCount
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: StickSortHolder, position: Int) {
        // type 0 shows only llSpcount, 1 shows only llScreen, and any other value shows both.
        when (type) {
            0 -> {
                holder.llSpcount.visibility = View.VISIBLE
                holder.llScreen.visibility = View.GONE
            }
            1 -> {
                holder.llSpcount.visibility = View.GONE
                holder.llScreen.visibility = View.VISIBLE
            }
            else -> {
                holder.llSpcount.visibility = View.VISIBLE
                holder.llScreen.visibility = View.VISIBLE
            }
        }
        if (spanCount == 1) {
            holder.ivSpcount.setImageResource(R.mipmap.icon_search_dp)
        } else {
            holder.ivSpcount.setImageResource(R.mipmap.icon_search_sp)
        }
        // One listener dispatches by view id for all five containers and is set again on every
        // bind.
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(v: View) {
                when (v.id) {
                    R.id.llSortOrder -> {
                        choiceCondition(
                            holder.tvSortOrder, holder.tvSale, holder.tvPrice,
                            holder.tvScreen, 0, holder
                        )
                        // A second tap while the popup is open (isSort false) dismisses it through
                        // face and restores the icon instead of reopening.
                        if (isSort) {
                            face.showSortPop(holder.llSortOrder)
                            holder.ivSortOrder.setImageResource(R.mipmap.icon_sort_multiple)
                            isSort = false
                        }else{
                            dissSortPopState()
                        }
                    }
                    R.id.llSale -> {
                        // Sale and price taps close both popups first, so both flags are true
                        // again before the new order is reported.
                        face.scroll()
                        dissSortPopState()
                        dissScreenPopState()
                        choiceCondition(
                            holder.tvSale, holder.tvSortOrder, holder.tvPrice,
                            holder.tvScreen, 1, holder
                        )
                    }
                    R.id.llPrice -> {
                        face.scroll()
                        dissSortPopState()
                        dissScreenPopState()
                        choiceCondition(
                            holder.tvPrice, holder.tvSale, holder.tvSortOrder,
                            holder.tvScreen, 2, holder
                        )
                    }
                    R.id.llSpcount -> {
                        dissSortPopState()
                        dissScreenPopState()
                        // The icon here does not change on its own; it changes only when the host
                        // calls spanCount().
                        face.changeLayout()
                    }
                    R.id.llScreen -> {
                        choiceCondition(
                            holder.tvScreen, holder.tvPrice, holder.tvSale,
                            holder.tvSortOrder, 3, holder
                        )
                        // Closing through dissScreenPopState also sets tvScreen back to text_2a,
                        // undoing the yellow that choiceCondition applied just above.
                        if (isScreen) {
                            face.showScreenPop(holder.llScreen)
                            holder.ivScreen.setImageResource(R.mipmap.icon_screen_yellow_screen)
                            isScreen = false
                        } else {
                            dissScreenPopState()
                        }
                    }
                }
            }
        }, holder.llSortOrder, holder.llSale, holder.llPrice, holder.llSpcount, holder.llScreen)
    }

    inner class StickSortHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvSortOrder: TextView = itemView.findViewById(R.id.tvSortOrder)
        var ivSortOrder: ImageView = itemView.findViewById(R.id.ivSortOrder)
        var llSortOrder: LinearLayout = itemView.findViewById(R.id.llSortOrder)
        var tvSale: TextView = itemView.findViewById(R.id.tvSale)
        var ivSale: ImageView = itemView.findViewById(R.id.ivSale)
        var llSale: LinearLayout = itemView.findViewById(R.id.llSale)
        var tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
        var ivPrice: ImageView = itemView.findViewById(R.id.ivPrice)
        var llPrice: LinearLayout = itemView.findViewById(R.id.llPrice)
        var ivSpcount: ImageView = itemView.findViewById(R.id.ivSpcount)
        var llSpcount: LinearLayout = itemView.findViewById(R.id.llSpcount)
        var tvScreen: TextView = itemView.findViewById(R.id.tvScreen)
        var ivScreen: ImageView = itemView.findViewById(R.id.ivScreen)
        var llScreen: LinearLayout = itemView.findViewById(R.id.llScreen)
    }

    /**
     * t1 is the tapped label and turns yellow_f5b300, while t2 to t4 go back to text_2a. type is 0
     * for sort order, 1 for sale, 2 for price and 3 for screen. Only 1 and 2 change an order and
     * call face.orderChange; 0 and 3 just gray the other icons.
     */
    private fun choiceCondition(
        t1: TextView, t2: TextView, t3: TextView,
        t4: TextView, type: Int, holder: StickSortHolder
    ) {
        when (type) {
            0 -> {
                holder.ivPrice.setImageResource(R.mipmap.icon_sort_gray_normal)
                holder.ivSale.setImageResource(R.mipmap.icon_sort_gray_normal)
                holder.ivScreen.setImageResource(R.mipmap.icon_screen_gray_screen)
            }
            1 -> {
                holder.ivPrice.setImageResource(R.mipmap.icon_sort_gray_normal)
                holder.ivScreen.setImageResource(R.mipmap.icon_screen_gray_screen)
                // From DEFAULT or XIAOLIANG_DOWN a tap gives XIAOLIANG_UP, and from XIAOLIANG_UP
                // it gives XIAOLIANG_DOWN, so taps go DEFAULT, UP, DOWN, UP and so on. Any other
                // stored value matches neither branch and is reported unchanged.
                if (GoodsListSortStatus.DEFAULT.order == sale||GoodsListSortStatus.XIAOLIANG_DOWN.order==sale) {
                    sale = GoodsListSortStatus.XIAOLIANG_UP.order
                    holder.ivSale.setImageResource(R.mipmap.icon_sort_yellow_up)
                } else if (GoodsListSortStatus.XIAOLIANG_UP.order == sale) {
                    sale = GoodsListSortStatus.XIAOLIANG_DOWN.order
                    holder.ivSale.setImageResource(R.mipmap.icon_sort_yellow_down)
                }
                face.orderChange(sale)
            }
            2 -> {
                holder.ivSale.setImageResource(R.mipmap.icon_sort_gray_normal)
                holder.ivScreen.setImageResource(R.mipmap.icon_screen_gray_screen)
                // Same cycle as sale, using the PRICE_UP and PRICE_DOWN values.
                if (GoodsListSortStatus.DEFAULT.order == price||GoodsListSortStatus.PRICE_DOWN.order==price) {
                    price = GoodsListSortStatus.PRICE_UP.order
                    holder.ivPrice.setImageResource(R.mipmap.icon_sort_yellow_up)
                } else if (GoodsListSortStatus.PRICE_UP.order == price) {
                    price = GoodsListSortStatus.PRICE_DOWN.order
                    holder.ivPrice.setImageResource(R.mipmap.icon_sort_yellow_down)
                }
                face.orderChange(price)
            }
            3 -> {
                holder.ivSale.setImageResource(R.mipmap.icon_sort_gray_normal)
                holder.ivPrice.setImageResource(R.mipmap.icon_sort_gray_normal)
            }
        }
        t1.setTextColor(ContextCompat.getColor(context, R.color.yellow_f5b300))
        t2.setTextColor(ContextCompat.getColor(context, R.color.text_2a))
        t3.setTextColor(ContextCompat.getColor(context, R.color.text_2a))
        t4.setTextColor(ContextCompat.getColor(context, R.color.text_2a))

    }

    /**
     * The adapter always holds exactly one item, the bar itself.
     */
    override fun getItemCount(): Int {
        return 1
    }

    /**
     * Asks face to hide the popup and then resets the local flag and icon; closeSortPop alone
     * resets state without calling face.
     */
    private fun dissSortPopState(){
        face.dissmissSortPop()
        closeSortPop()
    }
    public fun closeSortPop(){
        isSort = true
        if (holder?.ivSortOrder != null) {
            holder!!.ivSortOrder.setImageResource(R.mipmap.icon_sort_multiple)
        }
    }
    private fun dissScreenPopState(){
        face.dissmissScreenPop()
        closeScreenPop()
    }
    /**
     * Resets the flag, icon and label color together, so a later tap on llScreen opens the popup
     * again.
     */
    public fun closeScreenPop(){
        isScreen = true
        if (holder?.ivScreen != null) {
            holder!!.ivScreen.setImageResource(R.mipmap.icon_screen_gray_screen)
        }
        if (holder?.tvScreen != null) {
            holder!!.tvScreen.setTextColor(ContextCompat.getColor(context, R.color.text_2a))
        }
    }
    /**
     * onBindViewHolder never sets tvSortOrder text, so a title set here stays on that view until
     * replaced.
     */
    fun setSortTitle(title:String){
        if (holder?.tvSortOrder != null) {
            holder!!.tvSortOrder.text=title
        }
    }
}
