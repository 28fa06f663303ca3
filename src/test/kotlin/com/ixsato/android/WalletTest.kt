package com.ixsato.android

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.ixsato.android.AppTestSupport.currentPage
import com.ixsato.android.AppTestSupport.nextStartedIntent
import com.ixsato.android.AppTestSupport.runUntil
import com.ixsato.android.AppTestSupport.server
import com.ixsato.android.AppTestSupport.texts
import com.ixsato.android.AppTestSupport.viewWithText
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.common.Constants
import com.ixsato.android.ui.activity.MineExtendActivity
import com.ixsato.android.ui.fragment.BalanceFragment
import com.ixsato.android.ui.fragment.UpdatePhoneFragment
import com.ixsato.android.utils.AppRoute
import com.scwang.smartrefresh.layout.SmartRefreshLayout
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
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId

/** Earnings and wallet — the earnings report, a withdrawal to Alipay and its history, the refused withdrawals. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class WalletTest {
    private val saved = listOf("users", "withdrawals", "flows", "smsCodes").associateWith { server.data().get(it).deepCopy() }
    private val screens = ArrayList<ActivityController<*>>()

    @Before
    fun setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*Constants.PERMISSIONS.permissions)
        AppTestSupport.registerRoutes()
        CommonDataManager.privacy = true
        signIn()
    }

    @After
    fun restore() {
        screens.reversed().forEach { it.pause().stop().destroy() }
        runUntil(500) { false }
        saved.forEach { (key, value) -> server.data().add(key, value) }
        CommonDataManager.uid = 0
        CommonDataManager.userInfo = null
    }

    /** Signs user 1 in with the record the server holds, [change]d. */
    private fun signIn(change: UserInfoBean.() -> Unit = {}) {
        val record = server.data().getAsJsonArray("users")[0].asJsonObject
        CommonDataManager.uid = record["uid"].asInt
        CommonDataManager.userInfo = Gson().fromJson(record, UserInfoBean::class.java).apply(change)
    }

    /** Opens a "mine" page as the app does (AppRoute.jumpToMineExtend). */
    private fun open(type: String): MineExtendActivity {
        AppRoute.jumpToMineExtend(type)
        val intent = nextStartedIntent()!!
        assertEquals(MineExtendActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(MineExtendActivity::class.java, intent).also { screens.add(it) }.setup().get()
    }

    private fun after(count: Int) = server.requests().drop(count)
    private fun RecordedRequest.isAt(path: String) = requestUrl!!.encodedPath() == "/yp/$path"
    private fun MineExtendActivity.text(id: Int) = findViewById<TextView?>(id)?.text?.toString()
    private fun MineExtendActivity.top(cls: Class<*>) = supportFragmentManager.findFragmentByTag(cls.name)?.takeIf { it.isVisible }

    @Test
    fun theEarningsReportShowsTheServersFiguresPerPeriod() {
        val n = server.requests().size
        val activity = open("profit")
        // today: own order O1001 (goods 8: (29.9-3) x 8% = 2.15, 60% of it), team O1002, O1003 and subsidy O1004
        assertTrue(runUntil { activity.text(R.id.tvMyPayNum) == "1" })
        assertEquals("1.29", activity.text(R.id.tvMyYugu))
        assertEquals("3", activity.text(R.id.tvTeamPayNum))
        assertTrue(after(n).any { it.isAt("user/profit") && it.requestUrl!!.queryParameter("uid") == "1" })
        // yesterday: own O1006, team O1007
        activity.findViewById<View>(R.id.tvYes).performClick()
        assertEquals("1", activity.text(R.id.tvMyPayNum))
        assertEquals("1", activity.text(R.id.tvTeamPayNum))

        // the settlements: the months of the settled orders O1010-O1012 (70, 75, 100 days ago) whose 21st of the next month has come
        val today = LocalDate.now(ZoneId.of("Asia/Shanghai"))
        val months = listOf(70L, 75L, 100L).map { YearMonth.from(today.minusDays(it)) }.distinct()
            .filter { !it.plusMonths(1).atDay(21).isAfter(today) }.sortedDescending()
        activity.findViewById<View>(R.id.rlDetail).performClick()
        assertTrue(runUntil { texts(activity.window.decorView).filter { it.startsWith("(本次结算") } == months.map { "(本次结算${it}确认收货订单)" } })
    }

    @Test
    fun aWithdrawalLowersTheBalanceAndShowsInTheHistory() {
        val activity = open("balance")
        assertTrue(runUntil { activity.text(R.id.tvMoney) == "126.50" })
        assertEquals("zxy@example.com", activity.text(R.id.tvAccountNum))
        activity.findViewById<AdapterView<*>>(R.id.nsgMoney).let { it.performItemClick(it, 1, 0) } // 50
        activity.findViewById<View>(R.id.tvWithdraw).performClick()
        assertTrue(runUntil { activity.top(UpdatePhoneFragment::class.java) != null })

        activity.findViewById<View>(R.id.tvGetMoney).performClick()
        assertTrue(runUntil { server.data().getAsJsonObject("smsCodes").has("13800000001") })
        val code = server.data().getAsJsonObject("smsCodes").getAsJsonObject("13800000001")["code"].asString
        activity.findViewById<EditText>(R.id.edCode).setText(code)
        val n = server.requests().size
        activity.findViewById<View>(R.id.tvNext).performClick()
        assertTrue(runUntil { activity.top(BalanceFragment::class.java) != null && activity.text(R.id.tvBalance) == "76.50" })
        assertTrue(after(n).any { it.isAt("user/withdrawal") && it.method == "POST" && it.body.clone().readUtf8() == "money=50&smsCode=$code" })
        assertEquals("76.50", CommonDataManager.userInfo!!.money)

        val earlier = server.data().getAsJsonArray("withdrawals")
        repeat(9) { earlier.add(earlier[0].deepCopy().asJsonObject.apply { addProperty("id", "${100 + it}"); addProperty("_daysAgo", 90 + it) }) }
        activity.findViewById<View>(R.id.rlWithdraw).performClick()
        val history = Robolectric.buildActivity(MineExtendActivity::class.java, nextStartedIntent()).also { screens.add(it) }.setup().get()
        val pager = history.findViewById<ViewPager>(R.id.viewPager)
        // newest first: the new withdrawal under review, then the earlier paid one
        assertTrue(runUntil { texts(currentPage(pager)).filter { it.endsWith(".00") || it.startsWith("审核") }.take(4) == listOf("审核中", "50.00", "审核通过", "20.00") })
        // the twelve withdrawals come ten to a page: scrolling on adds the last two, none twice
        val rows = currentPage(pager).findViewById<RecyclerView>(R.id.rvList)
        assertEquals(10, rows.adapter!!.itemCount)
        currentPage(pager).findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        assertTrue(runUntil { rows.adapter!!.itemCount > 10 })
        runUntil(500) { false }
        assertEquals(12, rows.adapter!!.itemCount)
    }

    @Test
    fun aWithdrawalIsRefusedWithoutAlipayBelowFiveOrAboveTheBalance() {
        fun refused(amount: String, expected: String) {
            val activity = open("balance")
            assertTrue(runUntil { activity.findViewById<View?>(R.id.nsgMoney) != null })
            activity.findViewById<AdapterView<*>>(R.id.nsgMoney).let { it.performItemClick(it, 5, 0) } // the typed amount
            activity.findViewById<EditText>(R.id.etMoney).setText(amount)
            activity.findViewById<View>(R.id.tvWithdraw).performClick()
            runUntil(300) { false }
            assertEquals(expected, ShadowToast.getTextOfLatestToast())
            assertTrue(activity.top(UpdatePhoneFragment::class.java) == null)
        }
        refused("126.51", "提现金额需要小于余额")
        refused("4.99", "提现金额最少为5块")
        refused(".", "提现金额最少为5块")
        signIn { alipay_account = "" }
        refused("10", "请先设置支付宝")
    }

    @Test
    fun aWrongCodeWithdrawsNothing() {
        val activity = open("balance")
        assertTrue(runUntil { activity.findViewById<View?>(R.id.tvWithdraw) != null })
        activity.findViewById<View>(R.id.tvWithdraw).performClick() // the preset 10
        assertTrue(runUntil { activity.top(UpdatePhoneFragment::class.java) != null })
        activity.findViewById<View>(R.id.tvGetMoney).performClick()
        assertTrue(runUntil { server.data().getAsJsonObject("smsCodes").has("13800000001") })
        activity.findViewById<EditText>(R.id.edCode).setText("x")
        val n = server.requests().size
        activity.findViewById<View>(R.id.tvNext).performClick()
        assertTrue(runUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" })
        assertTrue(after(n).none { it.isAt("user/withdrawal") })
        assertEquals("126.50", server.data().getAsJsonArray("users")[0].asJsonObject["money"].asString)
    }

    @Test
    fun theLedgerFiltersByTypeWithTheBalanceAfterEachEntry() {
        val activity = open("capital")
        fun amounts() = texts(activity.findViewById(R.id.myRecyclerView)).filter { it.startsWith("+") || it.startsWith("-") }
        // newest first, each with the balance after it, counted back from 126.50
        assertTrue(runUntil { amounts() == listOf("+3.9", "-20.0", "+42.6") })
        assertTrue("余额:122.6" in texts(activity.findViewById(R.id.myRecyclerView)))
        activity.findViewById<View>(R.id.llChoice).performClick()
        val filters = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(runUntil { filters.isShowing && viewWithText(filters.contentView, "支出") != null })
        viewWithText(filters.contentView, "支出")!!.performClick()
        assertTrue(runUntil { amounts() == listOf("-20.0") })
        assertEquals("2", server.requests().last { it.isAt("user/flow") }.requestUrl!!.queryParameter("type"))
    }
}
