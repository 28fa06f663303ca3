/*
 * Binds a list of MainShareBean posts into one row layout for a vlayout DelegateAdapter, showing
 * goods, material or college content depending on the adapter's type. onBindViewHolder first
 * toggles blocks of the shared row through the show helpers, then fills text and images, chooses
 * between an image grid and a single picture or video cover, and attaches click and long-click
 * closures that receive the holder and bean. All rows reuse one layout, so each bind must set
 * every visibility it depends on, because recycled holders keep whatever the previous bind left.
 * getPicList repeats the bind's image-choice rules for callers that need the picture URLs.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.MainShareBean
import com.ixsato.android.presenter.MainShareItemPresenter
import com.ixsato.android.ui.customview.MyGridView
import com.ixsato.android.utils.FormatUtil
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.MoneyManager
import com.ixsato.android.utils.RxView

import java.util.concurrent.atomic.AtomicReference

/**
 * The type value picks the row variant: 1 is goods, 3 is material, 4 is college, and anything else
 * only gets the shared non-goods image handling.
 */
class MainShareAdapter(internal var context: Context, private var list: ArrayList<MainShareBean>, internal var type: Int, internal var mPresenter: MainShareItemPresenter) : DelegateAdapter.Adapter<MainShareAdapter.Holder>() {
    /**
     * viewType is ignored; every row inflates the same layout and the type field alone decides
     * which parts are visible.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        var view = LayoutInflater.from(context).inflate(R.layout.item_share_classify_adapter, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * A plain linear helper stacks the rows in a single column inside the delegate layout.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        var helper = LinearLayoutHelper()
        return helper
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The bean itself is mutated here: tempList is written on it during binding.
        var bean = list[position]
        // tempList is only rewritten when img_list has entries, so for an empty img_list it keeps
        // whatever was stored earlier unless the type-1 branch below sets it.
        if (bean.img_list.size > 0) {
            var templist = arrayListOf<String>()
            templist.addAll(bean.img_list)
            var i = 0
            // Removes every starred entry in place; after removeAt the index steps back so the
            // element that slid into slot i is checked too. For ["★a", "★b", "c"], i goes 0,
            // removes "★a", stays at 0, removes "★b", then keeps "c", leaving ["c"].
            while (i < templist.size) {
                if (templist[i].startsWith("★")) {
                    templist.removeAt(i)
                    i--
                }
                i++
            }
            bean.tempList = templist
        }
        if (type == 1) {
            showGoods(holder)
            // Title, picture, prices and the state badge are only rebound when the post has
            // exactly one goods entry; with zero or several, those views are not updated by this
            // bind.
            if (bean.goods.size == 1) {
                var goods = bean.goods[0] as GoodsInfoBean
                holder.tvTitle.text = goods.title
                ImageViewBind.setImage(context, holder.ivGoodsImg, goods.pic, null, "corner", 3)
                // A state of 0 hides the tvQiangguan badge; any other value shows it.
                if (goods.state == 0) {
                    holder.tvQiangguan.visibility = View.GONE
                } else {
                    holder.tvQiangguan.visibility = View.VISIBLE
                }
                holder.tvQHJ.text = "¥${goods.endprice}"
                // The commission text comes from MoneyManager applied to the whole goods bean
                // rather than a field read here.
                holder.tvYgSy.text = "¥${MoneyManager.getCommissionMoney(goods)}"
            }
            if (!TextUtils.isEmpty(bean.desc)) {
                holder.tvGoodsDesc.visibility = View.VISIBLE
                holder.tvGoodsDesc.text = bean.desc
            } else {
                holder.tvGoodsDesc.visibility = View.GONE
            }
            showGridView(holder, true)
            // The grid gets img_list when it has entries or when there are no goods; otherwise it
            // falls back to the first goods item's pic_list, which is also stored as tempList.
            var list = if (bean.img_list.size > 0 || bean.goods.size == 0) {
                bean.img_list
            } else {
                bean.tempList = (bean.goods[0] as GoodsInfoBean).pic_list
                (bean.goods[0] as GoodsInfoBean).pic_list

            }
            // The grid adapter receives the raw list, including starred entries, not the filtered
            // tempList.
            holder.myGridView.adapter = MainShareImageAdapter(context, bean.goods, list, type)
        } else if (type == 3) {
            // Type 3 hides the whole comment block when there is no description, while type 1
            // keeps it and hides only the text view.
            if (!TextUtils.isEmpty(bean.desc)) {
                holder.llComment.visibility = View.VISIBLE
                holder.tvGoodsDesc.text = bean.desc
            } else {
                holder.llComment.visibility = View.GONE
            }
            showSucai(holder)

        } else if (type == 4) {
            showCollege(holder)
            ImageViewBind.setImage(context, holder.ivCollege, bean.img, null, "round", 3)
            if (!TextUtils.isEmpty(bean.desc)) {
                holder.tvCollegeDesc.visibility = View.VISIBLE
                holder.tvCollegeDesc.text = bean.desc
            } else {
                holder.tvCollegeDesc.visibility = View.GONE
            }
        }
        // Non-goods rows never show the price and choose between a grid (two or more images), a
        // single picture or video, or no picture block at all.
        if (type != 1) {
            holder.tvPrice.visibility = View.GONE
            if (bean.img_list.size > 1) {
                showGridView(holder, true)
                holder.myGridView.adapter = MainShareImageAdapter(context, bean.goods, bean.img_list, type)
            } else if (!TextUtils.isEmpty(bean.img)) {
                // A single img with a one-element img_list lands here, since the grid needs more
                // than one entry.
                var length: Int
                var imgUrl = ""
                // The link lives in an AtomicReference so the click closure can hold it; it stays
                // empty when the string has no "|" separator.
                var externUrl = AtomicReference<String?>("")
                showGridView(holder, false)

                // "★" 开头的是视频：去掉前缀后按 "|" 拆成封面图和链接
                if (bean.img.startsWith("★")) {
                    holder.rlVideo.visibility = View.VISIBLE
                    length = bean.img.length
                    // Drops the first two characters, not only the star. For example "★:a.jpg|b"
                    // becomes "a.jpg|b", which splits into cover "a.jpg" and link "b"; without a
                    // "|" both imgUrl and the link stay empty.
                    var realimg = bean.img.substring(2, length)
                    var splitImg = realimg.split("|")
                    if (splitImg.size > 1) {
                        imgUrl = splitImg[0]
                        externUrl.set(splitImg[1])
                    }
                    // The current layout width of the image view is passed so the loader can size
                    // the picture's height from it.
                    ImageViewBind.setImageWithHeight(context, holder.ivSingle, imgUrl, holder.ivSingle.layoutParams.width)
                    RxView.setOnClickListeners(MainShareAdapterOnBindViewHolderClosure2(externUrl),
                            holder.ivSingle)
                } else {
                    holder.rlVideo.visibility = View.GONE
                    ImageViewBind.setImageWithHeight(context, holder.ivSingle, bean.img, holder.ivSingle.layoutParams.width)
                    RxView.setOnClickListeners(MainShareAdapterOnBindViewHolderClosure3(bean),
                            holder.ivSingle)
                }

            } else {
                // With no img_list and no img, the whole picture area is hidden.
                holder.rlPic.visibility = View.GONE
            }

        }
        // One action instance serves all seven views; it gets the holder and bean so it can handle
        // sharing, copying, saving and buying for this row.
        RxView.setOnClickListeners(onclick(holder, bean),
                holder.llShare, holder.tvCollegeCopy, holder.tvGoodsCopy, holder.llSavePic, holder.llCopyWriting, holder.llCopyTkl, holder.rlBuy)
        ImageViewBind.setImage(context, holder.ivAvatar, bean.headimg, null, "circleCrop")
        holder.tvType.text = bean.nickname
        holder.tvTime.text = bean.start
        holder.tvContent.text = bean.title
        // click_num is converted to Int before FormatUtil formats it for display.
        holder.tvShareTime.text = FormatUtil.formatNum(bean.click_num.toInt())
        // A long press on the post text is wired to a closure that also gets this adapter, the
        // holder and the bean.
        RxView.setOnItemLongClickListeners(MainShareAdapterOnBindViewHolderClosure4(this, holder, bean),
                holder.tvContent)

    }

    /**
     * Builds the action shared by the row's operation buttons; a new instance is created on every
     * bind.
     */
    fun onclick(holder: Holder, data: MainShareBean): RxView.Action1 {

        return MainShareAdapterOnclickClosure(this, holder, data)
    }


