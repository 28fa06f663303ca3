/*
 * Shows a tabbed screen with one JdItemFragment per tab category fetched from the server, an
 * optional advert strip, and a search bar that shrinks as the app bar collapses. initView fills
 * the advert strip from ServerApi.ad. initData requests the tab list, and its response fills
 * tabList, which drives both the tab views and JdPagerAdapter. Tabs and pager are linked both
 * ways: swiping the pager updates the tab bar, and selecting a tab moves the pager. Both search
 * entries open the "/meiquan/search" route with shop set to "jd".
 */
package com.ixsato.android.activity

import android.annotation.SuppressLint
import android.support.design.widget.AppBarLayout
import android.support.design.widget.TabLayout
import android.support.v7.widget.StaggeredGridLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.adapter.AdvertImgAdapter
import com.ixsato.android.adapter.JdPagerAdapter
import com.ixsato.android.fragment.JdItemFragment
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.CollageTabModel
import com.ixsato.android.utils.ImageViewBindings
import com.ixsato.android.utils.RxView
import kotlinx.android.synthetic.main.activity_jd.*
import org.jetbrains.anko.textColor

/**
 * Registers this activity with ARouter under this path so other screens can open it by route.
 */
@Route(path = "/meiquan/jd")
class JdActivity : BaseActivity(), RxView.Action1, AppBarLayout.OnOffsetChangedListener,
    TabLayout.OnTabSelectedListener {

    private lateinit var advertImgAdapter: AdvertImgAdapter
    private lateinit var manager: StaggeredGridLayoutManager
    private lateinit var pagerAdapter: JdPagerAdapter
    /**
     * Holds one fragment per tab, in tabList order, and is handed to pagerAdapter.
     */
    private val pager = ArrayList<JdItemFragment>()

    internal var tabList = ArrayList<CollageTabModel>()

    /**
     * Cleared in onDestroy; tabView checks it before loading tab images.
     */
    private var isRun = true

    override fun setContentView() {
        setContentView(R.layout.activity_jd)
    }

    override fun initView() {
        appBar.addOnOffsetChangedListener(this)
        // Two rows laid out horizontally, so the advert images form a two-row strip that scrolls
        // sideways.
        manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL)
        rvAdvert.layoutManager = manager
        val jdAd = ServerApi.ad?.jdAd
        // The strip is hidden when there is no ad config or jdAd is empty, and advertImgAdapter
        // then stays uninitialised.
        if (jdAd != null && jdAd.isNotEmpty()) {
            rvAdvert.visibility = View.VISIBLE
            advertImgAdapter = AdvertImgAdapter(this, this, jdAd)
            rvAdvert.adapter = advertImgAdapter
        } else {
            rvAdvert.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        isRun = false
    }

    override fun initData() {
        getData()
    }

    override fun setEvent() {
        RxView.setOnClickListeners(this, back, backs, llSearch1, llSearch)
        tabBar.addOnTabSelectedListener(this)
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabBar))
        tabBar.tabMode = TabLayout.MODE_SCROLLABLE
    }

    override fun onClick(view: View) {
        when (view.id) {
            back.id -> finish()
            backs.id -> finish()
            llSearch1.id -> {
                ARouter.getInstance().build("/meiquan/search")
                    .withString("shop", "jd").navigation()
            }
            llSearch.id -> {
                ARouter.getInstance().build("/meiquan/search")
                    .withString("shop", "jd").navigation()
            }
        }
    }

    fun getData() {
        ServerApi.get().getJdData(object : CustomObserver<ArrayList<CollageTabModel>>(this) {

            override fun onNext(data: ArrayList<CollageTabModel>) {
                super.onNext(data)
                // tabList is replaced before initPage runs, because initPage builds tabs,
                // fragments and the adapter from it.
                tabList = data
                initPage()
            }
        })
    }

    fun initPage() {
        if (tabList.size != 0) {
            for (i in 0 until tabList.size) {
                // A fragment is added only together with its tab, which keeps tab positions and
                // pager pages aligned.
                if (tabBar != null) {
                    tabBar.addTab(tabBar.newTab().setCustomView(tabView(tabList[i])))
                    val fragment = JdItemFragment()
                    pager.add(fragment)
                }
            }
        }
        if (vDivider != null) {
            vDivider.visibility = View.VISIBLE
        }
        // The adapter is created and attached even when tabList is empty.
        pagerAdapter = JdPagerAdapter(supportFragmentManager, pager, tabList)
        if (viewPager != null) {
            viewPager.adapter = pagerAdapter
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    /**
     * Restores the unselected text colour and the inactive image (img) for the tab being left.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) {
        selectView(tab, false, tab.position)
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        val position = tab.position
        selectView(tab, true, position)
        // Passing false switches pages without the scroll animation.
        viewPager.setCurrentItem(position, false)
    }

    @SuppressLint("InflateParams")
    private fun tabView(collageTabModel: CollageTabModel): View {
        val view = LayoutInflater.from(this).inflate(R.layout.nine_tabview, null)
        val titleView = view.findViewById<TextView>(R.id.tvTitle)
        val imageView = view.findViewById<ImageView>(R.id.ivImg)
        titleView.text = collageTabModel.cname
        if (isRun)
            ImageViewBindings.setImage(imageView, collageTabModel.img, null, "")
        return view
    }

    private fun selectView(tab: TabLayout.Tab, select: Boolean, position: Int) {
        // Every tab comes from initPage with a custom view, so the !! holds for these tabs;
        // position indexes tabList in tab order.
        val titleView = tab.customView!!.findViewById<TextView>(R.id.tvTitle)
        val imageView = tab.customView!!.findViewById<ImageView>(R.id.ivImg)
        if (select) {
            titleView.textColor = resources.getColor(R.color.blue_f7)
            ImageViewBindings.setImage(imageView, tabList[position].active, null, "")
        } else {
            titleView.textColor = resources.getColor(R.color.text_29)
            ImageViewBindings.setImage(imageView, tabList[position].img, null, "")
        }
    }

    // Shrinks the collapsing search bar and fades the compact one as the app bar scrolls up
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val top = appBarLayout.top
        val height = toolbar.height
        // The search bar is resized only while the app bar has scrolled less than the toolbar
        // height minus 10 px; beyond that the compact llSearch is shown instead.
        if (-top < (height - 10)) {
            llSearch.visibility = View.INVISIBLE
            // ahlp is the scrolled share of the toolbar height as a percentage; with height 200
            // and top -100 it is 50.
            val ahlp = (-top) * 100 / height
            val maxWidth = toolbar.width
            // The width shrinks by at most 24%: at ahlp 50 and width 1000, 1000 * (100 - 12) / 100
            // = 880.
            val newWidth = (maxWidth * (100 - (ahlp * 0.24))) / 100
            Log.v("newWidth", "maxWidth:$maxWidth  newWidth:$newWidth   ahlp:$ahlp")
            val params = llSearchI.layoutParams
            params.width = newWidth.toInt()
            llSearchI.layoutParams = params
            // Alpha stays 1.0 below ahlp 50 and otherwise equals ahlp / 100, so at ahlp 70 it is
            // 0.7.
            llSearch1.alpha = (if (ahlp < 50) 100 else ahlp).toFloat() / 100
        } else {
            llSearch.visibility = View.VISIBLE
        }
    }
}
