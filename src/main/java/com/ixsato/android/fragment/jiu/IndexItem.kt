/*
 * A fragment that shows a paged goods list for one category id and starts loading the first time
 * it becomes visible to the user. onCreateView builds the view once and caches it, and building it
 * assigns listView, which the load callbacks then fill. onReload resets the page to 1 and passes
 * its result to IndexItemOnReloadClosure, while onLoadMore requests the next page and appends the
 * result. Category 1 also gets a header with ad images and a caption row.
 */
package com.ixsato.android.fragment.jiu

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.ixsato.android.lib.AppRoute
import com.ixsato.android.lib.ServerApi
import com.ixsato.android.model.Goods
import com.ixsato.android.view.GoodsItem
import com.ixsato.android.view.ListLoad
import com.facebook.drawee.view.SimpleDraweeView
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.uiThread
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Suppresses the lint check on fragments with a non-default constructor, which this class has.
 */
@SuppressLint("ValidFragment")
class IndexItem constructor(cid: String) : Fragment() {

    /**
     * Cached so that re-creating the fragment's view returns the same tree instead of building a
     * second list.
     */
    private var rootView: View? = null
    /**
     * Parsed from the constructor string; a non-numeric id makes toInt throw a
     * NumberFormatException during construction.
     */
    private var cid: Int = 0
    private var isInit: Boolean = false
    /**
     * Current page number, starting at 1.
     */
    private var p = 1

    init {
        this.cid = cid.toInt()
    }

    /**
     * Assigned inside IndexItemUI.createView, so reading it before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listView: ListLoad

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only the first time the fragment becomes visible triggers a load; later visibility
        // changes do nothing.
        if (isVisibleToUser && !isInit) {
            isInit = true
            onReload()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = IndexItemUI().createView(AnkoContext.create(context!!, this))
            // The header is built after IndexItemUI has run, because assigning it needs listView
            // to exist.
            if (cid == 1) {
                listView.headerView = IndexItemHeaderUI().createView(AnkoContext.create(context!!, this))
            }
        }
        return rootView!!
    }

    fun onReload() {
        p = 1
        // The page is reset before the request, so a later load-more continues from page 2.
        ServerApi.get().getSpecialGoodsList(cid, p, IndexItemOnReloadClosure(this))
    }

    fun onLoadMore() {
        // The counter advances before the request; for example, after a reload p goes from 1 to 2.
        p++
        ServerApi.get().getSpecialGoodsList(cid, p) { data, code, msg ->
            if (data != null) {
                // The callback switches to the UI thread before touching the list view.
                doAsync {
                    uiThread {
                        listView.loadMore(data as ArrayList<Goods>)
                    }
                }
            } else {
                // With no data, the failure is only logged and the list keeps its current rows.
                Log.e("IndexItem", "code:$code,msg:$msg")
            }
        }
    }

    inner class IndexItemUI : AnkoComponent<Fragment> {
        override fun createView(ui: AnkoContext<Fragment>): View {
            ui.linearLayout {
                backgroundColor = Color.parseColor("#efeff4")
                listView = ListLoad(context, 2) { GoodsItem(context) }
                // Pull-to-refresh and reaching the end of the list call back into this fragment's
                // reload and load-more methods.
                this@IndexItem.listView.setOnRefreshListener {
                    onReload()
                }
                this@IndexItem.listView.setOnLoadMoreListener {
                    onLoadMore()
                }
                this@IndexItem.listView.layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
                addView(this@IndexItem.listView)
            }
            return ui.view
        }
    }

    inner class IndexItemHeaderUI : AnkoComponent<Fragment> {
        override fun createView(ui: AnkoContext<Fragment>): View {
            ui.verticalLayout {

                // The banner row is added only when there are exactly three ad entries.
                if (ServerApi.ad != null && ServerApi.ad!!.jkjAd != null && ServerApi.ad!!.jkjAd.size == 3) {
                    linearLayout {
                        for (item in ServerApi.ad!!.jkjAd) {
                            ankoView(::SimpleDraweeView, theme = 0) {
                                setImageURI(item.img)
                                // Fixes the height as a ratio of the width that the weight gives
                                // each image.
                                aspectRatio = 1.3192612f
                                setOnClickListener {
                                    AppRoute.adJump(this@IndexItem.activity!!, item)
                                }
                            }.lparams(width = 0, height = wrapContent) {
                                // Every image except the third gets a 1dp gap on its right, so
                                // gaps appear only between images.
                                if (ServerApi.ad!!.jkjAd[2] != item)
                                    rightMargin = dip(1)
                                // A zero width with equal weight splits the row into three equal
                                // columns.
                                weight = 1f
                            }
                        }
                    }.lparams(width = matchParent, height = wrapContent)
                } //九块九汇总
                // The caption row is added whether or not the banner row was shown.
                linearLayout {

                    textView("— 整点上新 —") {
                        textColor = Color.parseColor("#666666")
                        textSize = 13f
                    }
                    backgroundColor = Color.WHITE
                    gravity = Gravity.CENTER
                    padding = dip(10)
                }.lparams(width = matchParent, height = wrapContent) { topMargin = dip(5); bottomMargin = dip(5) }
            }
            return ui.view
        }
    }
}
