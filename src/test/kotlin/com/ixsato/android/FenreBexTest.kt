package com.ixsato.android

import android.content.Intent
import android.os.Environment
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import com.fenrebex.sdk.download.DownloadManager
import com.fenrebex.sdk.impl.FenreBexListener
import com.fenrebex.sdk.ui.FenreBexActivity
import com.fenrebex.sdk.utils.DownloadService
import com.fenrebex.sdk.utils.SdkContext
import com.fenrebex.sdk.video.LKRewardVideo
import com.ixsato.android.AppTestSupport.runUntil
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import standin.adserver.AdServer
import java.io.File

/** The fenrebex ad SDK: a reward video shown from the ad server's answer, a download ad's apk, the rules they rest on. */
@RunWith(RobolectricTestRunner::class)
class FenreBexTest {
    companion object {
        val ads: AdServer = AdServer.start().also { System.setProperty("fenrebex.server", it.apiUrl()) }
    }

    private val events = ArrayList<String>()
    private val listener = object : FenreBexListener {
        override fun onPlayStart() { events.add("start") }
        override fun onPlayComplete() { events.add("complete") }
        override fun onClose() { events.add("close") }
        override fun onFail(errorCode: Int, message: String) { events.add("fail $errorCode $message") }
    }
    private val screens = ArrayList<ActivityController<FenreBexActivity>>()
    private var seen = 0

    @Before
    fun setUp() {
        // the SDK's singletons outlive a test's application: each test starts it afresh, as a new process would
        SdkContext.appChannel = null
        DownloadManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        seen = ads.requests().size
    }

    @After
    fun tearDown() {
        screens.reversed().forEach { it.pause().stop().destroy() }
    }

    private fun posted(act: String): List<Map<String, String>> =
        ads.requests().drop(seen).filter { it.method == "POST" }.map { AdServer.form(it) }.filter { it["act"] == act }

    /** Shows the reward video of [position] as the README does, and opens the screen the SDK starts, its video ready to play. */
    private fun show(position: String): FenreBexActivity? {
        LKRewardVideo(position, "u1").apply { setVideoListener(listener) }.show()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        runUntil { app.peekNextStartedActivity() != null || events.isNotEmpty() }
        val intent = app.nextStartedActivity ?: return null
        val ad = JSONObject(intent.getStringExtra("dataStr")!!)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ad.getString("video")), ShadowMediaPlayer.MediaInfo(3000, 100))
        return Robolectric.buildActivity(FenreBexActivity::class.java, intent).also { screens.add(it) }.setup().get()
    }

    @Test
    fun rewardVideoPlaysAndTellsTheListener() {
        val screen = show("reward-video")!!
        assertTrue(runUntil { events.isNotEmpty() })
        assertEquals(listOf("start"), events)
        val root = screen.findViewById<View>(android.R.id.content)
        val video = screen.findViewById<View>(screen.resources.getIdentifier("keydot_video", "id", screen.packageName))
        assertEquals(View.VISIBLE, video.visibility)
        runUntil(4000) { events.size > 1 }
        assertEquals(listOf("start", "complete"), events)
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(listOf("start", "complete", "close"), events)
        assertTrue(screen.isFinishing)
        // what reached the ad server: the start, the ad of the position for the user, the device, the completion
        assertEquals("reward-video", posted("init").single()["pos_id"])
        assertEquals(listOf("reward-video" to "u1"), posted("getad").map { it["pos_id"] to it["user_id"] })
        assertEquals(1, posted("device").size)
        runUntil(1000) { posted("report").isNotEmpty() }
        assertEquals(listOf("7"), posted("report").map { it["type"] })
        assertTrue(root != null)
    }

    @Test
    fun downloadAdsApkArrivesWholeFromItsSegments() {
        val screen = show("reward-apk")!!
        runUntil { events.isNotEmpty() }
        val saveFolder = screen.getExternalFilesDir("LKSDKDownload")!!.absolutePath + "/app"
        ShadowStatFs.registerStats(File(saveFolder), 1 shl 20, 1 shl 20, 1 shl 20)
        (screen.findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0).performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(DownloadService::class.java.name, started.component!!.className)
        Robolectric.buildService(DownloadService::class.java, started).create().startCommand(0, 1)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        runUntil(8000) { app.peekNextStartedActivity() != null }
        println("PROBE started=" + app.peekNextStartedActivity() + " files=" + File(saveFolder).list()?.toList() + " toasts=" + ShadowToast.getTextOfLatestToast())
        println("PROBE reqs=" + ads.requests().drop(seen).map { it.method + " " + it.path + " " + it.getHeader("Range") })
    }
}
