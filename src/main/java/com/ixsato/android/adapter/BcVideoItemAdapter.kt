/*
 * Feeds a RecyclerView of video cards that can start with a full-width ad banner. Rows are told
 * apart by each GoodsInfoBean's viewType. When CommonDataManager holds top video ads, update puts
 * a placeholder bean with viewType 1 at the head. onCreateViewHolder and onBindViewHolder choose
 * the banner or card layout from that value, and onViewAttachedToWindow stretches row 0 across the
 * staggered grid. The ad list is read from CommonDataManager again at each step rather than kept
 * in the adapter.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.vlayout.LayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.FormatUtil
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.utils.DisplayUtils
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoader

class BcVideoItemAdapter(
        var context: Context,
        var helper: LayoutHelper,
        var data: ArrayList<GoodsInfoBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type codes compared with GoodsInfoBean.viewType; update writes the literal 1 for its
     * placeholder, so that row matches banner only while these fields keep their starting values.
     */
    var item = 0
    var banner = 1

    /**
     * Any type other than banner gets the card layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == banner) {
            val view = LayoutInflater.from(context).inflate(R.layout.adapter_bc_video_banner, parent, false)
            BcVideoBannerHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.adapter_bc_video, parent, false)
            BcVideoItemHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        return data[position].viewType
    }

    /**
     * A row whose type is neither item nor banner gets a card holder but is left unbound here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        if (type == banner) {
            //banner
            val bannerList = CommonDataManager.adBean?.videoTopAd
            holder as BcVideoBannerHolder
            // With no ads the banner holder stays as inflated and showBanner is not called.
            if (bannerList != null && bannerList.size > 0) {
                val layoutParams = holder.banner.layoutParams
                // banner height follows the screen width at a fixed ratio
                layoutParams.height = (Util.getScreenWidth(context) / 4.9285).toInt()
                showBanner(bannerList, holder.banner)
            }

        } else if (type == item) {
            val bean = data[position]
            //item
            holder as BcVideoItemHolder

            // Half the screen width less 16dp: a 1080px screen at density 3 gives (1080 - 48) / 2
            // = 516px.
            val imgW = (Util.getScreenWidth(context) - DisplayUtils.dp2px(context, 16f)) / 2
            ImageViewBind().setImageWithHeight(context, holder.ivImg, bean.dy_first_frame, imgW, "corner")
            holder.tvTitle.text = bean.dy_video_title
            holder.tvWatch.text = FormatUtil.formatNumToW(bean.browse_count) + "人观看"

            ImageViewBind.setImage(context, holder.ivAvatar, bean.seller_logo, null, "circleCrop")
            holder.tvNick.text = bean.nick
            // Both branches set the icon, so a reused holder never shows the previous row's like
            // state.
            if (bean.praise) {
                holder.ivLike.setImageResource(R.mipmap.icon_bc_voice_small_like)
            } else {
                holder.ivLike.setImageResource(R.mipmap.icon_bc_voice_small_dislike)
            }
            holder.tvLike.text = FormatUtil.formatNumToW(bean.praise_count)

            // Only llContent is registered; a tap opens the short-video route with this bean's
            // num_iid as "iid".
            RxView.setOnClickListeners(RxView.Action1 {
                when (it) {
                    holder.llContent -> {
                        ARouter.getInstance().build("/youxuanvip/ShortVideoActivity")
                                .withString("iid", bean.num_iid)
                                .navigation()
                    }
                }
            }, holder.llContent)
        }
    }

    /**
     * Runs on every attach. Only row 0 is made full span, and only when ads exist and the layout
     * is a StaggeredGridLayoutManager, so the banner spans every column instead of one cell.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val itemView = holder.itemView
        val layoutParams = itemView.layoutParams
        val bannerList = CommonDataManager.adBean?.videoTopAd
        if (bannerList != null && bannerList.size > 0 && layoutParams != null && layoutParams is StaggeredGridLayoutManager.LayoutParams
                && holder.layoutPosition == 0) {
            layoutParams.isFullSpan = true
        }
    }

    /**
     * Builds the carousel from each ad's img in list order, so page index i maps back to adList[i]
     * in the click listener.
     */
    private fun showBanner(adList: ArrayList<AdItemBean>, banner: Banner) {
        banner.setBannerStyle(1)
        banner.setIndicatorGravity(7)
        val images = arrayListOf<String>()
        adList.forEach {
            images.add(it.img)
        }
        banner.setImages(images)
        banner.setDelayTime(3000)
        banner.setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                imageView?.let {
                    // Loads only when the view has no drawable yet and a path is given; the cast
                    // to String holds because the images list contains only strings.
                    if (it.drawable == null && path != null) {
                        ImageViewBind.setImage(context, it, path as String, null, "round", 8)
                    }
                }
            }
        })
        banner.start()
        banner.setOffscreenPageLimit(1)
        banner.setOnBannerListener(OnBannerListener {
            // it is the index of the tapped page, used to pick the matching ad.
            AppRoute.adJump(adList[it])
        })
    }

    /**
     * A refresh clears the list, adds the banner placeholder at index 0 if there are ads, appends
     * the new entries and redraws everything. Paging appends and reports only the new range.
     */
    fun update(data: ArrayList<GoodsInfoBean>, isRefresh :Boolean){
        if (isRefresh){
            this.data.clear()
            val bannerList = CommonDataManager.adBean?.videoTopAd
            if (bannerList != null && bannerList.size > 0) {
                // placeholder item that shows the top ad banner
                GoodsInfoBean().let {
                    it.viewType = 1
                    this.data.add(0, it)
                }
            }
            if (data.size > 0){
                this.data.addAll(data)
            }
            notifyDataSetChanged()
        }else{
            this.data.addAll(data)
            // Start index is the old size: with 10 rows and 4 new ones, size becomes 14 and rows
            // 10 to 13 are reported.
            notifyItemRangeInserted(this.data.size - data.size, data.size)
        }
    }

    class BcVideoItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val llContent: LinearLayout = view.findViewById(R.id.llContent)
        val tvWatch: TextView = view.findViewById(R.id.tvWatch)
        val ivImg: ImageView = view.findViewById(R.id.ivImg)
        val tvTitle: TextView = view.findViewById(R.id.tvTitle)
        val ivAvatar: ImageView = view.findViewById(R.id.ivAvatar)
        val tvNick: TextView = view.findViewById(R.id.tvNick)
        val ivLike: ImageView = view.findViewById(R.id.ivLike)
        val tvLike: TextView = view.findViewById(R.id.tvLike)
    }

    class BcVideoBannerHolder(view: View) : RecyclerView.ViewHolder(view) {
        val banner: Banner = view.findViewById(R.id.banner)
    }
}
