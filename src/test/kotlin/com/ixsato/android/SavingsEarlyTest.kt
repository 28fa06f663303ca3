package com.ixsato.android

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.ixsato.android.AppTestSupport.nextStartedIntent
import com.ixsato.android.AppTestSupport.runUntil
import com.ixsato.android.AppTestSupport.server
import com.ixsato.android.AppTestSupport.texts
import com.ixsato.android.AppTestSupport.viewWithText
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.common.Constants
import com.ixsato.android.ui.activity.AppAdManagerActivity
import com.ixsato.android.ui.activity.MyStandingsActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Taking money out of the piggy bank; the early-rise check-in inside its window and the user's record. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class SavingsEarlyTest {
    /**
     * Deep copies of the three server collections these tests change, put back in restore so every
     * test starts from the same data.
     */
    private val saved = listOf("users", "savings", "early").associateWith { server.data().get(it).deepCopy() }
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
        // Screens are closed newest first, the reverse of the order they were opened.
        screens.reversed().forEach { it.pause().stop().destroy() }
        runUntil(500) { false }
        // add replaces each whole key with its saved copy.
        saved.forEach { (key, value) -> server.data().add(key, value) }
        // Drops the fixed clock the check-in test sets, so later tests do not see it.
        server.data().remove("now")
        CommonDataManager.uid = 0
    }

    private fun <T : Activity> open(cls: Class<T>): T {
        // The intent the app started last must be for cls before the screen is built from it.
        val intent = nextStartedIntent()!!
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).also { screens.add(it) }.setup().get()
    }

    /** A page the ad dispatcher hosts (type [types]), as the app opens it. */
    private fun page(types: String): AppAdManagerActivity {
        // Only types is set; the dispatcher chooses the page from it.
        AppRoute.adJump(AdItemBean().apply { this.types = types })
        return open(AppAdManagerActivity::class.java)
    }

    private fun user() = server.data().getAsJsonArray("users").map { it.asJsonObject }.first { it["uid"].asInt == 1 }
    private fun account() = server.data().getAsJsonObject("savings").getAsJsonArray("accounts").map { it.asJsonObject }.first { it["uid"].asInt == 1 }
    /**
     * The user's entry in round 0, whose punchAt the check-in test reads.
     */
    private fun myEntry() = server.data().getAsJsonObject("early").getAsJsonArray("applies").map { it.asJsonObject }.first { it["uid"].asInt == 1 && it["round"].asInt == 0 }

    /**
     * False while no dialog has been shown yet.
     */
    private fun dialogShows(text: String) = ShadowDialog.getLatestDialog()?.let { it.isShowing && text in texts(it.window!!.decorView) } == true

    @Test
    fun takingMoneyAfterTheVideoMovesHalfTheBankToTheBalanceAndTheNextTakeWaits() {
        val activity = page("savings")
        val take = activity.findViewById<View>(R.id.llWithdrawMoney)
        // The take button shows only once the bank has loaded.
        assertTrue(runUntil { take.visibility == View.VISIBLE })
        take.performClick()
        assertTrue(runUntil { dialogShows("¥1.628") })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvSure).performClick()
        assertTrue(runUntil { ShadowToast.getTextOfLatestToast() == "取钱成功" })
        assertEquals("1.6280000", account()["money"].asString)
        assertEquals("128.13", user()["money"].asString)
        // After a take, the button is hidden and the wait time shows in its place.
        assertTrue(runUntil { activity.findViewById<View>(R.id.llWaitTime).visibility == View.VISIBLE && take.visibility == View.GONE })
    }

    @Test
    fun aBankNotActivatedShowsItsFansSoAndOneOfThemActivatesItAfterTheVideo() {
        // Changed on the server before the page loads, so the page opens with the bank inactive.
        account().addProperty("active", 0)
        val activity = page("savings")
        assertTrue(runUntil { viewWithText(activity.window.decorView, "未激活") != null })
        var slot = viewWithText(activity.window.decorView, "未激活")!!
        // Walks up from the label to the fan's whole slot, the view that takes the click.
        while (slot.id != R.id.llContent) slot = slot.parent as View
        slot.performClick()
        assertTrue(runUntil { account()["active"].asInt == 1 })
        // activated: the fans show their own states, working, not logged in, money not taken
        assertTrue(runUntil { texts(activity.window.decorView).containsAll(listOf("工作中", "未登录", "未取钱")) })
    }

    @Test
    fun aCheckInInsideTheWindowIsRecordedAndShownInTheRecordOutsideItIsRefused() {
        // Fixes the server's clock at 06:30, inside the 05:00-08:00 window the refusal toast
        // names.
        server.data().addProperty("now", "2026-06-01 06:30:00")
        var activity = page("early")
        var challenge = activity.findViewById<TextView>(R.id.tvMyChallenge)
        assertTrue(runUntil { challenge.text.toString() == "打卡" })
        // an entry made now is for the next round, tomorrow's
        assertTrue(page("pay").window.decorView.let { pay -> runUntil { "参与明天2026-06-02" in texts(pay) } })

        // the window closes while the page is open: the tap is refused as the server refuses it
        server.data().addProperty("now", "2026-06-01 08:00:00")
        // The page still shows 打卡 from 06:30, but the server is now at 08:00.
        challenge.performClick()
        assertTrue(runUntil { ShadowToast.getTextOfLatestToast() == "不在打卡时间内（05:00-08:00）" })
        // An empty punchAt means no check-in was recorded.
        assertEquals("", myEntry()["punchAt"].asString)

        // Back inside the window; a freshly opened page loads its state again.
        server.data().addProperty("now", "2026-06-01 06:30:00")
        activity = page("early")
        challenge = activity.findViewById(R.id.tvMyChallenge)
        assertTrue(runUntil { challenge.text.toString() == "打卡" })
        challenge.performClick()
        assertTrue(runUntil { dialogShows("打卡成功！8:00后瓜分挑战金") })
        assertEquals("06:30", myEntry()["punchAt"].asString)

        ShadowDialog.getLatestDialog().dismiss()
        activity.findViewById<View>(R.id.tvMyRecord).performClick()
        val record = open(MyStandingsActivity::class.java)
        // The record lists this check-in, still to be shared out, beside an earlier failed round
        // and a paid one.
        assertTrue(runUntil { texts(record.window.decorView).containsAll(listOf("打卡时间：06:30", "收入：待瓜分", "早起失败", "收入：6.80")) })
        // Two successful check-ins are counted.
        assertEquals("2", record.findViewById<TextView>(R.id.tvSuccessNum).text.toString())
    }
}
