package com.ixsato.android

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.GridView
import com.ixsato.android.AppTestSupport.nextStartedIntent
import com.ixsato.android.AppTestSupport.runUntil
import com.ixsato.android.AppTestSupport.server
import com.ixsato.android.AppTestSupport.texts
import com.ixsato.android.AppTestSupport.viewWithText
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.common.Constants
import com.ixsato.android.ui.activity.CollegeDetailActivity
import com.ixsato.android.ui.activity.CollegeListActivity
import com.ixsato.android.ui.activity.MineExtendActivity
import com.ixsato.android.utils.AppRoute
import okhttp3.mockwebserver.RecordedRequest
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
import org.robolectric.annotation.Config

/** The business college — a category's courses by tab and filter, a course's detail, its favourite and reserve. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class CollegeTest {
    private val courses = server.data().getAsJsonArray("schoolCourses").deepCopy()
    private val screens = ArrayList<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*Constants.PERMISSIONS.permissions)
        AppTestSupport.registerRoutes()
        CommonDataManager.uid = 1
        CommonDataManager.privacy = true
    }

    @After
    fun restore() {
        screens.reversed().forEach { it.pause().stop().destroy() }
        runUntil(500) { false }
        server.data().add("schoolCourses", courses)
        server.data().remove("now")
        CommonDataManager.uid = 0
    }

    private fun <T : Activity> open(cls: Class<T>): T {
        val intent = nextStartedIntent()!!
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).also { screens.add(it) }.setup().get()
    }

    private fun after(count: Int) = server.requests().drop(count)
    private fun RecordedRequest.isAt(path: String) = requestUrl!!.encodedPath() == "/yp/$path"
    private fun RecordedRequest.q(name: String) = requestUrl!!.queryParameter(name)
    private fun RecordedRequest.form() = body.clone().readUtf8()

    /** The college's category [title] opened from its "more" on the school page (MineExtend "video"), as the user does. */
    private fun category(title: String): CollegeListActivity {
        AppRoute.jumpToMineExtend("video")
        val school = open(MineExtendActivity::class.java)
        val list = school.findViewById<View>(R.id.collegeList).findViewById<RecyclerView>(R.id.rvList)
        assertTrue(runUntil { title in texts(list) })
        val item = (0 until list.childCount).map { list.getChildAt(it) }.first { title in texts(it) }
        viewWithText(item, "更多")!!.performClick()
        return open(CollegeListActivity::class.java)
    }

    private val courseTitles get() = server.data().getAsJsonArray("schoolCourses").map { it.asJsonObject["title"].asString }
    private fun coursesShown(activity: Activity) = texts(activity.findViewById(R.id.list)).filter { it in courseTitles }

    @Test
    fun aCategoryShowsItsCoursesByTabAndFilter() {
        val activity = category("新手入门")
        assertTrue(runUntil { coursesShown(activity) == listOf("三分钟学会领券下单", "新手下单全流程", "发圈文案怎么写", "朋友圈配图技巧") })

        var n = server.requests().size
        viewWithText(activity.findViewById(R.id.tabs), "视频")!!.performClick()
        assertTrue(runUntil { coursesShown(activity) == listOf("新手下单全流程", "朋友圈配图技巧") })
        assertTrue(after(n).any { it.isAt("school/catlist") && it.q("c_id") == "1" && it.q("type") == "2" })

        n = server.requests().size
        activity.findViewById<View>(R.id.tvClassify).performClick()
        val filters = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(runUntil { filters.isShowing && "发圈" in texts(filters.contentView) })
        val grid = filters.contentView.findViewById<GridView>(R.id.gvClassify)
        grid.performItemClick(grid.getChildAt(2), 2, 2)
        assertTrue(runUntil { coursesShown(activity) == listOf("朋友圈配图技巧") })
        assertTrue(after(n).any { it.isAt("school/catlist") && it.q("type") == "2" && it.q("cid") == "12" })
    }

    @Test
    fun aCourseShowsItsDetailAndIsFavouredAndALiveCourseReserved() {
        val list = category("新手入门")
        assertTrue(runUntil { "发圈文案怎么写" in coursesShown(list) })
        viewWithText(list.findViewById(R.id.list), "发圈文案怎么写")!!.performClick()
        val detail = open(CollegeDetailActivity::class.java)
        assertTrue(runUntil { texts(detail.window.decorView).any { "三句话写出好文案" in it } })
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.rlVoice).visibility)

        // not yet a favourite: the tap favours it, for this user
        assertTrue(runUntil { server.requests().any { it.isAt("school/seting") && it.method == "GET" && it.q("id") == "5" } })
        runUntil(300) { false }
        var n = server.requests().size
        detail.findViewById<View>(R.id.llLike).performClick()
        assertTrue(runUntil { after(n).any { it.isAt("school/seting") && it.method == "POST" && it.form().contains("status=1") } })
        assertTrue(runUntil { course(5)["_favs"].asJsonArray.map { it.asInt }.contains(1) })

        // a live course of the live category, before it starts (the server's clock set to the morning), is reserved
        server.data().addProperty("now", "2026-06-01 10:00:00")
        val live = category("直播课堂")
        assertTrue(runUntil { "预约" in texts(live.findViewById(R.id.list)) })
        n = server.requests().size
        viewWithText(live.findViewById(R.id.list), "预约")!!.performClick()
        assertTrue(runUntil { after(n).any { it.isAt("school/seting") && it.method == "POST" && it.form().contains("type=2") } })
        assertTrue(runUntil { course(2)["_reserves"].asJsonArray.map { it.asInt }.contains(1) })
        assertTrue(runUntil { "已预约" in texts(live.findViewById(R.id.list)) })
    }

    private fun course(id: Int) = server.data().getAsJsonArray("schoolCourses").map { it.asJsonObject }.first { it["id"].asInt == id }
}
