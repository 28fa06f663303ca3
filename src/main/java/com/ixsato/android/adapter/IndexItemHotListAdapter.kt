/*
 * Binds a list of GoodsInfoBean items into rows showing an image, title, final price, a
 * struck-through original price and an optional coupon badge. onCreateViewHolder inflates a row,
 * and HotListHolder looks up its views once. onBindViewHolder then fills them from data[position],
 * and a tap on the row passes that item to AppRoute.goodsJump. update swaps in a new list and
 * redraws every row.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView

class IndexItemHotListAdapter(private var context: Context, private var data: ArrayList<GoodsInfoBean>) :
    RecyclerView.Adapter<IndexItemHotListAdapter.HotListHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IndexItemHotListAdapter.HotListHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.index_item_hot_list_adapter, parent, false)
        return HotListHolder(inflate)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: IndexItemHotListAdapter.HotListHolder, position: Int) {
        val item = data[position]
        // Holders are recycled, so each visibility here is set in both branches; otherwise a row
        // could keep the state of the item it showed before.
        holder.llContent.visibility = View.VISIBLE
        ImageViewBind.setImage(context, holder.ivImg, item.pic, imageOption = "round", roundRadius = 5)
        holder.tvTitle.text = item.title
        holder.tvPrice.text = item.endprice.toString()
        // An endprice above 10000, such as 12000, hides the original price with INVISIBLE, which
        // keeps its space so the row does not shift; 99 shows it.
        if(item.endprice > 10000){
            holder.tvOldPrice.visibility = View.INVISIBLE
        }else{
            holder.tvOldPrice.visibility = View.VISIBLE
        }
        holder.tvOldPrice.text = "¥${item.price}"
        holder.tvOldPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        // A coupon_money of 5 shows the coupon row as "5元"; zero or less removes the row with
        // GONE.
        if(item.coupon_money.toDouble()>0){
            holder.llCoupon.visibility = View.VISIBLE
            holder.tvCouponMoney.text = "${item.coupon_money}元"
        }else{
            holder.llCoupon.visibility = View.GONE
        }
        RxView.setOnClickListeners({
            AppRoute.goodsJump(item)
        }, holder.llContent)
    }

    /**
     * Keeps the passed list reference rather than a copy, and notifyDataSetChanged rebinds all
     * rows.
     */
    fun update(data: ArrayList<GoodsInfoBean>) {
        this.data = data
        notifyDataSetChanged()
    }

    class HotListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llContent: LinearLayout = itemView.findViewById(R.id.llContent)
        val ivImg: ImageView = itemView.findViewById(R.id.ivImg)
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
        val tvOldPrice: TextView = itemView.findViewById(R.id.tvOldPrice)
        val llCoupon: LinearLayout = itemView.findViewById(R.id.llCoupon)
        val tvCouponMoney: TextView = itemView.findViewById(R.id.tvCouponMoney)
    }

}
