/*
 * Drives the fenrebex ad SDK under Robolectric against a local AdServer, whose API URL is put in
 * the fenrebex.server system property when the class is first loaded. Each test shows a reward
 * video through LKRewardVideo and catches the screen the SDK starts. It gives that screen's video
 * a short media entry, builds it, and records listener callbacks as strings in events. setUp saves
 * the server's request count and resets SDK singletons; posted and apkRanges read only requests
 * past that count, so each test sees its own traffic. tearDown destroys built screens newest first
 * and takes the throttle off game.apk.
 */
package com.ixsato.android

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.support.v4.content.FileProvider
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.fenrebex.sdk.FenreBexSDK
import com.fenrebex.sdk.download.DownloadManager
import com.fenrebex.sdk.impl.FenreBexListener
import com.fenrebex.sdk.ui.FenreBexActivity
import com.fenrebex.sdk.ui.LKCancelActivity
import com.fenrebex.sdk.utils.DownloadService
import com.fenrebex.sdk.utils.SdkContext
import com.fenrebex.sdk.utils.ShellUtils
import com.fenrebex.sdk.video.LKRewardVideo
import com.ixsato.android.AppTestSupport.runUntil
import com.ixsato.android.AppTestSupport.texts
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import standin.adserver.AdServer
import java.io.File