    /**
     * Looks up every child view once per inflated row so binding only assigns values.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivAvatar: ImageView = itemView.findViewById(R.id.ivAvatar)
        var tvType: TextView = itemView.findViewById(R.id.tvType)

        var tvTime: TextView = itemView.findViewById(R.id.tvTime)

        var llShare: LinearLayout = itemView.findViewById(R.id.llShare)
        var tvContent: TextView = itemView.findViewById(R.id.tvContent)

        var myGridView: MyGridView = itemView.findViewById(R.id.myGridView)
        var flSingle: FrameLayout = itemView.findViewById(R.id.flSingle)
        var ivSingle: ImageView = itemView.findViewById(R.id.ivSingle)
        var tvShareTime: TextView = itemView.findViewById(R.id.tvShareTime)
        var tvPrice: TextView = itemView.findViewById(R.id.tvPrice)

        var ivVideo: ImageView = itemView.findViewById(R.id.ivVideo)
        var rlVideo: RelativeLayout = itemView.findViewById(R.id.rlVideo)

        var llType: LinearLayout = itemView.findViewById(R.id.llType)
        var rlPic: RelativeLayout = itemView.findViewById(R.id.rlPic)

        var llGoods: LinearLayout = itemView.findViewById(R.id.llGoods)
        var ivGoodsImg: ImageView = itemView.findViewById(R.id.ivGoodsImg)
        var tvQiangguan: TextView = itemView.findViewById(R.id.tvQiangguan)
        var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        var tvQHJ: TextView = itemView.findViewById(R.id.tvQHJ)
        var tvYgSy: TextView = itemView.findViewById(R.id.tvYgSy)
        var llBuy: LinearLayout = itemView.findViewById(R.id.llBuy)
        var tvGoodsDesc: TextView = itemView.findViewById(R.id.tvGoodsDesc)
        var tvGoodsCopy: TextView = itemView.findViewById(R.id.tvGoodsCopy)
        var rlBuy: RelativeLayout = itemView.findViewById(R.id.rlBuy)


        var llCollege: LinearLayout = itemView.findViewById(R.id.llCollege)
        var ivCollege: ImageView = itemView.findViewById(R.id.ivCollege)
        var tvCollegeCopy: TextView = itemView.findViewById(R.id.tvCollegeCopy)
        var tvCollegeDesc: TextView = itemView.findViewById(R.id.tvCollegeDesc)

        var llOperate: LinearLayout = itemView.findViewById(R.id.llOperate)
        var llSavePic: LinearLayout = itemView.findViewById(R.id.llSavePic)
        var llCopyWriting: LinearLayout = itemView.findViewById(R.id.llCopyWriting)
        var llCopyTkl: LinearLayout = itemView.findViewById(R.id.llCopyTkl)
        val llComment: LinearLayout = itemView.findViewById(R.id.llComment)

    }

    /**
     * Wraps the given image list in an item-click listener for a grid.
     */
    private fun onItemClick(img_list: ArrayList<String>): AdapterView.OnItemClickListener? {
        return MainShareAdapterOnItemClickClosure(img_list)
    }

