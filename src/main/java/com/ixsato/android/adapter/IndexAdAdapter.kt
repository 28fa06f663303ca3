/*
 * Shows each AdItemBean as one image in a vlayout section placed by ScrollFixLayoutHelper with a
 * 50 px bottom margin. The item list, context and getView come from BaseDelegateAdapter.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.widget.ImageView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.ScrollFixLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.utils.ImageViewBind

class IndexAdAdapter(context: Context) : BaseDelegateAdapter<AdItemBean>(context) {
    override fun getLayoutId(): Int {
        return R.layout.adapter_index_ad
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        val scrollFixLayoutHelper = ScrollFixLayoutHelper(0, 0)
        scrollFixLayoutHelper.marginBottom = 50
        scrollFixLayoutHelper.showType = 2
        return scrollFixLayoutHelper
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val imageView = holder.getView<ImageView>(R.id.iv)
        val img = mDatas[position].img
        // Any URL containing "gif", not only a .gif ending, is loaded with the "gif" option;
        // everything else uses "fitCenter".
        if (img.contains("gif")) {
            ImageViewBind.setImage(this.mContext, imageView, img, imageOption = "gif")
        } else {
            ImageViewBind.setImage(this.mContext, imageView, img, imageOption = "fitCenter")

        }
    }
}
