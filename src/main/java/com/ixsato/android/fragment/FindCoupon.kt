/*
 * Shows a coupon-finding screen: a banner with a total-coupon counter and a search bar sits above
 * a paged list of goods loaded from ServerApi. The list's header holds an optional ad grid and a
 * category grid, both read from data already cached on ServerApi. onCreateView builds the body
 * with FindCouponUI first, because that step assigns listView, and only then attaches the HeaderUI
 * view as the list header. Page requests go through onReload and onLoadMore, which share the page
 * counter p and hand each page to listView. The list's pull-to-refresh and load-more listeners
 * call back into these two methods.
 */
package com.ixsato.android.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.ixsato.android.R
import com.ixsato.android.lib.ServerApi
import com.ixsato.android.lib.Util
import com.ixsato.android.model.Goods
import com.ixsato.android.view.GoodsItem
import com.ixsato.android.view.ListLoad
import com.facebook.drawee.view.SimpleDraweeView
import com.yiwent.viewlib.ShiftyTextview
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.gridView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import kotlin.math.ceil

@SuppressLint("ValidFragment")
class FindCoupon : Fragment() {
    /**
     * Cached root view, so later onCreateView calls return the same tree instead of building a new
     * one.
     */
    private var rootView: View? = null
    /**
     * Set on the first visible hint so that the goods count is requested only once for each
     * fragment instance.
     */
    private var isInit = false
    /**
     * Assigned inside FindCouponUI.createView. It must not be read before that call has run.
     */
    private lateinit var listView: ListLoad
    /**
     * The counter in the banner. It is created in FindCouponUI and later updated with the count
     * from the server.
     */
    private lateinit var goodsCountView: ShiftyTextview

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The layout is built only once. FindCouponUI must run before the header line, because it
        // is what initialises the lateinit listView that the header is set on.
        if (rootView == null) {
            val ui = FindCouponUI()
            rootView = ui.createView(AnkoContext.create(context, this))
            listView.headerView = HeaderUI().createView(AnkoContext.create(context, this))
        }
        // rootView is always set at this point, since the branch above fills it whenever it was
        // null.
        return rootView!!
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Once the fragment has been shown for the first time, the count is fetched and passed to
        // the counter as a string, together with the same starting text that createView gave it. A
        // null result only writes a log entry.
        if (isVisibleToUser && !isInit) {
            isInit = true
            ServerApi.get().getGoodsCount { data, code, msg ->
                if (data != null) {
                    goodsCountView.setNumberString("1000000", data.toString())
                } else {
                    Log.e("IndexItem", "code:$code,msg:$msg")
                }
            }
        }

