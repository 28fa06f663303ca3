package com.ixsato.android

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.AppTestSupport.currentPage
import com.ixsato.android.AppTestSupport.nextStartedIntent
import com.ixsato.android.AppTestSupport.runUntil
import com.ixsato.android.AppTestSupport.server
import com.ixsato.android.bean.GoodStuffBean
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.enums.GoodsSite
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.common.Constants
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.ui.activity.GoodStuffDetailActivity
import com.ixsato.android.ui.activity.LoginActivity
import com.ixsato.android.ui.activity.MainActivity
import com.ixsato.android.ui.activity.MineExtendActivity
import com.ixsato.android.ui.activity.OpenAddActivity
import com.ixsato.android.ui.fragment.InvitePhoneFragment
import com.ixsato.android.ui.fragment.LoginFragment
import com.ixsato.android.ui.fragment.OtherLoginMethodFragment
import com.ixsato.android.ui.fragment.SetPasswordFragment
import com.ixsato.android.ui.fragment.VerCodeFragment
import com.ixsato.android.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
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
import org.robolectric.shadows.ShadowToast

/** Log in with the phone and an SMS code, bind an inviter's code; the WeChat answer. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * Restored after each test together with an empty smsCodes, so every test reads only the codes
     * it asked for.
     */
    private val users = server.data().getAsJsonArray("users").deepCopy()
    private val screens = ArrayList<ActivityController<*>>()

    @Before
    fun setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*Constants.PERMISSIONS.permissions)
        AppTestSupport.registerRoutes()
        CommonDataManager.uid = 0
        CommonDataManager.userInfo = null
        CommonDataManager.privacy = true
    }

    @After
    fun restore() {
        screens.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        runUntil(500) { false }
        server.data().add("users", users)
        server.data().add("smsCodes", com.google.gson.JsonObject())
        CommonDataManager.uid = 0
        CommonDataManager.userInfo = null
    }

    private fun after(count: Int) = server.requests().drop(count)
    private fun RecordedRequest.isAt(path: String) = requestUrl!!.encodedPath() == "/yp/$path"

    /** Opens the login screen as the app does (the route /youxuanvip/login), or the one the app started last. */
    private fun openLogin(navigate: Boolean = true): LoginActivity {
        // navigate is false when the app has already started the login itself.
        if (navigate) ARouter.getInstance().build("/youxuanvip/login").navigation()
        val intent = nextStartedIntent()!!
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(LoginActivity::class.java, intent).also { screens.add(it) }.setup().get()
    }

    private fun LoginActivity.page(cls: Class<out Fragment>): View? {
        // Fragments are added asynchronously. Returns null if the page has not shown within
        // runUntil's default wait.
        runUntil { supportFragmentManager.findFragmentByTag(cls.name)?.view != null }
        return supportFragmentManager.findFragmentByTag(cls.name)?.view
    }

    /** A tab of the other login methods: 0 quick login (phone and code), 1 password. */
    private fun quickTab(login: LoginActivity, tab: Int = 0): View {
        // tvPhone on the first page switches to the other login methods.
        login.page(LoginFragment::class.java)!!.findViewById<View>(R.id.tvPhone).performClick()
        val pager = login.page(OtherLoginMethodFragment::class.java)!!.findViewById<ViewPager>(R.id.viewPager)
        assertTrue(runUntil { pager.adapter?.count == 2 })
        pager.setCurrentItem(tab, false)
        assertTrue(runUntil { currentPage(pager).findViewById<View>(R.id.edPhone) != null })
        return currentPage(pager)
    }

    /** Types the phone number on the quick-login tab and asks for a code. */
    private fun askCode(tab: View, phone: String) {
        tab.findViewById<EditText>(R.id.edPhone).setText(phone)
        tab.findViewById<View>(R.id.tvLogin).performClick()
    }

    /**
     * Returns the last code the server recorded for phone. Throws if none was asked for.
     */
    private fun sentCode(phone: String): String = server.data().getAsJsonObject("smsCodes").getAsJsonObject(phone)["code"].asString

    /** Types the code, digit by digit, into the code page. */
    private fun typeCode(login: LoginActivity, code: String) {
        val input = login.page(VerCodeFragment::class.java)!!.findViewById<EditText>(R.id.et_code)
        // Each setText replaces the field's text with one character, so the code arrives as one
        // input per digit, not as a whole string.
        code.forEach { input.setText(it.toString()) }
    }

    @Test
    fun phoneAndCodeLogInAndTheWaitingScreenGoesOn() {
        // buying a good-stuff item while signed out asks for the login, and waits for it
        CommonDataManager.goodStuffBeans = arrayListOf(GoodStuffBean())
        ARouter.getInstance().build("/youxuanvip/goodStuffActivity")
            .withSerializable("bean", GoodStuffBean(GoodsInfoBean().apply { site = GoodsSite.TB_GOODS.type; title = "连衣裙" }))
            .withInt("beanPosition", 0).navigation()
        val detail = Robolectric.buildActivity(GoodStuffDetailActivity::class.java, nextStartedIntent()).also { screens.add(it) }.setup().get()
        detail.findViewById<View>(R.id.tvBuy).performClick()

        // The buy click itself started the login, so no route is followed here.
        val login = openLogin(navigate = false)
        askCode(quickTab(login), "13800000001")
        assertTrue(runUntil { login.page(VerCodeFragment::class.java) != null })
        assertEquals("13800000001", login.page(VerCodeFragment::class.java)!!.findViewById<TextView>(R.id.tvPhone).text.toString())
        typeCode(login, sentCode("13800000001"))

        assertTrue(runUntil { login.isFinishing })
        // uid 1 is the data set's user with this phone.
        assertEquals(1, CommonDataManager.uid)
        assertEquals("张小优", CommonDataManager.userInfo!!.nickname)
        // the buy goes on to the Taobao authorisation, which nobody can give here
        assertTrue(runUntil { ShadowToast.getTextOfLatestToast() == "登录授权失败， 请卸载手机淘宝从新安装，即可解决！" })
    }

    @Test
    fun aLoginRequiredRouteOpensTheLoginAndGoesOnAfterIt() {
        // the route table marks the ad screen login-required: signed out, the app's interceptor opens the login first
        ARouter.getInstance().build("/youxuanvip/openAddActivity").navigation()
        val login = openLogin(navigate = false)
        askCode(quickTab(login), "13800000001")
        assertTrue(runUntil { login.page(VerCodeFragment::class.java) != null })
        typeCode(login, sentCode("13800000001"))
        assertTrue(runUntil { login.isFinishing })
        // the login result lets the original navigation go on to the screen it named
        assertEquals(OpenAddActivity::class.java.name, AppTestSupport.nextStartedScreen())
    }

    @Test
    fun aNewUserBindsAnInvitersCode() {
        val login = openLogin()
        askCode(quickTab(login), "13900000009")
        assertTrue(runUntil { login.page(VerCodeFragment::class.java) != null })
        typeCode(login, sentCode("13900000009"))

        // a new user: the inviter page, which shows the inviter of the typed code before binding it
        val invite = login.page(InvitePhoneFragment::class.java)!!
        // A phone unknown to the server gets a new uid, 6 with the data set as it stands.
        assertEquals(6, CommonDataManager.uid)
        invite.findViewById<EditText>(R.id.edPhone).setText("YP0003")
        invite.findViewById<View>(R.id.tvNext).performClick()
        assertTrue(runUntil { invite.findViewById<View>(R.id.rlUserInfo).visibility == View.VISIBLE })
        assertEquals("王小美", invite.findViewById<TextView>(R.id.tvName).text.toString())
        // Lets 600 ms pass before the same button is tapped again, as the other repeated taps in
        // this file do.
        runUntil(600) { false }
        invite.findViewById<View>(R.id.tvNext).performClick()

        assertEquals(MainActivity::class.java.name, AppTestSupport.nextStartedScreen())
        assertTrue(login.isFinishing)
        val me = server.data().getAsJsonArray("users").map { it.asJsonObject }.first { it["uid"].asInt == 6 }
        // soft_id holds the bound inviter code, both on the server and locally.
        assertEquals("YP0003", me["soft_id"].asString)
        assertEquals("YP0003", CommonDataManager.userInfo!!.soft_id)
    }

    @Test
    fun aWrongCodeOrAnEmptyNumberSignsNobodyIn() {
        val login = openLogin()
        val tab = quickTab(login)
        askCode(tab, "")
        assertTrue(runUntil { ShadowToast.getTextOfLatestToast() == "请输入手机号" })
        assertTrue(login.supportFragmentManager.findFragmentByTag(VerCodeFragment::class.java.name) == null)

        runUntil(600) { false }
        askCode(tab, "13800000001")
        assertTrue(runUntil { login.page(VerCodeFragment::class.java) != null })
        val n = server.requests().size
        // Always picks a code different from the one sent.
        typeCode(login, if (sentCode("13800000001") == "111111") "222222" else "111111")
        assertTrue(runUntil { after(n).any { it.isAt("login/mobile") } && ShadowToast.getTextOfLatestToast() == "验证码错误" })
        assertEquals(0, CommonDataManager.uid)
        assertFalse(login.isFinishing)
    }

    @Test
    fun anUnknownInviterCodeIsNotBound() {
        // This user's soft_id is "0", which the last check reads from users[1].
        CommonDataManager.uid = 2
        // type "softId" opens the login straight on the inviter page.
        ARouter.getInstance().build("/youxuanvip/login").withString("type", "softId").navigation()
        val invite = openLogin(navigate = false).page(InvitePhoneFragment::class.java)!!
        val n = server.requests().size
        invite.findViewById<EditText>(R.id.edPhone).setText("YP9999")
        invite.findViewById<View>(R.id.tvNext).performClick()
        assertTrue(runUntil { ShadowToast.getTextOfLatestToast() == "邀请码不存在" })
        assertEquals(View.GONE, invite.findViewById<View>(R.id.rlUserInfo).visibility)
        // An unknown code must not lead to the POST that binds it.
        assertTrue(after(n).none { it.isAt("inviteCode") && it.method == "POST" })
        assertEquals("0", server.data().getAsJsonArray("users")[1].asJsonObject["soft_id"].asString)
    }

    @Test
    fun aPasswordSetInTheSettingsLogsIn() {
        CommonDataManager.uid = 1
        AppRoute.jumpToMineExtend("password")
        val extend = Robolectric.buildActivity(MineExtendActivity::class.java, nextStartedIntent()).also { screens.add(it) }.setup().get()
        assertTrue(runUntil { extend.supportFragmentManager.findFragmentByTag(SetPasswordFragment::class.java.name)?.view != null })
        val page = extend.supportFragmentManager.findFragmentByTag(SetPasswordFragment::class.java.name)!!.view!!
        // two different passwords are refused
        page.findViewById<EditText>(R.id.edNew).setText("yp123456")
        page.findViewById<EditText>(R.id.edAgain).setText("yp654321")
        page.findViewById<View>(R.id.tvFinish).performClick()
        assertEquals("请检查输入的密码是否一致", ShadowToast.getTextOfLatestToast())
        runUntil(600) { false }
        page.findViewById<EditText>(R.id.edAgain).setText("yp123456")
        page.findViewById<View>(R.id.tvFinish).performClick()
        assertTrue(runUntil { extend.isFinishing })

        // Signed out again so the login route opens the login screen.
        CommonDataManager.uid = 0
        val login = openLogin()
        val tab = quickTab(login, 1)
        tab.findViewById<EditText>(R.id.edPhone).setText("13800000001")
        // A wrong password comes first; the right one is typed after it.
        tab.findViewById<EditText>(R.id.edPassword).setText("yp000000")
        tab.findViewById<View>(R.id.tvLogin).performClick()
        assertTrue(runUntil { ShadowToast.getTextOfLatestToast() == "手机号或密码错误" })
        runUntil(600) { false }
        tab.findViewById<EditText>(R.id.edPassword).setText("yp123456")
        tab.findViewById<View>(R.id.tvLogin).performClick()
        assertTrue(runUntil { login.isFinishing })
        assertEquals(1, CommonDataManager.uid)
    }

    /** WeChat's answer to the sign-in, as WeChat sends it to the app's WXEntryActivity. */
    private fun weixinAnswers(errCode: Int, code: String?): WXEntryActivity {
        // The answer carries the same state as the request it replies to.
        val resp = SendAuth.Resp().apply { this.errCode = errCode; this.code = code; state = "umeng" }
        MMessageActV2.send(RuntimeEnvironment.getApplication(), MMessageActV2.Args().apply {
            targetPkgName = RuntimeEnvironment.getApplication().packageName
            targetClassName = WXEntryActivity::class.java.name
            content = "weixin://sendresp?appid=YOUR_WEIXIN_APP_ID"
            // toBundle writes the answer's fields. The token key goes along as in a message the
            // WeChat client sends.
            bundle = Bundle().also { resp.toBundle(it); it.putString("wx_token_key", "com.tencent.mm.openapi.token") }
        })
        val intent = nextStartedIntent()!!
        assertEquals(WXEntryActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(WXEntryActivity::class.java, intent).also { screens.add(it) }.setup().get()
    }

    @Test
    fun weixinsAnswerSignsInAndItsCancelDoesNot() {
        val login = openLogin()
        val wxLogin = login.page(LoginFragment::class.java)!!.findViewById<View>(R.id.llWXLogin)
        wxLogin.performClick()
        val n = server.requests().size
        // Cancelling finishes WXEntryActivity without asking the server to log in.
        assertTrue(weixinAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null).isFinishing)
        runUntil(300) { false }
        assertTrue(after(n).none { it.isAt("login/wx") })
        assertFalse(login.isFinishing)

        // Pauses before the button is tapped again, as after the cancel.
        runUntil(600) { false }
        wxLogin.performClick()
        assertTrue(weixinAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-zxy").isFinishing)
        assertTrue(runUntil { login.isFinishing })
        assertEquals(1, CommonDataManager.uid)
    }
}
