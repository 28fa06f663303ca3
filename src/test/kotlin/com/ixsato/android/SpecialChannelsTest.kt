package com.ixsato.android

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.text.Spanned
import android.text.style.ImageSpan
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.AppTestSupport.currentPage
import com.ixsato.android.AppTestSupport.goodsShown
import com.ixsato.android.AppTestSupport.goodsTitle
import com.ixsato.android.AppTestSupport.nextStartedIntent
import com.ixsato.android.AppTestSupport.runUntil
import com.ixsato.android.AppTestSupport.server
import com.ixsato.android.AppTestSupport.texts
import com.ixsato.android.AppTestSupport.viewWithText
import com.ixsato.android.adapter.LTSPagerAdapter
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.GoodStuffBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.common.Constants
import com.ixsato.android.ui.activity.AppAdManagerActivity
import com.ixsato.android.ui.activity.BrandDetailActivity
import com.ixsato.android.ui.activity.BrandListActivity
import com.ixsato.android.ui.activity.GoodStuffDetailActivity
import com.ixsato.android.ui.activity.GoodStuffListActivity
import com.ixsato.android.ui.activity.LitmitTimeSpikeActivity
import com.ixsato.android.ui.fragment.NRankingFragment
import com.ixsato.android.ui.fragment.SnFragment
import com.ixsato.android.utils.AppRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** The special channels — flash sale by slot, the dispatcher's channels and rankings, brands, good stuff. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class SpecialChannelsTest {
    /**
     * Only read by these tests, so it is neither copied nor restored.
     */
    private val goods = server.data().getAsJsonArray("goods").map { it.asJsonObject }
    private val goodStuff = server.data().getAsJsonArray("goodStuff").deepCopy()
    private val users = server.data().getAsJsonArray("users").deepCopy()
    private val screens = ArrayList<ActivityController<*>>()

    @Before
    fun setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*Constants.PERMISSIONS.permissions)
        AppTestSupport.registerRoutes()
        CommonDataManager.privacy = true
        CommonDataManager.uid = 0
        // A fixed server clock, removed in restore; the flash-sale slots are counted against
        // 12:00.
        server.data().addProperty("now", "2024-06-12 12:00:00")
    }

    @After
    fun restore() {
        screens.reversed().forEach { it.pause().stop().destroy() }
        runUntil(500) { false }
        server.data().remove("now")
        server.data().add("goodStuff", goodStuff)
        server.data().add("users", users)
        CommonDataManager.uid = 0
    }



    /** Builds the screen the app just started, from the intent it started it with. */
    private fun <T : Activity> opened(cls: Class<T>): T {
        val intent: Intent = nextStartedIntent()!!
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).also { screens.add(it) }.setup().get()
    }

    /**
     * Requests whose path ends with the given path, from the start of the test run.
     */
    private fun requests(path: String) = server.requests().filter { it.requestUrl!!.encodedPath().endsWith(path) }

    @Test
    fun aFlashSaleSlotShowsItsGoods() {
        ARouter.getInstance().build("/youxuanvip/ui/LitmitTimeSpikeActivity").navigation()
        val activity = opened(LitmitTimeSpikeActivity::class.java)
        val pager = activity.findViewById<ViewPager>(R.id.vpLitmitPager)
        // Four slots.
        assertTrue(runUntil { pager.adapter?.count == 4 })
        // the running slot (10:00 at 12:00) is selected and lists its goods, on sale
        assertEquals(1, pager.currentItem)
        val pages = pager.adapter as LTSPagerAdapter
        // The !! fails the test if the slot's page has not been created.
        val running = pages.getItem(1).view!!
        assertTrue(runUntil { goodsShown(running).containsAll(listOf(goodsTitle(15), goodsTitle(22))) })
        assertTrue("马上抢" in texts(running))

        // a coming slot: its own goods, not on sale yet
        viewWithText(activity.findViewById(R.id.miLitmitTab), "15:00")!!.performClick()
        val coming = pages.getItem(2).view!!
        assertTrue(runUntil { goodsShown(coming).containsAll(listOf(goodsTitle(19), goodsTitle(1))) })
        // Goods 15 belongs to the running slot, not to the coming one.
        assertFalse(goodsTitle(15) in goodsShown(coming))
        viewWithText(coming, "即将开始")!!.performClick()
        assertEquals("还未开始秒杀!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aGoodsTitleBeginsWithItsPlatformsBadge() {
        // the list decodes the badge as a bitmap for its span, as a phone does (no bitmap: no badge)
        ARouter.getInstance().build("/youxuanvip/ui/LitmitTimeSpikeActivity").navigation()
        val pager = opened(LitmitTimeSpikeActivity::class.java).findViewById<ViewPager>(R.id.vpLitmitPager)
        assertTrue(runUntil { pager.adapter?.count == 4 })
        val running = (pager.adapter as LTSPagerAdapter).getItem(1).view!!
        assertTrue(runUntil { goodsTitle(15) in goodsShown(running) })
        // Searches depth-first for the TextView whose trimmed text is the title; trimming covers
        // the spacing around the badge.
        fun titleView(root: View): TextView? = if (root is TextView && root.text.toString().trim() == goodsTitle(15)) root
            else (root as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().mapNotNull { titleView(group.getChildAt(it)) }.firstOrNull() }
        // Exactly one ImageSpan must sit on the first character.
        val badge = (titleView(running)!!.text as Spanned).getSpans(0, 1, ImageSpan::class.java).single().drawable as BitmapDrawable
        assertTrue(badge.bitmap != null && badge.bounds.width() > 0)
    }

    /** Opens the dispatcher as an ad or menu item of [type] does. */
    private fun <F : Fragment> openByAd(type: String, fragment: Class<F>): View {
        // Each type gets its own adid.
        AppRoute.adJump(AdItemBean().apply { types = type; adid = "ad-$type" })
        val activity = opened(AppAdManagerActivity::class.java)
        // The dispatcher tags its fragment with the fragment's class name.
        assertTrue(runUntil { activity.supportFragmentManager.findFragmentByTag(fragment.name)?.view != null })
        return activity.supportFragmentManager.findFragmentByTag(fragment.name)!!.view!!
    }

    @Test
    fun theDispatcherOpensTheSuningChannelAndTheRankings() {
        val sn = openByAd("sn", SnFragment::class.java)
        val pager = sn.findViewById<ViewPager>(R.id.snPager)
        // Site 5 marks Suning goods.
        val suning = goods.filter { it["site"].asInt == 5 }
        assertTrue(runUntil(10000) { pager.adapter != null && goodsShown(currentPage(pager)).isNotEmpty() })
        // Every goods shown must be a Suning goods.
        assertTrue(suning.map { it["title"].asString }.containsAll(goodsShown(currentPage(pager))))
        // a sort by price asks again for Suning goods and shows the cheapest first
        viewWithText(currentPage(pager), "价格")!!.performClick()
        // A price sort asks for order=2 within tabs=5.
        assertTrue(runUntil { requests("/goods/search").any { it.requestUrl!!.queryParameter("order") == "2" && it.requestUrl!!.queryParameter("tabs") == "5" } })
        // Sorted by after-coupon price; only the first page's worth is compared, since the page
        // may show fewer.
        val byPrice = suning.sortedBy { it["price"].asDouble - it["coupon_money"].asDouble }.map { it["title"].asString }
        assertTrue(runUntil { goodsShown(currentPage(pager)).let { it.isNotEmpty() && it == byPrice.take(it.size) } })

        // the rankings: a tab per ranking, the first by sales
        val ranking = openByAd("ranking", NRankingFragment::class.java)
        assertTrue(runUntil(10000) { texts(ranking.findViewById(R.id.titleTab)) == listOf("实时热销", "今日爆款", "高佣榜", "大额券") })
        val outer = ranking.findViewById<ViewPager>(R.id.rankViewpager)
        assertTrue(runUntil(10000) { goodsShown(currentPage(outer)).isNotEmpty() })
        // The inner pager has the same id, so it is looked up inside the outer pager's current
        // page.
        val inner = currentPage(outer).findViewById<ViewPager>(R.id.rankViewpager)
        val shown = goodsShown(currentPage(inner))
        // The first ranking lists goods by volume, highest first.
        assertEquals(goods.sortedByDescending { it["volume"].asInt }.map { it["title"].asString }.take(shown.size), shown)
    }

    @Test
    fun aBrandOpensWithItsGoods() {
        ARouter.getInstance().build("/youxuanvip/ui/BrandListActivity").navigation()
        val list = opened(BrandListActivity::class.java).findViewById<View>(android.R.id.content)
        assertTrue(runUntil(10000) { texts(list).containsAll(listOf("唯品美妆", "京东自营")) })
        var row = viewWithText(list, "京东自营")!!
        while (row.findViewById<View>(R.id.llMore) == null) row = row.parent as View
        row.findViewById<View>(R.id.llMore).performClick()
        val detail = opened(BrandDetailActivity::class.java).findViewById<View>(android.R.id.content)
        assertTrue(runUntil(10000) { goodsShown(detail).containsAll(listOf(goodsTitle(13), goodsTitle(11))) })
        // The brand detail asks for goods with bid=2.
        assertTrue(requests("/goods/brand").any { it.requestUrl!!.queryParameter("bid") == "2" })
    }

    @Test
    fun goodStuffOpensItsDetailAndKeepsTheFavourite() {
        CommonDataManager.uid = 1
        // the home feed's good-stuff items, which the detail marks
        CommonDataManager.goodStuffBeans = arrayListOf(GoodStuffBean(), GoodStuffBean())
        ARouter.getInstance().build("/youxuanvip/goodStuffList").navigation()
        val list = opened(GoodStuffListActivity::class.java).window.decorView
        assertTrue(runUntil { goodsShown(list).containsAll(listOf(goodsTitle(10), goodsTitle(8))) })
        viewWithText(list, goodsTitle(8))!!.performClick()
        val detail = opened(GoodStuffDetailActivity::class.java)
        // Opening the detail updates the watch count of the second good-stuff record.
        assertEquals(8601, server.data().getAsJsonArray("goodStuff")[1].asJsonObject["watch"].asInt)
        assertEquals(goodsTitle(8), detail.findViewById<android.widget.TextView>(R.id.tvTitle).text.toString())
        detail.findViewById<View>(R.id.ivHeart).performClick()
        assertTrue(runUntil { server.data().getAsJsonArray("users")[0].asJsonObject.getAsJsonArray("_favGoods").any { it.asInt == 8 } })
        assertTrue(runUntil { CommonDataManager.goodStuffBeans[1].isFav })
        // Only the opened item's bean is marked.
        assertFalse(CommonDataManager.goodStuffBeans[0].isFav)
    }
}
