/*
 * Shows a product's media as one full-width block in a vlayout list: a Holder wraps a ViewPager,
 * and the inner PagerAdapter supplies one fragment per url. When hasVideo is true, page 0 is a
 * VideoFragment and the other pages are ShowImageFragment pages. In that case the tvImgCount and
 * llVideo buttons switch between page 0 and the images, and onPageSelected keeps the counter text
 * and button styling in step with swipes. Without a video, only the tvImgSum counter is shown. The
 * bound holder and curItem are kept in fields, so click and page callbacks that arrive after
 * binding can reach the views, and a rebind reopens the last page.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.ui.fragment.ShowImageFragment
import com.ixsato.android.ui.fragment.VideoFragment
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.utils.NetModeUtil

class GoodsBannerAdapter(
        private val ctx: Context,
        private var urls: ArrayList<String>,
        private var hasVideo: Boolean,
        private var fr: FragmentManager
) : DelegateAdapter.Adapter<GoodsBannerAdapter.Holder>(), ViewPager.OnPageChangeListener, RxView.Action1 {
    /**
     * Caches fragments by page position so getItem hands back the same instance each time a
     * position is requested; entries are only added, never removed.
     */
    private var pages = HashMap<Int, Fragment>()
    /**
     * Replaced on each bind; every callback below returns early while it is still null, that is,
     * before the first bind.
     */
    private var holder: Holder? = null
    /**
     * Last selected page, written by onPageSelected and reapplied on the next bind.
     */
    private var curItem = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(ctx).inflate(R.layout.goods_banner_adapter, parent, false)
        return Holder(view)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // getItemCount is 1, so this single-row helper lays out the whole banner.
        return SingleLayoutHelper()
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        this.holder = holder
        // The shared playVideo flag is recomputed on every bind and is true only when GetNetype
        // returns 1.
        CommonDataManager.playVideo = NetModeUtil.GetNetype(ctx) == 1
        if (!hasVideo) {
            holder.llBottom.visibility = View.GONE
            holder.tvImgSum.visibility = View.VISIBLE
            // Counter starts at the first image, e.g. 5 urls gives 1/5.
            holder.tvImgSum.text = "1/${urls.size}"
        }
        // A fresh pager adapter is made on each bind, but its fragments still come from the shared
        // pages cache.
        holder.viewPager.adapter = PagerAdapter()
        holder.viewPager.addOnPageChangeListener(this)
        holder.viewPager.currentItem = curItem
        // With a video and playVideo false, the pager jumps to the first image without animation,
        // and onClick restyles the buttons as if the image button had been tapped, so the video
        // page is not shown first.
        if (hasVideo && !CommonDataManager.playVideo) {
            holder.viewPager.setCurrentItem(1, false)
            onClick(holder.tvImgCount)
        }
        // The two toggle buttons are wired only when there is a video page to switch to.
        if (hasVideo) {
            RxView.setOnClickListeners(this, holder.tvImgCount, holder.llVideo)
        }
    }

    /**
     * Moves the highlight between the two buttons: the clicked one gets the gradient background
     * and white text, the other gets a white background and black text, and the play icon variant
     * follows the video button's state. Any other view leaves the styling unchanged.
     */
    private fun changeButtonBg(clickView: View) {
        if (holder == null) {
            return
        }
        if (clickView === holder?.llVideo) {
            holder?.tvImgCount!!.setBackgroundResource(R.drawable.white_bg_c)
            holder?.tvImgCount!!.setTextColor(ctx.resources.getColor(R.color.black))
            holder?.ivVideo!!.setImageResource(R.drawable.triangle_w)
            holder?.tvVideo!!.setTextColor(ctx.resources.getColor(R.color.white))
            holder?.llVideo!!.setBackgroundResource(R.drawable.gradient_button_bg_c15)
        } else if (clickView === holder?.tvImgCount) {
            holder?.tvImgCount!!.setBackgroundResource(R.drawable.gradient_button_bg_c15)
            holder?.tvImgCount!!.setTextColor(ctx.resources.getColor(R.color.white))
            holder?.ivVideo!!.setImageResource(R.drawable.triangle_g)
            holder?.tvVideo!!.setTextColor(ctx.resources.getColor(R.color.black))
            holder?.llVideo!!.setBackgroundResource(R.drawable.white_bg_c)
        }
    }

    /**
     * The image button moves to page 1 only when the pager is on the video page, so an image
     * already on screen stays put; the video button always returns to page 0. Both switch pages
     * without animation.
     */
    override fun onClick(view: View) {
        if (view == null || holder == null) {
            return
        }
        if (view === holder?.tvImgCount) {
            changeButtonBg(holder?.tvImgCount!!)
            if (holder?.viewPager!!.currentItem == 0) {
                holder?.viewPager!!.setCurrentItem(1, false)
            }
        } else if (view === holder?.llVideo) {
            changeButtonBg(holder?.llVideo!!)
            if (holder?.viewPager!!.currentItem != 0) {
                holder?.viewPager!!.setCurrentItem(0, false)
            }
        }
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * With a video, image pages are numbered from 1, not counting the video page: for 4 urls,
     * position 2 shows 2/3. Position 0 shows a fixed label and highlights the video button.
     * Without a video, all urls count from 1: position 0 of 4 shows 1/4.
     */
    @SuppressLint("SetTextI18n")
    override fun onPageSelected(position: Int) {
        if (holder == null) {
            return
        }
        if (hasVideo && position > 0) {
            holder?.tvImgCount!!.text = "$position/${urls.size - 1}"
            changeButtonBg(holder?.tvImgCount!!)
        } else if (hasVideo && position == 0) {
            holder?.tvImgCount!!.text = "图片"
            changeButtonBg(holder?.llVideo!!)
        } else {
            holder?.tvImgSum!!.text = "${position + 1}/${urls.size}"
        }
        // Remembered so the next bind reopens this page.
        curItem = position
    }

    /**
     * Looks up the banner's views once per inflated layout; the adapter reaches them later through
     * its holder field.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val viewPager: ViewPager = itemView.findViewById(R.id.viewPager)
        val tvImgCount: TextView = itemView.findViewById(R.id.tvImgCount)
        val llVideo: LinearLayout = itemView.findViewById(R.id.llVideo)
        val ivVideo: ImageView = itemView.findViewById(R.id.ivVideo)
        val tvVideo: TextView = itemView.findViewById(R.id.tvVideo)
        val llBottom: LinearLayout= itemView.findViewById(R.id.llBottom)
        val tvImgSum: TextView = itemView.findViewById(R.id.tvImgSum)
    }

    /**
     * Each url is one page, so when there is a video its url occupies page 0.
     */
    inner class PagerAdapter : FragmentPagerAdapter(fr) {
        override fun getCount(): Int {
            return urls.size
        }

        /**
         * Builds a fragment the first time a position is requested and returns the cached one
         * afterwards. Position 0 with a video gets only its url; every other page also receives
         * the full url list and its own position.
         */
        override fun getItem(position: Int): Fragment {
            if (!pages.containsKey(position)) {
                val bundle = Bundle()
                bundle.putString("url", urls[position])
                if (hasVideo && position == 0) {
                    val fragment = VideoFragment()
                    fragment.arguments = bundle
                    pages[position] = fragment
                } else {
                    val fragment = ShowImageFragment()
                    bundle.putStringArrayList("urls", urls)
                    bundle.putInt("position", position)
                    fragment.arguments = bundle
                    pages[position] = fragment
                }
            }
            // Non-null because the branch above stores an entry for any position that was missing.
            return pages[position]!!
        }
    }
}
