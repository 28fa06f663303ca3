/*
 * Shows a vlayout section of recommended goods, one row per GoodsInfoBean with image, coupon,
 * price and title, and tapping a row opens the goods detail route with that bean. The list can be
 * swapped wholesale through update, which redraws every row.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView

class RecommendAdapter(private var data: ArrayList<GoodsInfoBean>, private val context: Context?) : DelegateAdapter.Adapter<RecommendAdapter.Holder>() {
    /**
     * Inflates from the supplied context when there is one, otherwise from the parent's context,
     * so a null context still produces a row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        if (context != null) {
            val view = LayoutInflater.from(context).inflate(R.layout.recommend_item_layout, parent, false)
            return Holder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.recommend_item_layout, parent, false)
            return Holder(view)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * A LinearLayoutHelper stacks the rows in a single column inside the delegate layout.
     */
    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        data[position].let { bean ->
            ImageViewBind.setImage(context, holder.ivContent, bean.pic, null, "round")
            // toInt drops the fraction rather than rounding, so a coupon of 5.9 shows as 5元.
            holder.tvCoupon.text = "${bean.coupon_money.toInt()}元"
            holder.tvPrice.text = bean.endprice.toString()
            holder.tvTitle.text = "${bean.title}"

            // The click is registered on the row container and carries the whole bean under the
            // key goodsInfoBean to the detail route.
            RxView.setOnClickListeners(RxView.Action1 {
                ARouter.getInstance().build("/youxuanvip/goodsDetail").withSerializable("goodsInfoBean", bean).navigation()
            }, holder.llContent)

        }
    }

    /**
     * Replaces the list reference and refreshes all rows, because no finer change notification is
     * computed.
     */
    fun update(data: ArrayList<GoodsInfoBean>) {
        this.data = data
        notifyDataSetChanged()
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivContent: ImageView = itemView.findViewById(R.id.ivContent)
        var tvCoupon: TextView = itemView.findViewById(R.id.tvCoupon)
        var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        var tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
        val llContent: LinearLayout = itemView.findViewById(R.id.llContent)
    }
}
