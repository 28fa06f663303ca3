/*
 * Shows one category's goods as a paged list for the category id passed in the fragment arguments,
 * with an ad banner and hot-search grid as the list header and a sort bar as its sticky view.
 * onCreateView builds the list through IndexItemUI, which assigns listView, and only then attaches
 * the header and sticky views to it. Each request passes the current page counter p and sort key
 * order to ServerApi; reloads reset p to 1, and load-more raises it first. Sort-bar clicks change
 * order and reload, and the banner's auto-play follows onStart and onStop.
 */
package com.ixsato.android.fragment.index

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixsato.android.R
import com.ixsato.android.lib.ReflectionUtil
import com.ixsato.android.lib.ServerApi
import com.ixsato.android.view.ListLoad
import com.facebook.drawee.view.SimpleDraweeView
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.gridView
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.imageView

@SuppressLint("ValidFragment")
class IndexItem() : Fragment() {
    /**
     * Keeps the category id in the arguments Bundle rather than a field, so the cid getter can
     * read it back later.
     */
    constructor(cid: String) : this() {
        arguments = Bundle().apply { putString("cid", cid) }
    }

    /**
     * Null when the ad data has no banner entry for this category; the lifecycle calls below skip
     * it then.
     */
    var bannerView: Banner? = null
    private var isInit = false
    internal lateinit var listView: ListLoad
    private var rootView: View? = null
    /**
     * Page number sent with the next request: 1 after onReload, then 2, 3 and so on for each
     * onLoadMore.
     */
    private var p = 1
    /**
     * Sort key sent to the server: empty by default, or one of "new", "top", "price_down" or
     * "price_top" as set by the sort bar.
     */
    internal var order = ""
    /**
     * Parses the stored string on every read, so a missing or non-numeric argument throws here
     * rather than at construction.
     */
    internal val cid: Int get() = arguments!!.getString("cid")!!.toInt()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Builds the view tree only once and returns the cached root on later calls. IndexItemUI
        // must run first because it assigns the lateinit listView used on the next two lines.
        if (rootView == null) {
            rootView = IndexItemUI().createView(AnkoContext.create(context!!, this))
            listView.headerView = IndexItemHeaderUI().createView(AnkoContext.create(context!!, this))
            listView.stickView = IndexStickUI().createView(AnkoContext.create(context!!, this))
        }
        return rootView!!
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The flag is raised only the first time the page becomes visible and never reset.
        if (isVisibleToUser && !isInit) {
            isInit = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, including when the cached root is returned again, so the
        // list restarts from page 1 each time.
        onReload()
    }

    override fun onStart() {
        super.onStart()
        bannerView?.startAutoPlay()
    }

    override fun onStop() {
        super.onStop()
        bannerView?.stopAutoPlay()
    }

    /**
     * Results go to IndexItemOnReloadClosure, which is kept apart from the load-more callback.
     */
    fun onReload() {
        p = 1
        ServerApi.get()
                .getGoodsList(this.cid, this.order, p, IndexItemOnReloadClosure(this))
    }

    fun onLoadMore() {
        // The page advances before the request is sent, so the first load-more asks for page 2.
        p++
        ServerApi.get().getGoodsList(this.cid, order, p, IndexItemOnLoadMoreClosure(this))
    }

