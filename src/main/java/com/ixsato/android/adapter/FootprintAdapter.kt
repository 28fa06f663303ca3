/*
 * Shows a list of goods records, each with a shop icon before the title, prices, coupon and
 * cashback, and lets the user tick rows in an edit mode and delete them. The caller passes in the
 * data list, a vlayout LayoutHelper and a presenter. onBindViewHolder fills each row from its
 * GoodsInfoBean and wires clicks to routing or to the presenter. The edit-mode methods change the
 * isChoosed flags on the shared list and then call notifyDataSetChanged, so every row is bound
 * again. getLid must run before getCounts, because only getLid fills in the count.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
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
import com.ixsato.android.contract.FootprintContrat
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.MoneyManager
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util

/**
 * A type of 0 shows the footprint comparison block, and any other value hides it. The presenter is
 * called for "find similar" and after each checkbox toggle.
 */
class FootprintAdapter(private val context: Context, private var data: ArrayList<GoodsInfoBean>,
                       private val mHelp: LayoutHelper, private val type: Int = 0, private val present: FootprintContrat.FootprintItemPresenterI) : DelegateAdapter.Adapter<FootprintAdapter.HistoryHolder>() {

    private var holder: HistoryHolder? = null
    private var isShow: Boolean = false
    /**
     * Cache written by getLid. clean() resets it to empty.
     */
    private var lid = ""
    /**
     * Number of ids joined by the last getLid call. getCounts returns this value.
     */
    private var count = 0
    /**
     * The six shop icons are decoded on the first bind and then reused for every row. The bounds
     * of a shared drawable are set again on each bind.
     */
    private var imageTaobaoSpan: ImageSpan? = null
    private var imageTmallSpan: ImageSpan? = null
    private var imagePddSpan: ImageSpan? = null
    private var imageJDSpan: ImageSpan? = null
    private var imageVipSpan: ImageSpan? = null
    private var imageSnSpan: ImageSpan? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryHolder {
        holder = HistoryHolder(LayoutInflater.from(context).inflate(R.layout.adapter_item_my_footer, parent, false))
        return holder!!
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
        if (isShow)
            holder.cbChoice.visibility = View.VISIBLE
        else
            holder.cbChoice.visibility = View.GONE

        holder.cbChoice.isChecked = goodsInfoBean.isChoosed

        // A state of 1 marks an expired item. It shows the expired banner and the "similar" button
        // in place of the buy button.
        if (goodsInfoBean.state == 1) {
            holder.llOverDate.visibility = View.VISIBLE
            holder.tvSimilar.visibility = View.VISIBLE
            holder.tvBug.visibility = View.GONE
        } else {
            holder.llOverDate.visibility = View.GONE
            holder.tvSimilar.visibility = View.GONE
            holder.tvBug.visibility = View.VISIBLE
        }
        //淘宝，天猫，拼多多，京东，唯品会，苏宁
        if (imageTaobaoSpan == null)
            imageTaobaoSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_taobao))
        if (imageTmallSpan == null)
            imageTmallSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_tianmaoicon))
        if (imagePddSpan == null)
            imagePddSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_pdd))
        if (imageJDSpan == null)
            imageJDSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_jd))
        if (imageVipSpan == null)
            imageVipSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_vip))
        if (imageSnSpan == null)
            imageSnSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_sn))
        // The title gets two leading spaces. The span covers only index 0, so the first space
        // becomes the icon and the second leaves a gap before the text.
        val string = SpannableString("  " + goodsInfoBean.title)
        // The site value picks the icon, and any site not matched here falls back to the Taobao
        // icon. Width is lineHeight times a fixed factor, so a lineHeight of 40 gives a width of
        // 70.
        if (goodsInfoBean.site == GoodsSite.TM_GOODS.type) {
            // The Tmall icon alone starts 2px above the line and is 3px shorter, so it is 40 - 3 +
            // 2 = 41 tall for a lineHeight of 40.
            imageTmallSpan!!.drawable.setBounds(0, -2, (holder.tvTitle.lineHeight * 1.7560975609756098).toInt(), holder.tvTitle.lineHeight - 3)
            string.setSpan(imageTmallSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        } else if (goodsInfoBean.site == GoodsSite.PDD_GOODS.type) {
            imagePddSpan!!.drawable.setBounds(0, 0, (holder.tvTitle.lineHeight * 1.7560975609756098).toInt(), holder.tvTitle.lineHeight)
            string.setSpan(imagePddSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        } else if (goodsInfoBean.site == GoodsSite.JD_GOODS.type) {
            imageJDSpan!!.drawable.setBounds(0, 0, (holder.tvTitle.lineHeight * 1.7560975609756098).toInt(), holder.tvTitle.lineHeight)
            string.setSpan(imageJDSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        } else if (goodsInfoBean.site == GoodsSite.WPH_GOODS.type) {
            imageVipSpan!!.drawable.setBounds(0, 0, (holder.tvTitle.lineHeight * 1.7560975609756098).toInt(), holder.tvTitle.lineHeight)
            string.setSpan(imageVipSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        } else if(goodsInfoBean.site == GoodsSite.SN_GOODS.type) {
            imageSnSpan!!.drawable.setBounds(0, 0, (holder.tvTitle.lineHeight * 1.7560975609756098).toInt(), holder.tvTitle.lineHeight)
            string.setSpan(imageSnSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        } else {
            // The Taobao icon uses a wider factor. A lineHeight of 40 gives 82.857, which
            // truncates to a width of 82.
            imageTaobaoSpan!!.drawable.setBounds(0, 0, (holder.tvTitle.lineHeight * 2.07142857).toInt(), holder.tvTitle.lineHeight)
            string.setSpan(imageTaobaoSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // The first row gets rounded top corners and the last row gets rounded bottom corners with
        // no divider. With a single row, position 0 matches first, so it shows only top corners
        // and keeps its divider.
        if (position == 0) {
            holder.llContent.setBackgroundResource(R.drawable.corner_white_bg_top_c7)
            holder.vDivider.visibility = View.VISIBLE
        } else if (position == data.size - 1) {
            holder.llContent.setBackgroundResource(R.drawable.corner_white_bg_bottom_c7)
            holder.vDivider.visibility = View.GONE
        } else {
            holder.llContent.setBackgroundResource(R.color.white)
            holder.vDivider.visibility = View.VISIBLE
        }

        // In footprint mode the block stays visible if either the lower-price badge is shown or
        // endprice_d has text. It is hidden only when both are absent.
        if (type == 0) {//足迹

            holder.llFootprint.visibility = View.VISIBLE
            if (goodsInfoBean.minprice_s == 1)
                holder.llLower.visibility = View.VISIBLE
            else
                holder.llLower.visibility = View.GONE
            if (!TextUtils.isEmpty(goodsInfoBean.endprice_d)) {
                holder.tvCompare.visibility = View.VISIBLE
                holder.tvCompare.text = Util.formatHtml(goodsInfoBean.endprice_d)
            } else {
                // llLower was set just above, so this check reads this row's minprice_s result and
                // not a leftover value from a recycled view.
                if (holder.llLower.visibility == View.VISIBLE)
                    holder.llFootprint.visibility = View.VISIBLE
                else
                    holder.llFootprint.visibility = View.GONE
                holder.tvCompare.visibility = View.GONE
            }
        } else//历史
            holder.llFootprint.visibility = View.GONE
        holder.tvTitle.setText(string, TextView.BufferType.SPANNABLE)
        holder.tvFanXian.text = "返现" + MoneyManager.getCommissionMoney(goodsInfoBean)
        holder.tvPrice.text = goodsInfoBean.endprice.toString() + ""
        holder.tvOldPrice.text = "原价 ¥" + goodsInfoBean.price
        if (goodsInfoBean.coupon_money.toDouble() > 0) {
            holder.llCoupon.visibility = View.VISIBLE
            holder.tvQuan.text = goodsInfoBean.coupon_money + "元"
        } else {
            holder.llCoupon.visibility = View.GONE
        }

        // Listeners are set again on every bind, so each one captures this row's bean and
        // position. Tapping the row jumps to the goods page only when state is 0, but the buy
        // button jumps with no check.
        RxView.setOnClickListeners({ view ->
            val id = view.id
            when (id) {
                R.id.llContent -> {
                    if (goodsInfoBean.state == 0)
                        AppRoute.adGoodsJump(goodsInfoBean.iid, goodsInfoBean.gtype)
                }
                R.id.tvSimilar -> present?.foundSimilar(goodsInfoBean.title, position)
                R.id.tvBug -> AppRoute.adGoodsJump(goodsInfoBean.iid, goodsInfoBean.gtype)
                R.id.cbChoice -> {
                    // The flag is flipped on the list entry itself, so getLid and clean see the
                    // change. The presenter's all() is then called so it can react to the new
                    // selection.
                    data[position].isChoosed = !data[position].isChoosed
                    present?.all()
                }
                else -> {
                }
            }
        }, holder.llContent, holder.tvSimilar, holder.tvBug, holder.cbChoice)

        // Loads the picture into ivImg with the "round" style and a value of 8.
        ImageViewBind.setImage(context, holder.ivImg, goodsInfoBean.pic.toString() + "", null, "round", 8)
    }

    /**
     * Every row uses the same view type.
     */
    override fun getItemViewType(position: Int): Int {
        return AdapterItemType.FootprintAdapter.ordinal
    }

    /**
     * Keeps the caller's list reference. Later calls to clean() remove items from that same list.
     */
    fun update(data: ArrayList<GoodsInfoBean>) {
        this.data = data
        notifyDataSetChanged()
    }

    /**
     * Turning edit mode on clears every selection, so it starts empty. Turning it off keeps the
     * flags but hides the checkboxes.
     */
    fun isShowEdit(show: Boolean) {
        isShow = show
        if (isShow)
            for (i in 0..data.size - 1)
                data[i].isChoosed = false
        notifyDataSetChanged()
    }

    fun isChoiceAll(all: Boolean) {
        for (i in 0..data.size - 1) {
            data[i].isChoosed = all
        }
        notifyDataSetChanged()
    }

    /**
     * Joins the lids of the chosen items with commas and then drops the trailing comma. For
     * example, chosen lids 5 and 9 build "5,9," and return "5,9". With nothing chosen it returns
     * "" and count stays 0.
     */
    fun getLid(): String {
        lid = ""
        count = 0
        for (i in 0..data.size - 1)
            if (data[i].isChoosed) {
                lid = lid + data[i].lid + ","
                count++
            }
        if (lid.length > 1)
            lid = lid.substring(0, lid.length - 1)
        return lid
    }

    /**
     * Only valid after getLid, which recomputes count on each call.
     */
    fun getCounts(): Int {
        return count
    }

    /**
     * After removeAt the next item moves into index i, so i-- cancels the i++ and that item gets
     * checked too. For example, with [A*, B*, C] both A and B are removed and C stays.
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
        count=0
        lid=""
        notifyDataSetChanged()
    }

    /**
     * Looks up each child view once when the holder is created. onBindViewHolder then reads these
     * fields with no further searches.
     */
    inner class HistoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvHistory: TextView
        val ivImg: ImageView
        val tvTitle: TextView
        val tvPrice: TextView
        val tvOldPrice: TextView
        val llContent: LinearLayout
        val llCoupon: LinearLayout
        val tvQuan: TextView
        val tvFanXian: TextView
        val tvCompare: TextView
        val llFootprint: LinearLayout
        val llLower: LinearLayout
        val cbChoice: CheckBox
        val llOverDate: LinearLayout
        val tvSimilar: TextView
        val tvBug: TextView
        val vDivider:View
        init {
            tvHistory = itemView.findViewById(R.id.tvHistory)
            ivImg = itemView.findViewById(R.id.ivImg)
            tvTitle = itemView.findViewById(R.id.tvTitle)
            llContent = itemView.findViewById(R.id.llContent)
            llCoupon = itemView.findViewById(R.id.llCoupon)
            tvQuan = itemView.findViewById(R.id.tvQuan)
            tvFanXian = itemView.findViewById(R.id.tvFanXian)
            tvPrice = itemView.findViewById(R.id.tvPrice)
            tvOldPrice = itemView.findViewById(R.id.tvOldPrice)
            tvCompare = itemView.findViewById(R.id.tvCompare)
            llFootprint = itemView.findViewById(R.id.llFootprint)
            llLower = itemView.findViewById(R.id.llLower)
            cbChoice = itemView.findViewById(R.id.cbChoice)
            llOverDate = itemView.findViewById(R.id.llOverDate)
            tvSimilar = itemView.findViewById(R.id.tvSimilar)
            tvBug = itemView.findViewById(R.id.tvBug)
            vDivider = itemView.findViewById(R.id.vDivider)
        }
    }
}
