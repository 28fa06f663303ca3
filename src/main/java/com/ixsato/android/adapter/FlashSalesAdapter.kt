/*
 * Binds a list of flash-sale items into vlayout cards, choosing colours, a status label, a
 * progress bar and click behaviour for each item. The adapter-wide state decides the look: one
 * value gives every card the preheat look, and any other value lets each model's own state string
 * decide, where "0" shows the running look and anything else the ended look. Views are looked up
 * once in FlashSaleHolder and rewritten on every bind. update swaps the backing list and redraws
 * all cards, and onViewRecycled cancels image loads for cards leaving the screen.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.bumptech.glide.Glide
import com.ixsato.android.R
import com.ixsato.android.model.FlashSaleModel
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBindings
import com.ixsato.android.utils.RxView

import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Random

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.textColor

/**
 * state is fixed at construction: 0 selects the preheat look for every card, and any other value
 * defers to each item's own state string.
 */
class FlashSalesAdapter(
    private var context: Context,
    private var state: Int,
    private var data: ArrayList<FlashSaleModel>,
    private val mHelper: LayoutHelper
) : DelegateAdapter.Adapter<FlashSalesAdapter.FlashSaleHolder>() {
    /**
     * Kept as a field but overwritten inside each running-item bind before it is read.
     */
    private var progress = 0

    /**
     * DelegateAdapter uses this helper to place this adapter's block of cards inside the combined
     * list.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelper
    }

    /**
     * Inflated with attachToRoot false because RecyclerView attaches the item view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FlashSaleHolder {
        return FlashSaleHolder(
            LayoutInflater.from(context).inflate(
                R.layout.flash_sale_adapter,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    @SuppressLint("SetTextI18n")
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onBindViewHolder(holder: FlashSaleHolder, position: Int) {
        val flashSaleModel = data.get(position)
        ImageViewBindings.setImage(holder.ivImg, flashSaleModel.pic, null, "")
        // The adapter-wide preheat look uses the green theme and hides the progress text, progress
        // bar and operate icon, whatever the item's own state is.
        if (state == 0) {
            //预热
            holder.rlCoupon.backgroundDrawable =
                    context.resources.getDrawable(R.drawable.gradient_button_green_bg_cc)
            holder.tvPrice.textColor = context.resources.getColor(R.color.green_76)
            holder.llState.visibility = View.VISIBLE
            holder.llState.backgroundDrawable =
                    context.resources.getDrawable(R.drawable.round_green_circle_bg)
            holder.ivState.visibility = View.GONE
            holder.tvState.textColor = context.resources.getColor(R.color.green_76)
            holder.tvState.text = "即将开始"
            holder.tvProgress.visibility = View.GONE
            holder.pbProgesss.visibility = View.GONE
            holder.ivOperate.visibility = View.GONE
        } else {
            if (flashSaleModel.state.equals("0")) {
                //开始
                holder.rlCoupon.backgroundDrawable =
                        context.resources.getDrawable(R.drawable.gradient_button_bg_cc)
                holder.tvPrice.textColor = context.resources.getColor(R.color.red_2e)
                holder.tvProgress.visibility = View.VISIBLE
                holder.pbProgesss.visibility = View.VISIBLE
                // Percentage of coupons already given out; random when the total is unknown
                if (!flashSaleModel.coupon_total.equals("0")) {
                    progress =
                            DecimalFormat("0").format(
                                flashSaleModel.coupon_give.toDouble() / flashSaleModel.coupon_total.toDouble() * 100
                            ).toInt()
                } else {
                    progress = Random().nextInt(100)
                }
                // Over-issued coupons are capped here. For example, 90 of 80 gives 112.5, which
                // formats to 112 and becomes 100, so the bar and label never exceed 100.
                if (progress > 100) progress =
                        100
                // A fully claimed item keeps the same label text but switches to a gray background
                // and a gray bar drawable, and it hides the state icon.
                if (progress == 100) {
                    holder.llState.visibility = View.VISIBLE
                    holder.llState.backgroundDrawable =
                            context.resources.getDrawable(R.drawable.round_gray_circle_bg)
                    holder.ivState.visibility = View.GONE
                    holder.tvState.textColor = context.resources.getColor(R.color.gray_89)
                    holder.tvState.text = "立即抢"
                    holder.pbProgesss.progressDrawable =
                            context.resources.getDrawable(R.drawable.progress_bar_drawable_gray)
                } else {
                    holder.llState.visibility = View.VISIBLE
                    holder.llState.backgroundDrawable =
                            context.resources.getDrawable(R.drawable.round_red_circle_bg)
                    holder.ivState.visibility = View.VISIBLE
                    holder.tvState.textColor = context.resources.getColor(R.color.red_2e)
                    holder.tvState.text = "立即抢"
                    holder.pbProgesss.progressDrawable =
                            context.resources.getDrawable(R.drawable.progress_bar_drawable_pink)
                }
                holder.tvProgress.text = "已抢$progress%"
                holder.pbProgesss.progress = progress
                holder.ivOperate.visibility = View.GONE
            } else {
                //结束
                holder.rlCoupon.backgroundDrawable =
                        context.resources.getDrawable(R.drawable.gradient_button_gray_bg_cc)
                // Any item state other than "0" lands here: gray theme, no progress views, and the
                // operate icon shown.
                holder.tvPrice.textColor = context.resources.getColor(R.color.gray_89)
                holder.llState.visibility = View.VISIBLE
                holder.llState.backgroundDrawable =
                        context.resources.getDrawable(R.drawable.round_gray_circle_bg)
                holder.ivState.visibility = View.VISIBLE
                holder.ivState.visibility = View.GONE
                holder.tvState.textColor = context.resources.getColor(R.color.gray_89)
                holder.tvState.text = "下架的"
                holder.tvProgress.visibility = View.GONE
                holder.pbProgesss.visibility = View.GONE
                holder.ivOperate.visibility = View.VISIBLE
            }
        }
        // These text fields are the same for all three looks, so they are set once after the
        // branching.
        holder.tvTitle.text = flashSaleModel.title
        holder.tvPrice.text = "¥ ${flashSaleModel.endprice}"
        holder.tvOldPrice.text = "¥ ${flashSaleModel.promotion_price}"
        // Assigning replaces all of the TextView's paint flags with only strike-through, rather
        // than adding it to the existing flags.
        holder.tvOldPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        holder.tvCoupon.text = "领劵减${flashSaleModel.coupon_money}元"
        // The listener captures this bind's flashSaleModel and is attached again on every bind, so
        // a recycled card routes to its current item. A tap in preheat shows a toast, a tap on a
        // running item goes through AppRoute.flashJump, and a tap on an ended item does nothing.
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(view: View) {
                when (view.id) {
                    R.id.sale_ll ->
                        if (state == 0) {
                            Toast.makeText(context, "暂未开始", Toast.LENGTH_SHORT).show()
                        } else if (flashSaleModel.state.equals("0")) {
                            AppRoute.flashJump(flashSaleModel)
                        }
                }
            }
        }, holder.sale_ll)
    }

    /**
     * Clearing with Glide cancels any pending load on ivImg and releases its resource, so a reused
     * card does not later show an image that arrives for its old item.
     */
    override fun onViewRecycled(holder: FlashSaleHolder) {
        super.onViewRecycled(holder)
        if (holder != null) {
            Glide.with(holder.ivImg.context).clear(holder.ivImg)
        }
    }

    /**
     * Stores the given list reference itself, then rebinds every visible card. Later changes to
     * that list reach the adapter but need another notify call before they show on screen.
     */
    fun update(data: ArrayList<FlashSaleModel>){
        this.data=data
        notifyDataSetChanged()
    }

    /**
     * Each view is found once when the holder is created, and onBindViewHolder then only reassigns
     * their properties.
     */
    inner class FlashSaleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var sale_ll: LinearLayout = itemView.findViewById(R.id.sale_ll)
        var ivImg: ImageView = itemView.findViewById(R.id.ivImg)
        var ivOperate: ImageView = itemView.findViewById(R.id.ivOperate)
        var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        var rlCoupon: RelativeLayout = itemView.findViewById(R.id.rlCoupon)
        var tvCoupon: TextView = itemView.findViewById(R.id.tvCoupon)
        var llState: LinearLayout = itemView.findViewById(R.id.llState)
        var tvState: TextView = itemView.findViewById(R.id.tvState)
        var ivState: ImageView = itemView.findViewById(R.id.ivState)
        var tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
        var tvOldPrice: TextView = itemView.findViewById(R.id.tvOldPrice)
        var tvProgress: TextView = itemView.findViewById(R.id.tvProgress)
        var pbProgesss: ProgressBar = itemView.findViewById(R.id.pbProgesss)
    }
}
