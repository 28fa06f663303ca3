/*
 * Shows a list of GoodsInfoModel items in a RecyclerView, drawing each row with one of four
 * layouts chosen by the item's own viewType value. getItemViewType reads that value, and
 * onCreateViewHolder inflates the matching layout and holder. onBindViewHolder casts the holder
 * back to the same type but fills only the data types. update replaces the list reference, while
 * clean and remove shrink it in place, and each one then notifies the RecyclerView.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixsato.android.R
import com.ixsato.android.face.ItemLongClickListener
import com.ixsato.android.holder.FavDataHolder
import com.ixsato.android.holder.FavLikeDataHolder
import com.ixsato.android.holder.FavLikeHaveHolder
import com.ixsato.android.holder.FavLikeNoHolder
import com.ixsato.android.model.GoodsInfoModel

import java.util.ArrayList

class FavAdapter(private val context: Context,
                 private var data: ArrayList<GoodsInfoModel>,
                 private val clickLong: ItemLongClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the most recently inflated row view; every onCreateViewHolder call overwrites it.
     */
    lateinit var view: View
    /**
     * These four values are compared with GoodsInfoModel.viewType; any value other than 0, 1 or 2
     * falls into the last branch of onCreateViewHolder and gets the goods_item_holders layout.
     */
    var favData = 0
    var favLikeNo = 1
    var favLikeHave = 2
    var favLikeData = 3


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == favData) {
            view = LayoutInflater.from(context).inflate(R.layout.about_good_item_holder, parent, false)
            holder = FavDataHolder(view)
        } else if (viewType == favLikeNo) {
            view = LayoutInflater.from(context).inflate(R.layout.collect_fav_item_holder, parent, false)
            holder = FavLikeNoHolder(view)
        } else if (viewType == favLikeHave) {
            view = LayoutInflater.from(context).inflate(R.layout.collect_fav_item_holders, parent, false)
            holder = FavLikeHaveHolder(view)
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.goods_item_holders, parent, false)
            holder = FavLikeDataHolder(view)
        }
        return holder
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        if (data == null && data.size == 0) return 0
        return data[position].viewType
    }

    /**
     * Each cast must match the holder built for the same type in onCreateViewHolder. The holders
     * for types 1 and 2 receive no data, and a type outside 0 to 3 is created but never bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = data[position]
        if (getItemViewType(position) == favData) {
            holder as FavDataHolder
            holder.setData(context,holder,model,clickLong)
        } else if (getItemViewType(position) == favLikeNo) {
            holder as FavLikeNoHolder
        } else if (getItemViewType(position) == favLikeHave) {
            holder as FavLikeHaveHolder
        } else if (getItemViewType(position) == favLikeData) {
            holder as FavLikeDataHolder
            holder.setData(context,holder,model)
        }
    }

    /**
     * Append variant: the caller passes the whole new list and how many items were added at its
     * end; e.g. a list of 25 with size 5 reports positions 20 to 24 as inserted.
     */
    fun update(data: ArrayList<GoodsInfoModel>, size: Int) {
        this.data = data
        notifyItemRangeInserted(data.size - size, size)
    }

    fun update(data: ArrayList<GoodsInfoModel>) {
        this.data = data
        notifyDataSetChanged()
    }

    /**
     * Removes every item equal to one in the given list from the current list, then redraws all
     * rows.
     */
    fun clean(data: ArrayList<GoodsInfoModel>) {
        this.data.removeAll(data)
        notifyDataSetChanged()
    }

    /**
     * Removes only the first item equal to goodInfo, then redraws all rows.
     */
    fun remove(goodInfo: GoodsInfoModel) {
      this.data.remove(goodInfo)
        notifyDataSetChanged()
    }
}
