/*
 * Binds a list of GoodsInfoBean items into a vlayout linear section, one row per item, and picks
 * one of four row forms from bean.site: an image-only row, a row with a local picture and a coin
 * animation, a brand row with a nested horizontal list, and a full goods row. All forms share one
 * holder layout, so each branch shows its own block and hides the other three. Title badges are
 * ImageSpans that are built lazily once per adapter, reused for every row, and sized from the
 * title's line height. One click action per bind picks its behaviour by which view was tapped, and
 * update swaps the whole list.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.BrandBean
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.enums.AdapterItemType
import com.ixsato.android.bean.enums.GoodsSite
import com.ixsato.android.common.Constants
import com.ixsato.android.face.GoldCoinFace
import com.ixsato.android.ui.customview.DrawText
import com.ixsato.android.ui.customview.RankingView
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.FormatUtil
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.MoneyManager
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

import java.util.ArrayList

/**
 * isRanking turns on the rank badge area, face receives coin animation and coin click callbacks,
 * and isIndex switches goods titles from site badges to channel badges when channel_id is 2 or
 * more.
 */
class GoodsItemAdapterH(context: Context, private var isRanking: Boolean = false, internal var face: GoldCoinFace? = null, private var isIndex: Boolean = false) : BaseDelegateAdapter<GoodsInfoBean>(context) {
    /**
     * Kept for dp conversion, colour and drawable lookups, image loading and building the badge
     * spans.
     */
    private val context: Context = context

    /**
     * Reassigned on every brand row bind that has a non-empty list, so it only refers to the most
     * recently bound brand list.
     */
    private lateinit var manager: LinearLayoutManager
    /**
     * Like manager, this is replaced per brand row bind, so it holds only the adapter of the last
     * brand row bound.
     */
    private lateinit var brandAdapter: IndexBrandAdapter
    /**
     * Overwritten with the bid of whichever brand row was bound last; the brand click handler
     * reads the bid from its own bean instead.
     */
    internal var bid: Int = 0
    /**
     * Index of the last random pick from Constants.ResId.pigH; it only matters during that pick.
     */
    private var radom: Int = 0
    /**
     * Resource id of the last randomly chosen picture, which is also copied into the bean.
     */
    var goldImg: Int = 0

    /**
     * Every item reports the same view type, so a recycled holder can carry any of the four row
     * forms, which is why every branch resets the visibility of the others.
     */
    override fun getItemViewType(position: Int): Int {
        return AdapterItemType.GoodItemAdapterH.ordinal
    }


    override fun getItemCount(): Int {
        return mDatas.size
    }

    /**
     * One layout holds the ad image, the picture block, the brand block and the goods block
     * together.
     */
    override fun getLayoutId(): Int {
        return R.layout.good_item_holder_horizontal
    }

