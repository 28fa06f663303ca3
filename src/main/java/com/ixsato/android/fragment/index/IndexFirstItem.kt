/*
 * Shows a product list for one category id, topped by a header built from the data in
 * ServerApi.ad: an auto-playing banner, a row of navigation icons, an optional top image, a
 * four-image ad block and a text strip. onCreateView builds the list UI once, caches it in
 * rootView and then attaches the header. onViewCreated calls onReload, which requests page 1.
 * onLoadMore requests the following pages. The two inner UI classes assign the fragment's lateinit
 * listView and bannerView, and onStart and onStop rely on bannerView already being set.
 */
package com.ixsato.android.fragment.index

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixsato.android.lib.ReflectionUtil
import com.ixsato.android.lib.ServerApi
import com.ixsato.android.view.ListLoad
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.youth.banner.Banner

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.constraint.layout.constraintLayout

/**
 * Fragments are re-created through the no-arg constructor, so the extra constructor below keeps
 * its value in arguments rather than in a field.
 */
@SuppressLint("ValidFragment")
class IndexFirstItem() : Fragment() {

    /**
     * Storing cid in the arguments Bundle lets a fragment rebuilt by the framework still read it
     * through the cid getter.
     */
    constructor(cid: String) : this() {
        arguments = Bundle().apply { putString("cid", cid) }
    }

    /**
     * Parsed again on every access. It requires arguments holding a numeric "cid" string, for
     * example "12" gives 12.
     */
    private val cid get() = Integer.parseInt(arguments!!.getString("cid"))
    /**
     * Current page number: reset to 1 by onReload and raised by one before each load-more request.
     */
    private var p = 1


    private var isInit = false
    /**
     * Cached root view, returned again on later onCreateView calls so the list, header and banner
     * are not rebuilt.
     */
    private var rootView: View? = null

