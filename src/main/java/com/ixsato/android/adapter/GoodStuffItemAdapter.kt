/*
 * Binds a vlayout linear section of cards from GoodStuffBean items, each wrapping a goods record
 * plus a watch count and a status. onBindViewHolder fills the image, title, prices, coupon, sales
 * and commission text and colours the status badge. It also makes the whole card clickable: a
 * click first reports the position to the OnItemClickFace, then routes to the detail screen
 * carrying the bean and its position. update replaces the whole list and redraws every row.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.GoodStuffBean
import com.ixsato.android.face.OnItemClickFace
import com.ixsato.android.utils.FormatUtil
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.MoneyManager
import com.ixsato.android.utils.RxView

import java.io.Serializable

class GoodStuffItemAdapter(private val context: Context, private var face: OnItemClickFace) : BaseDelegateAdapter<GoodStuffBean>(context) {
    override fun onCreateLayoutHelper(): LayoutHelper {
        val layoutHelper = LinearLayoutHelper()
        // The whole section gets the split colour as its background.
        layoutHelper.setBgColor(ContextCompat.getColor(context, R.color.split))
        return layoutHelper
    }

    override fun getLayoutId(): Int {
        return R.layout.good_stuff_item_adapter
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BaseDelegateAdapter.ViewHolder, position: Int) {
        // The divider under the last card is hidden, and every other card sets it visible again,
        // which matters because holders are recycled between positions.
        if (position == mDatas.size - 1) {
            val splitView = holder.getView(R.id.splitView)
            splitView?.visibility = View.GONE
        } else {
            holder.getView(R.id.splitView)?.visibility = View.VISIBLE
        }
        val bean = mDatas[position].goods
        // A missing ivGoodImg or llGoodStuff throws NullPointerException, while the nullable text
        // views are simply skipped.
        val ivGoodImg = holder.getView(R.id.ivGoodImg) ?: throw NullPointerException()
        ivGoodImg as ImageView
        ImageViewBind.setImage(context, ivGoodImg, bean.pic, null, "round")

        val tvGoodStuffTime = holder.getView(R.id.tvGoodStuffTime) as TextView?
        val tvGoodStuffDesc = holder.getView(R.id.tvGoodStuffDesc) as TextView?
        tvGoodStuffDesc?.text = bean.remark
        tvGoodStuffTime?.text = bean.title

        val tvPeriod = holder.getView(R.id.tvPeriod) as TextView?
        tvPeriod?.text = bean.endprice.toString()
        // Above 10000 the original price becomes INVISIBLE rather than GONE, so it keeps its
        // space; at exactly 10000 it still shows.
        if (bean.endprice > 10000) {
            (holder.getView(R.id.tvOldPrices) as TextView?)?.visibility = View.INVISIBLE
        } else {
            (holder.getView(R.id.tvOldPrices) as TextView?)?.visibility = View.VISIBLE
        }
        (holder.getView(R.id.tvOldPrices) as TextView?)?.text = "¥" + bean.price
        (holder.getView(R.id.tvOldPrices) as TextView?)?.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        if (bean.coupon_money.toDouble() > 0) {
            (holder.getView(R.id.rlCoupon) as LinearLayout?)?.visibility = View.VISIBLE
            (holder.getView(R.id.tvCoupon) as TextView?)?.text = bean.coupon_money + "元"
        } else {
            (holder.getView(R.id.rlCoupon) as LinearLayout?)?.visibility = View.GONE
        }

        (holder.getView(R.id.tvBug) as TextView?)?.text = FormatUtil.formatNum(bean.volume) + "人已购"
        (holder.getView(R.id.tv_commission) as TextView?)?.text =  "返现"+MoneyManager.getCommissionMoney(bean)

        // The face callback runs before navigation, and both use the position captured when this
        // row was bound.
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(view: View) {
                face.onItemClick(position)
                //detail
                ARouter.getInstance().build("/youxuanvip/goodStuffActivity")
                    .withSerializable("bean", mDatas[position] as Serializable?)
                    .withInt("beanPosition", position).navigation()
            }
        }, holder.getView(R.id.llGoodStuff) ?: throw NullPointerException())
        (holder.getView(R.id.tvSeePerson) as TextView?)?.text = "${mDatas[position].watch}人观看"
        // Only status -1, 0 and 1 set the badge background and label here.
        val llStatus = holder.getView(R.id.llStatus) as LinearLayout?
        val tvStatus = holder.getView(R.id.tvStatus) as TextView?
        when (mDatas[position].status) {
            -1 -> {
                llStatus?.background = ContextCompat.getDrawable(context, R.drawable.bg_gray_c3)
                tvStatus?.text = "已结束"
            }
            0 -> {
                llStatus?.background = ContextCompat.getDrawable(context, R.drawable.bg_gradient_them_c3)
                tvStatus?.text = "抢免单"
            }
            1 -> {
                llStatus?.background = ContextCompat.getDrawable(context, R.drawable.bg_green_c3)
                tvStatus?.text = "待开抢"
            }
        }


    }


    /**
     * Counts the same mDatas list that update refills.
     */
    override fun getItemCount(): Int {
        return mDatas.size
    }

    /**
     * Copies the passed items into mDatas rather than keeping the list itself;
     * notifyDataSetChanged then rebinds every row, which also moves the hidden divider to the new
     * last card.
     */
    fun update(data: ArrayList<GoodStuffBean>) {
        mDatas.clear()
        mDatas.addAll(data)
        notifyDataSetChanged()
    }
}
