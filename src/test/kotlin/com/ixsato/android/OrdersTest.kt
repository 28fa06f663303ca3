package com.ixsato.android

import android.app.Activity
import android.support.v4.view.ViewPager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import com.ixsato.android.AppTestSupport.currentPage
import com.ixsato.android.AppTestSupport.nextStartedIntent
import com.ixsato.android.AppTestSupport.runUntil
import com.ixsato.android.AppTestSupport.server
import com.ixsato.android.AppTestSupport.texts
import com.ixsato.android.AppTestSupport.viewWithText
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.common.Constants
import com.ixsato.android.ui.activity.AppAdManagerActivity
import com.ixsato.android.ui.activity.MineExtendActivity
import com.ixsato.android.ui.activity.OrderActivity
import com.ixsato.android.ui.activity.OrderSearchActivity
import com.ixsato.android.utils.AppRoute
import okhttp3.mockwebserver.RecordedRequest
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId

/** Orders — a status tab's orders, the platform filter, finding an order by its number and opening its detail. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h3200dp")
class OrdersTest {
    /**
     * Every built screen is kept so restore can destroy them newest first.
     */
    private val screens = ArrayList<ActivityController<*>>()

    @Before
    fun setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*Constants.PERMISSIONS.permissions)
        AppTestSupport.registerRoutes()
        CommonDataManager.uid = 1
        CommonDataManager.privacy = true
    }

    @After
    fun restore() {
        screens.reversed().forEach { it.pause().stop().destroy() }
        runUntil(500) { false }
        CommonDataManager.uid = 0
    }

    /** The screen the app started last, built from its intent. */
    private fun <T : Activity> open(cls: Class<T>): T {
        // The intent must name the expected class, otherwise the wrong screen would be built from
        // it.
        val intent = nextStartedIntent()!!
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).also { screens.add(it) }.setup().get()
    }

    /**
     * Requests recorded after the first count ones.
     */
    private fun after(count: Int) = server.requests().drop(count)
    private fun RecordedRequest.isAt(path: String) = requestUrl!!.encodedPath() == "/yp/$path"
    private fun RecordedRequest.q(name: String) = requestUrl!!.queryParameter(name)

    /** The order numbers a list shows. */
    private fun orders(root: View) = texts(root).filter { it.startsWith("订单编号：") }.map { it.removePrefix("订单编号：").trim() }

    private fun search(number: String): OrderSearchActivity {
        // The "order" route goes through AppAdManagerActivity, which starts OrderActivity.
        AppRoute.adJump(AdItemBean().apply { types = "order" })
        open(AppAdManagerActivity::class.java)
        open(OrderActivity::class.java).findViewById<View>(R.id.ivSearch).performClick()
        return open(OrderSearchActivity::class.java).apply {
            // The search runs on the keyboard's search action, not on each text change.
            findViewById<EditText>(R.id.edOrder).apply { setText(number) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
    }

    @Test
    fun aStatusTabShowsItsOrdersAndAPlatformFilterAsksAgain() {
        AppRoute.adJump(AdItemBean().apply { types = "order" })
        open(AppAdManagerActivity::class.java)
        val activity = open(OrderActivity::class.java)
        val pager = activity.findViewById<ViewPager>(R.id.orderPager)
        val bar = activity.findViewById<View>(R.id.orderBar)
        assertTrue(runUntil { viewWithText(bar, "已付款") != null })
        viewWithText(bar, "已付款")!!.performClick()
        // user 1's paid orders and their team's, newest first
        assertTrue(runUntil { orders(currentPage(pager)) == listOf("O1001", "O1002", "O1004", "O1006", "O1007", "O1009") })

        val n = server.requests().size
        activity.findViewById<View>(R.id.ivScreen).performClick()
        // The filter opens as a popup window, and it is the latest one shown.
        val filters = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(runUntil { filters.isShowing && viewWithText(filters.contentView, "拼多多订单") != null })
        viewWithText(filters.contentView, "拼多多订单")!!.performClick()
        viewWithText(filters.contentView, "确定")!!.performClick()
        // The subset of the paid orders that belong to the chosen platform.
        assertTrue(runUntil { orders(currentPage(pager)) == listOf("O1001", "O1002", "O1004", "O1007") })
        // The platform filter reaches the server as siteType=2, both for the tab counts and for
        // the list.
        assertTrue(after(n).any { it.isAt("user/orderstatus") && it.q("siteType") == "2" })
        assertTrue(after(n).any { it.isAt("user/order") && it.q("siteType") == "2" && it.q("status") == "0" && it.q("uid") == "1" })
        // The title follows the chosen platform.
        assertEquals("拼多多订单", activity.findViewById<android.widget.TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun anOrderNumberFindsItsOrderWhoseDetailOpens() {
        val found = search("O1003")
        val list = found.findViewById<View>(R.id.recyclerView)
        assertTrue(runUntil { orders(list) == listOf("O1003") })
        assertTrue("已失效" in texts(list))
        viewWithText(list, "订单编号：O1003")!!.performClick()
        val detail = open(MineExtendActivity::class.java)
        // Matched by prefix and suffix, because the detail may format the label and number
        // differently from the list.
        assertTrue(runUntil { texts(detail.window.decorView).any { it.startsWith("订单编号：") && it.endsWith("O1003") } })
    }

    @Test
    fun anOrderNumberThatMatchesNothingShowsNoOrdersAndAnEmptyOneAsksNothing() {
        val activity = search("O9999")
        // An unknown number shows the no-data view and no orders.
        assertTrue(runUntil { activity.findViewById<View>(R.id.llNoData).visibility == View.VISIBLE })
        assertTrue(orders(activity.findViewById(R.id.recyclerView)).isEmpty())

        val n = server.requests().size
        // An empty query only shows a toast.
        activity.findViewById<EditText>(R.id.edOrder).apply { setText("") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        runUntil(300) { false }
        assertEquals("请输入订单号或商品标题", ShadowToast.getTextOfLatestToast())
        // the search asks with no month range; the orders screen below may still be loading its tabs with one
        assertTrue(after(n).none { it.isAt("user/order") && it.q("startTime") == "0" })
    }

    @Test
    fun aMonthFilterShowsOnlyThatMonthsOrders() {
        AppRoute.adJump(AdItemBean().apply { types = "order" })
        open(AppAdManagerActivity::class.java)
        val activity = open(OrderActivity::class.java)
        val pager = activity.findViewById<ViewPager>(R.id.orderPager)
        assertTrue(runUntil { orders(currentPage(pager)).isNotEmpty() })
        val n = server.requests().size
        activity.findViewById<View>(R.id.ivScreen).performClick()
        val filters = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(runUntil { filters.isShowing })
        filters.contentView.findViewById<View>(R.id.tvStart).performClick()
        val months = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.lvDate)
        months.performItemClick(months, 0, 0) // this month
        viewWithText(filters.contentView, "确定")!!.performClick()
        // the orders' days ago (data set), those of this month on the server's clock, newest first
        val daysAgo = linkedMapOf("O1001" to 0, "O1002" to 0, "O1003" to 0, "O1004" to 0, "O1006" to 1, "O1007" to 1, "O1008" to 3, "O1009" to 40)
        // The month boundary is taken on the server's clock. On the 1st of a month, the orders
        // from 1 and 3 days ago fall in the previous month and drop out. At 40 days, O1009 is
        // always in an earlier month.
        val today = LocalDate.now(ZoneId.of("Asia/Shanghai"))
        val expected = daysAgo.filter { YearMonth.from(today.minusDays(it.value.toLong())) == YearMonth.from(today) }.keys.toList()
        assertTrue(runUntil { orders(currentPage(pager)) == expected })
        // Only a start month is picked, so the request sends the same value as both start and end.
        assertTrue(after(n).any { it.isAt("user/order") && it.q("status") == "-2" && it.q("startTime") == it.q("endTime") })
    }
}