    /**
     * Gives the section 6dp of space above it and 8dp on the left and right, converted to pixels
     * for this context.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        val layoutHelper = LinearLayoutHelper()
        layoutHelper.marginTop = DisplayUtils.dp2px(context, 6f)
        layoutHelper.marginLeft = DisplayUtils.dp2px(context, 8f)
        layoutHelper.marginRight = DisplayUtils.dp2px(context, 8f)
        return layoutHelper
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mDatas[position]

        val llPig = holder.getView<LinearLayout>(R.id.llPig)
        val ivPig = holder.getView<ImageView>(R.id.ivPig)
        val tvPigDesc = holder.getView<TextView>(R.id.tvPigDesc)
        val llGetGold = holder.getView<LinearLayout>(R.id.llGetGold)
        val ivGold = holder.getView<ImageView>(R.id.ivGold)
        //大促模块
        val ivAd = holder.getView<ImageView>(R.id.ivAD)
        //商品模块
        val rlCoupon = holder.getView<LinearLayout>(R.id.rlCoupon)
        val tvQuanStyle = holder.getView<TextView>(R.id.tvQuanStyle)
        val tvQuan = holder.getView<TextView>(R.id.tvQuan)
        val tvMoneyStyle = holder.getView<TextView>(R.id.tvMoneyStyle)
        val tvPrice = holder.getView<TextView>(R.id.tvPrice)
        val tvFanXian = holder.getView<TextView>(R.id.tvFanXian)
        val llContent = holder.getView<LinearLayout>(R.id.llBuyNum)
        val tvBuyNum = holder.getView<TextView>(R.id.tvBuyNum)
        val ivShopLogo = holder.getView<ImageView>(R.id.ivShopLogo)
        val llShop = holder.getView<LinearLayout>(R.id.llShop)
        val tvGoodStuffDesc = holder.getView<TextView>(R.id.tvGoodStuffDesc)
        val ivShopRight = holder.getView<ImageView>(R.id.ivShopRight)
        // 品牌模块
        val rlData = holder.getView<RelativeLayout>(R.id.rlData)
        val tvStyle = holder.getView<TextView>(R.id.tvStyle)
        val llBrand = holder.getView<LinearLayout>(R.id.llBrand)
        val ivBrand = holder.getView<ImageView>(R.id.ivBrand)
        val tvBrand = holder.getView<TextView>(R.id.tvBrand)
        val tvBrandType = holder.getView<TextView>(R.id.tvBrandType)
        val tvBrandZk = holder.getView<TextView>(R.id.tvBrandZk)
        val llBrandMore = holder.getView<LinearLayout>(R.id.llBrandMore)
        val rvBrandList = holder.getView<RecyclerView>(R.id.rvBrandList)
        // When site is 998, only the rounded ad image (radius 15) is shown, and its click goes to
        // GoodsItemAdapterHOnBindViewHolderClosure. The early return skips the shared click action
        // at the end, so this form gets no listeners on llContent, llGetGold, llBrandMore or
        // llShop.
        if (bean.site == 998) {
            rlData.setBackgroundColor(Util.getResColor(context, R.color.transparent))
            ivAd?.visibility = View.VISIBLE
            llContent?.visibility = View.GONE
            llPig?.visibility = View.GONE

            llBrand?.visibility = View.GONE
            ImageViewBind.setImage(context, ivAd, bean.pic, null, "round", 15)
            RxView.setOnClickListeners(GoodsItemAdapterHOnBindViewHolderClosure(bean), ivAd)
            return
        } else if (bean.site == 999) {

            // When site is 999, the row shows the picture block with bean.remark as its text.
            rlData.setBackground(Util.getResDrawable(context, R.drawable.corner_white_bg_c7))
            llPig?.visibility = View.VISIBLE
            llContent?.visibility = View.GONE
            ivAd?.visibility = View.GONE
            llBrand.visibility = View.GONE
            tvPigDesc?.text = bean.remark
            val pigImgs = Constants.ResId.pigH
            // A picture is chosen only once per bean. When goldImg is 0, a random index in [0,
            // size) is taken; for example, with 4 entries and a random value of 0.73 this gives
            // 2.92, which truncates to 2. The id is written back into mDatas[position], so
            // bean.goldImg at the next step and every later rebind use that same picture.
            if (bean.goldImg == 0) {
                radom = (Math.random() * pigImgs.size).toInt()
                goldImg = pigImgs[radom]
                (mDatas[position]).goldImg = goldImg
            }
            ImageViewBind.setLocalImage(context, ivPig, "", null, "fitCenter", 0, bean.goldImg)

            // The animation restarts each time this row is bound, and only when a face was passed
            // in.
            if (face != null) {
                face?.showGoldCoinAnimation(ivGold!!)
            }

        } else if (bean.site == 997) {

            rlData.setBackground(Util.getResDrawable(context, R.drawable.corner_white_bg_c7))

            llBrand.visibility = View.VISIBLE
            ivAd?.visibility = View.GONE
            llContent?.visibility = View.GONE
            llPig?.visibility = View.GONE
            // The header comes from bean.brand.brand, and the nested list comes from
            // bean.brand.list.
            val brand: BrandBean = bean.brand.brand

            bid = brand.bid
            ImageViewBind.setImage(context, ivBrand, brand.brand_logo, null, "round")
            tvBrand.text = brand.brand_name
            tvBrandType.text = brand.position
            // A discount of 0 hides the label. Otherwise the float is printed as-is, for example
            // 3.5 gives 低至3.5折.
            if (brand.discount != 0.0F) {
                tvBrandZk.visibility = View.VISIBLE
                tvBrandZk.text = "低至" + brand.discount + "折"
            } else tvBrandZk.visibility = View.GONE
            if (bean.brand.list.size > 0) {
                // A new horizontal manager and adapter are created on every bind, and they are
                // attached only when the brand list has items.
                manager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                rvBrandList.layoutManager = manager
                brandAdapter = IndexBrandAdapter(context)
                brandAdapter.setDatas(bean.brand.list)
                rvBrandList.adapter = brandAdapter
            }



        } else {
            rlData.setBackground(Util.getResDrawable(context, R.drawable.corner_white_bg_c7))
            llContent?.visibility = View.VISIBLE
            llPig?.visibility = View.GONE
            ivAd?.visibility = View.GONE
            llBrand.visibility = View.GONE
            // Any other site value binds the full goods row.
            val ivGoodImg = holder.getView<ImageView>(R.id.ivGoodImg)
            ImageViewBind.setImage(context, ivGoodImg!!, bean.pic, null, "round")
            if (!TextUtils.isEmpty(bean.tag)) {
                tvStyle.visibility = View.VISIBLE
                tvStyle.text = bean.tag
            } else tvStyle.visibility = View.GONE
            // The title starts with two spaces. The badge span covers only index 0..1, so it
            // replaces the first space, and the second space keeps the badge apart from the title
            // text.
            val good = SpannableString("  " + bean.title)
            val tvTitle = holder.getView<TextView>(R.id.tvTitle)
            // Index rows with channel_id below 2, and all rows that are not index rows, get the
            // site badge. Index rows with channel_id 2 to 7 get one channel badge each, and any
            // channel_id above 7 falls back to the same badge as channel 2.
            if (isIndex) {
                if (bean.channel_id < 2) {
                    showIndexTitleLogo(bean, tvTitle, good)
                    tvTitle.setText(good, TextView.BufferType.SPANNABLE)
                } else {
                    // The six channel spans are created together the first time any index row with
                    // channel_id of 2 or more is bound, and then shared by all rows.
                    if (imageXpsfSpan == null) {
                        imageXpsfSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_xpsf))
                    }
                    if (imageBktjSpan == null) {
                        imageBktjSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_bktj))
                    }
                    if (imageQwzdSpan == null) {
                        imageQwzdSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_qwdj))
                    }
                    if (imageDpmsSpan == null) {
                        imageDpmsSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_dpms))
                    }
                    if (imageJrbtSpan == null) {
                        imageJrbtSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_jrbt))
                    }
                    if (imageXsmsSpan == null) {
                        imageXsmsSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_xsms))
                    }

                    if (bean.channel_id == 2) {
                        // A channel badge is 2.8 line heights wide and one line high; for example,
                        // a 40px line height gives a 112×40 badge. The bounds are set on the
                        // shared drawable, so they apply to every row that uses this span.
                        imageXpsfSpan!!.drawable.setBounds(0, 0, (tvTitle.lineHeight * 2.8).toInt(), tvTitle.lineHeight)
                        good.setSpan(imageXpsfSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    } else if (bean.channel_id == 3) {
                        imageBktjSpan!!.drawable.setBounds(0, 0, (tvTitle.lineHeight * 2.8).toInt(), tvTitle.lineHeight)
                        good.setSpan(imageBktjSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    } else if (bean.channel_id == 4) {
                        imageQwzdSpan!!.drawable.setBounds(0, 0, (tvTitle.lineHeight * 2.8).toInt(), tvTitle.lineHeight)
                        good.setSpan(imageQwzdSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    } else if (bean.channel_id == 5) {
                        imageDpmsSpan!!.drawable.setBounds(0, 0, (tvTitle.lineHeight * 2.8).toInt(), tvTitle.lineHeight)
                        good.setSpan(imageDpmsSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    } else if (bean.channel_id == 6) {
                        imageJrbtSpan!!.drawable.setBounds(0, 0, (tvTitle.lineHeight * 2.8).toInt(), tvTitle.lineHeight)
                        good.setSpan(imageJrbtSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    } else if (bean.channel_id == 7) {
                        imageXsmsSpan!!.drawable.setBounds(0, 0, (tvTitle.lineHeight * 2.8).toInt(), tvTitle.lineHeight)
                        good.setSpan(imageXsmsSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    } else {
                        imageXpsfSpan!!.drawable.setBounds(0, 0, (tvTitle.lineHeight * 2.8).toInt(), tvTitle.lineHeight)
                        good.setSpan(imageXpsfSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }

                    tvTitle.setText(good, TextView.BufferType.SPANNABLE)
                }
            } else {
                showIndexTitleLogo(bean, tvTitle, good)
                tvTitle.setText(good, TextView.BufferType.SPANNABLE)
            }
            tvGoodStuffDesc.text = bean.small_title

            // endprice is shown unformatted. Above 10000 the old price is made INVISIBLE rather
            // than GONE, so it still takes its space.
            tvPrice.text = bean.endprice.toString()
            if (bean.endprice > 10000) {
                holder.getView<TextView>(R.id.tvOldPrice).visibility = View.INVISIBLE
            } else {
                holder.getView<TextView>(R.id.tvOldPrice).visibility = View.VISIBLE
            }

            holder.getView<TextView>(R.id.tvOldPrice).text = "¥" + bean.price
            // setPaintFlags replaces the paint flags with just strike-through, which draws the old
            // price crossed out.
            holder.getView<TextView>(R.id.tvOldPrice).setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG)
            // 优惠券
            if (bean.coupon_money.toDouble() > 0) {
                holder.getView<LinearLayout>(R.id.rlCoupon).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.tvQuan).text = bean.coupon_money + "元"
            } else {
                holder.getView<LinearLayout>(R.id.rlCoupon).visibility = View.GONE
            }
            val tvBug = holder.getView<TextView>(R.id.tvBug)
            val llDiscount = holder.getView<LinearLayout>(R.id.llDiscount)
            val tvDiscount = holder.getView<TextView>(R.id.tvDiscount)
            val ivZkLogo = holder.getView<ImageView>(R.id.ivZkLogo)
            // The purchase count is formatted by FormatUtil.formatNumToW before the 人已购 suffix is
            // added.
            tvBug.text = FormatUtil.formatNumToW(bean.volume) + "人已购"
            // For the two sites that show a discount, the purchase count is hidden. The discount
            // block appears only when discount is neither empty nor "0", for example "7.5" gives
            // 7.5折.
            if (bean.site == GoodsSite.WPH_GOODS.type || bean.site == GoodsSite.SN_GOODS.type) {
                ivZkLogo.setImageResource(R.mipmap.icon_vip_zk)
                tvDiscount.setTextColor(Util.getResColor(context, R.color.yellow_4c))
                tvBug.visibility = View.GONE
                if (!TextUtils.isEmpty(bean.discount) && bean.discount != "0") {
                    llDiscount.visibility = View.VISIBLE
                    tvDiscount.text = bean.discount + "折"
                } else
                    llDiscount.visibility = View.GONE
            } else {
                tvBug.visibility = View.VISIBLE
                llDiscount.visibility = View.GONE
            }
            // The cash-back amount comes from MoneyManager.getCommissionMoney for this bean.
            tvFanXian.text = "返现" + MoneyManager.getCommissionMoney(bean) + "元"
            // The arrow icon appears only when the bean has a nick, and the nick is then shown in
            // tvBuyNum.
            if (!TextUtils.isEmpty(bean.nick)) {
                ivShopRight.visibility = View.VISIBLE
                tvBuyNum.text = bean.nick
            } else ivShopRight.visibility = View.GONE


            //排行榜
            val rankHolder = holder.getView<RelativeLayout>(R.id.rlRankText)
            // This clears out overlays left by earlier binds of the same holder. It walks
            // backwards so that removing a child by index does not shift the children that are
            // still to be checked. Without it, each rebind would stack another RankingView and
            // DrawText.
            for (i in rankHolder.childCount - 1 downTo 0) {
                val child = rankHolder.getChildAt(i)
                if (child is RankingView || child is DrawText) rankHolder.removeViewAt(i)
            }
            // A fresh overlay pair is added on every goods bind. The text is size 11, white, 72
            // wide, centred and rotated 315 degrees.
            val rl = RankingView(context)
            holder.getView<RelativeLayout>(R.id.rlRankText).addView(rl)
            val drawText = DrawText(context)
            drawText.setTextSize(11f)
            drawText.setTextColor(Color.WHITE)
            drawText.setWidth(72)
            drawText.setGravity(Gravity.CENTER)
            drawText.setDegrees(315)
            holder.getView<RelativeLayout>(R.id.rlRankText).addView(drawText)
            // The whole rank area is visible only in ranking mode, and the branches below only
            // pick which of its two parts to show.
            holder.getView<RelativeLayout>(R.id.rlRankLayout).visibility = if (isRanking) View.VISIBLE else View.GONE
            val rankImg = holder.getView<ImageView>(R.id.rankImg)
            val rlRankText = holder.getView<RelativeLayout>(R.id.rlRankText)

            // In ranking mode, the first three positions show medal images. Position 3 and later
            // show position+1 padded with spaces, for example position 3 shows "   4   ". Outside
            // ranking mode neither branch runs.
            if (position < 3 && isRanking) {
                when (position) {
                    0 -> rankImg.setImageResource(R.mipmap.img_rank_list_one)
                    1 -> rankImg.setImageResource(R.mipmap.img_rank_list_two)
                    2 -> rankImg.setImageResource(R.mipmap.img_rank_list_three)
                }
                rlRankText.visibility = View.GONE
                rankImg.visibility = View.VISIBLE
            } else if (position >= 3 && isRanking) {
                drawText.setText("   ${position + 1}   ")
                rlRankText.visibility = View.VISIBLE
                rankImg.visibility = View.GONE
            }
        }

        // One action serves four views and dispatches by view identity. llGetGold reports the
        // position captured at this bind, llBrandMore opens the brand detail with the bean's own
        // bid, and llShop opens the shop detail only for the two site types listed.
        val defActions = object : RxView.Action1 {
            override fun onClick(v: View) {
                when (v) {
                    llContent -> {
                        AppRoute.goodsJump(bean)
                    }
                    llGetGold -> {
                        face?.getGoldCoin(position)

                    }
                    llBrandMore -> {
                        ARouter.getInstance()
                                .build("/youxuanvip/ui/BrandDetailActivity")
                                .withInt("bid", bean.brand.brand.bid)
                                .navigation()
                    }
                    llShop -> {
                        if (bean.site == GoodsSite.TB_GOODS.type || bean.site == GoodsSite.TM_GOODS.type) {
                            ARouter.getInstance().build("/youxuanvip/shopDetail")
                                    .withSerializable("good", bean)
                                    .navigation()
                        }
                    }
                }

            }
        }
        // This runs for the 999, 997 and goods forms alike, so every one of them gets all four
        // listeners, including on blocks that are hidden.
        RxView.setOnClickListeners(defActions, llContent, llGetGold, llBrandMore, llShop)
    }

    /**
     * The badge spans are null until first needed, then created once and reused by every row of
     * this adapter.
     */
    private var imageTaobaoSpan: ImageSpan? = null
    private var imageTmallSpan: ImageSpan? = null
    private var imagePddSpan: ImageSpan? = null
    private var imageJDSpan: ImageSpan? = null
    private var imageVipSpan: ImageSpan? = null
    private var imageSnSpan: ImageSpan? = null
    private var imageBktjSpan: ImageSpan? = null
    private var imageXpsfSpan: ImageSpan? = null
    private var imageJrbtSpan: ImageSpan? = null
    private var imageDpmsSpan: ImageSpan? = null
    private var imageQwzdSpan: ImageSpan? = null
    private var imageXsmsSpan: ImageSpan? = null

