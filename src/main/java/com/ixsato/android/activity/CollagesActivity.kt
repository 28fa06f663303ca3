/*
 * Builds a collage screen with a collapsing app bar, an optional horizontal advert strip, and a
 * scrollable tab bar paired with a ViewPager. Advert items come from the already loaded
 * ServerApi.ad, while the tab categories are fetched through getData. A successful fetch stores
 * the list in tabList, and initPage then builds one custom tab view and one CollagesFragment per
 * entry. Selecting a tab recolours it and switches the page, and swiping the pager moves the
 * selected tab. App bar offsets shrink and fade the search box.
 */
package com.ixsato.android.activity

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
import com.ixsato.android.adapter.PagerAdapter
import com.ixsato.android.fragment.CollagesFragment
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.CollageTabModel
import com.ixsato.android.utils.ImageViewBindings
import com.ixsato.android.utils.RxView

import kotlinx.android.synthetic.main.activity_collages.*
import org.jetbrains.anko.textColor

@Route(path = "/meiquan/collages")
class CollagesActivity : BaseActivity(), RxView.Action1, AppBarLayout.OnOffsetChangedListener, TabLayout.OnTabSelectedListener {

    override fun setContentView() = setContentView(R.layout.activity_collages)

    private lateinit var advertImgAdapter: AdvertImgAdapter
    private lateinit var manager: StaggeredGridLayoutManager


    override fun initView() {
        appBar.addOnOffsetChangedListener(this)
        // A span count of 2 in HORIZONTAL orientation lays the adverts out in two rows that scroll
        // sideways.
        2.let { manager = StaggeredGridLayoutManager(it, StaggeredGridLayoutManager.HORIZONTAL) }
        rvAdvert.layoutManager = manager
        val ad = ServerApi.ad
        val pddAd = ad?.pddAd
        // The strip is hidden when there is no ad object or its pddAd list is empty. In that case
        // advertImgAdapter is never assigned.
        if (pddAd == null || pddAd.isNullOrEmpty()) {
            rvAdvert.visibility = View.GONE

        } else {
            rvAdvert.visibility = View.VISIBLE
            advertImgAdapter = AdvertImgAdapter(this, this, pddAd)
            rvAdvert.adapter = advertImgAdapter
        }

    }

    override fun initData() {
        getData()
    }

    override fun setEvent() {
        // Clicks on these four views arrive in onClick, where they are matched by view id.
        RxView.setOnClickListeners(this, back, backs, llSearch1, llSearch)
        tabBar.addOnTabSelectedListener(this)
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabBar))// viewPager 滑动监听 TabLayout 变化
        tabBar.tabMode = TabLayout.MODE_SCROLLABLE
    }

    override fun onClick(view: View) {
        when (view.id) {
            back.id -> finish()
            backs.id -> finish()
            llSearch1.id -> ARouter.getInstance().build("/meiquan/search").withString("shop", "pdd").navigation()
            llSearch.id -> ARouter.getInstance().build("/meiquan/search").withString("shop", "pdd").navigation()

        }
    }

    fun getData() {
        ServerApi.get().getPddData(object : CustomObserver<ArrayList<CollageTabModel>>(this) {
            override fun onNext(data: ArrayList<CollageTabModel>) {
                super.onNext(data)
                // The fetched list replaces tabList. selectView later indexes it by tab position,
                // so the tab order must match the list order.
                tabList = data
                initPage()
            }

            override fun onError(e: Throwable) {
                super.onError(e)

            }
        })
    }

    private var pager = java.util.ArrayList<CollagesFragment>()
    private lateinit var pagerAdapter: PagerAdapter
    private var tabList = ArrayList<CollageTabModel>()
    fun initPage() {
        // With an empty list, no tabs or fragments are added, but the adapter is still set with
        // empty lists.
        if (tabList.size != 0) {
            for (item in tabList.indices) {//初始化
                if (tabBar != null) {
                    var tabLayout = tabBar.newTab()
                    var customView = tabView(tabList[item])
                    tabLayout.setCustomView(customView)
                    tabBar.addTab(tabLayout)
                    var fragment = CollagesFragment()
                    pager.add(fragment)
                }
            }

        }
        if (vDivider != null)
            vDivider.visibility = View.VISIBLE
        // The fragments and tabList are handed over together. Each tab added a fragment, so both
        // have the same length.
        pagerAdapter = PagerAdapter(supportFragmentManager, pager, tabList)
        if (viewPager != null)
            viewPager.adapter = pagerAdapter
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        selectView(tab, false, tab.position)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        val position = tab.position
        selectView(tab, true, position)
        // Passing false switches pages without the scroll animation.
        viewPager.setCurrentItem(position, false)
    }

    private fun tabView(collageTabModel: CollageTabModel): View {
        val tabView = LayoutInflater.from(this).inflate(R.layout.nine_tabview, null)//自定义tab样式
        var title = tabView.findViewById<TextView>(R.id.tvTitle)
        var img = tabView.findViewById<ImageView>(R.id.ivImg)
        title.text = collageTabModel.cname
        ImageViewBindings.setImage(img, collageTabModel.img, null,"")
        return tabView
    }

    private fun selectView(tab: TabLayout.Tab, select: Boolean, position: Int) {
        // The `!!` requires every tab to carry the view built by tabView. A tab without a custom
        // view would throw here.
        val textView = tab.customView!!.findViewById(R.id.tvTitle) as TextView
        var img = tab.customView!!.findViewById(R.id.ivImg) as ImageView

        // The selected tab shows the model's active image, and the unselected one goes back to
        // img.
        if (select) {
            textView.textColor = resources.getColor(R.color.red_2c)
            var tabModel = tabList[position]
            ImageViewBindings.setImage(img, tabModel.active, null,"")
        } else {
            textView.textColor = resources.getColor(R.color.text_29)
            var tabModel = tabList[position]
            ImageViewBindings.setImage(img, tabModel.img, null,"")
        }
    }

    /**
     * Example: with a toolbar 100 high and top at -40, 40 < 90, so ahlp = 40. The width becomes
     * 100 - 9.6 = 90.4% of the toolbar width, and alpha stays 1.0 because ahlp < 50. At top -60,
     * ahlp = 60, giving 85.6% width and alpha 0.6. From -90 down, llSearch is shown instead.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {

        val top = appBarLayout.top
        val maxWidth = toolbar.height
        if (-top < maxWidth - 10) {
            llSearch.visibility = View.INVISIBLE
            // This uses integer division, so ahlp is a whole percentage of the toolbar height.
            val ahlp = -top * 100 / toolbar.height
            val newWidth = toolbar.width.toFloat() * (100 - ahlp * 0.24) / 100
            Log.v("newWidth", "maxWidth:" + toolbar.width + "  newWidth:" + newWidth+ "   ahlp:" + ahlp)
            val params = llSearchI.layoutParams
            params.width = newWidth.toInt()
            llSearchI.layoutParams = params
            val alpa = if (ahlp < 50) 100 else ahlp
            llSearch1.alpha = alpa.toFloat() / 100
        } else {
            llSearch.visibility = View.VISIBLE
        }
    }
}
