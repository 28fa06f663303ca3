/*
 * Builds a home screen from a gradient header with a search box and a cart button, a row holding a
 * tab indicator and a category button, and a view pager that fills the rest of the height. IndexUI
 * builds the view once and caches it in rootView, which also sets tabbar and pager. After each
 * onViewCreated, initData makes sure ServerApi.catList is loaded, fetching it if needed. initPage
 * then turns the categories into TabData entries and hands the fragment to IndexInitPageClosure
 * through doAsync. PageAdapter creates one page per tab on demand and keeps it in pages.
 */
package com.ixsato.android.fragment.index

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixsato.android.R
import com.ixsato.android.lib.ServerApi
import com.ixsato.android.model.Cat
import com.ixsato.android.model.TabData
import com.ixsato.android.view.magicIndicator
import com.ixsato.android.view.simpleDraweeView

import net.lucode.hackware.magicindicator.MagicIndicator

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.support.v4.toast
import org.jetbrains.anko.support.v4.viewPager

class Index : Fragment() {

    /**
     * Cached root, so a later onCreateView returns the same hierarchy and tabbar and pager keep
     * pointing at views that are still shown.
     */
    private var rootView: View?=null
    /**
     * Assigned only inside IndexUI.createView, so reading it before onCreateView throws.
     */
    lateinit var tabbar:MagicIndicator
    internal lateinit var pagerAdapter: FragmentPagerAdapter
    /**
     * Keyed by pager position and filled only by PageAdapter.getItem; entries are never removed.
     */
    var pages=HashMap<Int,Fragment>()
    /**
     * Set by initPage, and PageAdapter.getCount reads it, so the adapter must not be used before
     * initPage has run.
     */
    lateinit var barList:ArrayList<TabData>
    lateinit var catList : List<Cat>
    lateinit var pager:ViewPager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // the view is built once and reused
        if(rootView == null) {
            // context!! throws if the fragment is not attached when the view is first built.
            rootView = IndexUI().createView(AnkoContext.create(context!!, this))
        }
        return rootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every onViewCreated, including when the cached rootView is handed back, so
        // initPage can rebuild barList more than once.
        initData()
    }

    private fun initData() {
        // If the categories are already loaded, the page is built at once without calling the
        // server.
        if(ServerApi.catList != null){
            initPage()
        }else{
            // The callback's Boolean reports success; on false only a toast is shown and nothing
            // retries.
            ServerApi.get().getInitData {
                if(it){
                    initPage()
                } else toast("应用初始化失败！请重试")
            }
        }
    }

    private fun initPage() {
        // The !! relies on catList being set before initPage runs, either already present or set
        // by getInitData before it reports true.
        catList = ServerApi.catList !!
        barList = ArrayList()
        // Tabs are added in catList order, so tab i and catList[i] describe the same category. For
        // example, categories with cid 3 and 7 give two tabs, and position 1 becomes
        // IndexItem("7").
        for(i in 0 until catList.size){
            barList.add(TabData().apply {
                title = catList[i].cname
                id = catList[i].cid
            })
        }
        // doAsync runs IndexInitPageClosure, built with this fragment, off the main thread.
        doAsync(task = IndexInitPageClosure(this))

    }



    inner class PageAdapter (fr: FragmentManager) : FragmentPagerAdapter(fr) {

        override fun getCount(): Int =barList.size

        override fun getItem(position: Int): Fragment {
            // Creates a page only the first time a position is requested; position 0 gets
            // IndexFirstItem and every other position gets IndexItem, each given the category id
            // as a string.
            if(!pages.containsKey(position)){
                if(position == 0){
                    pages[position] =IndexFirstItem(catList[position].cid.toString())
                }else
                    pages[position] = IndexItem(catList[position].cid.toString())
            }
            // The entry was set just above if it was missing, so the !! finds a value.
            return pages[position]!!
        }
    }

    inner class IndexUI : AnkoComponent<Fragment> {
        override fun createView(ui: AnkoContext<Fragment>): View {
            with(ui) {
            verticalLayout {
                linearLayout {
                    // Two-colour gradient running from the top-left to the bottom-right behind the
                    // whole header.
                    backgroundDrawable = GradientDrawable(GradientDrawable.Orientation.TL_BR, intArrayOf(Color.parseColor("#ff6646"), Color.parseColor("#ff1d61")))
                    linearLayout {
                        linearLayout {
                            backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.index_border_bg)
                            gravity = Gravity.CENTER
                            simpleDraweeView {
                                setImageURI("asset:///images/search_small_white.webp")
                            }.lparams {
                                width = dip(13)
                                height = dip(13)
                                margin = dip(5)
                            }
                            textView {
                                textSize = 13F
                                text = "输入商品名或粘贴淘宝标题"
                                textColor = Color.WHITE
                            }
                            setPadding(dip(2), dip(2), dip(2), dip(2))
                            setOnClickListener(IndexIndexUICreateViewClosure1x1x1x1x1x4)

                        }.lparams {
                            // Zero width with weight 1 lets the search box take all the width left
                            // over after the cart button.
                            width = 0
                            weight = 1F
                            leftMargin = dip(7)
                        }
                        linearLayout {
                            simpleDraweeView {
                                setImageURI("asset:///images/ic_title_bar_cart.webp")
                            }.lparams {
                                width = dip(18)
                                height = dip(18)
                            }

                            topPadding = dip(3)
                            bottomPadding = dip(3)
                            leftPadding = dip(10)
                            rightPadding = dip(10)
                            setOnClickListener(IndexIndexUICreateViewClosure1x1x1x1x3x3)
                        }
                    }.lparams {
                        width = matchParent
                        height = wrapContent
                        topMargin = dip(8)
                        bottomMargin = dip(8)
                    }
                }.lparams {
                    width = matchParent
                    height = wrapContent
                }

                linearLayout {
                    // Keeps the indicator in the tabbar field so code outside this builder can
                    // reach it.
                    tabbar = magicIndicator {
                        backgroundColor = Color.parseColor("#f9f9f9")
                    }.lparams {
                        // Weight 1 lets the indicator fill the row beside the fixed 40dp category
                        // button.
                        width = 0
                        height = dip(38)
                        weight = 1F
                    }
                    simpleDraweeView {
                        padding = dip(6)
                        leftPadding = dip(10)
                        rightPadding = dip(10)
                        setImageURI("asset:///images/cat_button.webp")
                        setOnClickListener(IndexIndexUICreateViewClosure1x1x2x3x1)
                    }.lparams{
                        width = dip(40)
                        height = dip(38)
                    }
                }.lparams {
                    width = matchParent
                    height = wrapContent
                }

                pager = viewPager {
                    // FragmentPagerAdapter tags its fragments with the pager's view id, so the
                    // pager needs a real id.
                    id = View.generateViewId()
                }.lparams {
                    width = matchParent
                    // Zero height with weight 1 makes the pager fill the vertical space below the
                    // two fixed rows.
                    height = 0
                    weight = 1F
                }

                backgroundColor = Color.parseColor("#ffffff")
            }
            }
            // ui.view is the outer verticalLayout, which onCreateView caches as rootView.
            return ui.view
        }
    }


}
