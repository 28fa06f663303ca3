package com.ixsato.android

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Switch
import com.ixsato.android.AppTestSupport.nextStartedIntent
import com.ixsato.android.AppTestSupport.runUntil
import com.ixsato.android.AppTestSupport.server
import com.ixsato.android.AppTestSupport.texts
import com.ixsato.android.AppTestSupport.viewWithText
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.ui.activity.AppAdManagerActivity
import com.ixsato.android.ui.activity.MsgActivity
import com.ixsato.android.ui.fragment.MsgNotifyFragment
import com.ixsato.android.ui.fragment.MsgSettingFragment
import com.ixsato.android.utils.AppRoute
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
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
import org.robolectric.android.controller.ActivityController

/** The message centre — categories and their messages from the server, reading them, the push switches. */
@RunWith(RobolectricTestRunner::class)
class MsgTest {
    /**
     * Deep copies of the read marks and push switches, which these tests change on the server.
     * They are restored after each test.
     */
    private val read = server.data().getAsJsonObject("pushRead").deepCopy()
    private val open = server.data().getAsJsonObject("pushOpen").deepCopy()
    private var screen: ActivityController<MsgActivity>? = null

    @Before
    fun setUp() {
        AppTestSupport.registerRoutes()
        CommonDataManager.uid = 1
    }

    @After
    fun restore() {
        // The screen may already be destroyed, and it is torn down only if it is not.
        screen?.let { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        runUntil(500) { false }
        server.data().add("pushRead", read)
        server.data().add("pushOpen", open)
        CommonDataManager.uid = 0
    }

    private fun RecordedRequest.isAt(path: String) = requestUrl!!.encodedPath() == "/yp/$path"
    /**
     * The body is read from a clone so the recorded request's buffer is not consumed.
     */
    private fun RecordedRequest.form() = body.clone().readUtf8()

    private fun msgCentre(): MsgActivity {
        AppRoute.jumpMsg()
        val intent = nextStartedIntent()!!
        assertEquals(MsgActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(MsgActivity::class.java, intent).also { screen = it }.setup().get()
    }

    private fun MsgActivity.page(cls: Class<*>): View {
        assertTrue(runUntil { supportFragmentManager.findFragmentByTag(cls.name)?.view != null })
        return supportFragmentManager.findFragmentByTag(cls.name)!!.view!!
    }

    /**
     * Only rows that are attached are searched, so the row must be laid out. first throws if none
     * matches.
     */
    private fun row(list: RecyclerView, title: String) = (0 until list.childCount).map { list.getChildAt(it) }.first { title in texts(it) }

    @Test
    fun aCategoryShowsItsMessagesAndIsReadOnceOpened() {
        val msg = msgCentre()
        val list = msg.findViewById<RecyclerView>(R.id.msgList)
        // The adapter must report all 6 categories, and more than one row must be laid out before
        // rows are read.
        assertTrue(runUntil { list.adapter!!.itemCount == 6 && list.childCount > 1 })
        // the newest message of each category, unread ones marked (the order message was read before)
        val system = row(list, "系统通知")
        assertTrue("双十二活动开启" in texts(system))
        assertEquals(View.VISIBLE, system.findViewById<View>(R.id.ivNew).visibility)
        assertEquals(View.GONE, row(list, "收益消息").findViewById<View>(R.id.ivNew).visibility)

        // Marks the request count so only requests sent after the click are checked.
        val n = server.requests().size
        system.findViewById<View>(R.id.llContent).performClick()
        val notify = msg.page(MsgNotifyFragment::class.java)
        assertTrue(runUntil { "优品快报2.0上线" in texts(notify) })
        // the user's system messages, newest first, not another user's
        val shown = texts(notify)
        assertTrue(shown.indexOf("双十二活动开启") < shown.indexOf("优品快报2.0上线"))
        assertFalse("您的提现已到账" in shown)
        // Opening a category marks it read with a form body of exactly type=system.
        assertTrue(server.requests().drop(n).any { it.isAt("push/read") && it.form() == "type=system" })
        assertEquals(2, server.data().getAsJsonObject("pushRead").getAsJsonObject("1")["system"].asInt)

        // pulling the list down asks for its first page again
        val m = server.requests().size
        notify.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        // Looks for a list request for page 1 after the refresh.
        assertTrue(runUntil { server.requests().drop(m).any { it.isAt("push/list") && it.requestUrl!!.queryParameter("p") == "1" } })

        // a message opens its page through the dispatcher
        viewWithText(notify, "双十二活动开启")!!.performClick()
        val jump = nextStartedIntent()!!
        assertEquals(AppAdManagerActivity::class.java.name, jump.component!!.className)
        // The message's link travels as the AdItemBean data in jumpData.
        assertEquals("http://feedback.example/notice/2", (jump.getSerializableExtra("jumpData") as AdItemBean).data)
    }

    @Test
    fun aPushSwitchIsKeptOnTheServer() {
        val msg = msgCentre()
        // The first fragment is the list's title bar. Its right icon opens the settings.
        val title = (msg.supportFragmentManager.fragments.first() as BaseTitleBarFragment)
        assertTrue(runUntil { msg.findViewById<RecyclerView>(R.id.msgList).childCount > 0 })
        title.titleHeaderBar.rightImageView.performClick()
        val settings = msg.page(MsgSettingFragment::class.java)
        val list = settings.findViewById<RecyclerView>(R.id.recyclerView)
        // the switches show the server's state once loaded
        assertTrue(runUntil { settings.findViewById<View>(R.id.loadView).visibility == View.GONE })
        // Extra time after loading so the switches are bound to the loaded state.
        runUntil(300) { false }
        val invite = row(list, "邀请消息").findViewById<Switch>(R.id.sSwitch)
        assertTrue(invite.isChecked)
        invite.performClick()
        // The user's entry appears on the server only after the first change.
        assertTrue(runUntil { server.data().getAsJsonObject("pushOpen").has("1") })
        // Only the changed switch is sent, with "0" meaning off.
        assertEquals("{\"invite\":\"0\"}", server.data().getAsJsonObject("pushOpen")["1"].toString())
    }
}
