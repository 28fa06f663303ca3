package com.ixsato.android

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer
import java.time.Duration
import java.util.WeakHashMap

/**
 * What the tests share: the server stand-in (started once, the app pointed at it through yp.server),
 * the main looper driven with the network, ARouter routes, and the texts a screen shows.
 */
object AppTestSupport {
    val server: StandInServer = StandInServer.start().also { System.setProperty("yp.server", it.baseUrl()) }

    private val announced = WeakHashMap<BroadcastReceiver, Boolean>()

    /**
     * The network state a device announces: its sticky CONNECTIVITY_ACTION reaches each receiver once, on the main
     * thread after the receiver is registered (Robolectric would deliver it inside registerReceiver).
     */
    private fun announceNetwork() {
        for (wrapper in shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers) {
            if (wrapper.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION) && announced.put(wrapper.broadcastReceiver, true) == null)
                wrapper.broadcastReceiver.onReceive(wrapper.context, Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        }
    }

    /** Runs the main looper (advancing its clock) until [done] holds or [timeoutMs] of real time pass. */
    fun runUntil(timeoutMs: Long = 5000, stepMs: Long = 100, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            announceNetwork()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
            if (done()) return true
            Thread.sleep(10)
        }
        return done()
    }

    /**
     * The phone's part of ARouter (done on a device by the arouter-register plugin, see NOTES): registers ARouter's own
     * tables and the app's (routes, interceptors), which Robolectric has no dex to list, and starts its services again,
     * on this test's application (ARouter initialises once a process); then replaces the screens of [standIns], each
     * path to the activity that answers it instead.
     */
    fun registerRoutes(standIns: Map<String, Class<out Activity>> = emptyMap()) {
        val router = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
        val center = Class.forName("com.alibaba.android.arouter.core.LogisticsCenter")
        val warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse")
        listOf(router, center).forEach { it.getDeclaredField("mContext").apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication()) }
        warehouse.getDeclaredMethod("clear").apply { isAccessible = true }.invoke(null)
        val register = center.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        listOf("Root\$\$arouterapi", "Providers\$\$arouterapi", "Root\$\$app", "Interceptors\$\$app").forEach { register.invoke(null, "com.alibaba.android.arouter.routes.ARouter\$\$$it") }
        val afterInit = router.getDeclaredMethod("afterInit")
        afterInit.isAccessible = true
        afterInit.invoke(null)
        // the interceptor service loads the interceptors on its own thread
        val (interceptors, index) = listOf("interceptors", "interceptorsIndex").map { warehouse.getDeclaredField(it).apply { isAccessible = true }.get(null) }
        val end = System.currentTimeMillis() + 5000
        while ((interceptors as List<*>).size < (index as Map<*, *>).size && System.currentTimeMillis() < end) Thread.sleep(5)
        standIns.forEach { (path, cls) ->
            ARouter.getInstance().addRouteGroup { it[path] = RouteMeta.build(RouteType.ACTIVITY, cls, path, path.split("/")[1], null, -1, Int.MIN_VALUE) }
        }
    }

    /** The next screen the app started (ARouter starts it from the application context, after its interceptors). */
    fun nextStartedScreen(): String? = nextStartedIntent()?.component?.className

    /** The intent of the next screen the app started, with the extras the screen reads. */
    fun nextStartedIntent(): Intent? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        runUntil { app.peekNextStartedActivity() != null }
        return app.nextStartedActivity
    }

    /** The view showing [text] (trimmed) under [root], clickable or inside a clickable parent. */
    fun viewWithText(root: View, text: String): View? {
        if (root.visibility != View.VISIBLE) return null
        if (root is TextView && root.text.toString().trim() == text) {
            var v: View = root
            while (!v.isClickable && v.parent is View && v !== root.rootView) v = v.parent as View
            return if (v.isClickable) v else root
        }
        if (root is ViewGroup) for (i in 0 until root.childCount) viewWithText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The page a ViewPager shows now. */
    fun currentPage(pager: ViewPager): View = (0 until pager.childCount).map { pager.getChildAt(it) }.firstOrNull { it.left == pager.scrollX } ?: pager

    /** The title of the data set's goods [id]. */
    fun goodsTitle(id: Int): String = server.data().getAsJsonArray("goods").map { it.asJsonObject }.first { it["id"].asInt == id }["title"].asString

    /** The data set's goods titles a screen or a part of it shows, in order. */
    fun goodsShown(root: View): List<String> {
        val titles = server.data().getAsJsonArray("goods").map { it.asJsonObject["title"].asString }
        return texts(root).map { it.trim() }.filter { it in titles }
    }

    /** The texts of the visible TextViews of a screen or a part of it. */
    fun texts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        return out
    }
}
