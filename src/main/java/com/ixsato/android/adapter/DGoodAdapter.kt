/*
 * A RecyclerView adapter for a vlayout DelegateAdapter that shows a list of CollageDataModel
 * goods, one card per item. onBindViewHolder fills each card: it puts a site badge before the
 * title, loads the picture, sets the reward, price and coupon text, and wires taps on the card and
 * on the share area to ARouter routes. Three ImageSpan fields are created lazily and shared by all
 * rows. The two update overloads swap in a new list and tell the RecyclerView either to redraw
 * everything or to animate an appended block. onViewRecycled clears Glide loads as rows leave the
 * screen.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.ixsato.android.R
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.CollageDataModel
import com.ixsato.android.utils.ImageViewBindings
import com.ixsato.android.utils.RxView

/**
 * The LayoutHelper is taken from the caller and handed back unchanged by onCreateLayoutHelper, so
 * the DelegateAdapter lays out this section with it.
 */
class DGoodAdapter(private var context: Context, private var data: ArrayList<CollageDataModel>, private var mHelper: LayoutHelper) : DelegateAdapter.Adapter<DGoodAdapter.DgoodHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DgoodHolder {
        return DgoodHolder(LayoutInflater.from(context).inflate(R.layout.goods_item_holder, parent, false))
    }

    override fun getItemCount() = data.size

    override fun onCreateLayoutHelper() = mHelper

    override fun onBindViewHolder(holder: DgoodHolder, position: Int) {
        val model = data[position]

        // Each badge bitmap is decoded only once per adapter, on the first bind. The same span is
        // then reused by every row, so there is one drawable per site.
        if (imagePddSpan == null)
            imagePddSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.pdd_icon))
        if (imageJdSpan == null)
            imageJdSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.icon_jd))
        if (imageJdMySpan == null)
            imageJdMySpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.icon_jd_my))

        if(model.site == "pdd") {
            // Because the drawable is shared, these bounds apply to every row showing this badge.
            // The width is the line height times the constant and the height is the line height,
            // so a line height of 40 gives bounds of 70 by 40.
            imagePddSpan!!.drawable.setBounds(0, 0, (holder.tvTitle.lineHeight * 1.7560975609756098).toInt(), holder.tvTitle.lineHeight)//这里设置图片的大小
            // The span replaces only the first of the two leading spaces. The second space remains
            // as a gap between the badge and the title.
            val string = SpannableString("  ${model.title}")
            string.setSpan(imagePddSpan, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)//要让图片替代指定的文字就要设置0,1
            holder.tvTitle.setText(string, TextView.BufferType.SPANNABLE)
        }else if(model.site == "jd"){
            imageJdSpan!!.drawable.setBounds(0, 0, (holder.tvTitle.lineHeight * 1.7560975609756098).toInt(), holder.tvTitle.lineHeight)//这里设置图片的大小
            val string = SpannableString("  ${model.title}")
            string.setSpan(imageJdSpan, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)//要让图片替代指定的文字就要设置0,1
            holder.tvTitle.setText(string, TextView.BufferType.SPANNABLE)
        }else if (model.site == "jdsale"){
            imageJdMySpan!!.drawable.setBounds(0, 0, (holder.tvTitle.lineHeight * 1.7560975609756098).toInt(), holder.tvTitle.lineHeight)//这里设置图片的大小
            val string = SpannableString("  ${model.title}")
            string.setSpan(imageJdMySpan, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)//要让图片替代指定的文字就要设置0,1
            holder.tvTitle.setText(string, TextView.BufferType.SPANNABLE)
        }



        ImageViewBindings.setImage(holder.ivGoodImg, model.pic, null, "")

        holder.tvAlbum.visibility = View.GONE

        // When no user is logged in, tvYugu is not set at all. For an agent (isAgent above 0) it
        // shows agent_money, and otherwise it shows gain_integral.
        if(ServerApi.userInfo != null){
            if(ServerApi.userInfo!!.isAgent > 0){
                holder.tvYugu.text = model.agent_money
            }else{
                holder.tvYugu.text = model.gain_integral
            }
        }

        holder.tvSell.visibility = View.GONE
        holder.tvPrice.text = model.endprice.toString()
        holder.tvOldPrice.text = "¥ ${model.promotion_price}"
        // Assigning the flag this way replaces all other paint flags on the view rather than
        // adding to them.
        holder.tvOldPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        // An empty or null coupon_money shows the buy-now label. Otherwise the text is parsed to
        // an integer, so "5" becomes "5元券".
        if(TextUtils.isEmpty(model.coupon_money)){
            holder.tvCouponMoney.text = "立即抢购"
        }else{
            holder.tvCouponMoney.text = "${model.coupon_money.toInt()}元券"
        }

        // Listeners for both layouts are set again on every bind, so they always capture this
        // position's model. The clicked view's id picks the route.
        RxView.setOnClickListeners(object : RxView.Action1{
            override fun onClick(view: View) {
                when(view.id){
                    R.id.llContent -> {
                        // pdd items pass isAliMaMa 2, and every other site, jd and jdsale
                        // included, passes 3.
                        if(model.site == "pdd"){
                            ARouter.getInstance().build("/meiquan/goodsDetail")
                                    .withString("id", model.id)
                                    .withInt("isAliMaMa", 2)
                                    .navigation()
                        }else{
                            ARouter.getInstance().build("/meiquan/goodsDetail")
                                    .withString("id", model.id)
                                    .withInt("isAliMaMa", 3)
                                    .navigation()
                        }

                    }
                    R.id.llShare -> {
                        if(model.site == "pdd"){
                            ARouter.getInstance().build("/meiquan/share")
                                    .withString("id", model.id)
                                    .withInt("isAliMaMa", 2)
                                    .navigation()
                        }else{
                            ARouter.getInstance().build("/meiquan/share")
                                    .withString("id", model.id)
                                    .withInt("isAliMaMa", 3)
                                    .navigation()
                        }
                    }
                }
            }

        }, holder.llContent, holder.llShare)
    }

    override fun onViewRecycled(holder: DgoodHolder) {
        super.onViewRecycled(holder)
        // Clearing the ImageView cancels any pending Glide request, so a late load cannot draw
        // into a reused row.
        if (holder != null)
            Glide.with(holder.ivGoodImg.context).clear(holder.ivGoodImg)
    }

    fun update(data: ArrayList<CollageDataModel>) {
        // The list reference is replaced, not copied, and all rows are rebound.
        this.data = data
        notifyDataSetChanged()
    }

    fun update(data: ArrayList<CollageDataModel>,size:Int){
        this.data = data
        // The last size entries of the new list are treated as newly inserted. For example, a list
        // of 30 with size 10 inserts positions 20 to 29.
        notifyItemRangeInserted(data.size-size,size)
    }

    /**
     * Looks up each view once from goods_item_holder so binding avoids repeated findViewById
     * calls.
     */
    inner class DgoodHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        var ivGoodImg: ImageView = itemView.findViewById(R.id.ivGoodImg)
        var tvAlbum: TextView = itemView.findViewById(R.id.tvAlbum)
        var tvYugu: TextView = itemView.findViewById(R.id.tvYugu)
        var tvSell: TextView = itemView.findViewById(R.id.tvSell)
        var tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
        var tvOldPrice: TextView = itemView.findViewById(R.id.tvOldPrice)
        var tvCouponMoney: TextView = itemView.findViewById(R.id.tvCouponMoney)
        var llContent: LinearLayout = itemView.findViewById(R.id.llContent)
        var llShare: LinearLayout = itemView.findViewById(R.id.llShare)
    }

    /**
     * These stay null until the first onBindViewHolder call, which is why the binding code
     * dereferences them with !! only after the creation checks.
     */
    private var imagePddSpan: ImageSpan? = null
    private var imageJdSpan: ImageSpan? = null
    private var imageJdMySpan: ImageSpan? = null
}