        // The window call needs a non-null activity, so it is skipped when the fragment is not
        // attached.
        if (isVisibleToUser && activity != null) {
            Util.setStatusMode(activity!!.window, false)
        }
        // The first page is reloaded on every hint change, whether the fragment is becoming
        // visible or hidden. onViewCreated also reloads it.
        onReload()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onReload()
    }

    fun onReload() {
        // A reload always restarts paging. Later onLoadMore calls then continue from page 2.
        p = 1
        ServerApi.get().getSuperSearchTop(p) { data, code, msg ->
            if (data != null)
                // A successful response replaces the list's contents. On a null result only the
                // code and message are logged.
                listView.reload(data as ArrayList<Goods>)
            else
                Log.e("IndexItem", "code:$code,msg:$msg")
        }
    }

    /**
     * The page number last requested. onReload sets it to 1 and onLoadMore raises it.
     */
    private var p = 1
    fun onLoadMore() {
        // The counter is raised before the request is made. For example, after a reload (p = 1),
        // the first load-more asks for page 2 and the next asks for page 3.
        p++
        ServerApi.get().getSuperSearchTop(p) { data, code, msg ->
            if (data != null)
                // Each further page is appended through loadMore rather than reload.
                listView.loadMore(data as ArrayList<Goods>)
            else
                Log.e("IndexItem", "code:$code,msg:$msg")
        }
    }


    /**
     * Builds the screen body as a vertical column: a gradient banner with the counter row and the
     * search row, then the goods list filling the rest.
     */
    inner class FindCouponUI : AnkoComponent<FindCoupon> {

        override fun createView(ui: AnkoContext<FindCoupon>): View {
            with(ui) {
                verticalLayout {

                    verticalLayout {
                        linearLayout {
                            linearLayout {
                                textView {
                                    text = "共 "
                                    textColor = Color.WHITE
                                    textSize = 12f
                                }
                                // ShiftyTextview is created directly and added with addView, and
                                // its reference is kept so setUserVisibleHint can update the
                                // number later.
                                goodsCountView = ShiftyTextview(context).apply {
                                    setUseCommaFormat(false)
                                    textColor = Color.WHITE
                                    text = "1000000"
                                    textSize = 20f
                                    paint.isFakeBoldText = true
                                }.also {
                                    addView(it)
                                }

                                textView {
                                    text = " 张优惠券"
                                    textColor = Color.WHITE
                                    textSize = 12f
                                }
                            }.lparams {
                                gravity = Gravity.LEFT
                                weight = 1f
                            }.gravity = Gravity.CENTER_VERTICAL

                            linearLayout {
                                textView {
                                    text = "淘宝查券指南"
                                    textColor = Color.WHITE
                                    textSize = 12f

                                }
                                addView(
                                        SimpleDraweeView(context).apply {
                                            setImageURI("asset:///images/goods/ic_page_coupon_taocmd_btn_arrow.webp")
                                        }, LinearLayout.LayoutParams(dip(7), dip(12)).apply {
                                    leftMargin = dip(3)
                                })

                                gravity = Gravity.CENTER
                                backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.find_button_border)
                                topPadding = dip(3)
                                bottomPadding = dip(3)
                                leftPadding = dip(7)
                                rightPadding = dip(7)
                                setOnClickListener { }
                            }.lparams {
                                gravity = Gravity.RIGHT
                            }
                            gravity = Gravity.CENTER
                        }

                        linearLayout {

                            addView(
                                    SimpleDraweeView(context).apply {
                                        setImageURI("asset:///images/search_small_white.webp")
                                    }, LinearLayout.LayoutParams(dip(15), dip(15)).apply {
                                rightMargin = dip(5)
                                leftMargin = dip(10)
                            })

                            textView {
                                text = "输入商品名称或粘贴淘宝标题"
                                textColor = Color.WHITE
                                textSize = 13f
                                topPadding = dip(7)
                                bottomPadding = dip(7)
                            }
                            backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.index_border_bg)
                            gravity = Gravity.CENTER_VERTICAL
                            setOnClickListener { }
                        }.lparams(width = matchParent) {
                            topMargin = dip(15)
                        }

                        // Fills the banner with a gradient that runs from top-left to bottom-right
                        // between two fixed colours.
                        backgroundDrawable = GradientDrawable(GradientDrawable.Orientation.TL_BR, intArrayOf(Color.parseColor("#ff6646"), Color.parseColor("#ff1d61")))
                        topPadding = dip(45)
                        bottomPadding = dip(20)
                        leftPadding = dip(15)
                        rightPadding = dip(15)
                    }.lparams(width = matchParent) {
                    }

                    // Builds the list with a factory that makes a new GoodsItem for each item row.
                    // Assigning the field here is what lets onCreateView set the header
                    // afterwards.
                    listView = ListLoad(context, 2) { GoodsItem(context) }
                            .apply {
                                // Pull-to-refresh and load-more are routed to the fragment's
                                // paging methods, which share the counter p.
                                setOnRefreshListener { this@FindCoupon.onReload() }
                                setOnLoadMoreListener { this@FindCoupon.onLoadMore() }
                            }
                    addView(listView.apply {
                        layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
                    })
                    backgroundColor = Color.parseColor("#efeff4")
                }
            }
            return ui.view
        }
    }

    /**
     * Builds the list header: an optional block with a hot-search title and ad grid, then a
     * category title and grid, and finally a centred title row.
     */
    inner class HeaderUI : AnkoComponent<FindCoupon> {

        /**
         * A gap of 7dp in pixels, used as the grid padding and spacing. It needs an attached
         * activity, because of the !!.
         */
        private val space = activity!!.dip(7)
        private var adItemWidth = 0
        private var adItemHeight = 0

        init {
            // The ad cell width is the screen width minus padding on both sides, split into 3. For
            // example, on a 1080px screen at density 3, space is 21, so the width is (1080 − 42) /
            // 3 = 346.
            adItemWidth = (resources.displayMetrics.widthPixels - space * 2) / 3
            // The height uses the same ratio as AdItemUI's aspectRatio. In the example above, 346
            // / 1.4262… gives 242 after truncation.
            adItemHeight = (adItemWidth / 1.4262295081967213).toInt()
        }

        override fun createView(ui: AnkoContext<FindCoupon>): View {
            with(ui) {
                verticalLayout {
                    // The hot-search block is added only when there are exactly six ad entries.
                    // Reading ad with !! requires it to be loaded before the header is built.
                    if (ServerApi.ad!!.findCoupons.size == 6) {
                        linearLayout {
                            addView(SimpleDraweeView(context).apply {
                                setImageURI("asset:///images/goods/page_main_discover_hot.webp")
                            }, LinearLayout.LayoutParams(dip(15), dip(15)).apply {
                                rightMargin = dip(5)
                            })
                            textView {
                                text = "正在热搜"
                                textSize = 12f
                                textColor = Color.BLACK
                            }
                            gravity = Gravity.CENTER_VERTICAL
                            backgroundColor = Color.WHITE
                            leftPadding = dip(7)
                            topPadding = dip(10)
                            bottomPadding = dip(10)
                        }.lparams(width = matchParent)

                        // Each getView builds a fresh AdItemUI and sets its picture from the ad
                        // entry at that position.
                        gridView {
                            adapter = object : BaseAdapter() {
                                override fun getCount(): Int = ServerApi.ad!!.findCoupons.size

                                override fun getItem(position: Int): Any = ServerApi.ad!!.findCoupons[position]

                                override fun getItemId(position: Int): Long = position.toLong()

                                override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                                    val itemUI = AdItemUI()
                                    val view = itemUI.createView(AnkoContext.create(context, this@FindCoupon))
                                    itemUI.pic.setImageURI(ServerApi.ad!!.findCoupons[position].pic)
                                    return view
                                }
                            }
                            numColumns = 3
                            backgroundColor = Color.WHITE
                            leftPadding = space
                            rightPadding = space
                            horizontalSpacing = space
                            verticalSpacing = space
                            setOnItemClickListener { _, _, _, _ -> }
                            visibility = View.GONE
                        }.lparams(width = matchParent, height = adItemHeight * 2 + space * 2)
                    }

                    linearLayout {
                        addView(SimpleDraweeView(context).apply {
                            setImageURI("asset:///images/goods/page_main_discover_cate.webp")
                        }, LinearLayout.LayoutParams(dip(15), dip(15)).apply {
                            rightMargin = dip(5)
                        })
                        textView {
                            text = "商品分类"
                            textSize = 12f
                            textColor = Color.BLACK
                        }
                        gravity = Gravity.CENTER_VERTICAL
                        backgroundColor = Color.WHITE
                        leftPadding = dip(7)
                        topPadding = dip(10)
                        bottomPadding = dip(10)
                        onClick { }
                    }.lparams(width = matchParent)
                    // The category grid reads ServerApi.catList on every call, so it must be
                    // non-null while the header exists.
                    gridView {
                        adapter = object : BaseAdapter() {
                            override fun getCount(): Int = ServerApi.catList!!.size

                            override fun getItem(position: Int): Any = ServerApi.catList!![position]

                            override fun getItemId(position: Int): Long = position.toLong()

                            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                                val itemUI = CatItemUI()
                                val view = itemUI.createView(AnkoContext.create(context, this@FindCoupon))
                                val cat = ServerApi.catList!![position]
                                itemUI.pic.setImageURI(cat.pic)
                                itemUI.title.text = cat.cname
                                return view
                            }
                        }
                        numColumns = 4
                        backgroundColor = Color.WHITE
                        leftPadding = space
                        rightPadding = space
                        setOnItemClickListener { _, _, _, _ -> }
                    }.lparams(matchParent, (ceil((ServerApi.catList!!.size / 4.toFloat()).toDouble()) * dip(80)).toInt())
                    linearLayout {
                        textView {
                            text = "· 猜你喜欢 ·"
                            textColor = Color.parseColor("#ff1d61")
                            textSize = 13f
                            textAlignment = View.TEXT_ALIGNMENT_CENTER
                        }
                        gravity = Gravity.CENTER_HORIZONTAL
                        // A local padding value that shadows the fragment's page counter p only
                        // inside this block.
                        val p = dip(15)
                        setPadding(p, p, p, p)
                    }.lparams(matchParent, wrapContent)
                }
            }
            return ui.view
        }

        /**
         * A single image cell for the ad grid. Its picture is exposed through pic so the adapter
         * can load a URI into it.
         */
        inner class AdItemUI : AnkoComponent<FindCoupon> {

            lateinit var pic: SimpleDraweeView

            override fun createView(ui: AnkoContext<FindCoupon>): View {
                ui.ankoView(::SimpleDraweeView, 0) {
                    // The image height follows the cell width through this ratio, which is the one
                    // HeaderUI uses for adItemHeight.
                    aspectRatio = 1.4262295f
                    // GridView children need AbsListView.LayoutParams, so these are set explicitly
                    // here.
                    layoutParams = AbsListView.LayoutParams(matchParent, wrapContent)
                    pic = this
                }
                return ui.view
            }
        }

        /**
         * A category cell with a 50dp icon above a centred title. The adapter fills pic and title
         * after the view is created.
         */
        inner class CatItemUI : AnkoComponent<FindCoupon> {

            lateinit var pic: SimpleDraweeView
            lateinit var title: TextView

            override fun createView(ui: AnkoContext<FindCoupon>): View {
                ui.verticalLayout {
                    pic = ankoView(::SimpleDraweeView, 0) {
                        aspectRatio = 1f
                    }.lparams(dip(50), dip(50)) {
                        bottomMargin = dip(3)
                    }
                    title = textView {
                        textColor = Color.BLACK
                        textSize = 12f
                        textAlignment = View.TEXT_ALIGNMENT_CENTER
                    }
                    gravity = Gravity.CENTER
                    // The fixed 80dp cell height is what the category grid's height calculation in
                    // HeaderUI assumes.
                    layoutParams = AbsListView.LayoutParams(
                            matchParent, dip(80)
                    )
                }

                return ui.view
            }
        }
    }
}
