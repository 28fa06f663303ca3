package com.ixsato.android

import android.app.Dialog
import android.support.v4.view.ViewPager
import android.view.View
import com.ixsato.android.AppTestSupport.currentPage
import com.ixsato.android.AppTestSupport.nextStartedIntent
import com.ixsato.android.AppTestSupport.runUntil
import com.ixsato.android.AppTestSupport.server
import com.ixsato.android.AppTestSupport.texts
import com.ixsato.android.AppTestSupport.viewWithText
import com.ixsato.android.bean.ShareBean
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.dialog.InviteShareDialog
import com.ixsato.android.ui.activity.MineExtendActivity
import com.ixsato.android.ui.fragment.InviteFriendFragment
import com.ixsato.android.ui.fragment.ThemeFragment
import com.ixsato.android.utils.JsAppApi
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Invite friends — the invite posters and the theme posters, shared with the user's invite code. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class InviteTest {
    /**
     * Nullable so restore() still runs when a test fails before the screen is built.
     */
    private var screen: ActivityController<MineExtendActivity>? = null

    @Before
    fun setUp() {
        AppTestSupport.registerRoutes()
        CommonDataManager.uid = 1
        // invite_code must match the code expected in the texts and poster URLs below.
        CommonDataManager.userInfo = UserInfoBean(uid = 1, nickname = "张小优", invite_code = "YP0001", is_team = 1)
    }

    @After
    fun restore() {
        // The never-true runUntil then lets queued work end before the user is cleared.
        screen?.pause()?.stop()?.destroy()
        runUntil(500) { false }
        CommonDataManager.userInfo = null
        CommonDataManager.uid = 0
    }

    private fun RecordedRequest.isAt(path: String) = requestUrl!!.encodedPath() == "/yp/$path"
    private fun RecordedRequest.q(name: String) = requestUrl!!.queryParameter(name)

    /** The poster the share dialog now showing offers. */
    private fun sharedPoster(): String? {
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        // Returns null when there is no dialog, when it is another kind, or when it is dismissed.
        if (dialog !is InviteShareDialog || !dialog.isShowing) return null
        // Reads the private field "data" by reflection. Renaming that field in InviteShareDialog
        // breaks this with NoSuchFieldException.
        return (InviteShareDialog::class.java.getDeclaredField("data").apply { isAccessible = true }.get(dialog) as ShareBean).pic
    }

    @Test
    fun theInvitePostersOfAThemeCarryTheUsersInviteCode() {
        // the web pages' bridge asks for the invite page by the type "inviteFriend"
        JsAppApi().inviteFriend()
        val activity = Robolectric.buildActivity(MineExtendActivity::class.java, nextStartedIntent()).also { screen = it }.setup().get()
        val invite = activity.supportFragmentManager.findFragmentByTag(InviteFriendFragment::class.java.name)!!.view!!
        assertTrue(runUntil { "我的邀请码:YP0001" in texts(invite) && "1/2" in texts(invite) })
        invite.findViewById<View>(R.id.tvShare).performClick()
        // The poster URL is the server's base URL with "/yp/" turned into "/img/", then the poster
        // path and ?code= with the invite code.
        assertTrue(runUntil { sharedPoster() == "${server.baseUrl().replace("/yp/", "/img/")}poster/invite11.png?code=YP0001" })
        assertTrue(server.requests().any { it.isAt("user/invitepic") && it.q("pic_id") == "11" && it.q("type") == "invite" })
        // Dismissed so the next sharedPoster() only sees the theme's dialog.
        ShadowDialog.getLatestDialog().dismiss()

        invite.findViewById<View>(R.id.llMore).performClick()
        assertTrue(runUntil { activity.supportFragmentManager.findFragmentByTag(ThemeFragment::class.java.name)?.view != null })
        val pager = activity.supportFragmentManager.findFragmentByTag(ThemeFragment::class.java.name)!!.view!!.findViewById<ViewPager>(R.id.viewPager)
        // The first theme page holds two posters and the second page one.
        assertTrue(runUntil { texts(currentPage(pager)) == listOf("中秋快乐", "国庆出游") })
        pager.setCurrentItem(1, false)
        assertTrue(runUntil { texts(currentPage(pager)) == listOf("越努力越幸运") })
        viewWithText(currentPage(pager), "越努力越幸运")!!.performClick()
        assertTrue(runUntil { sharedPoster() == "${server.baseUrl().replace("/yp/", "/img/")}poster/theme23.png?code=YP0001" })
        // The last invitepic request is the one from the theme tap.
        assertEquals("sharetheme", server.requests().last { it.isAt("user/invitepic") }.q("type"))
    }
}
