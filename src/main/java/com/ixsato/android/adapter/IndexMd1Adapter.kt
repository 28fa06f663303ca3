/*
 * Binds one home-page block: an optional image carousel above a grid of ad tiles, both built from
 * an IndexMdItemBean. Whether the first ad has bg_data decides most of the styling: the outer
 * padding in onCreateLayoutHelper, the banner height, the tile width ws, the colour of the
 * separator lines and what is drawn behind the grid. The tile widths w and ws are shared with
 * getHeight, which turns each tile's width into a height from data.type and the ad's is_x flag.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.IndexMdItemBean
import com.ixsato.android.bean.enums.AdapterItemType
import com.ixsato.android.ui.customview.GroupLayout
import com.ixsato.android.ui.customview.IndexAdImageView
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.IndexBannerUtil
import com.ixsato.android.utils.Util
import com.youth.banner.Banner

class IndexMd1Adapter(context: Context, private var data: IndexMdItemBean, private val marginTop: Int, private var type: Int = 0)
    : BaseDelegateAdapter<Any>(context) {

    init {
        setData("")
    }

    /**
     * Width for tiles whose is_x is not 0. It is half the screen after 40 px of margin, so a 1080
     * px screen gives (1080 - 40) / 2 = 520.
     */
    private var w = (Util.getScreenWidth(mContext) - 40) / 2

    /**
     * Width for tiles with is_x == 0, a quarter of the same space (260 on a 1080 px screen).
     * onBindViewHolder may change it before the tiles are built, and getHeight reads whatever
     * value is current.
     */
    private var ws = (Util.getScreenWidth(mContext) - 40) / 4

    override fun getItemViewType(position: Int): Int {
        // Any type string other than the two named ones falls back to IndexMd1Ad.
        return when (data.type) {
            "indexMd2Ad" -> AdapterItemType.IndexMd2Ad.ordinal
            "indexMd3Ad" -> AdapterItemType.IndexMd3Ad.ordinal
            else -> AdapterItemType.IndexMd1Ad.ordinal
        }
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        val layoutHelper = SingleLayoutHelper()
        layoutHelper.bgColor = Color.parseColor("#f1f1f1")

        // Padding is set only when there are ads and the first has no bg_data, so a block with a
        // background runs edge to edge. An empty adList gets no padding.
        if (data.adList.size > 0 && data.adList[0].bg_data.isEmpty()) {
            layoutHelper.setPaddingLeft(20)
            layoutHelper.setPaddingRight(20)
            layoutHelper.setPaddingTop(marginTop)
        }

        return layoutHelper
    }

    override fun getLayoutId(): Int {
        return R.layout.adapter_index_md1
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val groupLayout = holder.getView(R.id.groupLayout) as GroupLayout
        //轮播
        val banner = holder.getView(R.id.banner) as Banner
        // An empty projector list hides the banner completely.
        if (data.projector.isNotEmpty()) {
            val layoutparams = banner.layoutParams
            layoutparams?.let {
                // In the padded layout the height is (screen - 32) / 3.26315789. On a 1080 px
                // screen that is 1048 / 3.26315789 = 321.16, truncated to 321.
                it.height = ((Util.getScreenWidth(mContext) - 32) / 3.26315789).toInt()
            }
            // With a background the banner spans the full width, so the full screen width is used
            // instead: 1080 gives 330.
            if (data.adList.size > 0 && data.adList[0].bg_data.isNotEmpty()) {
                layoutparams?.let {
                    it.height = (Util.getScreenWidth(mContext) / 3.26315789).toInt()
                }
            }
            val bannerList = arrayListOf<String>()
            data.projector.forEach {
                bannerList.add(it.img)
            }
            IndexBannerUtil.startBanner(banner, bannerList)
            banner.setOnBannerListener {
                // The listener receives a page index. It matches projector order because
                // bannerList was filled from projector in the same order.
                val item = data.projector[it]
                AppRoute.adJump(item)
            }
        } else
            banner.visibility = View.GONE


        if (data.adList.size > 0) {
            // Tiles are added only while the GroupLayout is empty, so rebinding the same view does
            // not add a second set of tiles.
            if (groupLayout.childCount <= 0) {
                groupLayout.setSearch(false)
                if (data.adList[0].bg_data.isNotEmpty()) {
                    // With a background, the quarter width uses 30 px of margin instead of 40
                    // (1080 gives 262). This must happen before the loop, because both the tile
                    // constructor and getHeight read ws.
                    ws = (Util.getScreenWidth(mContext) - 30) / 4
                }

                for (x in data.adList.indices) {
                    val ad = data.adList[x]
                    // The last constructor argument is 6 only when type is 0 and there is a
                    // background; in every other case it is 3.
                    val length = if (type == 0 && data.adList[0].bg_data.isNotEmpty()) 6 else 3
                    val imageView = if (ad.is_x == 0) {
                        IndexAdImageView(mContext, ws, ad, getHeight(ad), length)
                    } else {
                        IndexAdImageView(mContext, w, ad, getHeight(ad), length)
                    }

                    // Only the first tile gets its left line here. Other tiles get theirs through
                    // the setAddRow callback below.
                    if (x == 0) {
                        imageView.setLeftLine(4)
                    }

                    // Line colour: with a background, suAdSBg if it is set, otherwise transparent;
                    // without a background, the #f1f1f1 page colour.
                    if (data.adList[0].bg_data.isNotEmpty()) {
                        //有背景
                        if (!TextUtils.isEmpty(data.adList[0].suAdSBg)) {
                            imageView.setLineBg(data.adList[0].suAdSBg)
                        } else
                            imageView.setLineBg("#00000000")
                    } else
                        imageView.setLineBg("#f1f1f1")


                    groupLayout.addView(imageView)
                }

                // GroupLayout calls this with a child view and a flag. True gives an
                // IndexAdImageView a left line of 4 and false gives it a top line of 4. Other
                // child types are left alone.
                groupLayout.setAddRow { view, b ->
                    if (view is IndexAdImageView) {
                        if (b) {
                            view.setLeftLine(4)
                        } else {
                            view.setTopLine(4)
                        }
                    }
                }

                val ivBg = holder.getView(R.id.ivBg) as ImageView
                val linearLayout = holder.getView(R.id.ll) as LinearLayout
                // Without bg_data the grid sits on a white rounded drawable. Vertical padding of
                // 14 is added only when there is no banner above it.
                if (data.adList[0].bg_data.isEmpty()) {
                    ivBg.setImageResource(R.drawable.corner_white_bg_c7)
                    if (data.projector.size == 0) {
                        linearLayout.setPadding(0, 14, 0, 14)
                    }
                } else {
                    // A bg_data starting with # is parsed as a colour, and anything else is loaded
                    // as an image with centerCrop. Color.parseColor throws
                    // IllegalArgumentException on a malformed colour string.
                    if (data.adList[0].bg_data.startsWith("#")) {
                        val bgColor = data.adList[0].bg_data
                        if (bgColor.isNotEmpty()) {
                            ivBg.setBackgroundColor(Color.parseColor(bgColor))
                        }
                        linearLayout.setPadding(16, 0, 16, 0)
                    } else {
                        ImageViewBind.setImage(mContext, ivBg, data.adList[0].bg_data, null, "centerCrop")
                        linearLayout.setPadding(16, 0, 8, 0)
                    }
                }

            }
        } else
            groupLayout.visibility = View.GONE
    }

    /**
     * Divides the tile width by a factor that depends on the type. For indexMd2Ad it is ws / 0.745
     * for quarter tiles and w / 2.248 for half tiles. For indexMd3Ad it is always w / 1.6545,
     * whatever is_x is. Otherwise it is ws / 0.66515837 or w / 1.33257919. For example, w = 520 in
     * the default type gives 390.
     */
    private fun getHeight(ad: AdItemBean): Int {
        return when (data.type) {
            "indexMd2Ad" ->
                if (ad.is_x == 0) {
                    (ws / 0.745).toInt()
                } else
                    (w / 2.248).toInt()
            "indexMd3Ad" ->
                (w / 1.6545).toInt()
            else ->
                if (ad.is_x == 0) {
                    (ws / 0.66515837).toInt()
                } else
                    (w / 1.33257919).toInt()
        }
    }

}
