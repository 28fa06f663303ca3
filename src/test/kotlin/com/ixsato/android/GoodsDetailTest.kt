package com.ixsato.android

import android.app.Activity
import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.View
import com.ixsato.android.AppTestSupport.currentPage
import com.ixsato.android.AppTestSupport.goodsShown
import com.ixsato.android.AppTestSupport.goodsTitle
import com.ixsato.android.AppTestSupport.nextStartedIntent
import com.ixsato.android.AppTestSupport.runUntil
import com.ixsato.android.AppTestSupport.server
import com.ixsato.android.AppTestSupport.texts
import com.ixsato.android.AppTestSupport.viewWithText
import com.ixsato.android.bean.enums.GoodsType
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.common.Constants
import com.ixsato.android.ui.activity.AlibcCartActivity
import com.ixsato.android.ui.activity.GoodsDetailActivity
import com.ixsato.android.ui.activity.IxsaToPhotoViewActivity
import com.ixsato.android.ui.activity.MainActivity
import com.ixsato.android.ui.activity.ShopDetailActivity
import com.ixsato.android.utils.AppRoute
import okhttp3.mockwebserver.RecordedRequest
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
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDate
import java.time.ZoneId

/** Goods detail — opened from the feed, the favourite, the seller's shop, the pictures, buying, the Taobao cart. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class GoodsDetailTest {
    /** Stands for the login screen, which the route /youxuanvip/login opens. */
    class LoginStandIn : Activity()

    /**
     * Copies are restored after each test, so favourites and footprint entries never leak between
     * tests.
     */
    private val users = server.data().getAsJsonArray("users").deepCopy()
    private val goodsLog = server.data().getAsJsonArray("goodsLog").deepCopy()
    private val screens = ArrayList<ActivityController<*>>()

    @Before
    fun setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*Constants.PERMISSIONS.permissions)
        /**
         * Mapping the login route to LoginStandIn lets a test see the app ask for the login
         * without building the login screen.
         */
        AppTestSupport.registerRoutes(mapOf("/youxuanvip/login" to LoginStandIn::class.java))
        CommonDataManager.privacy = true
        CommonDataManager.uid = 1
    }

    @After
    fun restore() {
        screens.reversed().forEach { it.pause().stop().destroy() }
        runUntil(500) { false }
        server.data().add("users", users)
        server.data().add("goodsLog", goodsLog)
        CommonDataManager.uid = 0
    }

    /** Builds the screen the app just started, from the intent it started it with. */
    private fun <T : Activity> opened(cls: Class<T>): T {
        val intent: Intent = nextStartedIntent()!!
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).also { screens.add(it) }.setup().get()
    }

    /** Opens goods [id]'s detail as an ad or the footprint does (by its num_iid), once its information shows. */
    private fun detail(id: Int): GoodsDetailActivity {
        val g = goods(id)
        // A site of 0 or 1 goes as the TB type; a higher site is passed as it is.
        AppRoute.adGoodsJump(g["num_iid"].asString, if (g["site"].asInt <= 1) GoodsType.TB.type else g["site"].asInt)
        val activity = opened(GoodsDetailActivity::class.java)
        // The title showing means the detail request has answered.
        assertTrue(runUntil(10000) { goodsTitle(id) in texts(activity.window.decorView) })
        return activity
    }

    private fun goods(id: Int) = server.data().getAsJsonArray("goods").map { it.asJsonObject }.first { it["id"].asInt == id }
    /**
     * Returns the ids in the user's _favGoods; a user without that array has none. Throws if the
     * uid is not in the data.
     */
    private fun favs(uid: Int) = server.data().getAsJsonArray("users").map { it.asJsonObject }.first { it["uid"].asInt == uid }
        .getAsJsonArray("_favGoods")?.map { it.asInt } ?: emptyList()
    /**
     * Returns the requests made after count were recorded; count is read just before the action
     * being checked.
     */
    private fun after(count: Int) = server.requests().drop(count)
    private fun RecordedRequest.isAt(path: String) = requestUrl!!.encodedPath() == "/yp/$path"
    /**
     * Reads a form field from a clone of the body, so the request stays readable. Values are not
     * URL-decoded, and the result is null when the field is absent.
     */
    private fun RecordedRequest.form(name: String) = body.clone().readUtf8().split("&").map { it.split("=") }.firstOrNull { it[0] == name }?.getOrNull(1)

    @Test
    fun aFeedItemShowsItsDetailAndTheHeartKeepsTheFavourite() {
        // Read before the feed loads, because the shown period may use the day the feed loaded,
        // not the day the assertion runs.
        val feedDay = LocalDate.now(ZoneId.of("Asia/Shanghai"))
        val main = Robolectric.buildActivity(MainActivity::class.java).also { screens.add(it) }.setup().get()
        val indexPager = main.findViewById<ViewPager>(R.id.indexPager)
        // A count above 1 means tab 1, used below, exists.
        assertTrue(runUntil(10000) { indexPager.adapter?.count ?: 0 > 1 })
        // the home's cart icon opens the Taobao cart, which asks to sign in to Taobao first
        main.findViewById<View>(R.id.ivCart).performClick()
        assertEquals(View.VISIBLE, opened(AlibcCartActivity::class.java).findViewById<View>(R.id.llLogin).visibility)
        indexPager.setCurrentItem(1, false)
        assertTrue(runUntil(10000) { goodsShown(currentPage(indexPager)).isNotEmpty() })
        val title = goodsShown(currentPage(indexPager)).first()
        val g = server.data().getAsJsonArray("goods").map { it.asJsonObject }.first { it["title"].asString == title }
        val id = g["id"].asInt
        // The count is taken before the click, so after(n) only sees requests from the detail.
        val n = server.requests().size
        viewWithText(currentPage(indexPager), title)!!.performClick()
        val activity = opened(GoodsDetailActivity::class.java)
        val screen = activity.window.decorView

        // its title, price after the coupon and the coupon; similar goods of its category below
        assertTrue(runUntil(10000) { title in texts(screen) })
        // Example: price 30.0 and coupon_money 10.0 give 20.0, matched as the text "20.0".
        val endprice = g["price"].asDouble - g["coupon_money"].asDouble
        assertTrue(texts(screen).containsAll(listOf("$endprice", g["coupon_money"].asString)))
        // from the feed item: the coupon's period (of the day the feed loaded, which may be before midnight), and for this
        // 运营总监 the commission of own + team shares
        val periods = setOf(feedDay, LocalDate.now(ZoneId.of("Asia/Shanghai"))).map { "使用期限：$it — ${it.plusDays(7)}" }
        // Rounded to cents first, then multiplied by 0.75 and rounded again at the check. Example:
        // endprice 20.0 and commission 10 give 2.00 × 0.75 = 1.5, shown as "( ¥1.50元 )".
        val commission = BigDecimal.valueOf(endprice * g["commission"].asDouble / 100).setScale(2, RoundingMode.HALF_UP).toDouble() * 0.75
        assertTrue(periods.any { it in texts(screen) })
        assertTrue("( ¥${BigDecimal.valueOf(commission).setScale(2, RoundingMode.HALF_UP)}元 )" in texts(screen))
        // Similar goods share the same cid, leave out the goods itself, and are sorted by volume
        // descending. The screen may list only the first of them.
        val similar = server.data().getAsJsonArray("goods").map { it.asJsonObject }.filter { it["cid"] == g["cid"] && it["id"].asInt != id }
            .sortedByDescending { it["volume"].asInt }.map { it["title"].asString }
        // drop(1) skips the detail's own title, which goodsShown lists first.
        assertTrue(runUntil { goodsShown(screen).drop(1).let { it.isNotEmpty() && it == similar.take(it.size) } })
        // the view is recorded in the user's footprint
        assertTrue(after(n).any { it.isAt("user/goods") && it.form("type") == "1" && it.form("id") == "$id" })
        assertTrue(server.data().getAsJsonArray("goodsLog").map { it.asJsonObject }.any { it["uid"].asInt == 1 && it["type"].asInt == 1 && it["gid"].asInt == id })

        // the heart keeps it as a favourite on the server, a second tap gives it up
        activity.findViewById<View>(R.id.llFav).performClick()
        assertTrue(runUntil { id in favs(1) && ShadowToast.getTextOfLatestToast() == "收藏成功" })
        runUntil(1100) { false }
        activity.findViewById<View>(R.id.llFav).performClick()
        assertTrue(runUntil { id !in favs(1) && ShadowToast.getTextOfLatestToast() == "取消成功" })
    }

    @Test
    fun theHeartOfSomebodyNotSignedInAsksForTheLoginAndKeepsNothing() {
        // Signed out before the detail opens, so the heart must not reach the server.
        CommonDataManager.uid = 0
        val activity = detail(1)
        val before = favs(1)
        activity.findViewById<View>(R.id.llFav).performClick()
        // The heart starts the login route and does not change the favourites.
        assertEquals(LoginStandIn::class.java.name, nextStartedIntent()!!.component!!.className)
        assertEquals(before, favs(1))
        // Only the success toast is ruled out; other toasts may show.
        assertFalse(ShadowToast.getTextOfLatestToast() == "收藏成功")
    }

    @Test
    fun theSellerRowOpensTheShopAndAPictureTheViewer() {
        val activity = detail(1)
        // The count is taken after the detail loads, so the seller check sees only the shop's
        // requests.
        val n = server.requests().size
        viewWithText(activity.window.decorView, "查看店铺宝贝")!!.performClick()
        val shop = opened(ShopDetailActivity::class.java)
        assertTrue(runUntil { goodsShown(shop.window.decorView) == listOf(goodsTitle(1)) })
        // The shop's goods request carries goods 1's seller id.
        assertTrue(after(n).any { it.isAt("goods") && it.requestUrl!!.queryParameter("sellerId") == "s001" })

        // the goods' video comes first in the banner, its picture second: the picture opens the viewer on itself
        val banner = activity.findViewById<ViewPager>(R.id.viewPager)
        (0 until banner.childCount).mapNotNull { banner.getChildAt(it).findViewById<View>(R.id.ivContent) }.single().performClick()
        val viewer = opened(IxsaToPhotoViewActivity::class.java)
        // The viewer opens on the second of the two banner items.
        assertEquals("2/2", texts(viewer.window.decorView).map { it.trim() }.first { it.contains("/") })
    }

    @Test
    fun buyingGoesThroughThePlatformItsGoodsAreOn() {
        // Taobao: no Taobao client to authorise the rebate in, so the user is told and no link is asked for
        var activity = detail(1)
        var n = server.requests().size
        activity.findViewById<View>(R.id.llBuy).performClick()
        assertTrue(runUntil { ShadowToast.getTextOfLatestToast() == "登录授权失败， 请卸载手机淘宝从新安装，即可解决！" })
        // A buy is recorded with type 2, where a view records type 1.
        assertTrue(after(n).any { it.isAt("user/goods") && it.form("type") == "2" && it.form("id") == "1" })
        assertTrue(after(n).none { it.isAt("goods/jumpurl") })

        // PDD: the rebate link from goods/jumpurl opens outside the app (neither PDD nor WeChat installed)
        activity = detail(3)
        n = server.requests().size
        activity.findViewById<View>(R.id.llBuy).performClick()
        val open = nextStartedIntent()!!
        assertEquals(Intent.ACTION_VIEW, open.action)
        // The link must carry goods 3's num_iid.
        assertEquals("https://mobile.yangkeduo.com/goods.html?goods_id=${goods(3)["num_iid"].asString}&pid=1", open.dataString)
        assertTrue(after(n).any { it.isAt("goods/jumpurl") && it.requestUrl!!.queryParameter("id") == "3" && it.requestUrl!!.queryParameter("gtype") == "2" })
    }
}
