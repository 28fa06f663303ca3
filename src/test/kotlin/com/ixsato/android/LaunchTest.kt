package com.ixsato.android

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.ixsato.android.AppTestSupport.runUntil
import com.ixsato.android.AppTestSupport.server
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.ui.activity.GuidanceActivity
import com.ixsato.android.ui.activity.LaunchActivity
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The splash screen, its ad and the first-run guide. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    /** Stands for the main screen, which the route /youxuanvip/main opens. */
    class MainStandIn : Activity()

    /**
     * Copied so every test can restore the ad list it replaced.
     */
    private val startAd = server.data().getAsJsonObject("ad").getAsJsonArray("startAd").deepCopy()

    @Before
    fun routes() {
        AppTestSupport.registerRoutes(mapOf("/youxuanvip/main" to MainStandIn::class.java))
    }

    /**
     * Swaps in ads for one test. finally restores the list even when an assertion fails.
     */
    private fun withStartAd(ads: JsonArray, test: () -> Unit) {
        server.data().getAsJsonObject("ad").add("startAd", ads)
        try {
            test()
        } finally {
            server.data().getAsJsonObject("ad").add("startAd", startAd)
        }
    }

    @Test
    fun startAdShowsCountdownAndSkipLeavesForTheGuide() = withStartAd(startAd) {
        // On a first open, skipping the ad leads to the guide, not the main screen.
        CommonDataManager.firstOpenApp = true
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        val tvJump = activity.findViewById<TextView>(R.id.tvJump)
        assertTrue(runUntil { tvJump.visibility == View.VISIBLE && tvJump.text.startsWith("跳过 ") })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.llAd).visibility)
        // The path includes the query, hence the "?".
        assertTrue(server.requests().any { it.path!!.startsWith("/yp/ad?") })

        tvJump.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(GuidanceActivity::class.java.name, AppTestSupport.nextStartedScreen())
    }

    @Test
    fun leavingDuringTheAdsCountdownOpensNoScreen() = withStartAd(startAd) {
        CommonDataManager.firstOpenApp = false
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup()
        val tvJump = launch.get().findViewById<TextView>(R.id.tvJump)
        assertTrue(runUntil { tvJump.visibility == View.VISIBLE && tvJump.text.startsWith("跳过 ") })
        // The screen is torn down while the countdown still runs.
        launch.pause().stop().destroy()
        // Five seconds of queued work run; the destroyed screen must start nothing in that time.
        runUntil(5000) { false }
        assertEquals(null, AppTestSupport.nextStartedScreen())
    }

    @Test
    fun noStartAdLeavesAtOnceForTheMainScreen() = withStartAd(JsonArray()) {
        CommonDataManager.firstOpenApp = false
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        assertTrue(runUntil { activity.isFinishing })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.llAd).visibility)
        assertEquals(MainStandIn::class.java.name, AppTestSupport.nextStartedScreen())
    }

    @Test
    fun guideWayOutClearsTheFirstRunFlagAndAsksForTheMainScreen() {
        CommonDataManager.firstOpenApp = true
        val activity = Robolectric.buildActivity(GuidanceActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tvStart).performClick()
        assertFalse(CommonDataManager.firstOpenApp)
        assertTrue(activity.isFinishing)
        assertEquals(MainStandIn::class.java.name, AppTestSupport.nextStartedScreen())
    }
}