    /**
     * Assigned inside IndexFirstItemUI.createView. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listView: ListLoad

    /**
     * Assigned inside IndexFirstItemHeaderUI.createView, which runs from onCreateView before
     * onStart uses it.
     */
    lateinit var bannerView: Banner

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            // This must run before the next line, because building this UI is what assigns
            // listView.
            rootView = IndexFirstItemUI().createView(AnkoContext.create(context, this))
            listView.headerView = IndexFirstItemHeaderUI().createView(AnkoContext.create(context, this))
        }
        return rootView!!
    }

    /**
     * isInit becomes true the first time the fragment is shown and stays true after later
     * visibility changes.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && !isInit) {
            isInit = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs on every view creation, including when the cached rootView is handed back, so
        // page 1 is requested again each time.
        onReload()
    }

    override fun onStart() {
        super.onStart()
        // The banner cycles images only while the fragment is started. onStop pauses it.
        bannerView.startAutoPlay()
    }

    override fun onStop() {
        super.onStop()
        bannerView.stopAutoPlay()
    }


    fun onReload() {
        // The page resets before the request, so a refresh always asks for the first page.
        p = 1
        ServerApi.get().getGoodsList(cid, "", p, IndexFirstItemOnReloadClosure(this))
    }

    fun onLoadMore() {
        // The increment happens before the request. After onReload set p to 1, the first load-more
        // asks for page 2.
        p++
        ServerApi.get().getGoodsList(cid, "", p, IndexFirstItemOnLoadMoreClosure(this))
    }

    /**
     * Builds the full-screen container that holds the product list.
     */
    inner class IndexFirstItemUI : AnkoComponent<IndexFirstItem> {
        val fragment get() = this@IndexFirstItem
        override fun createView(ui: AnkoContext<IndexFirstItem>): View {
            with(ui) {
                linearLayout {

                    //产品列表
                    listView = ListLoad(context, 1, IndexFirstItemIndexFirstItemUICreateViewClosure1x1x1(this))
                    listView.setOnRefreshListener(IndexFirstItemIndexFirstItemUICreateViewInlinedApplyLambda1(this@IndexFirstItemUI))
                    listView.setOnLoadMoreListener(IndexFirstItemIndexFirstItemUICreateViewInlinedApplyLambda2(this@IndexFirstItemUI))
                    // Layout params are set before addView, so the list fills the linear layout.
                    listView.lparams(matchParent, matchParent)
                    listView.space = 0
                    addView(listView)

                    // This applies to the enclosing linearLayout, not to the list.
                    backgroundColor = Color.parseColor("#efeff4")
                }
            }
            return ui.view
        }
    }


    /**
     * Builds the list header. Every ServerApi.ad!! access requires the ad data to be loaded before
     * this runs.
     */
    inner class IndexFirstItemHeaderUI : AnkoComponent<IndexFirstItem> {
        val fragment get() = this@IndexFirstItem
        override fun createView(ui: AnkoContext<IndexFirstItem>): View {
            with(ui) {
                // Collects the projector image values in order. The same list feeds the banner and
                // is passed to every click listener in the header.
                val imageList = ArrayList<Any>()
                for (item in ServerApi.ad!!.projector) {
                    imageList.add(item.img)
                }

                verticalLayout {

                    //  Banner
                    constraintLayout {
                        // Height is screen width times 0.3220910623946037, truncated: a 1080 px
                        // wide screen gives a 347 px tall banner.
                        bannerView = ankoView({ Banner(it) }, theme = 0) {
                            // The banner gets a generated id so that it can be addressed by id,
                            // which constraint sets use.
                            id = View.generateViewId()
                            setImageLoader(IndexFirstItemIndexFirstItemHeaderUICreateViewClosure1x2x1x1x1())
                            setOnBannerListener(IndexFirstItemIndexFirstItemHeaderUICreateViewInlinedApplyLambda1(imageList, this@IndexFirstItemHeaderUI))
                            setBannerStyle(1)
                            setImages(imageList)
                            // indicator size is written into the banner's private fields
                            ReflectionUtil.setValue(this, "mIndicatorWidth", dip(7))
                            ReflectionUtil.setValue(this, "mIndicatorHeight", dip(7))
                            setIndicatorGravity(6)
                            setDelayTime(3000)
                            // start() comes after the images, loader and timing are set, so
                            // playback begins with the full configuration.
                            start()
                        }.lparams(matchParent, (resources.displayMetrics.widthPixels * 0.3220910623946037).toInt())

                        applyConstraintSet(IndexFirstItemIndexFirstItemHeaderUICreateViewInlinedApplyLambda2(imageList, this@IndexFirstItemHeaderUI))
                    }

                    //  导航
                    linearLayout {
                        // Each nav entry gets a column of width 0 and weight 0.2. All entries
                        // therefore share the row width equally, and each column is 100 dp tall.
                        for (item in ServerApi.ad!!.indexNav) {
                            verticalLayout {
                                ankoView({ SimpleDraweeView(it) }, theme = 0) {
                                    setImageURI(item.img)
                                }.lparams(dip(50), dip(50))
                                textView(item.title) {
                                    textSize = 11f
                                    topPadding = dip(5)
                                    textColor = Color.parseColor("#666666")
                                    textAlignment = View.TEXT_ALIGNMENT_CENTER
                                }

                                gravity = Gravity.CENTER
                                setOnClickListener(IndexFirstItemIndexFirstItemHeaderUICreateViewInlinedApplyLambda3(item, imageList, this@IndexFirstItemHeaderUI))
                            }.lparams(0) {
                                weight = 0.2f
                                height = dip(100)
                            }
                        }
                        backgroundColor = Color.WHITE
                    }.lparams(matchParent, wrapContent)

                    //  Top 图片
                    if (ServerApi.ad!!.indexNavTop.size > 0) {
                        ankoView({ SimpleDraweeView(it) }, theme = 0) {
                            aspectRatio = 3.2608695f
                            // A controller is built instead of calling setImageURI so that
                            // animated images play on their own.
                            controller = Fresco.newDraweeControllerBuilder().setUri(ServerApi.ad!!.indexNavTop[0].img).setAutoPlayAnimations(true).build()
                            setOnClickListener(IndexFirstItemIndexFirstItemHeaderUICreateViewInlinedApplyLambda4(imageList, this@IndexFirstItemHeaderUI))
                        }.lparams(matchParent, wrapContent) {
                            topMargin = dip(5)
                        }
                    }


                    // The block reads indices 0 to 3, so it is built only when exactly four
                    // entries exist. Any other count leaves it out.
                    if (ServerApi.ad!!.indexAd.size == 4) {
                        linearLayout {
                            ankoView({ SimpleDraweeView(it) }, theme = 0) {
                                setImageURI(ServerApi.ad!!.indexAd[0].img)
                                // The left image takes weight 0.351 and the right column 0.649,
                                // which together make 1. The left image's height comes from its
                                // aspect ratio.
                                aspectRatio = 0.7141256f
                                setOnClickListener(IndexFirstItemIndexFirstItemHeaderUICreateViewInlinedApplyLambda5(imageList, this@IndexFirstItemHeaderUI))
                            }.lparams(0, wrapContent) {
                                weight = 0.351f

                                rightMargin = dip(1)
                            }

                            // This column matches the row's height. Its top image sizes itself by
                            // aspect ratio, and the bottom pair takes the remaining height through
                            // weight 1.
                            verticalLayout {
                                ankoView({ SimpleDraweeView(it) }, theme = 0) {
                                    setImageURI(ServerApi.ad!!.indexAd[1].img)
                                    aspectRatio = 2.2485769f
                                    setOnClickListener(IndexFirstItemIndexFirstItemHeaderUICreateViewInlinedApplyLambda6(imageList, this@IndexFirstItemHeaderUI))
                                }.lparams(matchParent, wrapContent) {
                                    bottomMargin = dip(1)
                                }
                                linearLayout {
                                    ankoView({ SimpleDraweeView(it) }, theme = 0) {
                                        setImageURI(ServerApi.ad!!.indexAd[2].img)
                                        aspectRatio = 1.6219178f
                                        setOnClickListener(IndexFirstItemIndexFirstItemHeaderUICreateViewInlinedApplyLambda7(imageList, this@IndexFirstItemHeaderUI))
                                    }.lparams(0, wrapContent) {
                                        weight = 0.5f

                                        rightMargin = dip(1)
                                    }

                                    ankoView({ SimpleDraweeView(it) }, theme = 0) {
                                        setImageURI(ServerApi.ad!!.indexAd[3].img)
                                        aspectRatio = 1.6219178f
                                        setOnClickListener(IndexFirstItemIndexFirstItemHeaderUICreateViewInlinedApplyLambda8(imageList, this@IndexFirstItemHeaderUI))
                                    }.lparams(0, wrapContent) {
                                        weight = 0.5f
                                    }
                                }.lparams(matchParent, 0) {
                                    weight = 1f
                                }
                            }.lparams(0, matchParent) {
                                weight = 0.649f
                            }
                        }.lparams(matchParent, wrapContent)
                    }

                    // A fixed white text strip closes the header, with a 5 dp margin above and
                    // below.
                    linearLayout {
                        textView("— 每天早10点·晚8点上新 —") {
                            textColor = Color.parseColor("#666666")
                            textSize = 13f
                        }
                        padding = dip(10)
                        gravity = Gravity.CENTER
                        backgroundColor = Color.WHITE
                    }.lparams(matchParent, wrapContent) {
                        topMargin = dip(5)
                        bottomMargin = dip(5)
                    }
                }
            }
            return ui.view
        }
    }

}
