package com.ixsato.android

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.EditText
import com.ixsato.android.AppTestSupport.currentPage
import com.ixsato.android.AppTestSupport.nextStartedIntent
import com.ixsato.android.AppTestSupport.runUntil
import com.ixsato.android.AppTestSupport.server
import com.ixsato.android.AppTestSupport.texts
import com.ixsato.android.AppTestSupport.viewWithText
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.dialog.TeamRemberDialog
import com.ixsato.android.dialog.TeamReviseRemarkDialog
import com.ixsato.android.ui.activity.FansListActivity
import com.ixsato.android.ui.activity.MineExtendActivity
import com.ixsato.android.ui.fragment.TeamFragment
import com.ixsato.android.ui.fragment.TeamInviteDetailFragment
import com.ixsato.android.ui.fragment.TeamSearchFragment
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Team and fans — the members by tab, sort and filter, search, a member's detail, remark and invites, the fans leaderboard. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class TeamTest {
    private val remarks = server.data().getAsJsonArray("teamRemarks").deepCopy()
    private val screens = ArrayList<ActivityController<*>>()

    @Before
    fun setUp() {
        AppTestSupport.registerRoutes()
        // The team screens read the signed-in user from CommonDataManager, so it is set before any
        // screen opens.
        CommonDataManager.uid = 1
        CommonDataManager.userInfo = UserInfoBean(uid = 1, nickname = "张小优", wx_account = "zxy_youpin", invite_code = "YP0001", is_team = 1)
    }

    @After
    fun restore() {
        // Screens close last-opened first.
        screens.reversed().forEach { it.pause().stop().destroy() }
        // The condition is never true, so this always waits the full 500 ms. That lets pending
        // work end before the data is put back.
        runUntil(500) { false }
        server.data().add("teamRemarks", remarks)
        CommonDataManager.userInfo = null
        CommonDataManager.uid = 0
    }

    /** The team page as the app opens it (the mine menu's `team` item), its member pager once the first tab shows members. */
    private fun openTeam(): Pair<MineExtendActivity, ViewPager> {
        AppRoute.jumpToMineExtend("team")
        val activity = Robolectric.buildActivity(MineExtendActivity::class.java, nextStartedIntent()).also { screens.add(it) }.setup().get()
        // The fragment is added after setup returns, so the test waits for it.
        assertTrue(runUntil { part(activity, TeamFragment::class.java) != null })
        val pager = part(activity, TeamFragment::class.java)!!.findViewById<ViewPager>(R.id.teamPager)
        assertTrue(runUntil { "王小美" in texts(currentPage(pager)) })
        return activity to pager
    }

    /**
     * Fragments are tagged with their class name. This is null until the fragment is added and its
     * view exists.
     */
    private fun part(activity: MineExtendActivity, cls: Class<out Fragment>): View? = activity.supportFragmentManager.findFragmentByTag(cls.name)?.view
    private fun after(count: Int) = server.requests().drop(count)
    private fun RecordedRequest.isAt(path: String) = requestUrl!!.encodedPath() == "/yp/$path"
    private fun RecordedRequest.q(name: String) = requestUrl!!.queryParameter(name)
    /**
     * Only the member rows are kept, so other texts on the page don't affect the comparison. A
     * remark shows in brackets after the name.
     */
    private fun members(page: View) = texts(page).filter { it.startsWith("王小美") || it.startsWith("赵大宝") || it.startsWith("陈晓晓") }

    @Test
    fun eachTabShowsItsMembersAndTheyCanBeSortedAndFiltered() {
        val (_, pager) = openTeam()
        val page = currentPage(pager)
        // The first load's order is not checked here, only which members are shown.
        assertEquals(setOf("王小美", "赵大宝(老同学)"), members(page).toSet())
        assertTrue(server.requests().any { it.isAt("team/teamUser") && it.q("tabs") == "1" })

        var n = server.requests().size
        page.findViewById<View>(R.id.tvRegisterTime).performClick()
        // The register-time sort asks for sort=2 with no filter (filter=0) and reverses the two
        // members.
        assertTrue(runUntil { after(n).any { it.isAt("team/teamUser") && it.q("sort") == "2" && it.q("filter") == "0" } && members(page) == listOf("赵大宝(老同学)", "王小美") })

        runUntil(600) { false }
        page.findViewById<View>(R.id.llScreen).performClick()
        // latestPopupWindow is the filter popup the click has just opened.
        val filters = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(runUntil { filters.isShowing && "未出单成员" in texts(filters.contentView) })
        // Counted after the popup shows, so after(n) holds only the requests the filter choice
        // makes.
        n = server.requests().size
        viewWithText(filters.contentView, "未出单成员")!!.performClick()
        assertTrue(runUntil { after(n).any { it.isAt("team/teamUser") && it.q("filter") == "2" } && page.findViewById<View>(R.id.llNoData).visibility == View.VISIBLE })

        // false switches tabs without the scroll animation.
        pager.setCurrentItem(1, false)
        assertTrue(runUntil { members(currentPage(pager)) == listOf("陈晓晓") })
    }

    @Test
    fun aSearchFindsOneMemberByNameOrPhone() {
        val (activity, _) = openTeam()
        val team = activity.supportFragmentManager.findFragmentByTag(TeamFragment::class.java.name) as TeamFragment
        team.titleHeaderBar.rightImageView.performClick()
        assertTrue(runUntil { part(activity, TeamSearchFragment::class.java) != null })
        val search = part(activity, TeamSearchFragment::class.java)!!
        val pager = search.findViewById<ViewPager>(R.id.searchPager)
        // Before any keyword, the search shows both members of the first tab.
        assertTrue(runUntil { members(currentPage(pager)).size == 2 })

        search.findViewById<EditText>(R.id.edNick).setText("赵")
        search.findViewById<View>(R.id.tvSearch).performClick()
        assertTrue(runUntil { members(currentPage(pager)) == listOf("赵大宝(老同学)") })
        runUntil(600) { false }
        search.findViewById<EditText>(R.id.edNick).setText("13800000003")
        search.findViewById<View>(R.id.tvSearch).performClick()
        assertTrue(runUntil { members(currentPage(pager)) == listOf("王小美") })
        // A phone number is sent in the same keyword parameter as a name.
        assertTrue(server.requests().any { it.isAt("team/teamUser") && it.q("keyword") == "13800000003" })
    }

    @Test
    fun aMembersDetailOpensAndANewRemarkIsSaved() {
        val (activity, pager) = openTeam()
        val page = currentPage(pager)
        viewWithText(page, "赵大宝(老同学)")!!.performClick()
        assertTrue(runUntil { ShadowDialog.getLatestDialog() is TeamRemberDialog && ShadowDialog.getLatestDialog().isShowing })
        val detail = texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(detail.containsAll(listOf("赵大宝(老同学)", "微信号：未填写")))
        // The detail is fetched for the member tapped, whose team_uid is 4.
        assertTrue(server.requests().any { it.isAt("team/teamInfo") && it.q("team_uid") == "4" })
        ShadowDialog.getLatestDialog().dismiss()

        val n = server.requests().size
        // The first 填写备注 belongs to 王小美, the member without a remark. The save request below names
        // setuid=3.
        viewWithText(page, "填写备注")!!.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is TeamReviseRemarkDialog && dialog.isShowing)
        dialog.findViewById<EditText>(R.id.edRemark).setText("表妹")
        dialog.findViewById<View>(R.id.tvSure).performClick()
        assertTrue(runUntil { "王小美(表妹)" in members(page) })
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        // The remark is sent as a form body, so 表妹 shows percent-encoded as UTF-8.
        val sent = after(n).first { it.isAt("user/remake") }.body.readUtf8()
        assertTrue(sent.contains("setuid=3") && sent.contains("remake=%E8%A1%A8%E5%A6%B9"))

        // the members she invited
        (viewWithText(page, "王小美(表妹)")!!.parent as View).findViewById<View>(R.id.llInviteDetail).performClick()
        assertTrue(runUntil { part(activity, TeamInviteDetailFragment::class.java)?.let { members(it) == listOf("陈晓晓") } == true })
        assertTrue(server.requests().any { it.isAt("team/teamUser") && it.q("team_uid") == "3" })
    }

    @Test
    fun theFansLeaderboardRanksAndFiltersTheFans() {
        AppRoute.jumpToMineExtend("teamRank")
        val extend = Robolectric.buildActivity(MineExtendActivity::class.java, nextStartedIntent()).also { screens.add(it) }.setup().get()
        // teamRank goes through MineExtendActivity, which starts the fans list and finishes
        // itself.
        val intent = nextStartedIntent()!!
        assertEquals(FansListActivity::class.java.name, intent.component!!.className)
        assertTrue(extend.isFinishing)
        val activity = Robolectric.buildActivity(FansListActivity::class.java, intent).also { screens.add(it) }.setup().get()
        val list = activity.findViewById<View>(R.id.fansList)
        // Fans are listed in rank order.
        assertTrue(runUntil { members(list) == listOf("赵大宝", "王小美", "陈晓晓") })
        assertTrue(server.requests().any { it.isAt("user/teamrank") && it.q("tabType") == "1" && it.q("orderType") == "1" })

        activity.findViewById<View>(R.id.llScreen).performClick()
        val filters = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(runUntil { filters.isShowing && "附属粉丝" in texts(filters.contentView) })
        val n = server.requests().size
        viewWithText(filters.contentView, "附属粉丝")!!.performClick()
        assertTrue(runUntil { after(n).any { it.isAt("user/teamrank") && it.q("teamType") == "2" } && members(list) == listOf("陈晓晓") })
    }
}
