package com.ixsato.android

import android.app.Activity
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.ixsato.android.AppTestSupport.currentPage
import com.ixsato.android.AppTestSupport.goodsShown
import com.ixsato.android.AppTestSupport.runUntil
import com.ixsato.android.AppTestSupport.server
import com.ixsato.android.AppTestSupport.texts
import com.ixsato.android.AppTestSupport.viewWithText
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.common.Constants
import com.ixsato.android.ui.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The main screen's tabs from sys/nav, and the home feed by category and sort. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /** Stands for the login screen, which the route /youxuanvip/login opens. */
    class LoginStandIn : Activity()

    /**
     * Deep copy, because the no-nav test removes "nav" from the shared server data and restore
     * puts this copy back.
     */
    private val nav = server.data().getAsJsonArray("nav").deepCopy()
    private val navTitles = nav.map { it.asJsonObject["title"].asString }

    @Before
    fun setUp() {
        // Every permission the app lists is granted before any screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*Constants.PERMISSIONS.permissions)
        AppTestSupport.registerRoutes(mapOf("/youxuanvip/login" to LoginStandIn::class.java))
        // uid 0 is the signed-out state that the login-tab test relies on.
        CommonDataManager.uid = 0
        CommonDataManager.privacy = true
    }

    private var screen: ActivityController<MainActivity>? = null

    @After
    fun restore() {
        // the screen goes away as on a device, its requests with it
        screen?.pause()?.stop()?.destroy()
        // The condition never holds, so this waits the full 500 ms and lets the destroyed screen's
        // late requests finish before the data is restored.
        runUntil(500) { false }
        // JsonObject.add replaces an existing member, so this puts back a nav that was removed or
        // changed.
        server.data().add("nav", nav)
    }

    private fun open(): MainActivity {
        // Kept in the field so restore can tear the screen down even when a later assertion fails.
        val activity = Robolectric.buildActivity(MainActivity::class.java).also { screen = it }.setup().get()
        // The bottom bar fills only after the nav answer arrives.
        assertTrue(runUntil { texts(bottomBar(activity)).isNotEmpty() })
        return activity
    }

    private fun bottomBar(activity: Activity): View = activity.findViewById(R.id.bottomMenu)

    /**
     * cid is compared as text. Other endpoints whose path ends in /goods would match too.
     */
    private fun goodsRequests(cid: Int) = server.requests().filter { it.requestUrl!!.encodedPath().endsWith("/goods") && it.requestUrl!!.queryParameter("cid") == "$cid" }

    @Test
    fun tabsFromTheNavAndTheHomeFeedByCategoryAndSort() {
        val activity = open()
        assertEquals(navTitles, texts(bottomBar(activity)))
        val goods = server.data().getAsJsonArray("goods").map { it.asJsonObject }

        // home: a page per category of `cat` after the curated one, whose first page shows the goods feed
        val indexPager = activity.findViewById<ViewPager>(R.id.indexPager)
        // Expects the curated page plus one page per category, and allows up to 10 s because the
        // first load fetches categories and goods.
        assertTrue(runUntil(10000) { indexPager.adapter?.count == 1 + server.data().getAsJsonArray("categories").size() && goodsShown(currentPage(indexPager)).isNotEmpty() })

        // another category: its own goods
        indexPager.setCurrentItem(1, false)
        // Page 1 is the first entry of `cat`, whose goods carry cid 1.
        val womenswear = goods.filter { it["cid"].asInt == 1 }
        assertTrue(runUntil { goodsRequests(1).isNotEmpty() && goodsShown(currentPage(indexPager)).isNotEmpty() })
        // containsAll rather than equality, because the page may show only part of the category.
        assertTrue(womenswear.map { it["title"].asString }.containsAll(goodsShown(currentPage(indexPager))))

        // a sort by price asks the server again and shows the cheapest first
        viewWithText(currentPage(indexPager), "价格")!!.performClick()
        // The price sort is sent as order=2.
        assertTrue(runUntil { goodsRequests(1).any { it.requestUrl!!.queryParameter("order") == "2" } })
        // Price after coupon, for example 59.9 - 10 = 49.9. The cheapest net price comes first.
        val byPrice = womenswear.sortedBy { it["price"].asDouble - it["coupon_money"].asDouble }.map { it["title"].asString }
        // Compared with a prefix of the expected order, because the page may hold fewer goods than
        // the category has.
        assertTrue(runUntil { goodsShown(currentPage(indexPager)).let { it.isNotEmpty() && it == byPrice.take(it.size) } })

        // other bottom tabs show their first page: the share circle, the activity page, the categories
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        viewWithText(bottomBar(activity), "发圈")!!.performClick()
        // A tab's pager index follows its position in the nav.
        assertEquals(navTitles.indexOf("发圈"), pager.currentItem)
        assertTrue(runUntil { "每日爆款" in texts(currentPage(pager)) })
        viewWithText(bottomBar(activity), "秒杀")!!.performClick()
        assertTrue(runUntil { texts(currentPage(pager)).containsAll(listOf("全部", "女装")) })
        // its page was made again after the share circle: one content under its title bar
        assertEquals(1, currentPage(pager).findViewById<LinearLayout>(R.id.llBaseBarContent).childCount)
        viewWithText(bottomBar(activity), "分类")!!.performClick()
        assertTrue(runUntil { texts(currentPage(pager)).containsAll(listOf("女装", "美食", "连衣裙")) })
    }

    @Test
    fun withoutTheNavAnswerTheAppsOwnTabsShow() {
        // Restored from the saved copy in restore.
        server.data().remove("nav")
        val activity = open()
        assertEquals(listOf("首页", "活动", "圈子", "分类", "我的"), texts(bottomBar(activity)))
    }

    @Test
    fun aLoginTabAsksForLoginWhenSignedOut() {
        val activity = open()
        viewWithText(bottomBar(activity), "我的")!!.performClick()
        assertEquals(LoginStandIn::class.java.name, AppTestSupport.nextStartedScreen())
        // The pager stays on the first tab instead of moving to the login tab.
        assertEquals(0, activity.findViewById<ViewPager>(R.id.viewPager).currentItem)
    }
}
