package com.ixsato.android

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.ixsato.android.AppTestSupport.runUntil
import com.ixsato.android.bean.JumpCommonBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.push.PushMessageService
import com.ixsato.android.push.UmReceiveService
import com.ixsato.android.ui.activity.AppAdManagerActivity
import com.ixsato.android.ui.activity.MainActivity
import com.tencent.imsdk.TIMManager
import com.tencent.qcloud.uikit.TUIKit
import com.tencent.qcloud.uikit.common.IUIKitCallBack
import com.xiaomi.mipush.sdk.MiPushCommandMessage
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

/**
 * Push: a Umeng message delivered to the app shows its notification; tapping it opens the page it names.
 * A Xiaomi registration binds the device's push token to the logged-in IM user.
 */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    /**
     * The application Robolectric builds for each test; its shadow records the services and
     * activities the app starts.
     */
    private val app = RuntimeEnvironment.getApplication()
    private var main: ActivityController<MainActivity>? = null

    @Before
    fun setUp() {
        AppTestSupport.registerRoutes()
    }

    @After
    fun restore() {
        // main stays null in the Xiaomi test, and an activity already destroyed is not driven
        // through pause and stop again.
        main?.let { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        // Lets queued work run out before the next test; the condition never holds, so the wait
        // lasts its whole limit.
        runUntil(500) { false }
        // Opening a page may set the pull model; resetting it keeps one test's value from reaching
        // the next.
        CommonDataManager.setPullModel("")
    }

    /** Starts [intent]'s service the way the system does and waits for its work to be done. */
    private fun start(intent: Intent, done: () -> Boolean) {
        // Class.forName gives an untyped class; buildService needs a Service class, hence the
        // unchecked cast.
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<android.app.Service>
        // Flags 0 and start id 1, as for a first start of the service.
        Robolectric.buildService(cls, intent).create().startCommand(0, 1)
        // Fails the test if the service's work is not done within runUntil's default limit.
        assertTrue(runUntil(done = done))
    }

    @Test
    fun aDeliveredMessageShowsItsNotificationAndOpensItsPage() {
        val body = """{"msg_id":"uq1","display_type":"notification","body":{"title":"双十二活动开启","text":"全场大额优惠券","ticker":"双十二"},
            "extra":{"types":"url","data":"http://feedback.example/notice/2","msgtype":"system"}}"""
        val umeng = Intent(app, PushMessageService::class.java).putExtra("body", body)
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // onMessage is called directly; the service's part is to hand the message on to
        // UmReceiveService, which is checked next.
        Robolectric.buildService(PushMessageService::class.java, umeng).create().get().onMessage(app, umeng)
        // nextStartedService takes the intent off the queue, so it can be read only once.
        val handOn = shadowOf(app).nextStartedService
        assertEquals(UmReceiveService::class.java.name, handOn.component!!.className)
        start(handOn) { notifications.allNotifications.isNotEmpty() }
        // single() also asserts that exactly one notification was posted.
        val shown = shadowOf(notifications.allNotifications.single())
        assertEquals("双十二活动开启", shown.contentTitle.toString())
        assertEquals("全场大额优惠券", shown.contentText.toString())

        // the tap opens the app, which opens the message's page through the dispatcher
        start(shadowOf(notifications.allNotifications.single().contentIntent).savedIntent) { shadowOf(app).peekNextStartedActivity() != null }
        val home = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        // setup() runs create through resume, the point at which MainActivity passes the message's
        // page on to the dispatcher.
        main = Robolectric.buildActivity(MainActivity::class.java, home).setup()
        val page = AppTestSupport.nextStartedIntent()!!
        assertEquals(AppAdManagerActivity::class.java.name, page.component!!.className)
        assertEquals("url", page.getStringExtra("type"))
        assertEquals("http://feedback.example/notice/2", (page.getSerializableExtra("jumpData") as JumpCommonBean).data)
        // Opening the page leaves the pull model empty.
        assertEquals("", CommonDataManager.getPullModel())
    }

    @Test
    fun aXiaomiRegistrationBindsItsTokenToTheImUser() {
        // The IM user must be logged in before registration, or there is no user to bind the token
        // to; both callbacks are ignored.
        TUIKit.login("7", "sig7", object : IUIKitCallBack {
            override fun onSuccess(data: Any?) {}
            override fun onError(module: String?, errCode: Int, errMsg: String?) {}
        })
        // A zero result code, as a successful registration carries.
        val register = MiPushCommandMessage().apply { command = "register"; commandArguments = listOf("mi-reg-7"); resultCode = 0 }
        // setPackage limits the broadcast to this app's receivers.
        app.sendBroadcast(Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.packageName).putExtra("key_command", register))
        // Receivers run on the main looper; idling it delivers the broadcast before the token is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val token = TIMManager.getInstance().offlinePushToken
        assertEquals(5504L, token.bussid)
        assertEquals("mi-reg-7", token.token)
    }
}
