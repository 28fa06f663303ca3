/*
 * Binds each GoodsInfoBean to a product card showing the title, a rounded image, the final price,
 * an optional coupon badge and a cashback line. Tapping the card opens that item's goods page.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.MoneyManager
import com.ixsato.android.utils.RxView
import com.ixsato.android.R

class IndexMd6ItemAdapter(context: Context) : BaseDelegateAdapter<GoodsInfoBean>(context) {
    override fun onCreateLayoutHelper(): LayoutHelper {
        val helper = LinearLayoutHelper()
        // Divider height of 16 between successive cards.
        helper.setDividerHeight(16)

        return helper
    }

    override fun getLayoutId(): Int {
        return com.ixsato.android.R.layout.adapter_index_md6_item
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = mDatas[position]
        (holder.getView(com.ixsato.android.R.id.tvTitle) as TextView).text = data.title
        ImageViewBind.setImage(mContext, holder.getView(R.id.image) as ImageView, data.pic, imageOption = "round")

        (holder.getView(com.ixsato.android.R.id.tvPrice) as TextView).text = data.endprice.toString()

        //优惠券
        if (data.coupon_money.toDouble() > 0) {
            holder.getView(com.ixsato.android.R.id.rlCoupon).visibility = View.VISIBLE
            (holder.getView(com.ixsato.android.R.id.tvCoupon) as TextView).text = "${data.coupon_money}元"
        } else holder.getView(com.ixsato.android.R.id.rlCoupon).visibility = View.GONE

        //佣金
        (holder.getView(com.ixsato.android.R.id.tvRed) as TextView).text = "返现${MoneyManager.getCommissionMoney(data)}"
        // The click target is the itemView child, and the action captures this position's bean so
        // the right goods page opens.
        RxView.setOnClickListeners(RxView.Action1 {
            AppRoute.goodsJump(data)
        }, holder.getView(com.ixsato.android.R.id.itemView))
    }
}
