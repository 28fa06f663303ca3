package com.ixsato.android

import android.app.Activity
import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.View
import com.ixsato.android.AppTestSupport.currentPage
import com.ixsato.android.AppTestSupport.goodsTitle
import com.ixsato.android.AppTestSupport.nextStartedIntent
import com.ixsato.android.AppTestSupport.runUntil
import com.ixsato.android.AppTestSupport.server
import com.ixsato.android.AppTestSupport.texts
import com.ixsato.android.AppTestSupport.viewWithText
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.common.Constants
import com.ixsato.android.ui.activity.GoodsDetailActivity
import com.ixsato.android.ui.activity.MineExtendActivity
import com.ixsato.android.ui.activity.SearchActivity
import com.ixsato.android.utils.AppRoute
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
import org.robolectric.annotation.Config

/** The footprint, the favourites and the coupons taken (MineExtend footprint / fav / receivecoupon). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class FootprintTest {
    /**
     * Copies are taken before any test changes the shared server data. restore() puts them back,
     * so a deletion in one test never reaches the next.
     */
    private val users = server.data().getAsJsonArray("users").deepCopy()
    private val goodsLog = server.data().getAsJsonArray("goodsLog").deepCopy()
    private val screens = ArrayList<ActivityController<*>>()

    @Before
    fun setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*Constants.PERMISSIONS.permissions)
        AppTestSupport.registerRoutes()
        CommonDataManager.privacy = true
        CommonDataManager.uid = 1
    }

    @After
    fun restore() {
        // Screens are closed newest first. The never-true runUntil then lets 500 ms of queued work
        // finish before the data is put back.
        screens.reversed().forEach { it.pause().stop().destroy() }
        runUntil(500) { false }
        server.data().add("users", users)
        server.data().add("goodsLog", goodsLog)
        CommonDataManager.uid = 0
    }

    private fun <T : Activity> opened(cls: Class<T>): T {
        // Takes the intent the app started last and fails unless it targets cls. Each built screen
        // is tracked so restore() can close it.
        val intent: Intent = nextStartedIntent()!!
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).also { screens.add(it) }.setup().get()
    }

    /** Opens MineExtend with [type] as the app does; the page it shows (the footprint's current tab). */
    private fun open(type: String): View {
        AppRoute.jumpToMineExtend(type)
        val activity = opened(MineExtendActivity::class.java)
        // MineExtend shows either the footprint's pager or a plain hisList. A page without the
        // pager is returned as the whole window.
        assertTrue(runUntil { activity.findViewById<View>(R.id.footViewPager) != null || activity.findViewById<View>(R.id.hisList) != null })
        val pager = activity.findViewById<ViewPager>(R.id.footViewPager) ?: return activity.window.decorView
        // The pager fills its pages asynchronously, and currentPage needs at least one child.
        assertTrue(runUntil(10000) { pager.adapter != null && pager.childCount > 0 })
        return currentPage(pager)
    }

    /** The data set's goods titles listed on [page] before the similar goods. */
    private fun listed(page: View): List<String> {
        val titles = server.data().getAsJsonArray("goods").map { it.asJsonObject["title"].asString }
        // Texts after "猜你喜欢" belong to the similar goods, so they are cut off. Only texts equal to
        // a data-set title are kept, which drops prices and labels.
        return texts(page).takeWhile { it != "猜你喜欢" }.map { it.trim() }.filter { it in titles }
    }

    /**
     * Returns the gids of goodsLog entries for uid and type, in data-set order. Type 1 is what a
     * detail view records.
     */
    private fun log(uid: Int, type: Int) = server.data().getAsJsonArray("goodsLog").map { it.asJsonObject }
        .filter { it["uid"].asInt == uid && it["type"].asInt == type }.map { it["gid"].asInt }

    @Test
    fun theFootprintListsTheGoodsViewedAndOneCanBeDeleted() {
        val page = open("footprint")
        assertTrue(runUntil(10000) { listed(page) == listOf(goodsTitle(3), goodsTitle(7), goodsTitle(25)) })
        // the coupons of the goods still on sale (7 is off the shelf)
        assertTrue(texts(page).any { it.contains("共可节省20元") })

        (page.context as Activity).findViewById<View>(R.id.tvEdit).performClick()
        // The never-true condition just lets 300 ms pass so the edit mode's checkboxes appear.
        runUntil(300) { false }
        var row = viewWithText(page, goodsTitle(3))!!
        // Climbs from the title's text view to the row that holds the checkbox.
        while (row.findViewById<View>(R.id.cbChoice) == null) row = row.parent as View
        row.findViewById<View>(R.id.cbChoice).performClick()
        page.findViewById<View>(R.id.tvDelete).performClick()
        assertTrue(runUntil { listed(page) == listOf(goodsTitle(7), goodsTitle(25)) })
        // The log keeps the reverse of the order the list shows: the list reads 7, 25 while the
        // log reads 25, 7.
        assertEquals(listOf(25, 7), log(1, 1))
    }

    @Test
    fun favOpensTheFavouritesAndReceivecouponTheCouponsTaken() {
        val favs = open("fav")
        assertTrue(runUntil(10000) { listed(favs) == listOf(goodsTitle(19), goodsTitle(10)) })
        val coupons = open("receivecoupon")
        assertTrue(runUntil { "已领优惠券" in texts(coupons) && goodsTitle(2) in texts(coupons).map { it.trim() } })
    }

    @Test
    fun aGoodsOffTheShelfOffersSimilarOnesTheOthersTheirDetail() {
        val page = open("footprint")
        assertTrue(runUntil(10000) { listed(page).size == 3 })
        // Only the off-shelf goods 7 offers "找相似", so the search keyword is its title. The first
        // "去购买" belongs to goods 3.
        viewWithText(page, "找相似")!!.performClick()
        val search = nextStartedIntent()!!
        assertEquals(SearchActivity::class.java.name, search.component!!.className)
        assertEquals(goodsTitle(7), search.getStringExtra("keyword"))

        viewWithText(page, "去购买")!!.performClick()
        val detail = opened(GoodsDetailActivity::class.java)
        assertTrue(runUntil { goodsTitle(3) in texts(detail.window.decorView).map { it.trim() } })
    }
}
