package com.ixsato.android

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.support.v4.app.Fragment
import android.view.View
import android.widget.TextView
import com.ixsato.android.AppTestSupport.nextStartedIntent
import com.ixsato.android.AppTestSupport.runUntil
import com.ixsato.android.AppTestSupport.server
import com.ixsato.android.AppTestSupport.texts
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.dialog.MyShopShareDialog
import com.ixsato.android.dialog.MyshopOpenDialog
import com.ixsato.android.ui.activity.MineExtendActivity
import com.ixsato.android.ui.fragment.GrowthRecordFragment
import com.ixsato.android.ui.fragment.GrowthValueFragment
import com.ixsato.android.ui.fragment.MemberCenterFragment
import com.ixsato.android.ui.fragment.MyShopFragment
import com.ixsato.android.ui.fragment.SuperVipFragment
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Membership and growth — the level and its rights, the growth value and its log, the upgrade; my mall. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class MemberTest {
    /**
     * Deep copies, because a test raises the invite threshold in the shared data. Both are put
     * back after each test.
     */
    private val users = server.data().getAsJsonArray("users").deepCopy()
    private val growth = server.data().getAsJsonObject("growth").deepCopy()
    private val screens = ArrayList<ActivityController<*>>()

    @Before
    fun setUp() {
        AppTestSupport.registerRoutes()
        // The default user is uid 1 with growth 860 and is_team 1. Tests that need another user
        // sign in again.
        signIn(1, "860", 1)
    }

    @After
    fun restore() {
        // Screens are torn down newest first, the reverse of the order they were opened.
        screens.reversed().forEach { it.pause().stop().destroy() }
        runUntil(500) { false }
        server.data().add("users", users)
        server.data().add("growth", growth)
        // Leaves CommonDataManager signed out for the next test class that shares it.
        CommonDataManager.userInfo = null
        CommonDataManager.uid = 0
    }

    private fun signIn(uid: Int, growth: String, isTeam: Int) {
        CommonDataManager.uid = uid
        // The invite code is "YP000" plus the uid, so uid 1 gives "YP0001", which the mall test
        // expects.
        CommonDataManager.userInfo = UserInfoBean(uid = uid, invite_code = "YP000$uid", growup_num = growth, is_team = isTeam)
    }

    /** A mine page as the app opens it (AppRoute.jumpToMineExtend), once its fragment [cls] shows. */
    private fun open(type: String, cls: Class<out Fragment>): Pair<MineExtendActivity, View> {
        // The route only starts an intent. The activity is then built from the last started
        // intent.
        AppRoute.jumpToMineExtend(type)
        val activity = Robolectric.buildActivity(MineExtendActivity::class.java, nextStartedIntent()).also { screens.add(it) }.setup().get()
        assertTrue(runUntil { part(activity, cls) != null })
        return activity to part(activity, cls)!!
    }

    /**
     * Fragments are looked up by their class name as the tag. The result is null until the
     * fragment's view exists.
     */
    private fun part(activity: MineExtendActivity, cls: Class<out Fragment>): View? = activity.supportFragmentManager.findFragmentByTag(cls.name)?.view
    private fun RecordedRequest.isAt(path: String) = requestUrl!!.encodedPath() == "/yp/$path"
    private fun shown(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    @Test
    fun theLevelItsRightsAndTheGrowthLogShow() {
        val (_, center) = open("rememberCenter", MemberCenterFragment::class.java)
        assertTrue(runUntil { shown(center, R.id.tvName) == "团长" })
        assertTrue(texts(center).containsAll(listOf("有效粉丝", "需2人", "自购返现", "直属粉丝返佣", "15%")))
        center.findViewById<View>(R.id.tvUpdate).performClick()
        // A user who is already team gets this toast when clicking upgrade.
        assertEquals("已升级", ShadowToast.getTextOfLatestToast())

        val (activity, growth) = open("growValue", GrowthValueFragment::class.java)
        assertTrue(runUntil { shown(growth, R.id.tvGrowValue) == "860" && shown(growth, R.id.tvTotal) == "6000" })
        (activity.supportFragmentManager.findFragmentByTag(GrowthValueFragment::class.java.name) as GrowthValueFragment).titleHeaderBar.rightLinear.performClick()
        assertTrue(runUntil { part(activity, GrowthRecordFragment::class.java)?.let { "+100" in texts(it) } == true })
        val log = texts(part(activity, GrowthRecordFragment::class.java)!!)
        // Keeps the total and the log's labels and amounts, in the order shown.
        assertEquals(listOf("860", "每日登录", "+10", "订单数量", "+50", "绑定微信", "+100"), log.filter { it == "860" || it.startsWith("+") || it in listOf("每日登录", "订单数量", "绑定微信") })

        // the partner levels' table
        val (_, vip) = open("superVip", SuperVipFragment::class.java)
        assertTrue(runUntil { texts(vip).containsAll(listOf("一级合伙人", "自购返现比例")) })
    }

    @Test
    fun theUpgradeIsRefusedBelowTheThresholdAndMadeAtIt() {
        // Uid 3 has no growth and is not team, so it is below the threshold.
        signIn(3, "0", 0)
        val (_, center) = open("rememberCenter", MemberCenterFragment::class.java)
        assertTrue(runUntil { shown(center, R.id.tvName) == "会员" })
        center.findViewById<View>(R.id.tvUpdate).performClick()
        // Waits so that a request, had one been sent, would already be recorded before checking
        // that none was.
        runUntil(300) { false }
        assertEquals("您还未达到升级条件", ShadowToast.getTextOfLatestToast())
        assertTrue(server.requests().none { it.isAt("user/upteam") })

        // one valid fan is enough now
        server.data().getAsJsonObject("growth").getAsJsonObject("conditions").getAsJsonObject("invite").addProperty("max", 1)
        // A fresh page is opened so it reads the changed conditions.
        val (_, again) = open("rememberCenter", MemberCenterFragment::class.java)
        assertTrue(runUntil { shown(again, R.id.tvName) == "会员" })
        again.findViewById<View>(R.id.tvUpdate).performClick()
        assertTrue(runUntil { shown(again, R.id.tvName) == "团长" })
        assertTrue(server.requests().any { it.isAt("user/upteam") })
        // The locally held user is updated as well, not just the page.
        assertEquals(1, CommonDataManager.getUserInfo()!!.is_team)
    }

    @Test
    fun myMallOpensWithItsContentOrSaysItIsNotOpen() {
        val (_, shop) = open("cms", MyShopFragment::class.java)
        assertTrue(runUntil { shown(shop, R.id.tvInvite) == "我的邀请码：YP0001" })
        assertEquals(View.VISIBLE, shop.findViewById<View>(R.id.llContent).visibility)
        shop.findViewById<View>(R.id.tvCopyLink).performClick()
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The shared link carries the invite code of the signed-in user.
        assertEquals("http://127.0.0.1/h5/mall.html?code=YP0001", clipboard.primaryClip!!.getItemAt(0).text.toString())
        shop.findViewById<View>(R.id.tvSharePoster).performClick()
        assertTrue(runUntil { ShadowDialog.getLatestDialog() is MyShopShareDialog && ShadowDialog.getLatestDialog().isShowing })
        ShadowDialog.getLatestDialog().dismiss()

        // Uid 3 has no mall, so the page shows the not-open dialog, and its OK button finishes the
        // screen.
        signIn(3, "0", 0)
        val (closed, _) = open("cms", MyShopFragment::class.java)
        assertTrue(runUntil { ShadowDialog.getLatestDialog() is MyshopOpenDialog && ShadowDialog.getLatestDialog().isShowing })
        (ShadowDialog.getLatestDialog() as Dialog).findViewById<View>(R.id.tvOk).performClick()
        assertTrue(runUntil { closed.isFinishing })
    }
}
