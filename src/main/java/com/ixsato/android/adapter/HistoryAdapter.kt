/*
 * Shows a list of browsed goods as one section of a vlayout DelegateAdapter, with an edit mode for
 * picking rows to delete. Each bind styles the row as expired or live, shows a coupon only when
 * its amount is above zero, puts a shop badge image before the title, and shows a day header only
 * when the day differs from the row above. The isChoosed flag on each bean holds the selection.
 * Row clicks, isChoiceAll, isShowEdit, clean and getLid all read or write it. getCounts only
 * reflects the last getLid call, so call getLid first.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.enums.AdapterItemType
import com.ixsato.android.bean.enums.GoodsSite
import com.ixsato.android.contract.HistoryContract
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.MoneyManager
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.TimeUtils

/**
 * The list is kept by reference, so clean() removes items from the caller's own list object. The
 * presenter may be null; every call on it is skipped then.
 */
class HistoryAdapter(private val context: Context, private var data: ArrayList<GoodsInfoBean>, private val mHelp: LayoutHelper, private var present: HistoryContract.HistoryPresenterI?) : DelegateAdapter.Adapter<HistoryAdapter.HistoryHolder>() {

    /**
     * True while in edit mode; each bind reads it to show or hide the checkbox.
     */
    private var isShow: Boolean = false
    /**
     * Number of selected rows, counted only by getLid and reset to 0 by clean.
     */
    private var count: Int = 0
    private var lid: String = ""
    /**
     * Scratch value for the day-header check; it is rebuilt from the row above on every bind, so
     * binding order does not change the result.
     */
    private var addTime: String = ""
    /**
     * Badge spans are built on first bind and then reused by every row; each bind resets the
     * drawable bounds before use.
     */
    private var imageTaobaoSpan: ImageSpan? = null
    private var imageTmallSpan: ImageSpan? = null
    private var imagePddSpan: ImageSpan? = null
    private var imageJDSpan: ImageSpan? = null
    private var imageVipSpan: ImageSpan? = null
    private var imageSnSpan: ImageSpan? = null
    private lateinit var holder: HistoryHolder

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_history_adapter, parent, false)
        holder = HistoryHolder(view)
        return holder
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return mHelp
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: HistoryHolder, position: Int) {
        val goodsInfoBean = data[position]
        // A recycled view keeps its old visibility, so both branches must set it.
        if (isShow) {
            holder.cbChoice.visibility = View.VISIBLE
        } else {
            holder.cbChoice.visibility = View.GONE
        }
        holder.cbChoice.isChecked = goodsInfoBean.isChoosed
        // 判断是否过期
        if (goodsInfoBean.state == 1) {
            holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.text_9f))
            holder.tvYugu.setTextColor(ContextCompat.getColor(context, R.color.text_81))
            holder.tvFh.setTextColor(ContextCompat.getColor(context, R.color.text_9f))
            holder.tvMoney.setTextColor(ContextCompat.getColor(context, R.color.text_9f))
            holder.llCoupon.setBackgroundResource(R.drawable.gray_d2_bg_c3)
            holder.tvCoupon.visibility = View.GONE
            holder.tvQuan.text = "已失效"
            holder.tvQuan.setTextColor(Color.parseColor("#ffffff"))
            holder.ivYugu.setImageDrawable(null)
            holder.ivOver.visibility = View.VISIBLE
            holder.cbChoice.buttonDrawable = ContextCompat.getDrawable(context, R.drawable.check_buttom_icon_overdate)

        } else {
            holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.text_1d))
            holder.tvYugu.setTextColor(ContextCompat.getColor(context, R.color.them_ff2346))
            holder.tvFh.setTextColor(ContextCompat.getColor(context, R.color.them_ff2346))
            holder.tvMoney.setTextColor(ContextCompat.getColor(context, R.color.them_ff2346))
            holder.ivYugu.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_order_money))
            holder.ivOver.visibility = View.GONE
            holder.cbChoice.buttonDrawable = ContextCompat.getDrawable(context, R.drawable.check_buttom_icon)
            // coupon_money must be a numeric string, because parseDouble throws on anything else.
            // A value of "0" or below hides the coupon box.
            if (java.lang.Double.parseDouble(goodsInfoBean.coupon_money) > 0) {
                holder.llCoupon.visibility = View.VISIBLE
                holder.llCoupon.setBackgroundResource(R.drawable.coupon_background)
                holder.tvQuan.setTextColor(Color.parseColor("#ff2e55"))
                holder.tvCoupon.visibility = View.VISIBLE
                holder.tvQuan.text = goodsInfoBean.coupon_money + "元"
            } else {
                holder.llCoupon.visibility = View.GONE
            }
        }
        // 设置标题
        if (imageTaobaoSpan == null) {
            imageTaobaoSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_taobao))
        }
        if (imageTmallSpan == null) {
            imageTmallSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_tianmaoicon))
        }
        if (imagePddSpan == null) {
            imagePddSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_pdd))
        }
        if (imageJDSpan == null) {
            imageJDSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_jd))
        }
        if (imageVipSpan == null) {
            imageVipSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_vip))
        }
        if (imageSnSpan == null) {
            imageSnSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_sn))
        }
        // The first of the two leading spaces is replaced by the badge, and the second keeps a gap
        // before the title.
        val ss = SpannableString("  " + goodsInfoBean.title)
        if (goodsInfoBean.site == GoodsSite.TM_GOODS.type) {
            // Badge width follows the title line height. For example, a lineHeight of 41 gives (41
            // * 1.7560975609756098).toInt() = 72 px wide and 41 high. Only the Tmall badge is
            // moved up 2 px and trimmed 3 px at the bottom.
            imageTmallSpan!!.drawable.setBounds(0, -2, (holder.tvTitle.lineHeight * 1.7560975609756098).toInt(), holder.tvTitle.lineHeight - 3)
            ss.setSpan(imageTmallSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if (goodsInfoBean.site == GoodsSite.PDD_GOODS.type) {
            imagePddSpan!!.drawable.setBounds(0, 0, (holder.tvTitle.lineHeight * 1.7560975609756098).toInt(), holder.tvTitle.lineHeight)
            ss.setSpan(imagePddSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if (goodsInfoBean.site == GoodsSite.JD_GOODS.type) {
            imageJDSpan!!.drawable.setBounds(0, 0, (holder.tvTitle.lineHeight * 1.7560975609756098).toInt(), holder.tvTitle.lineHeight)
            ss.setSpan(imageJDSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if (goodsInfoBean.site == GoodsSite.WPH_GOODS.type) {
            imageVipSpan!!.drawable.setBounds(0, 0, (holder.tvTitle.lineHeight * 1.7560975609756098).toInt(), holder.tvTitle.lineHeight)
            ss.setSpan(imageVipSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if (goodsInfoBean.site == GoodsSite.SN_GOODS.type) {
            imageSnSpan!!.drawable.setBounds(0, 0, (holder.tvTitle.lineHeight * 1.7560975609756098).toInt(), holder.tvTitle.lineHeight)
            ss.setSpan(imageSnSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            // This badge uses a wider ratio. With a lineHeight of 42, (42 * 2.07142857).toInt()
            // gives 86 px.
            imageTaobaoSpan!!.drawable.setBounds(0, 0, (holder.tvTitle.lineHeight * 2.07142857).toInt(), holder.tvTitle.lineHeight)
            ss.setSpan(imageTaobaoSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        holder.tvTitle.setText(ss, TextView.BufferType.SPANNABLE)
        val money = MoneyManager.getCommissionMoney(goodsInfoBean)
        holder.tvYugu.text = "返现$money"

        holder.tvMoney.text = "" + goodsInfoBean.price

        // The header is shown only when this row's month-day differs from the previous row's. Rows
        // dated 03-05, 03-05, 03-04 show headers on the first and third rows only, so this relies
        // on rows from the same day being next to each other.
        if (!TextUtils.isEmpty(goodsInfoBean.addtime)) {
            val md = TimeUtils.getMD(goodsInfoBean.addtime)
            if (position == 0) {
                addTime = md
                holder.tvDate.visibility = View.VISIBLE
                holder.tvDate.text = md
            } else {
                val prevTime = data[position - 1].addtime
                // If the previous row has no addtime, it counts as a different day, so this row
                // shows its header.
                addTime = if (TextUtils.isEmpty(prevTime)) "" else TimeUtils.getMD(prevTime)
                if (addTime == md) {
                    holder.tvDate.visibility = View.GONE
                } else {
                    holder.tvDate.visibility = View.VISIBLE
                    addTime = md
                    holder.tvDate.text = addTime
                }

            }
        } else {
            holder.tvDate.visibility = View.GONE
        }

        // One listener is shared by the three views. The position and bean are captured at bind
        // time; notifyDataSetChanged after list changes rebinds rows so the captured values are
        // refreshed.
        RxView.setOnClickListeners(object : RxView.Action1{
            override fun onClick(view: View) {
                when(view!!.id){
                    R.id.cbChoice -> {
                        // Toggles the flag in the data rather than only the checkbox, so the
                        // selection survives recycling. The presenter is then told to recheck the
                        // overall selection.
                        data[position].isChoosed =!data[position].isChoosed
                        present?.all()
                    }
                    R.id.llContent -> {
                        // Only state 0 opens the goods page. Expired rows, and any other state,
                        // ignore the tap.
                        if (goodsInfoBean.state == 0) {
                            AppRoute.adGoodsJump(goodsInfoBean.iid, goodsInfoBean.gtype)
                        }
                    }
                    R.id.tvSimilar -> {
                        present?.foundSimilar(goodsInfoBean.title,position)
                    }
                }
            }
        },holder.llContent,holder.tvSimilar,holder.cbChoice)

        // The pic value is passed as a string; a null pic becomes "null" through the
        // concatenation.
        ImageViewBind.setImage(context, holder.ivImg, "" + goodsInfoBean.pic,null,"round")
    }

    /**
     * Every row returns the same type, so all rows share one holder layout.
     */
    override fun getItemViewType(position: Int): Int {
        return AdapterItemType.HistoryAdapter.ordinal
    }

    inner class HistoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llContent: LinearLayout = itemView.findViewById(R.id.llContent)
        val tvDate: TextView = itemView.findViewById(R.id.tvDate)
        val cbChoice: CheckBox = itemView.findViewById(R.id.cbChoice)
        val ivImg: ImageView = itemView.findViewById(R.id.ivImg)
        val ivOver: ImageView = itemView.findViewById(R.id.ivOverDue)
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val ivYugu: ImageView = itemView.findViewById(R.id.ivMoney)
        val tvYugu: TextView = itemView.findViewById(R.id.tvYugu)
        val tvFh: TextView = itemView.findViewById(R.id.tvFh)
        val tvMoney: TextView = itemView.findViewById(R.id.tvMoney)
        val tvQuan: TextView = itemView.findViewById(R.id.tvQuan)
        val llCoupon: LinearLayout = itemView.findViewById(R.id.llCoupon)
        val tvSimilar: TextView = itemView.findViewById(R.id.tvSimilar)
        val tvCoupon: TextView = itemView.findViewById(R.id.tvCoupon)

    }

    /**
     * Deletes selected rows in place. After removeAt, i is stepped back so the item that moved
     * into slot i is checked too. For example, [A*, B*, C] removes A at 0, then B now at 0, and
     * keeps C. count and lid are reset, so getCounts returns 0 until getLid runs again.
     */
    fun clean() {
        var i = 0
        while (i < data.size) {
            if (data[i].isChoosed) {
                data.removeAt(i)
                i--
            }
            i++
        }
        count = 0
        lid = ""
        notifyDataSetChanged()
    }

    /**
     * Swaps in a new list reference but keeps the current edit mode.
     */
    fun update(data: ArrayList<GoodsInfoBean>) {
        this.data = data
        notifyDataSetChanged()
    }

    // 设置是否显示编辑状态
    fun isShowEdit(show: Boolean) {
        isShow = show
        if (isShow) {
            for (i in 0 until data.size) {
                data[i].isChoosed = false
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Sets every row to the same selected state; an empty list just refreshes.
     */
    fun isChoiceAll(all: Boolean) {
        for (i in 0 until data.size) {
            data[i].isChoosed = all
        }
        notifyDataSetChanged()
    }

    /**
     * Joins the lid of each selected row with commas and updates count as a side effect. Selected
     * lids 12 and 30 give "12,30" with count 2; no selection gives "" with count 0.
     */
    fun getLid(): String {
        lid = ""
        count = 0
        for (i in 0 until data.size) {
            if (data[i].isChoosed) {
                lid += data[i].lid.toString() + ","
                count++
            }
        }

        // Any selection leaves at least one digit plus a comma, so this strips the trailing comma.
        if (lid.length > 1) {
            lid = lid.substring(0, lid.length - 1)
        }
        return lid
    }

    /**
     * Returns the count from the last getLid call, not a live count of selected rows.
     */
    fun getCounts(): Int {
        return count
    }


}
