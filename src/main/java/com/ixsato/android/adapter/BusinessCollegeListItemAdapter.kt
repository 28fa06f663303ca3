/*
 * Binds each school entry as a card in a horizontal list, showing a picture, a title, a learner
 * count and a click that opens the detail page. Card width and image height depend on type, with 0
 * giving the larger size. When unLockDesc is non-empty, the title is prefixed with a lock or
 * unlock icon chosen by unLock. That span is built once per adapter and reused. Clicks pass
 * through the same unlock gate as the parent rows, using values fixed at construction.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.CollegeBean
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.FormatUtil
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

class BusinessCollegeListItemAdapter(private val context: Context, private val type: Int=0,private val unLock:Int,private val unLockDesc:String,private val classTitle:String) : BaseDelegateAdapter<CollegeBean>(context) {

    /**
     * Created lazily on the first bind that needs it. Because unLock is fixed for each adapter,
     * one span serves every card.
     */
    private var imageSpan: ImageSpan? = null
    override fun onCreateLayoutHelper(): LayoutHelper {
        val layoutHelper = LinearLayoutHelper()
        // The padding is a raw 20 pixels and is not converted from dp.
        layoutHelper.setPaddingLeft(20)
        return layoutHelper
    }

    override fun getLayoutId(): Int {
        return R.layout.adapter_bc_list_item
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val layout = holder!!.getView<LinearLayout>(R.id.layout)
        val imageView = holder.getView<ImageView>(R.id.image_view)
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        val tv_study = holder.getView<TextView>(R.id.tv_study)
        val item = mDatas?.get(position)
        // Type 0 gives a 163dp-wide card with a 102dp image; any other value gives 131dp and 88dp.
        if (type == 0) {
            layout.layoutParams.width = DisplayUtils.dp2px(context, 163f)
            imageView.layoutParams.height = DisplayUtils.dp2px(context, 102f)
        } else {
            layout.layoutParams.width = DisplayUtils.dp2px(context, 131f)
            imageView.layoutParams.height = DisplayUtils.dp2px(context, 88f)
        }
        ImageViewBind.setImage(context, imageView, item!!.logo, null, "round", 8)
        //转换spanned对象
        if (unLockDesc!!.length > 0) {
            if (imageSpan == null) {
                imageSpan = when (unLock) {
                    0 -> ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.icon_bc_not_unlock))
                    else -> ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.icon_bc_unlock))
                }
            }

            // Two leading spaces: the span replaces the first character (0 to 1) with the icon,
            // and the second leaves a gap before the title.
            val builder = SpannableString("  " + item!!.title)
            val drawable = imageSpan!!.drawable
            // The icon width is (lineHeight − 4) × 2.697674418604651 and its height is the full
            // line height. For example, lineHeight 24 gives 20 × 2.6977 ≈ 53.95, truncated to 53px
            // wide and 24px high.
            val scale = (tvTitle.lineHeight - 4).toDouble()
            drawable.setBounds(0, 0, (scale * 2.697674418604651).toInt(), tvTitle.lineHeight)
            builder.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvTitle!!.text = builder


        } else {
            tvTitle!!.text = item!!.title
        }

        // The learner count is formatted by FormatUtil.formatNumToW and followed by the fixed
        // "people have studied" suffix.
        tv_study!!.text = "${FormatUtil.formatNumToW(item!!.ck_num)}人已学习"
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(view: View) {
                when (view) {
                    layout -> {
                        // The gate uses constructor values, so every card in this list gets the
                        // same outcome as its parent category.
                        if (unLockDesc.length != 0&&unLock!=1) {
                            Toast.makeText(context, "未满足条件，请先满足条件", Toast.LENGTH_LONG).show()
                            return
                        }
                        AppRoute.jumpCollegeDetail(item,classTitle)
                    }
                }
            }
        }, layout)
    }
}
