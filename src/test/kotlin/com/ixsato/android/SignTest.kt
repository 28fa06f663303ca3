package com.ixsato.android

import android.app.Activity
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.ixsato.android.AppTestSupport.nextStartedIntent
import com.ixsato.android.AppTestSupport.runUntil
import com.ixsato.android.AppTestSupport.server
import com.ixsato.android.AppTestSupport.texts
import com.ixsato.android.AppTestSupport.viewWithText
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.RedPacketRainBean
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.common.Constants
import com.ixsato.android.ui.activity.AppAdManagerActivity
import com.ixsato.android.ui.activity.MineExtendActivity
import com.ixsato.android.ui.activity.SignActivity
import com.ixsato.android.ui.activity.WebActivity
import com.ixsato.android.utils.AppRoute
import org.greenrobot.eventbus.EventBus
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
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** The daily sign-in (once a day, the points added, doubled after a reward video), the gold exchange and the shake. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class SignTest {
    /**
     * Deep copies of every key these tests change; restore writes each one back over the changed
     * value.
     */
    private val saved = listOf("users", "sign", "integralLog", "redRainLogs").associateWith { server.data().get(it).deepCopy() }
    private val screens = ArrayList<ActivityController<out Activity>>()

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
        saved.forEach { (key, value) -> server.data().add(key, value) }
        CommonDataManager.uid = 0
        CommonDataManager.userInfo = null
    }

    private fun <T : Activity> open(cls: Class<T>): T {
        val intent = nextStartedIntent()!!
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).also { screens.add(it) }.setup().get()
    }

    /** The sign-in screen as the ad dispatcher opens it (type "sign"), once it shows the user's week. */
    private fun signScreen(): SignActivity {
        // The ad dispatcher starts first and then starts the sign screen, so both screens are
        // opened in that order.
        AppRoute.adJump(AdItemBean().apply { types = "sign" })
        open(AppAdManagerActivity::class.java)
        val activity = open(SignActivity::class.java)
        // The load view is hidden once the user's week has arrived.
        assertTrue(runUntil { activity.findViewById<View>(R.id.llLoadView).visibility == View.GONE })
        return activity
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * The points of uid 1 as the server holds them.
     */
    private fun points() = server.data().getAsJsonArray("users").map { it.asJsonObject }.first { it["uid"].asInt == 1 }["integral"].asInt

    /** The colour of each day's points: claimed red, today's to claim orange, days to come gray. */
    private fun dayColours(activity: Activity): List<Int> {
        val list = activity.findViewById<View>(R.id.myRecyclerView).findViewById<RecyclerView>(R.id.rvList)
        // The result is not checked here; if the week is incomplete, the returned list is simply
        // shorter.
        runUntil { list.childCount == 7 }
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvIntegral).currentTextColor }
    }

    @Test
    fun todaysSignInMarksTheDayAndAddsThePointsOnceAndAVideoDoublesThem() {
        val red = Color.parseColor("#ff4b64")
        val orange = Color.parseColor("#ff6010")
        val gray = Color.parseColor("#9b9b9b")
        var activity = signScreen()
        assertEquals("立即签到", activity.text(R.id.tvSign))
        assertEquals("已连续签到2天", activity.text(R.id.tvSignCount))
        // Two days claimed, today to claim, four days to come.
        assertEquals(listOf(red, red, orange, gray, gray, gray, gray), dayColours(activity))

        activity.findViewById<View>(R.id.llSign).performClick()
        assertTrue(runUntil { activity.text(R.id.tvSign) == "已签到，查看日签" })
        assertEquals("已连续签到3天", activity.text(R.id.tvSignCount))
        // The starting 320 points plus today's 15.
        assertEquals(320 + 15, points())

        // the next visit shows today claimed; signing again is refused as the server refuses it
        activity = signScreen()
        assertEquals("已签到，查看日签", activity.text(R.id.tvSign))
        assertEquals(listOf(red, red, red, gray, gray, gray, gray), dayColours(activity))
        activity.findViewById<View>(R.id.llSign).performClick()
        assertTrue(runUntil { ShadowToast.getTextOfLatestToast() == "今天已经签到过了" })
        // The refusal leaves the points at 335.
        assertEquals(335, points())

        // the sign-in page of the web asks to double the reward: the reward video plays through, the points double
        AppRoute.jumpToUrl("http://127.0.0.1/h5/sign.html", "签到")
        open(WebActivity::class.java)
        // Posts the reward message that the web page sends over EventBus.
        EventBus.getDefault().post("签到奖励15金币")
        assertTrue(runUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && "签到奖励15金币" in texts(it.window!!.decorView) } == true })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvDouble).performClick()
        assertTrue(runUntil { ShadowToast.getTextOfLatestToast() == "签到奖励翻倍成功" })
        // Doubling adds another 15: 335 + 15 = 350.
        assertEquals(350, points())

        // the red-packet rain's reward of 20 gold doubles once, after the video
        EventBus.getDefault().post(RedPacketRainBean(num_name = "金币", num = "20", log_id = 1))
        assertTrue(runUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && "金币 +20" in texts(it.window!!.decorView) } == true })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvDouble).performClick()
        assertTrue(runUntil { ShadowToast.getTextOfLatestToast() == "奖励翻倍成功" })
        // The doubled packet adds another 20: 350 + 20 = 370.
        assertEquals(370, points())
    }

    @Test
    fun aShakeSpendsEnergyOnARedPacketWhoseMoneyGoesToTheBalance() {
        CommonDataManager.userInfo = UserInfoBean(uid = 1)
        AppRoute.adJump(AdItemBean().apply { types = "shake" })
        val activity = open(AppAdManagerActivity::class.java)
        assertTrue(runUntil { activity.text(R.id.tvEnergy) == "50" })
        // Paused frames stop the animations from advancing the clock on their own.
        ShadowChoreographer.setPaused(true)
        // The log count before the shake, so that a new answer can be told apart from earlier
        // ones.
        val answers = ShadowLog.getLogsForTag("resultData").size
        activity.findViewById<View>(R.id.animationRest).performClick()
        // the packet shows 2.5 s after the shake, by which time a phone has the server's answer: the clock (which the
        // animations' frames would run on by themselves) waits for it
        assertTrue(runUntil(stepMs = 0) { ShadowLog.getLogsForTag("resultData").size > answers })
        assertTrue(runUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        val packet = ShadowDialog.getLatestDialog()
        assertEquals("恭喜发财，大吉大利", packet.findViewById<TextView>(R.id.tvTitle).text.toString())
        packet.findViewById<View>(R.id.tvOpen).performClick()
        assertTrue(runUntil { packet.findViewById<TextView>(R.id.tvTitle).text.toString() == "已存入余额" })
        val me = server.data().getAsJsonArray("users").map { it.asJsonObject }.first { it["uid"].asInt == 1 }
        // Energy drops from 50 to 30, so the shake costs 20.
        assertEquals("127.38" to 30, me["money"].asString to me["energy"].asInt)
        assertTrue(runUntil { activity.text(R.id.tvEnergy) == "30" })
    }

    @Test
    fun goldIsExchangedOnlyForAnAmountItCovers() {
        // The cached user's 320 gold matches the server's figure.
        CommonDataManager.userInfo = UserInfoBean(uid = 1, integral = 320)
        AppRoute.jumpToMineExtend("integralLog")
        val activity = open(MineExtendActivity::class.java)
        assertTrue(runUntil { activity.findViewById<View>(R.id.loadView).visibility == View.GONE })
        assertEquals("320", activity.text(R.id.tvGold))
        val amounts = activity.findViewById<AdapterView<*>>(R.id.noGridView)
        val exchange = activity.findViewById<TextView>(R.id.tvExchange)
        assertEquals("点击兑换", exchange.text.toString())

        // 5 yuan needs 500 gold: refused before asking
        amounts.performItemClick(amounts.getChildAt(2), 2, 2)
        assertEquals("金币不足", exchange.text.toString())
        assertFalse(exchange.isEnabled)

        // 3 yuan: 300 gold go, the money comes, the log shows it
        runUntil(600) { false }
        amounts.performItemClick(amounts.getChildAt(1), 1, 1)
        assertTrue(exchange.isEnabled)
        exchange.performClick()
        // 320 - 300 = 20 gold left.
        assertTrue(runUntil { activity.text(R.id.tvGold) == "20" })
        assertEquals(20, points())
        // 3 yuan is added to the balance, so 126.50 becomes 129.50.
        assertEquals("129.50", server.data().getAsJsonArray("users").first { it.asJsonObject["uid"].asInt == 1 }.asJsonObject["money"].asString)
        activity.findViewById<View>(R.id.tvGoldRecord).performClick()
        assertTrue(runUntil { texts(activity.window.decorView).containsAll(listOf("兑换3元", "-300")) })
    }
}