    /**
     * Sort bar with four tabs tagged 0 to 3. Tabs 0 to 2 map straight to orderList, and tab 3
     * toggles between two price orders.
     */
    inner class IndexStickUI : AnkoComponent<IndexItem>, View.OnClickListener {
        /**
         * Tab currently shown in the active color; it starts at 0, matching the color given to the
         * first tab in createView.
         */
        var lastClickIndex = 0
        lateinit var pic: SimpleDraweeView
        lateinit var title: TextView
        private lateinit var priceImg: ImageView
        private val orderList = arrayOf("", "new", "top")
        /**
         * Filled by createView; onClick indexes it by tag, so the view must be built before any
         * click arrives.
         */
        var textViewList = arrayOfNulls<TextView>(4)
        val textColor6c = Color.parseColor("#6c6b6c")
        private val textActiveColor = Color.parseColor("#fc6364")
        /**
         * Price order the next click on tab 3 will apply.
         */
        var priceP = "price_down"

        override fun onClick(v: View?) {
            val index = (v!!.tag as Int)
            // Tab 3 is accepted on every click, even when it is already selected, so repeated taps
            // toggle the price order. Another tab is accepted only if it differs from the current
            // one and listView.isScroll() returns true.
            if (index == 3 || (index != lastClickIndex && this@IndexItem.listView.isScroll())) {
                textViewList[this.lastClickIndex]!!.textColor = textColor6c
                textViewList[index]!!.textColor = textActiveColor
                lastClickIndex = index
                // Trace from the default: the first price click sends "price_down" and shows the
                // up icon. The second sends "price_top" and shows the down icon. The third sends
                // "price_down" again.
                if (index == 3) {
                    if ("price_down" == priceP) {
                        this@IndexItem.order = "price_down"
                        priceP = "price_top"
                        priceImg.imageResource = R.mipmap.groupbuy_home_sort_up_icon
                    } else if ("price_top" == priceP) {
                        this@IndexItem.order = "price_top"
                        priceP = "price_down"
                        priceImg.imageResource = R.mipmap.groupbuy_home_sort_down_icon
                    }
                } else {
                    // Leaving the price tab resets the icon and priceP, so the next price click
                    // always starts with "price_down".
                    priceImg.imageResource = R.mipmap.groupbuy_home_sort_normal_icon
                    this@IndexItem.order = orderList[index]
                    priceP = "price_down"
                }
                // Scrolls back to the header before reloading, so the new first page is shown from
                // the top.
                this@IndexItem.listView.scrollToHeader()
                onReload()
            }
        }

        override fun createView(ui: AnkoContext<IndexItem>): View {
            return with(ui) {
                linearLayout {
                    backgroundColor = Color.WHITE
                    linearLayout {
                        textViewList[0] = textView {
                            textSize = 13f
                            textColor = textActiveColor
                            text = "推荐"
                        }
                        // The tag is set on the inner layout that holds the listener, not on the
                        // TextView; onClick reads it from the clicked view.
                        tag = 0
                        setOnClickListener(this@IndexStickUI)
                        // Width 0 with weight 1 gives each of the four tabs an equal share of the
                        // bar.
                        layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    }.gravity = Gravity.CENTER
                    linearLayout {
                        textViewList[1] = textView {
                            textSize = 13f
                            textColor = textColor6c
                            text = "最新"
                        }
                        tag = 1
                        setOnClickListener(this@IndexStickUI)
                        layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    }.gravity = Gravity.CENTER
                    linearLayout {
                        textViewList[2] = textView {
                            textColor = textColor6c
                            textSize = 13f
                            text = "销量"
                        }
                        tag = 2
                        setOnClickListener(this@IndexStickUI)
                        layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    }.gravity = Gravity.CENTER
                    linearLayout {
                        textViewList[3] = textView {
                            textColor = textColor6c
                            textSize = 13f
                            text = "价格"
                        }
                        // Arrow icon next to the price label; onClick swaps its image to show the
                        // price direction.
                        priceImg = imageView {
                            imageResource = R.mipmap.groupbuy_home_sort_normal_icon
                        }.lparams {
                            leftMargin = dip(3)
                        }
                        tag = 3
                        setOnClickListener(this@IndexStickUI)
                        layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    }.gravity = Gravity.CENTER
                    // The bar is a fixed 40dp high.
                    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(40))
                }
            }
        }
    }

    inner class IndexItemUI : AnkoComponent<IndexItem> {
        val item get() = this@IndexItem
        override fun createView(ui: AnkoContext<IndexItem>): View {
            return with(ui) {
                linearLayout {
                    // Assigns the outer fragment's listView, which onCreateView needs right after
                    // this view is built.
                    listView = ListLoad(context, 2, IndexItemIndexItemUICreateViewClosure1x1x1(this))
                    // Pull-to-refresh and load-more are handed to separate listener objects that
                    // receive this UI instance.
                    listView.setOnRefreshListener(IndexItemIndexItemUICreateViewInlinedApplyLambda1(this@IndexItemUI))
                    listView.setOnLoadMoreListener(IndexItemIndexItemUICreateViewInlinedApplyLambda2(this@IndexItemUI))
                    listView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    this.addView(listView)
                    backgroundColor = android.graphics.Color.parseColor("#efeff4")
                }
            }
        }
    }

    /**
     * Vertical cell with a 45dp image above an 11sp caption. It uses AbsListView layout params, so
     * its parent must be a list-type view such as a grid.
     */
    inner class IndexHeaderAdUI : AnkoComponent<IndexItem> {
        lateinit var pic: SimpleDraweeView
        lateinit var title: TextView
        override fun createView(ui: AnkoContext<IndexItem>): View {
            return with(ui) {
                verticalLayout {
                    pic = SimpleDraweeView(context)
                    this.addView(pic)
                    pic.layoutParams = LinearLayout.LayoutParams(dip(45), dip(45))
                    title = textView {
                        textSize = 11f
                        textColor = Color.parseColor("#666666")
                        topPadding = dip(3)
                        textAlignment = 4
                    }

                    gravity = Gravity.CENTER

                    // Each cell is 80dp high, the same figure IndexItemHeaderUI uses per row when
                    // sizing the hot-search grid.
                    layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(80))
                }
            }
        }
    }

    inner class IndexItemHeaderUI : AnkoComponent<IndexItem> {
        val item get() = this@IndexItem
        override fun createView(ui: AnkoContext<IndexItem>): View {
            return with(ui) {
                verticalLayout {
                    // ServerApi.ad must already be loaded, because the !! throws if it is null.
                    // The banner is built only when the category id, as a string, is a key in
                    // catProjector.
                    if (ServerApi.ad!!.catProjector.containsKey(this@IndexItem.cid.toString())) {
                        val imageList = arrayListOf<String>()
                        run {
                            ServerApi.ad!!.catProjector[this@IndexItem.cid.toString()]!!
                        }.forEach {
                            imageList.add(it.img)
                        }
                        constraintLayout {
                            bannerView = Banner(context).apply {
                                id = View.generateViewId()
                                setImageLoader(IndexItemIndexItemHeaderUICreateViewClosure1x1x2x1x1())
                                // With one image, the banner turns off the indicator, swiping and
                                // auto-play, so a single ad stays still.
                                if (imageList.size > 1) {
                                    setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                                } else {
                                    setBannerStyle(BannerConfig.NOT_INDICATOR)
                                    setViewPagerIsScroll(false)
                                    isAutoPlay(false)
                                }
                                setImages(imageList)
                                // The indicator size is set through ReflectionUtil on the named
                                // fields, which makes each dot 7dp by 7dp.
                                ReflectionUtil.setValue(this, "mIndicatorWidth", context.dip(7))
                                ReflectionUtil.setValue(this, "mIndicatorHeight", context.dip(7))
                                setIndicatorGravity(BannerConfig.CENTER)
                                // Slides change every 3000 ms while auto-play is on.
                                setDelayTime(3000)
                                start()
                                setOnBannerListener(IndexItemIndexItemHeaderUICreateViewInlinedApplyLambda1(imageList, this@IndexItemHeaderUI))
                            }

                            addView(bannerView)
                            // banner height is a fixed ratio of the container width
                            bannerView!!.layoutParams = ConstraintLayout.LayoutParams(matchParent, (this.width * 0.3220910623946037).toInt())

                            // Constraints are applied after the banner is added to this
                            // ConstraintLayout and given its layout params.
                            applyConstraintSet(IndexItemIndexItemHeaderUICreateViewInlinedApplyLambda2(imageList, this@IndexItemHeaderUI))
                        }
                    }

                    // The hot-search grid appears only when hotSearchApp has an entry for this
                    // category.
                    if (ServerApi.ad!!.hotSearchApp.containsKey(this@IndexItem.cid.toString())) {
                        val list = ServerApi.ad!!.hotSearchApp[this@IndexItem.cid.toString()]!!
                        val hotSearchView = gridView {
                            adapter = IndexItemIndexItemHeaderUICreateViewInlinedApplyLambda3(this, list, this@IndexItemHeaderUI)
                            numColumns = 4
                            backgroundColor = Color.WHITE
                        }
                        // The grid is given the full height of all its rows at 80dp per row. For
                        // example, 9 entries give ceil(9 / 4) = 3 rows, which is 240dp, and an
                        // empty list gives 0.
                        val length = Math.ceil(list.size.toDouble() / 4).toInt() * 80
                        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(length))
                        lp.bottomMargin = dip(5)
                        hotSearchView.layoutParams = lp
                    }
                }
            }
        }
    }
}