    /**
     * Replaces the list reference itself, so later changes to the caller's list are seen, and
     * redraws every row.
     */
    fun update(data: ArrayList<MainShareBean>) {
        list = data
        this.notifyDataSetChanged()
    }


    /**
     * Wraps the given image list in an item-click listener from a separate closure class.
     */
    private fun noGoodItemClick(imgList: ArrayList<String>): AdapterView.OnItemClickListener? {
        return MainShareAdapterNoGoodItemClickClosure(imgList)
    }


    /**
     * Always makes the picture area visible, then shows either the grid or the single-image frame,
     * never both.
     */
    private fun showGridView(holder: Holder, isShow: Boolean) {
        holder.rlPic.visibility = View.VISIBLE
        if (isShow) {
            holder.myGridView.visibility = View.VISIBLE
            holder.flSingle.visibility = View.GONE
        } else {
            holder.myGridView.visibility = View.GONE
            holder.flSingle.visibility = View.VISIBLE
        }

    }

    /**
     * Shows or hides the tkl copy button for one row.
     */
    fun showTkl(holder: Holder, show: Boolean) {
        if (show) {
            holder.llCopyTkl.visibility = View.VISIBLE
        } else {
            holder.llCopyTkl.visibility = View.GONE
        }
    }

    /**
     * Leaves rlBuy and rlPic as they are; the type != 1 block in onBindViewHolder decides the
     * picture area afterwards.
     */
    private fun showCollege(holder: Holder) {
        holder.llOperate.visibility = View.VISIBLE
        holder.llCollege.visibility = View.VISIBLE
        holder.llType.visibility = View.GONE
        holder.llCopyTkl.visibility = View.GONE
    }

    /**
     * Resets the goods-only buy area and tkl button that a recycled goods row may have left
     * visible.
     */
    private fun showSucai(holder: Holder) {
        holder.llOperate.visibility = View.VISIBLE
        holder.llCopyTkl.visibility = View.GONE
        holder.llType.visibility = View.VISIBLE
        holder.llCollege.visibility = View.GONE
        holder.rlBuy.visibility = View.GONE
        holder.rlPic.visibility = View.VISIBLE
    }

    /**
     * Re-shows llComment because a material bind on the same holder may have hidden it.
     */
    private fun showGoods(holder: Holder) {
        holder.llOperate.visibility = View.VISIBLE
        holder.llCopyTkl.visibility = View.VISIBLE
        holder.llType.visibility = View.VISIBLE
        holder.llCollege.visibility = View.GONE
        holder.rlBuy.visibility = View.VISIBLE
        holder.llComment.visibility = View.VISIBLE
        holder.rlPic.visibility = View.VISIBLE
    }

    /**
     * 返回图片列表，包括整合成一个link的
     */
    internal fun getPicList(data: MainShareBean): ArrayList<String> {
        // Starts empty, so a post with neither a multi-image list nor an img yields an empty list.
        var list = arrayListOf<String>()
        // Uses the same threshold as the bind: a single-entry img_list is ignored and img is used
        // instead.
        if (data.img_list.size > 1) {
            list = data.img_list
        } else if (!TextUtils.isEmpty(data.img)) {
            var images: String
            if (data.img.startsWith("★")) {
                var length = data.img.length
                // As in the bind, the first two characters are dropped and only the cover part
                // before "|" is kept; a video string without "|" yields a list holding one empty
                // string.
                var realImg = data.img.substring(2, length)
                var splitImg = realImg.split("|")
                if (splitImg.size > 1) {
                    images = splitImg[0]
                } else {
                    images = ""
                }
            } else {
                images = data.img
            }
            list = arrayListOf(images)
        }
        return list
    }


}