/** The fenrebex ad SDK: a reward video from the ad server's answer, a download ad's apk, and the rules they rest on. */
@RunWith(RobolectricTestRunner::class)
class FenreBexTest {
    companion object {
        /**
         * Starting the server in the companion sets the property during class initialisation,
         * before any test instance touches the SDK.
         */
        val ads: AdServer = AdServer.start().also { System.setProperty("fenrebex.server", it.apiUrl()) }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val events = ArrayList<String>()
    private val listener = object : FenreBexListener {
        override fun onPlayStart() { events.add("start") }
        override fun onPlayComplete() { events.add("complete") }
        override fun onClose() { events.add("close") }
        // A fail is kept with its code and message, e.g. "fail -105 广告位不存在或已关闭", so tests compare
        // the whole string.
        override fun onFail(errorCode: Int, message: String) { events.add("fail $errorCode $message") }
    }
    private val screens = ArrayList<ActivityController<*>>()
    /**
     * Number of server requests recorded before the current test began.
     */
    private var seen = 0

    @Before
    fun setUp() {
        // the SDK's singletons outlive a test's application: each test starts the SDK afresh, as a new process does
        SdkContext.appChannel = null
        // Clears the private static field instance by reflection. The FileProvider cache maps
        // authorities to path strategies built from an earlier application's folders, so it is
        // emptied too.
        DownloadManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        seen = ads.requests().size
    }

    @After
    fun tearDown() {
        // Reversed so a screen opened on top of another is torn down before the one beneath it.
        screens.reversed().forEach { it.pause().stop().destroy() }
        // Runs even when a test fails midway, so a throttle set by one test never slows the next.
        ads.data().getAsJsonObject("files").getAsJsonObject("game.apk").addProperty("bytesPerSecond", 0)
    }

    /**
     * Only POSTs since seen, decoded as forms and kept when their act field matches, e.g.
     * "report".
     */
    private fun posted(act: String): List<Map<String, String>> =
        ads.requests().drop(seen).filter { it.method == "POST" }.map { AdServer.form(it) }.filter { it["act"] == act }

    /**
     * Requests for game.apk that carry no Range header are dropped by mapNotNull.
     */
    private fun apkRanges(): List<String> = ads.requests().drop(seen).filter { it.path == "/files/game.apk" }.mapNotNull { it.getHeader("Range") }

    /** Shows the reward video of [position] as the README does; opens the screen the SDK starts, its video ready to play. */
    private fun show(position: String): FenreBexActivity? {
        // The listener is set before show, so a failure that comes at once still reaches events.
        LKRewardVideo(position, "u1").apply { setVideoListener(listener) }.show()
        val started = shadowOf(app)
        // Stops waiting as soon as either a screen is started or the listener heard anything, so
        // failure paths return quickly.
        runUntil { started.peekNextStartedActivity() != null || events.isNotEmpty() }
        // nextStartedActivity takes the intent off the queue; when none was started the show
        // counts as failed and null is returned.
        val intent = started.nextStartedActivity ?: return null
        val ad = JSONObject(intent.getStringExtra("dataStr")!!)
        // The ad's video URL is registered as 3000 ms long with a 100 ms preparation delay, so
        // completion comes about 3 s after start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ad.getString("video")), ShadowMediaPlayer.MediaInfo(3000, 100))
        // setup runs the activity to resumed and visible; the controller is kept for tearDown.
        return Robolectric.buildActivity(FenreBexActivity::class.java, intent).also { screens.add(it) }.setup().get()
    }

    /** A tap on the playing ad: the SDK starts its download service, which the phone runs. */
    private fun tapToDownload(screen: FenreBexActivity) {
        (screen.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0).performClick()
        // Robolectric only records a started service, so the test checks it is DownloadService and
        // then creates and runs it by hand.
        val service = shadowOf(app).nextStartedService
        assertEquals(DownloadService::class.java.name, service.component!!.className)
        Robolectric.buildService(DownloadService::class.java, service).create().startCommand(0, 1)
    }

    /** The apk's folder, with room for it (the SDK keeps 200 MB free). */
    private fun saveFolder(): File =
        File(app.getExternalFilesDir("LKSDKDownload"), "app").also { ShadowStatFs.registerStats(it, 1 shl 20, 1 shl 20, 1 shl 20) }

    /** The install screen the SDK opens once the apk is whole. */
    private fun installIntent(): Intent? {
        val started = shadowOf(app)
        // The download runs off the main thread, so this waits up to 15 s for the install screen.
        runUntil(15000) { started.peekNextStartedActivity() != null }
        return started.nextStartedActivity
    }

    @Test
    fun rewardVideoPlaysAndTellsTheListener() {
        val screen = show("reward-video")!!
        // The start callback comes asynchronously once the player is prepared.
        assertTrue(runUntil { events.isNotEmpty() })
        assertEquals(listOf("start"), events)
        val video = screen.findViewById<View>(screen.resources.getIdentifier("keydot_video", "id", screen.packageName))
        assertEquals(View.VISIBLE, video.visibility)
        // The video lasts 3000 ms, so 4000 ms leaves room for the complete callback.
        runUntil(4000) { events.size > 1 }
        assertEquals(listOf("start", "complete"), events)
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(listOf("start", "complete", "close"), events)
        assertTrue(screen.isFinishing)
        // what reached the ad server: the start, the position's ad for the user, the device, the completion
        assertEquals("reward-video", posted("init").single()["pos_id"])
        assertEquals(listOf("reward-video" to "u1"), posted("getad").map { it["pos_id"] to it["user_id"] })
        assertEquals(1, posted("device").size)
        // The report can trail the close, so the test waits up to a second for it.
        runUntil(1000) { posted("report").isNotEmpty() }
        assertEquals(listOf("7"), posted("report").map { it["type"] })
    }

    @Test
    fun downloadAdsApkArrivesWholeFromItsSegments() {
        val screen = show("reward-apk")!!
        val folder = saveFolder()
        tapToDownload(screen)
        val install = installIntent()!!
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        val apk = folder.listFiles()!!.single()
        assertTrue(apk.name.endsWith(".apk"))
        val served = ads.file("game.apk")
        assertArrayEquals(served, apk.readBytes())
        val half = served.size / 2
        // The apk comes in two ranged segments split at half the size. For a 1001-byte file half
        // is 500, giving "bytes=0-499" and "bytes=500-1001"; toSet ignores the order in which they
        // arrive.
        assertEquals(setOf("bytes=0-${half - 1}", "bytes=$half-${served.size}"), apkRanges().toSet())
        // the click, the download's start and its end were reported
        assertEquals("2", posted("report").first()["type"])
        // Download events can arrive after the install intent, so the test waits for at least two.
        runUntil(1000) { posted("download").size >= 2 }
        assertEquals(listOf("1", "3"), posted("download").map { it["event"] })
    }

    @Test
    fun aBadSignatureAndAnUnknownPositionReachOnFail() {
        val context = SdkContext.context
        // The saved context is put back in finally, so the later cases and tests get a started SDK
        // even if an assertion fails.
        SdkContext.context = null // the SDK not started yet
        try {
            assertNull(show("reward-video"))
            assertEquals(listOf("fail 100 请先初始化SDK"), events)
        } finally {
            SdkContext.context = context
        }
        events.clear()
        // The wrong key makes the server refuse the request's signature.
        FenreBexSDK.init(app, "YOUR_FENREBEX_APP_ID", "not-the-key")
        try {
            assertNull(show("reward-video"))
            assertEquals(listOf("fail -101 签名错误"), events)
        } finally {
            // Restored in finally; the unknown-position case below passes the signature with it,
            // so only the position is refused.
            FenreBexSDK.init(app, "YOUR_FENREBEX_APP_ID", "YOUR_FENREBEX_APP_KEY")
        }
        events.clear()
        assertNull(show("no-such-position"))
        assertEquals(listOf("fail -105 广告位不存在或已关闭"), events)
        // The same message also reaches the user as a toast.
        assertEquals("广告位不存在或已关闭", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aShellCommandsOutputLongerThanThePipeIsReadWhole() {
        var result: ShellUtils.ShellResult? = null
        // seq 1 20000 prints 108,894 bytes (9×2 + 90×3 + 900×4 + 9000×5 + 10001×6). The daemon
        // thread with a 20 s join keeps a stuck read from hanging the run.
        Thread { result = ShellUtils.exec2("seq 1 20000") }.apply { isDaemon = true; start() }.join(20000)
        assertEquals(0, result?.exitCode)
        // The lines are joined without separators, so "19999" followed by "20000" ends the output
        // as "1999920000".
        assertTrue(result!!.output.endsWith("1999920000"))
    }

    @Test
    fun aCanceledDownloadResumesWhereItsSegmentsStopped() {
        // At 100,000 bytes a second the download is still running when the user cancels.
        ads.data().getAsJsonObject("files").getAsJsonObject("game.apk").addProperty("bytesPerSecond", 100_000)
        val screen = show("reward-apk")!!
        val folder = saveFolder()
        tapToDownload(screen)
        // Both segments have started before the cancel.
        runUntil { apkRanges().size == 2 }
        // A second lets each segment write some bytes, which the resume below must keep.
        Thread.sleep(1000)
        // the user cancels from the download's notification
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        val cancel = shadowOf(notification.contentIntent).savedIntent
        val dialog = Robolectric.buildActivity(LKCancelActivity::class.java, cancel).also { screens.add(it) }.setup().get()
        assertTrue(texts(dialog.window.decorView).contains("是否取消下载？"))
        dialog.findViewById<Button>(dialog.resources.getIdentifier("kd_dialog_left", "id", dialog.packageName)).performClick()
        assertTrue(dialog.isFinishing)
        // Just runs the looper for 3 s so the cancel can finish before the folder is checked.
        runUntil(3000) { false }
        assertTrue(folder.listFiles()!!.none { it.name.endsWith(".apk") })
        // tapped again, the download goes on from the bytes each segment had
        ads.data().getAsJsonObject("files").getAsJsonObject("game.apk").addProperty("bytesPerSecond", 0)
        val before = apkRanges().size
        tapToDownload(screen)
        assertTrue(installIntent() != null)
        val served = ads.file("game.apk")
        // Start offsets of the Range requests made after the cancel, sorted; "bytes=730-1001"
        // gives 730.
        val resumed = apkRanges().drop(before).map { it.removePrefix("bytes=").split("-")[0].toLong() }.sorted()
        assertEquals(2, resumed.size)
        // Both segments must go on past their starts. With half at 500, offsets like [120, 730]
        // pass, and a fresh start at [0, 500] fails.
        assertTrue("$resumed", resumed[0] > 0 && resumed[1] > served.size / 2)
        assertArrayEquals(served, folder.listFiles()!!.single { it.name.endsWith(".apk") }.readBytes())
    }
}
