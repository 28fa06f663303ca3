/*
 * Renders one sticky header row of sort controls inside a vlayout DelegateAdapter and turns taps
 * on it into calls on StickOrderAdapterFace. onCreateViewHolder keeps the created holder in
 * `holder`, so the public methods closeSortPop, closeScreenPop and setSortTitle can update the
 * header outside binding, and they do nothing before a holder exists. onBindViewHolder sets
 * visibility from `type`, picks the span icon from spanCount and wires the click handlers.
 * choiceCondition recolors the labels and advances the sale or price direction, which it reports
 * through face.orderChange. isSort and isScreen record whether the next tap on their control opens
 * its popup or closes it.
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

/**
 * type 0 shows only the span toggle, type 1 only the screen control, and any other value shows
 * both. spanCount 1 selects icon_search_dp and any other value selects icon_search_sp.
 */
class StickOrderAdapter(private val context: Context, private val mHelper: LayoutHelper, private var face: StickOrderAdapterFace,
                        private var spanCount: Int = 2, private var type: Int = 0) : DelegateAdapter.Adapter<StickOrderAdapter.StickSortHolder>() {
    /**
     * Last holder returned by onCreateViewHolder, null until the first one is created; the close
     * and title methods act on it.
     */
    var holder: StickSortHolder? = null
    /**
     * True when the next tap on llSortOrder should open the sort popup; closeSortPop sets it back
     * to true.
     */
    private var isSort: Boolean = true
    /**
     * Sale direction as a GoodsListSortStatus order value; it starts at DEFAULT, the first sale
     * tap makes it XIAOLIANG_UP, and later taps alternate it with XIAOLIANG_DOWN.
     */
    private var sale: Int = GoodsListSortStatus.DEFAULT.order
    /**
     * Price direction, kept separately from sale, so after sale taps the next price tap continues
     * from the last price value; if it was PRICE_UP it becomes PRICE_DOWN.
     */
    private var price: Int = GoodsListSortStatus.DEFAULT.order
    /**
     * True when the next tap on llScreen should open the screen popup; closeScreenPop sets it back
     * to true.
     */
    private var isScreen: Boolean = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickSortHolder =
            StickSortHolder(LayoutInflater.from(context).inflate(R.layout.goods_item_stick_order_header, parent, false)).also { holder = it }

    /**
     * Every position reports the same view type, the ordinal of AdapterItemType.StickAdapter.
     */
    override fun getItemViewType(position: Int): Int = AdapterItemType.StickAdapter.ordinal

    /**
     * Returns the helper given to the constructor, so the caller decides how the header is laid
     * out.
     */
    override fun onCreateLayoutHelper(): LayoutHelper =
            mHelper

    /**
     * Stores the column count and rebinds so the span icon matches; the span click does not call
     * this.
     */
    public fun spanCount(spanCount: Int) {
        this.spanCount = spanCount
        notifyDataSetChanged()
    }

    /**
     * Always exactly one item, the header row.
     */
    override fun getItemCount(): Int = 1

    /**
     * Runs on every bind, so the click handlers are attached again each time.
     */
    override fun onBindViewHolder(holder: StickSortHolder, position: Int) {
        if (type == 0) {
            holder.llSpcount.visibility = View.VISIBLE
            holder.llScreen.visibility = View.GONE
        } else if (type == 1) {
            holder.llSpcount.visibility = View.GONE
            holder.llScreen.visibility = View.VISIBLE
        } else {
            holder.llSpcount.visibility = View.VISIBLE
            holder.llScreen.visibility = View.VISIBLE
        }
        if (spanCount == 1) {
            holder.ivSpcount.setImageResource(R.mipmap.icon_search_dp)
        } else {
            holder.ivSpcount.setImageResource(R.mipmap.icon_search_sp)
        }

        // One action serves all five layouts listed after it and branches on the clicked view's
        // id.
        RxView.setOnClickListeners(
                RxView.Action1 {
                    when (it.id) {
                        R.id.llSortOrder -> {
                            // Type 0 highlights the sort label and resets the sale, price and
                            // screen icons before the popup toggle below.
                            choiceCondition(
                                    holder.tvSortOrder,
                                    holder.tvSale,
                                    holder.tvPrice,
                                    holder.tvScreen,
                                    0, holder
                            )
                            // Opening shows the popup through face and swaps in the open icon; a
                            // second tap goes through dissSortPopState instead.
                            if (isSort) {
                                face.showSortPop(holder.llSortOrder)
                                holder.ivSortOrder.setImageResource(R.mipmap.icon_sort_open)
                                isSort = false
                            } else {
                                dissSortPopState()
                            }
                        }
                        // Sale closes both popups, then choiceCondition type 1 flips the sale
                        // direction and reports it.
                        R.id.llSale -> {
                            face.scroll()
                            dissSortPopState()
                            dissScreenPopState()
                            choiceCondition(
                                    holder.tvSale,
                                    holder.tvSortOrder,
                                    holder.tvPrice,
                                    holder.tvScreen,
                                    1, holder)
                        }

                        // Same as sale but with type 2, so the price direction flips instead.
                        R.id.llPrice -> {
                            face.scroll()
                            dissSortPopState()
                            dissScreenPopState()
                            choiceCondition(
                                    holder.tvPrice,
                                    holder.tvSale,
                                    holder.tvSortOrder,
                                    holder.tvScreen,
                                    2, holder)
                        }
                        // Type 3 resets the sale and price icons but leaves ivScreen, which the
                        // branch below sets to red when opening.
                        R.id.llScreen -> {
                            choiceCondition(
                                    holder.tvScreen,
                                    holder.tvPrice,
                                    holder.tvSale,
                                    holder.tvSortOrder,
                                    3, holder)
                            if (isScreen) {
                                face.showScreenPop(holder.llScreen)
                                holder.ivScreen.setImageResource(R.mipmap.icon_search_screen_red)
                                isScreen = false
                            } else {
                                dissScreenPopState()
                            }

                        }
                        // Closes both popups and leaves the layout change to face; spanCount and
                        // its icon change only through spanCount().
                        R.id.llSpcount -> {
                            dissSortPopState()
                            dissScreenPopState()
                            face.changeLayout()
                        }
                        else -> {
                        }
                    }

                }, holder.llSortOrder, holder.llSale, holder.llPrice, holder.llSpcount, holder.llScreen
        )
    }

    /**
     * Dismisses through face, then resets the local flag and icon.
     */
    private fun dissSortPopState() {
        face.dissmissSortPop()
        closeSortPop()
    }

    /**
     * Resets only the header state without calling face; dissSortPopState pairs it with
     * face.dissmissSortPop. tvSortOrder keeps its highlight color.
     */
    fun closeSortPop() {
        isSort = true
        holder?.run {
            ivSortOrder?.setImageResource(R.mipmap.icon_sort_close)
        }
    }

    private fun dissScreenPopState() {
        face.dissmissScreenPop()
        closeScreenPop()
    }

    /**
     * Unlike closeSortPop, this also restores the screen label color.
     */
    fun closeScreenPop() {
        isScreen = true
        holder?.run {
            ivScreen?.setImageResource(R.mipmap.icon_search_sx)
        }
        holder?.run {
            tvScreen?.setTextColor(ContextCompat.getColor(context, R.color.text_2a))
        }
    }

    // Highlights t1, resets t2..t4 and, for sale/price, toggles the sort direction
    private fun choiceCondition(t1: TextView, t2: TextView, t3: TextView,
                                t4: TextView, type: Int, holder: StickSortHolder) {
        // Each branch colors t1; types 0 to 2 also reset ivScreen. Example: with sale at DEFAULT,
        // a sale tap sets XIAOLIANG_UP with the up icon, the next sets XIAOLIANG_DOWN, the next
        // XIAOLIANG_UP again.
        when (type) {
            0 -> {
                t1.setTextColor(ContextCompat.getColor(context, R.color.them_ff2346))
                holder.ivPrice.setImageResource(R.mipmap.groupbuy_home_sort_normal_icon)
                holder.ivSale.setImageResource(R.mipmap.groupbuy_home_sort_normal_icon)
                holder.ivScreen.setImageResource(R.mipmap.icon_search_sx)
            }
            1 -> {
                t1.setTextColor(ContextCompat.getColor(context, R.color.them_ff2346))
                holder.ivPrice.setImageResource(R.mipmap.groupbuy_home_sort_normal_icon)
                holder.ivScreen.setImageResource(R.mipmap.icon_search_sx)
                if (sale == GoodsListSortStatus.DEFAULT.order || sale == GoodsListSortStatus.XIAOLIANG_DOWN.order) {
                    sale = GoodsListSortStatus.XIAOLIANG_UP.order
                    holder.ivSale.setImageResource(R.mipmap.groupbuy_home_sort_up_icon)
                } else if (sale == GoodsListSortStatus.XIAOLIANG_UP.order) {
                    sale = GoodsListSortStatus.XIAOLIANG_DOWN.order
                    holder.ivSale.setImageResource(R.mipmap.groupbuy_home_sort_down_icon)
                }
                face.orderChange(sale)
            }
            2 -> {
                t1.setTextColor(ContextCompat.getColor(context, R.color.them_ff2346))
                holder.ivSale.setImageResource(R.mipmap.groupbuy_home_sort_normal_icon)
                holder.ivScreen.setImageResource(R.mipmap.icon_search_sx)
                if (price == GoodsListSortStatus.DEFAULT.order || price == GoodsListSortStatus.PRICE_DOWN.order) {
                    price = GoodsListSortStatus.PRICE_UP.order
                    holder.ivPrice.setImageResource(R.mipmap.groupbuy_home_sort_up_icon)
                } else if (price == GoodsListSortStatus.PRICE_UP.order) {
                    price = GoodsListSortStatus.PRICE_DOWN.order
                    holder.ivPrice.setImageResource(R.mipmap.groupbuy_home_sort_down_icon)
                }
                face.orderChange(price)
            }
            // Type 3 calls no orderChange, so opening the screen popup leaves the current order
            // unchanged.
            3 -> {
                t1.setTextColor(ContextCompat.getColor(context, R.color.them_ff2346))
                holder.ivSale.setImageResource(R.mipmap.groupbuy_home_sort_normal_icon)
                holder.ivPrice.setImageResource(R.mipmap.groupbuy_home_sort_normal_icon)
            }
        }
        // The three other labels always return to text_2a; for a type outside 0 to 3, t1 keeps its
        // color.
        t2.setTextColor(ContextCompat.getColor(context, R.color.text_2a))
        t3.setTextColor(ContextCompat.getColor(context, R.color.text_2a))
        t4.setTextColor(ContextCompat.getColor(context, R.color.text_2a))
    }

    /**
     * Looks up all fourteen header views once when the holder is created.
     */
    inner class StickSortHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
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
     * Changes the sort label on the current holder only; a later bind does not set this text, so
     * it persists.
     */
    fun setSortTitle(title: String) {
        holder?.run {
            tvSortOrder?.text = title
        }
    }
}
