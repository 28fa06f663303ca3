package com.ixsato.android

import android.app.Activity
import android.content.Intent
import com.ixsato.android.AppTestSupport.runUntil
import android.content.pm.PackageManager
import android.view.View
import com.ixsato.android.ui.activity.GuidanceActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start command (README): starts the app from the launcher activity of its manifest, against the server
 * stand-in, follows each screen the app opens by itself and prints it with the texts it shows.
 * Run with: mvn -q -B test -Dtest=StartTheApp
 */
@RunWith(RobolectricTestRunner::class)
class StartTheApp {
    @Test
    fun start() {
        // the app's route tables and interceptor, as the arouter-register plugin registers them on a device
        AppTestSupport.registerRoutes()
        val app = RuntimeEnvironment.getApplication()
        // the user allows what the app asks for
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions)
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() fails the test unless the manifest has exactly one launcher activity.
        var intent: Intent? = launcher.setClassName(app, app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo.name)
        val seen = ArrayList<String>()
        // The cap of 10 screens ends the run if screens keep opening one another.
        while (intent != null && seen.size < 10) {
            @Suppress("UNCHECKED_CAST")
            val screen = Class.forName(intent.component!!.className) as Class<out Activity>
            val activity = Robolectric.buildActivity(screen, intent).setup().get()
            seen.add(screen.name)
            var shown = emptyList<String>()
            // The shadow application records every activity started, so the next screen is read
            // from it. The activity itself does not report it.
            val next = shadowOf(app)
            val leave = {
                runUntil(timeoutMs = 8000) {
                    val texts = AppTestSupport.texts(activity.window.decorView)
                    // A screen is printed again only when its texts change, not on every poll.
                    if (texts != shown) {
                        shown = texts
                        println("[screen] ${screen.simpleName}: ${texts.take(60).joinToString(" | ")}")
                    }
                    // True as soon as the app has started another screen. False if 8 seconds pass
                    // without one.
                    next.peekNextStartedActivity() != null
                }
            }
            // the first-run guide waits for the user: tap its way out
            if (!leave() && activity is GuidanceActivity) {
                println("[tap] 立即体验")
                activity.findViewById<View>(R.id.tvStart).performClick()
                leave()
            }
            // Taking the started intent consumes it. If the screen started nothing, this is null
            // and the walk ends.
            intent = next.nextStartedActivity
        }
        println("[screens reached] ${seen.joinToString(" -> ") { it.substringAfterLast('.') }}")
        assertTrue(seen.isNotEmpty())
    }
}
