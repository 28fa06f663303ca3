/*
 * Exercises the profile and settings screens under Robolectric against AppTestSupport's server, as
 * user 1 built from the server's first users entry. Each test checks the intent the app started
 * and builds it into a real activity with opened. The controller is kept in screens so restore can
 * destroy it in reverse order. Results are read back from the server's data, and restore puts back
 * the users array copied at construction and empties smsCodes. That keeps a test's nickname, phone
 * or codes from reaching the next.
 */
package com.ixsato.android

import android.app.Activity
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.ixsato.android.AppTestSupport.currentPage
import com.ixsato.android.AppTestSupport.nextStartedIntent
import com.ixsato.android.AppTestSupport.runUntil
import com.ixsato.android.AppTestSupport.server
import com.ixsato.android.AppTestSupport.texts
import com.ixsato.android.AppTestSupport.viewWithText
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.common.Constants
import com.ixsato.android.ui.activity.AppAdManagerActivity
import com.ixsato.android.ui.activity.LoginActivity
import com.ixsato.android.ui.activity.MainActivity
import com.ixsato.android.ui.activity.MineExtendActivity
import com.ixsato.android.ui.activity.PhoneLocationActivity
import com.ixsato.android.ui.activity.SettingActivity
import com.ixsato.android.ui.fragment.NickNameFragment
import com.ixsato.android.ui.fragment.UpdateNewPhoneFragment
import com.ixsato.android.ui.fragment.UpdatePhoneFragment
import com.ixsato.android.utils.AppRoute
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Profile and settings — the nickname, the phone number, logging out. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * JUnit builds a new instance for each test, so this copy is taken before that test changes
     * anything.
     */
    private val users = server.data().getAsJsonArray("users").deepCopy()
    private val screens = ArrayList<ActivityController<*>>()

    @Before
    fun setUp() {
        // Grants every permission in Constants.PERMISSIONS so no permission prompt stands in the
        // way of the screens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*Constants.PERMISSIONS.permissions)
        AppTestSupport.registerRoutes()
        CommonDataManager.uid = 1
        CommonDataManager.userInfo = Gson().fromJson(users[0], UserInfoBean::class.java)
        CommonDataManager.privacy = true
    }

    @After
    fun restore() {
        // Screens the flow already destroyed are skipped.
        screens.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        // Runs pending work for half a second before the server data is reset under it.
        runUntil(500) { false }
        server.data().add("users", users)
        server.data().add("smsCodes", com.google.gson.JsonObject())
        CommonDataManager.uid = 0
        CommonDataManager.userInfo = null
    }

    /**
     * Requests recorded after the first count of them.
     */
    private fun after(count: Int) = server.requests().drop(count)
    /**
     * The app's API paths are under /yp/, so "user/nickname" matches /yp/user/nickname.
     */
    private fun RecordedRequest.isAt(path: String) = requestUrl!!.encodedPath() == "/yp/$path"
    private fun me() = server.data().getAsJsonArray("users")[0].asJsonObject

    /** Builds the screen the app started last, which must be [cls]. */
    private fun <T : Activity> opened(cls: Class<T>): T {
        // The intent is taken off the queue, so two calls in a row check two different starts.
        val intent = nextStartedIntent()!!
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).also { screens.add(it) }.setup().get()
    }

    private fun MineExtendActivity.page(cls: Class<*>): View? {
        // Fragments are tagged with their class name; this waits until the fragment has a view.
        runUntil { supportFragmentManager.findFragmentByTag(cls.name)?.view != null }
        return supportFragmentManager.findFragmentByTag(cls.name)?.view
    }

    /**
     * The code the server generated for that phone, read from smsCodes.
     */
    private fun sentCode(phone: String): String = server.data().getAsJsonObject("smsCodes").getAsJsonObject(phone)["code"].asString

    @Test
    fun aNewNicknameIsSavedAndShownOnTheMineTab() {
        val main = Robolectric.buildActivity(MainActivity::class.java).also { screens.add(it) }.setup()
        val bottomBar = main.get().findViewById<View>(R.id.bottomMenu)
        val pager = main.get().findViewById<ViewPager>(R.id.viewPager)
        // the first tabs have loaded (the activity tab's categories) before the user goes to the mine tab
        assertTrue(runUntil(10000) { (0 until pager.childCount).any { "全部" in texts(pager.getChildAt(it)) } })
        viewWithText(bottomBar, "我的")!!.performClick()
        val mine = currentPage(pager)
        assertTrue(runUntil { mine.findViewById<TextView>(R.id.tvUserName)?.text.toString() == "张小优" })

        mine.findViewById<View>(R.id.ivSetting).performClick()
        opened(SettingActivity::class.java).findViewById<View>(R.id.rlUserName).performClick()
        val page = opened(MineExtendActivity::class.java).page(NickNameFragment::class.java)!!
        // an empty nickname is refused before asking the server
        var n = server.requests().size
        page.findViewById<View>(R.id.tvSave).performClick()
        assertEquals("请输入昵称！", ShadowToast.getTextOfLatestToast())
        // Gives any request sent by the empty save 600 ms to reach the server.
        runUntil(600) { false }
        assertTrue(after(n).none { it.isAt("user/nickname") })

        page.findViewById<EditText>(R.id.edNick).setText("优品达人")
        page.findViewById<View>(R.id.tvSave).performClick()
        // The last built screen is MineExtendActivity, which closes once the save succeeds.
        assertTrue(runUntil { (screens.last().get() as Activity).isFinishing })
        assertEquals("优品达人", me()["nickname"].asString)

        // back on the mine tab
        main.pause().resume()
        assertTrue(runUntil { mine.findViewById<TextView>(R.id.tvUserName).text.toString() == "优品达人" })
    }

    @Test
    fun logOutSignsOut() {
        ARouter.getInstance().build("/youxuanvip/setting").navigation()
        val settings = opened(SettingActivity::class.java)
        assertEquals("张小优", settings.findViewById<TextView>(R.id.tvUserName).text.toString())
        settings.findViewById<View>(R.id.tvExit).performClick()
        // Logging out asks first; the check reads the dialog's texts.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue("确定退出吗" in texts(dialog.window!!.decorView))
        viewWithText(dialog.window!!.decorView, "确定")!!.performClick()

        val home = nextStartedIntent()!!
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        // The home screen is started with loginOut set to true, and the user's uid and info are
        // cleared.
        assertTrue(home.getBooleanExtra("loginOut", false))
        assertEquals(0, CommonDataManager.uid)
        assertNull(CommonDataManager.getUserInfo())
        // what needs a user asks for the login again, e.g. the shake ad
        AppRoute.adJump(AdItemBean().apply { types = "shake" })
        opened(AppAdManagerActivity::class.java)
        assertEquals(LoginActivity::class.java.name, AppTestSupport.nextStartedScreen())
    }

    @Test
    fun aNewPhoneNeedsTheOldPhonesCodeThenItsOwn() {
        AppRoute.jumpToMineExtend("phone")
        val extend = opened(MineExtendActivity::class.java)
        val old = extend.page(UpdatePhoneFragment::class.java)!!
        // endsWith allows text in front of the number.
        assertTrue(old.findViewById<TextView>(R.id.tvPhone).text.endsWith("13800000001"))
        old.findViewById<View>(R.id.tvGetMoney).performClick()
        assertTrue(runUntil { server.data().getAsJsonObject("smsCodes").has("13800000001") })

        // a wrong code is refused
        old.findViewById<EditText>(R.id.edCode).setText(if (sentCode("13800000001") == "111111") "222222" else "111111")
        old.findViewById<View>(R.id.tvNext).performClick()
        assertTrue(runUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" })
        // The refused code must not move on to the new-phone page.
        assertTrue(extend.supportFragmentManager.findFragmentByTag(UpdateNewPhoneFragment::class.java.name) == null)

        // A 600 ms pause lets the refused attempt settle before the retry.
        runUntil(600) { false }
        old.findViewById<EditText>(R.id.edCode).setText(sentCode("13800000001"))
        old.findViewById<View>(R.id.tvNext).performClick()
        val new = extend.page(UpdateNewPhoneFragment::class.java)!!
        // the new phone is in Hong Kong: its area, picked in 手机号归属地, goes with its code and its binding
        new.findViewById<View>(R.id.tvChoose).performClick()
        val areas = opened(PhoneLocationActivity::class.java)
        assertTrue(runUntil { viewWithText(areas.window.decorView, "中国香港") != null })
        var row = viewWithText(areas.window.decorView, "中国香港")!!
        // Climbs from the text up to its rlItem row, which is the view the click goes to.
        while (row.id != R.id.rlItem) row = row.parent as View
        row.performClick()
        // The picked area shows with a plus sign, but the server stores it as areacode "852"
        // without one.
        assertEquals("+852", new.findViewById<TextView>(R.id.tvChoose).text.toString())
        new.findViewById<EditText>(R.id.edPhone).setText("51234567")
        new.findViewById<View>(R.id.tvGetMoney).performClick()
        assertTrue(runUntil { server.data().getAsJsonObject("smsCodes").has("51234567") })
        new.findViewById<EditText>(R.id.edCode).setText(sentCode("51234567"))
        new.findViewById<View>(R.id.tvSubmit).performClick()

        assertTrue(runUntil { extend.isFinishing })
        assertEquals("51234567", me()["mobile"].asString)
        assertEquals("852", me()["areacode"].asString)
        // The signed-in user's local info must take the new number as well.
        assertEquals("51234567", CommonDataManager.getUserInfo()!!.mobile)
    }
}
