package com.ixsato.android

import android.app.Activity
import android.webkit.WebView
import com.ixsato.android.AppTestSupport.nextStartedIntent
import com.ixsato.android.AppTestSupport.runUntil
import com.ixsato.android.AppTestSupport.server
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.ui.activity.BrandDetailActivity
import com.ixsato.android.ui.activity.LoginActivity
import com.ixsato.android.ui.activity.SearchActivity
import com.ixsato.android.ui.activity.WebActivity
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.JsAppApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Web pages — a routed page loads the url it was given, and the page's JS calls open the screens they name. */
@RunWith(RobolectricTestRunner::class)
class WebTest {
    private val screens = ArrayList<ActivityController<*>>()

    @Before
    fun setUp() {
        AppTestSupport.registerRoutes()
        CommonDataManager.uid = 1
    }

    @After
    fun restore() {
        // Screens already destroyed are left as they are.
        screens.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        runUntil(500) { false }
        CommonDataManager.uid = 0
    }

    /**
     * Checks that the next started screen is cls, then builds and starts it.
     */
    private fun <T : Activity> opened(cls: Class<T>): T {
        val intent = nextStartedIntent()!!
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).also { screens.add(it) }.setup().get()
    }

    private fun WebActivity.page() = shadowOf(findViewById<WebView>(R.id.webView))

    @Test
    fun aRoutedPageLoadsItsUrlAndItsJsCallsOpenTheScreensTheyName() {
        val help = server.baseUrl() + "h5/help.html"
        AppRoute.jumpToUrl(help, "帮助中心")
        val web = opened(WebActivity::class.java)
        // an app page gets the app's version and the user
        assertEquals("$help?v=${CommonDataManager.versionName}&os=android&uid=1", web.page().lastLoadedUrl)

        // The page reaches the app through the interface registered as AppApiNative.
        val js = web.page().getJavascriptInterface("AppApiNative") as JsAppApi
        js.goGoodsSearch("蓝牙耳机")
        assertEquals("蓝牙耳机", opened(SearchActivity::class.java).intent.getStringExtra("keyword"))
        js.brand(3)
        // The brand screen's intent is only checked, not opened.
        assertEquals(3, nextStartedIntent()!!.also { assertEquals(BrandDetailActivity::class.java.name, it.component!!.className) }.getIntExtra("bid", 0))
        // another site's page opens as it is
        js.goUrl("http://shop.example/act/1212", "活动")
        // A url outside the server gets no query appended.
        assertEquals("http://shop.example/act/1212", opened(WebActivity::class.java).page().lastLoadedUrl)

        // an app page asks somebody not signed in to log in first
        CommonDataManager.uid = 0
        js.goPage(help, "帮助中心")
        assertEquals(LoginActivity::class.java.name, nextStartedIntent()!!.component!!.className)
    }
}
