/*
 * Shows a horizontally scrolling advert strip, a collapsing app bar with two search entries, and a
 * row of tabs tied to a view pager of JdItemFragment pages. onViewCreated registers the listeners
 * and the advert layout. onActivityCreated fills the advert strip from ServerApi.ad and, while no
 * tabs are held, fetches the tab list; the response runs initPage, which builds one tab and one
 * page per entry in the same order. Selecting a tab restyles it and moves the pager, and the app
 * bar offset drives the visibility and alpha of the two search bars.
 */
package com.ixsato.android.fragment

import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.adapter.AdvertImgAdapter
import com.ixsato.android.adapter.JdPagerAdapter
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.CollageTabModel
import com.ixsato.android.utils.ImageViewBindings
import com.ixsato.android.utils.RxView

import kotlinx.android.synthetic.main.jd_fragment.*
import org.jetbrains.anko.textColor

/**
 * The fragment is its own click, offset and tab listener; setEvent registers it with each view.
 */
class JdFragment : Fragment() , RxView.Action1, AppBarLayout.OnOffsetChangedListener,
        TabLayout.OnTabSelectedListener {

    private var isInit: Boolean = false


    /**
     * Cached so that a second onCreateView call returns the same inflated view, keeping tabs and
     * pages already built on it.
     */
    private var rootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if(rootView == null){
            rootView = inflater!!.inflate(R.layout.jd_fragment, container, false);
        }
        return rootView;
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(isVisibleToUser && !isInit){
            isInit = true;

        }
    }

    /**
     * A horizontal StaggeredGridLayoutManager with span count 2 lays the adverts out in two rows
     * that scroll sideways.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setEvent()
        manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL)
        rvAdvert.layoutManager = manager;

    }

    /**
     * The advert strip is hidden when there are no adverts or when context or activity is null,
     * since the adapter needs both non-null.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val jdAd = ServerApi.ad?.jdAd
        if(jdAd == null || jdAd.size == 0){
            rvAdvert.visibility = View.GONE
        }else if(context == null || activity == null){
            rvAdvert?.visibility = View.GONE
        }else{

            rvAdvert.visibility = View.VISIBLE

            advertImgAdapter = AdvertImgAdapter(context!!,activity!!,jdAd)
            rvAdvert?.adapter = advertImgAdapter
        }

        // Tabs are fetched only while none are held, so a recreated view that reuses rootView does
        // not get a second set of tabs appended.
        if(tabList.size == 0){
            if(isAdded && activity != null)
                getData()

        }
    }

    fun setEvent() {
        appBar.addOnOffsetChangedListener(this)
        RxView.setOnClickListeners(this, llSearch1, llSearch)
        tabBar.addOnTabSelectedListener(this)
        // The pager listener moves the tab indicator on swipe, while onTabSelected moves the pager
        // on tap, so the two stay in step both ways.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabBar))
        tabBar.tabMode = TabLayout.MODE_SCROLLABLE;

    }

    /**
     * On success the response replaces tabList before initPage runs, because initPage reads it.
     * Errors are only handed to CustomObserver, and an exception while issuing the request is
     * printed.
     */
    fun getData() {
        try {
             ServerApi.get().getJdData(object : CustomObserver<ArrayList<CollageTabModel>>(context){
                override fun onNext(data: ArrayList<CollageTabModel>) {
                    super.onNext(data)
                    tabList = data
                    initPage()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Tab i, page i and tabList[i] share the same index, which selectView and JdPagerAdapter both
     * rely on. If tabBar is null, no tabs or pages are added, but the divider and adapter are
     * still set.
     */
    fun initPage() {
        if(tabList.size != 0) {
            for (i in 0 until tabList.size) {
                if(tabBar != null){
                    tabBar.addTab(tabBar.newTab().setCustomView(tabView(tabList[i])))
                    val fragment = JdItemFragment()
                    pager.add(fragment)
                }
            }
        }
        vDivider?.visibility = View.VISIBLE
        pagerAdapter = JdPagerAdapter(childFragmentManager, pager, tabList)
        viewPager?.adapter = pagerAdapter
    }


    /**
     * Built with a null parent; it starts in the unselected style, showing img rather than active.
     */
    private fun tabView(collageTabModel: CollageTabModel):View{
        val tabView = LayoutInflater.from(this@JdFragment.context).inflate(R.layout.nine_tabview, null)
        val tvTitle = tabView.findViewById<TextView>(R.id.tvTitle)
        val ivImg = tabView.findViewById<ImageView>(R.id.ivImg)
         tvTitle.text = collageTabModel.cname
          ImageViewBindings.setImage(ivImg, collageTabModel.img, null, "")
        return tabView
    }


    private lateinit var  advertImgAdapter: AdvertImgAdapter

    /**
     * The position indexes tabList, so it must match the tab's order. The isAdded guard is needed
     * because resources can only be read while the fragment is attached.
     */
    private fun selectView(tab: TabLayout.Tab,isSelect: Boolean,position: Int){
        val tabView = tab.customView!!
        val tvTitle = tabView.findViewById<TextView>(R.id.tvTitle)
        val ivImg = tabView.findViewById<ImageView>(R.id.ivImg)
        if(isAdded){
            if (isSelect){
                tvTitle.textColor = resources.getColor(R.color.blue_f7)
                ImageViewBindings.setImage(ivImg, tabList[position].active, null, "")
            }else{
                tvTitle.textColor = resources.getColor(R.color.text_29)
                ImageViewBindings.setImage(ivImg, tabList[position].img, null, "")
            }
        }
    }

    private val pager = ArrayList<JdItemFragment>()

    private var tabList = ArrayList<CollageTabModel>()

    /**
     * Both search entries open the same route with shop set to jd.
     */
    override fun onClick(view: View) {
        when(view.id){
            llSearch1.id ->{
                ARouter.getInstance().build("/meiquan/search")
                        .withString("shop","jd")
                        .navigation()
            }
            llSearch.id ->{
                ARouter.getInstance().build("/meiquan/search")
                        .withString("shop","jd")
                        .navigation()
            }
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val top  = appBarLayout.getTop()
        if (toolbar != null){
            val height = toolbar.height;
            val compat = -top;
            // while the toolbar is still partly visible, hide the pinned search bar and fade the floating one
            if (compat < height-10){
                llSearch.visibility = View.INVISIBLE;
                // Integer percent of the toolbar scrolled away; with height 100 and top -30 it is
                // 30, under 50, so alpha is 1.0, and with top -70 alpha is 0.7. At top -95, compat
                // 95 is not below 90, so only llSearch is shown and llSearch1 alpha is left
                // unchanged.
                val distance = compat * 100 / height;
                llSearch1.alpha = (if(distance < 50)  100 else distance ) /100f;
            }else{
                llSearch.visibility = View.VISIBLE;
            }
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        selectView(tab,false,tab.position)
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        val position = tab.position
        selectView(tab,true,position)
        // Passing false switches straight to the page without a scroll animation.
        viewPager.setCurrentItem(position,false)
    }




    private lateinit var manager: StaggeredGridLayoutManager

    private lateinit var pagerAdapter: JdPagerAdapter

}
