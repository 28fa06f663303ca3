/*
 * Binds a list of goods records to rows that each hold a looping video player, goods details and
 * buy, share and favourite controls. update() replaces the list on refresh or appends a page, and
 * onBindViewHolder copies the record at the bound position into the row. Clicks and like gestures
 * go to ShortVideoPresenter, which can later request partial rebinds with "fav" or "praise"
 * payloads. One GSYVideoOptionBuilder is shared by every row and reconfigured on each full bind.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.ixsato.android.R
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.presenter.ShortVideoPresenter
import com.ixsato.android.ui.customview.LikeLayout
import com.ixsato.android.ui.customview.SampleCoverVideo
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.FormatUtil
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.MoneyManager
import com.ixsato.android.utils.RxView
import com.like.LikeButton
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack

class ShortVideoAdapter(private val mContext: Context, private val mPresenter: ShortVideoPresenter) : RecyclerView.Adapter<ShortVideoAdapter.ViewHolder>() {

    /**
     * Backing list whose size is the item count; a refresh swaps in the caller's list by reference
     * rather than copying it.
     */
    private var mData = java.util.ArrayList<GoodsInfoBean>()
    /**
     * A single builder reused for all rows, so each full bind must set every option it relies on
     * before build() applies them to that row's player.
     */
    private val builder = GSYVideoOptionBuilder()


    /**
     * Looks up the child views once per inflated row, so rebinding only assigns values.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val sampleVideo = itemView.findViewById<SampleCoverVideo>(R.id.sampleVideo)
        val llBuyLayout = itemView.findViewById<RelativeLayout>(R.id.llBuyLayout)
        val llShare = itemView.findViewById<LinearLayout>(R.id.llShare)
        val llFav = itemView.findViewById<LinearLayout>(R.id.llFav)
        val llGoGoods: LinearLayout = itemView.findViewById(R.id.llGoGoods)
        val ivGoodsPic: ImageView = itemView.findViewById(R.id.ivGoodsPic)
        val ivFav: ImageView = itemView.findViewById(R.id.ivFav)
        val ivCloseBuyLayout: ImageView = itemView.findViewById(R.id.ivCloseBuyLayout)
        val tvShopName: TextView = itemView.findViewById(R.id.tvShopName)
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val tvTitle1: TextView = itemView.findViewById(R.id.tvTitle1)
        val tvCouponMoney: TextView = itemView.findViewById(R.id.tvCouponMoney)
        val tvYugu: TextView = itemView.findViewById(R.id.tvYugu)
        val tvPrice: TextView = itemView.findViewById(R.id.tvPrice)
        val tvOldPrice: TextView = itemView.findViewById(R.id.tvOldPrice)
        val tvBuy: TextView = itemView.findViewById(R.id.tvBuy)
        val tvFavCount: TextView = itemView.findViewById(R.id.tvFavCount)
        val tvBuyNum: TextView = itemView.findViewById(R.id.tvBuyNum)
        val likeLayout: LikeLayout = itemView.findViewById(R.id.likeLayout)
        val likeBtn: LikeButton = itemView.findViewById(R.id.likeBtn)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(mContext).inflate(R.layout.adapter_short_video, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = mData.size

    /**
     * Partial rebind: each payload string selects one part to refresh from mData, either the
     * favourite icon or the praise count, and leaves the player untouched. An empty payload list
     * falls back to the full bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.size > 0) {
            for (s in payloads) {
                if (s == "fav") {
                    if (mData[position].fav) {
                        holder.ivFav.setImageResource(R.mipmap.short_video_faved)
                    } else {
                        holder.ivFav.setImageResource(R.mipmap.short_video_fav)
                    }
                }
                if (s == "praise") {
                    holder.tvFavCount.text = FormatUtil.formatNum(mData[position].praise_count)
                    holder.likeBtn.setOnClickListener { }
                }
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = mData[position]
        //播放器初始化，类似正常使用
        builder.setIsTouchWiget(false)
                .setUrl(data.dy_video_url)
                .setCacheWithPlay(false)
                .setRotateViewAuto(false)
                .setLooping(true)
                .setShowPauseCover(true)
                .setRotateWithSystem(false)
                .setPlayPosition(position)
                .setVideoAllCallBack(object : GSYSampleCallBack() {
                    // Runs the superclass callback first, then shows a short toast with the row
                    // player's context when playback fails.
                    override fun onPlayError(url: String?, vararg objects: Any?) {
                        super.onPlayError(url, *objects)
                        Toast.makeText(holder.sampleVideo.context,"播放出错，请重试",Toast.LENGTH_SHORT).show()
                    }
                })
                .build(holder.sampleVideo)

        // Only the row at position 0 starts playing during binding; rows at other positions are
        // not started here.
        if (position == 0) {
            holder.sampleVideo.startPlayLogic()
        }

        holder.llBuyLayout.visibility = View.GONE
        ImageViewBind.setImage(mContext, holder.ivGoodsPic, data.pic, imageOption = "round")
        holder.tvShopName.text = data.nick

        // The remark is preferred as the headline when it is present, while tvTitle1 always shows
        // the title.
        if (TextUtils.isEmpty(data.remark)) {
            holder.tvTitle.text = data.title
        } else {
            holder.tvTitle.text = data.remark
        }
        holder.tvTitle1.text = data.title
        holder.tvCouponMoney.text = "${data.coupon_money}元"
        holder.tvYugu.text = "返现${MoneyManager.getCommissionMoney(data)}"
        holder.tvPrice.text = "${data.endprice}"
        holder.tvOldPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        holder.tvOldPrice.text = "¥${data.price}"
        holder.likeBtn.isLiked = data.praise
        if (data.praise) {
            holder.likeBtn.setOnClickListener { }
        }
        holder.tvFavCount.text = FormatUtil.formatNum(data.praise_count)
        holder.tvBuyNum.text = "${FormatUtil.formatNum(data.volume)}人正在抢购中"
        // Stores the record on the share view, so the click handler reads it back from the view
        // and checks its type before sharing.
        holder.llShare.tag = data

        // One listener serves five views and dispatches on view identity; the data and position it
        // captures are those of this bind.
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(view: View) {
                when (view) {
                    holder.tvBuy -> {
                        AppRoute.goodsJump(data)
                    }
                    holder.llShare -> {
                        val tag = holder.llShare.tag
                        if (tag != null && tag is GoodsInfoBean) {
                            mPresenter.showShareDialog(tag.videoid, "优品快报${tag.num_iid}", tag.id, tag.goods_type, "${tag.num_iid}")
                        } else {
                            Toast.makeText(mContext, "分享信息获取失败", Toast.LENGTH_SHORT).show()
                        }
                    }
                    holder.llFav -> {
                        mPresenter.setFav(position, data, 0)
                    }
                    holder.ivCloseBuyLayout -> {
                        mPresenter.setAnimation(holder.llBuyLayout, true)
                    }
                    holder.llGoGoods -> {
                        AppRoute.goodsJump(data)
                    }
                }
            }

        }, holder.tvBuy, holder.llShare, holder.llFav, holder.ivCloseBuyLayout, holder.llGoGoods)

        // Local to this bind and captured by the like listener, so the pause state starts over
        // whenever the row is rebound.
        var isVideoPause = false

        // When isLike is true, the callback toggles playback: a video that is playing and not
        // marked paused is paused, otherwise it resumes. When isLike is false, the like button is
        // switched on and setFav is called with 3, but only if the button was not already liked.
        holder.likeLayout.setOnLikeListener { isLike ->
            if (isLike) {
                if (holder.sampleVideo.isInPlayingState && !isVideoPause) {
                    holder.sampleVideo.onVideoPause()
                    isVideoPause = true
                } else {
                    holder.sampleVideo.onVideoResume(false)
                    isVideoPause = false
                }
            } else {
                if (!holder.likeBtn.isLiked) {
                    holder.likeBtn.isLiked = true
                    mPresenter.setFav(position, data, 3)
                }
            }
        }

        holder.likeBtn.setOnAnimationEndListener {
            mPresenter.setFav(position, data, 3)
        }

        // Every full bind also passes this position and record to the presenter with the value 1.
        mPresenter.setFav(position, data, 1)
    }

    /**
     * With isRefresh true, the whole list is replaced and redrawn; with false, the next page is
     * appended and only the new range is announced.
     */
    fun update(data: ArrayList<GoodsInfoBean>, isRefresh: Boolean) {
        if (isRefresh){
            this.mData = data
            notifyDataSetChanged()
        }else {
            this.mData.addAll(data)
            // The insert start is computed after addAll: with 10 items and 5 new ones, the size
            // becomes 15, so the range starts at 15 - 5 = 10 with a count of 5.
            notifyItemRangeInserted(mData.size - data.size, data.size)
        }

    }
}
