/*
 * Binds up to six GoodsInfoBean items from the inherited mDatas list into a linear vlayout
 * section, one adapter_index_brand row per item. Each row shows a rounded image, the title and the
 * end price, plus a discount label when one is set, and a tap on the row passes that item to
 * AppRoute.goodsJump.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView

class IndexBrandAdapter(var context: Context) : BaseDelegateAdapter<GoodsInfoBean>(context) {
    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun getItemCount(): Int {
        // This caps the section at six rows: with ten items only positions 0 to 5 are bound, and
        // with fewer than six all of them show.
        return if (mDatas.size <= 6) mDatas.size else 6
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val ivPic = holder.getView<ImageView>(R.id.ivPic)
        val tvStyle = holder.getView<TextView>(R.id.tvStyle)
        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        val tvPrice = holder.getView<TextView>(R.id.tvPrice)
        val llContent = holder.getView<LinearLayout>(R.id.llContent)
        val bean = mDatas[position]
        ImageViewBind.setImage(context, ivPic, bean.pic, null, "round")
        tvTitle.text = bean.title
        tvPrice.text = bean.endprice.toString()
        // An empty or "0" discount hides the label with GONE so it takes no space; otherwise a
        // value such as "8.5" is shown as "8.5折".
        if (!TextUtils.isEmpty(bean.discount) && bean.discount != "0") {
            tvStyle.visibility = View.VISIBLE
            tvStyle.text = bean.discount + ("折")
        } else {
            tvStyle.visibility = View.GONE
        }
        RxView.setOnClickListeners(RxView.Action1 { AppRoute.goodsJump(bean) }, llContent)
    }

    override fun getLayoutId(): Int {
        return R.layout.adapter_index_brand
    }
}
