/*
 * Hosts a collapsing app bar with two search entries, a horizontal advert strip fed from
 * ServerApi.ad, and a tab bar paired with a pager whose tabs come from a server request.
 * onViewCreated wires the listeners, onActivityCreated fills the advert strip and requests tabs
 * when none are loaded, and the response builds one custom tab and one CollagesFragment per
 * CollageTabModel. Selecting a tab recolors it, swaps its icon and moves the pager, while
 * scrolling the app bar switches which search entry is shown.
 */
package com.ixsato.android.fragment

import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.adapter.AdvertImgAdapter
import com.ixsato.android.adapter.PagerAdapter
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.CollageTabModel
import com.ixsato.android.utils.ImageViewBindings
import com.ixsato.android.utils.RxView

class PddFragment : Fragment(), RxView.Action1, AppBarLayout.OnOffsetChangedListener, TabLayout.OnTabSelectedListener {
    /**
     * Throws a NullPointerException whenever the fragment has no view, so each helper that calls
     * it must run between onCreateView and view destruction.
     */
    private fun requireView(): View = view!! // support 28's Fragment has no requireView()
    private var isInit = false
    /**
     * Inflated once and returned again on later onCreateView calls, so tabs and adapters already
     * set on it survive view re-creation.
     */
    private var rootView: View? = null
    private lateinit var manager: StaggeredGridLayoutManager
    private var advertImgAdapter: AdvertImgAdapter? = null
    /**
     * One CollagesFragment per tab, in the same order as tabList; the pager adapter receives both
     * lists.
     */
    private val pager = ArrayList<CollagesFragment>()
    private var pagerAdapter: PagerAdapter? = null
    private var tabList = ArrayList<CollageTabModel>()

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null)
            rootView = inflater!!.inflate(R.layout.pdd_fragment, parent, false)
        return rootView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && !isInit) {
            isInit = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setEvent()
        // Two rows laid out horizontally, so advert images scroll sideways.
        manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL)
        requireView().findViewById<RecyclerView>(R.id.rvAdvert).layoutManager = manager
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The advert strip is shown only when pddAd is non-null and non-empty and the fragment
        // still has a context and activity; otherwise it is hidden.
        val pddAd = ServerApi.ad?.pddAd
        if (pddAd == null || pddAd.size == 0) {
            requireView().findViewById<RecyclerView>(R.id.rvAdvert).visibility = View.GONE
        } else if (context != null && activity != null) {
            requireView().findViewById<RecyclerView>(R.id.rvAdvert).visibility = View.VISIBLE
            advertImgAdapter = AdvertImgAdapter(context!!, activity!!, pddAd)
            requireView().findViewById<RecyclerView>(R.id.rvAdvert)?.adapter = advertImgAdapter
        } else {
            requireView().findViewById<RecyclerView>(R.id.rvAdvert)?.visibility = View.GONE
        }

        // Tabs are requested only while none are loaded, so re-attaching after a successful load
        // does not add them a second time.
        if (tabList.size == 0 && isAdded && activity != null)
            getData()
    }

    fun setEvent() {
        requireView().findViewById<AppBarLayout>(R.id.appBar).addOnOffsetChangedListener(this)
        RxView.setOnClickListeners(this, requireView().findViewById<RelativeLayout>(R.id.llSearch1), requireView().findViewById<RelativeLayout>(R.id.llSearch))
        requireView().findViewById<TabLayout>(R.id.tabBar).addOnTabSelectedListener(this)
        requireView().findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(requireView().findViewById<TabLayout>(R.id.tabBar)))
        requireView().findViewById<TabLayout>(R.id.tabBar).tabMode = TabLayout.MODE_SCROLLABLE
    }

    /**
     * Only exceptions thrown while issuing the request are caught here; a failed request goes to
     * onError, which builds no tabs.
     */
    fun getData() {
        try {
            ServerApi.get().getPddData(object : CustomObserver<ArrayList<CollageTabModel>>(context) {
                override fun onNext(data: ArrayList<CollageTabModel>) {
                    super.onNext(data)
                    // The response can arrive after the view is gone; without this check initPage
                    // would throw from requireView.
                    if (view == null) return
                    tabList = data
                    initPage()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each CollageTabModel adds one custom tab and one new CollagesFragment, so tab i and page i
     * refer to the same model; the divider is then shown and the adapter attached. With an empty
     * tabList the adapter is still set, just with no pages.
     */
    fun initPage() {
        if (tabList.size != 0) {
            for (i in 0 until tabList.size) {
                if (requireView().findViewById<TabLayout>(R.id.tabBar) != null) {
                    requireView().findViewById<TabLayout>(R.id.tabBar)?.addTab(requireView().findViewById<TabLayout>(R.id.tabBar).newTab().setCustomView(tabView(tabList.get(i))))
                    val page = CollagesFragment()
                    pager.add(page)
                }
            }
        }
        if (requireView().findViewById<View>(R.id.vDivider) != null)
            requireView().findViewById<View>(R.id.vDivider).visibility = View.VISIBLE
        pagerAdapter = PagerAdapter(childFragmentManager, pager, tabList)
        requireView().findViewById<ViewPager>(R.id.viewPager)?.adapter = pagerAdapter
    }

    private fun tabView(collageTabModel: CollageTabModel): View {
        // Inflated with a null parent because TabLayout attaches it as the tab's custom view.
        val rl = LayoutInflater.from(context).inflate(R.layout.nine_tabview, null)
        val tv: TextView = rl.findViewById(R.id.tvTitle)
        val img: ImageView = rl.findViewById(R.id.ivImg)
        tv.text = collageTabModel.cname
        ImageViewBindings.setImage(img, collageTabModel.img, null, "")
        return rl
    }

    /**
     * position indexes tabList directly, which relies on initPage having added tabs in tabList
     * order.
     */
    private fun selectView(tab: TabLayout.Tab, select: Boolean, position: Int) {
        val view = tab.customView!!

        val tv: TextView = view.findViewById(R.id.tvTitle)
        val img: ImageView = view.findViewById(R.id.ivImg)
        // resources is read only while attached, since reading it from a detached fragment throws,
        // so a detached fragment leaves the tab unchanged.
        if (isAdded)
            if (select) {
                tv.setTextColor(resources.getColor(R.color.red_2c))
                ImageViewBindings.setImage(img, tabList[position].active, null, "")
            } else {
                tv.setTextColor(resources.getColor(R.color.text_29))
                ImageViewBindings.setImage(img, tabList[position].img, null, "")
            }
    }

    override fun onClick(view: View) {
        // Both search entries open the same search route with shop set to pdd.
        when (view.id) {
            requireView().findViewById<RelativeLayout>(R.id.llSearch1).id -> {
                ARouter.getInstance().build("/meiquan/search").withString("shop", "pdd").navigation()
            }
            requireView().findViewById<RelativeLayout>(R.id.llSearch).id -> {
                ARouter.getInstance().build("/meiquan/search").withString("shop", "pdd").navigation()
            }
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // While the toolbar is not yet scrolled away, hide the pinned search bar and fade the inline one
        val top = appBarLayout.top
        var alp = 0
        if (requireView().findViewById<Toolbar>(R.id.toolbar) != null) {
            // top is zero when the bar is fully expanded and goes negative as it scrolls up, so
            // -top is the scrolled distance compared with the toolbar height.
            val maxHeight = requireView().findViewById<Toolbar>(R.id.toolbar).height

            if (-top < maxHeight - 10) {
                requireView().findViewById<RelativeLayout>(R.id.llSearch).visibility = RelativeLayout.INVISIBLE
                // For maxHeight 200 and top -60, alp is 30 and is raised to 100, full opacity; at
                // top -150 it is 75, alpha 0.75. The branch ends once -top reaches 190, where the
                // pinned bar is shown.
                alp = -top * 100 / maxHeight
                alp = if (alp < 50) 100 else alp
                requireView().findViewById<RelativeLayout>(R.id.llSearch1).alpha = alp / 100.toFloat()
            } else {
                requireView().findViewById<RelativeLayout>(R.id.llSearch).visibility = RelativeLayout.VISIBLE
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        selectView(tab, false, tab.position)
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // The pager switches without animation; for swipes, the TabLayoutOnPageChangeListener from
        // setEvent moves the tab bar, keeping the two in step.
        selectView(tab, true, tab.position)
        requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(tab.position, false)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }
}
