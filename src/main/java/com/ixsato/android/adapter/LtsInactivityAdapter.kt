/*
 * Binds GoodsInfoBean items into linear rows with a rounded product image, a title led by a site
 * icon, a promotion label, a robbed marker and the end price. flash_type chooses the label, and
 * state chooses both the marker and what a tap does. On a tap, state 0 opens flash_url through
 * AlibcUtils when the URL is present and an activity exists, and otherwise calls
 * AppRoute.goodsJump. State 1 shows a not-started toast, and any other state passes the row
 * position to face.
 */
package com.ixsato.android.adapter

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.enums.GoodsSite
import com.ixsato.android.utils.AlibcUtils
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.CenterAlignImageSpan
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView

/**
 * activity may be null; face receives the row position for any state other than 0 and 1.
 */
class LtsInactivityAdapter(
    var context: Context,
    var activity: Activity?,
    var face: (Int) -> Unit
) :
    BaseDelegateAdapter<GoodsInfoBean>(context) {

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val llContainer = holder.getView<LinearLayout>(R.id.llContainer)
        val ivGoods = holder.getView<ImageView>(R.id.ivHead)
        val tvStyle = holder.getView<TextView>(R.id.tvStyle)
        val ivRobbed = holder.getView<ImageView>(R.id.ivRobbed)
        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        val tvPrice = holder.getView<TextView>(R.id.tvPrice)
        val goodsInfoBean = mDatas[position]

        // The image uses the "round" style with the value 15.
        ImageViewBind.setImage(context, ivGoods, goodsInfoBean.pic, null, "round", 15)
        // The two leading spaces matter: the first one is replaced by the site icon span (range 0
        // to 1), and the second one separates the icon from the title.
        val builder = SpannableString("  ${goodsInfoBean.title}")
        //设置样式
        val type = goodsInfoBean.site
        // site is compared with each GoodsSite type in turn, and any site that matches none of
        // them falls back to order_tb_icon.
        var drawable: Drawable? = when {
            type == GoodsSite.TM_GOODS.type -> ContextCompat.getDrawable(
                context,
                R.mipmap.order_tmall_icon
            )
            type == GoodsSite.PDD_GOODS.type -> ContextCompat.getDrawable(context, R.mipmap.order_pdd_icon)
            type == GoodsSite.JD_GOODS.type -> ContextCompat.getDrawable(context, R.mipmap.order_jd_icon)
            type == GoodsSite.WPH_GOODS.type -> ContextCompat.getDrawable(context, R.mipmap.order_wph_icon)
            type == GoodsSite.SN_GOODS.type -> ContextCompat.getDrawable(context, R.mipmap.order_sn_icon)
            else -> ContextCompat.getDrawable(context, R.mipmap.order_tb_icon)
        }
        // The icon is sized to a square one title line high, because the image span draws with the
        // drawable's bounds.
        drawable?.setBounds(0, 0, tvTitle.lineHeight, tvTitle.lineHeight)

        builder.setSpan(CenterAlignImageSpan(drawable), 0, 1, ImageSpan.ALIGN_BASELINE)
        tvTitle.text = builder

        // For flash_type 0 or 1, a discount that is non-empty and not "0" is shown with a suffix,
        // so "8.5" becomes "8.5折". flash_type 2 shows a fixed label, and any other value hides the
        // label.
        when (goodsInfoBean.flash_type) {
            0, 1 -> {
                if (!TextUtils.isEmpty(goodsInfoBean.discount) &&
                    goodsInfoBean.discount != "0"
                ) {
                    tvStyle.visibility = View.VISIBLE
                    tvStyle.text = goodsInfoBean.discount + "折"
                } else {
                    tvStyle.visibility = View.GONE
                }
            }
            2 -> {
                tvStyle.visibility = View.VISIBLE
                tvStyle.text = "免费拿"
            }
            else -> {
                tvStyle.visibility = View.GONE
            }
        }
        // Only state 2 shows the robbed marker; the same state falls into the face branch on a
        // tap.
        if (goodsInfoBean.state == 2) {
            ivRobbed.visibility = View.VISIBLE
        } else {
            ivRobbed.visibility = View.GONE

        }
        // Concatenating with "" turns endprice into text whatever its type.
        tvPrice.text = "" + goodsInfoBean.endprice

        RxView.setOnClickListeners({
            // The click branches use the goodsInfoBean captured at bind time.
            if (goodsInfoBean.state == 0) {
                if (!TextUtils.isEmpty(goodsInfoBean.flash_url)) {
                    // This return leaves only the click lambda, so with no activity a tap on an
                    // item that has flash_url does nothing.
                    if (activity == null) return@setOnClickListeners
                    AlibcUtils.openByUrl(activity!!, goodsInfoBean.flash_url)
                } else {
                    AppRoute.goodsJump(goodsInfoBean)
                }
            } else if (goodsInfoBean.state == 1) {
                Toast.makeText(context, "还未开始秒杀!", Toast.LENGTH_SHORT).show()
            } else {
                face.invoke(position)
            }
        }, llContainer)
    }

    override fun getLayoutId(): Int {
        return R.layout.adapter_lts_inactivity
    }
}