    /**
     * On the first call this builds all six site spans, then puts the one that matches
     * goodsInfoBean.site over index 0 of text. Any site not listed falls back to imageTaobaoSpan.
     * The caller must still pass text to setText.
     */
    private fun showIndexTitleLogo(goodsInfoBean: GoodsInfoBean, tvTitle: TextView, text: SpannableString) {
        if (imageTaobaoSpan == null) {
            imageTaobaoSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_taobao))
        }
        if (imageTmallSpan == null) {
            imageTmallSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_tianmaoicon))
        }
        if (imagePddSpan == null) {
            imagePddSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_pdd))
        }
        if (imageJDSpan == null) {
            imageJDSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_jd))
        }
        if (imageVipSpan == null) {
            imageVipSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_vip))
        }
        if (imageSnSpan == null) {
            imageSnSpan = ImageSpan(context, BitmapFactory.decodeResource(context.resources, R.mipmap.img_shop_detail_sn))
        }
        if (goodsInfoBean.site == GoodsSite.TM_GOODS.type) {
            // A site badge is 1.7636363636363637 line heights wide and one line high; for example,
            // a 40px line height gives a width of 70.545, which truncates to 70.
            imageTmallSpan!!.drawable.setBounds(0, 0, (tvTitle.lineHeight * 1.7636363636363637).toInt(), tvTitle.lineHeight)
            text.setSpan(imageTmallSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if (goodsInfoBean.site == GoodsSite.PDD_GOODS.type) {
            imagePddSpan!!.drawable.setBounds(0, 0, (tvTitle.lineHeight * 1.7636363636363637).toInt(), tvTitle.lineHeight)
            text.setSpan(imagePddSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if (goodsInfoBean.site == GoodsSite.JD_GOODS.type) {
            imageJDSpan!!.drawable.setBounds(0, 0, (tvTitle.lineHeight * 1.7636363636363637).toInt(), tvTitle.lineHeight)
            text.setSpan(imageJDSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if (goodsInfoBean.site == GoodsSite.WPH_GOODS.type) {
            imageVipSpan!!.drawable.setBounds(0, 0, (tvTitle.lineHeight * 1.7636363636363637).toInt(), tvTitle.lineHeight)
            text.setSpan(imageVipSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if (goodsInfoBean.site == GoodsSite.SN_GOODS.type) {
            imageSnSpan!!.drawable.setBounds(0, 0, (tvTitle.lineHeight * 1.7636363636363637).toInt(), tvTitle.lineHeight)
            text.setSpan(imageSnSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            imageTaobaoSpan!!.drawable.setBounds(0, 0, (tvTitle.lineHeight * 1.7636363636363637).toInt(), tvTitle.lineHeight)
            text.setSpan(imageTaobaoSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * This replaces the contents of the existing mDatas list instead of swapping in a new list,
     * then rebinds every row. data must be a different list from mDatas, because clear runs before
     * addAll.
     */
    fun update(data: ArrayList<GoodsInfoBean>) {
        this.mDatas.clear()
        this.mDatas.addAll(data)
        notifyDataSetChanged()
    }


}
