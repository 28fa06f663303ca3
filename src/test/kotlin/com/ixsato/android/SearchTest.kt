package com.ixsato.android

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.support.v4.view.ViewPager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.ixsato.android.AppTestSupport.currentPage
import com.ixsato.android.AppTestSupport.goodsShown
import com.ixsato.android.AppTestSupport.goodsTitle
import com.ixsato.android.AppTestSupport.nextStartedIntent
import com.ixsato.android.AppTestSupport.runUntil
import com.ixsato.android.AppTestSupport.server
import com.ixsato.android.AppTestSupport.texts
import com.ixsato.android.AppTestSupport.viewWithText
import com.ixsato.android.bean.enums.GoodsType
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.common.Constants
import com.ixsato.android.dialog.MainClipboardDialog
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.ui.activity.AppAdManagerActivity
import com.ixsato.android.ui.activity.SearchActivity
import com.ixsato.android.ui.fragment.SearchFragment
import com.ixsato.android.ui.fragment.SearchResultFragment
import com.ixsato.android.utils.AppRoute
import com.scwang.smartrefresh.layout.SmartRefreshLayout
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

/** Search goods — a keyword's goods per platform, the history, the sort, the clipboard offer. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class SearchTest {
    /**
     * Deep copy of the history, restored after each test because searches and clearing change it.
     */
    private val history = server.data().getAsJsonArray("searchHistory").deepCopy()
    private val screens = ArrayList<ActivityController<SearchActivity>>()

    @Before
    fun setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*Constants.PERMISSIONS.permissions)
        AppTestSupport.registerRoutes()
        CommonDataManager.uid = 1
        CommonDataManager.privacy = true
    }

    @After
    fun restore() {
        // Screens are closed newest first.
        screens.reversed().forEach { it.pause().stop().destroy() }
        runUntil(500) { false }
        server.data().add("searchHistory", history)
        CommonDataManager.uid = 0
    }

    /** Opens the search as the app does (AppRoute.jumpToSearch), or the screen the app started last. */
    private fun open(keyword: String?): SearchActivity {
        // An empty keyword opens the search page with no keyword; null starts nothing and builds
        // the screen the app started last, such as one opened from the clipboard dialog.
        if (keyword != null) AppRoute.jumpToSearch(keyword, GoodsType.TB.type)
        val intent = nextStartedIntent()!!
        assertEquals(SearchActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(SearchActivity::class.java, intent).also { screens.add(it) }.setup().get()
    }

    /**
     * Fragments are looked up with their class name as tag; null until the fragment has a view.
     */
    private fun SearchActivity.part(cls: Class<*>): View? = supportFragmentManager.findFragmentByTag(cls.name)?.view

    /**
     * Only the requests sent after the first count, that is, by the step under test.
     */
    private fun after(count: Int) = server.requests().drop(count)
    /**
     * Matches the encoded path, so the /yp/ prefix must be part of it.
     */
    private fun RecordedRequest.isAt(path: String) = requestUrl!!.encodedPath() == "/yp/$path"
    private fun RecordedRequest.q(name: String) = requestUrl!!.queryParameter(name)

    /** The results screen's platform pager, once its first page shows goods. */
    private fun results(activity: SearchActivity): ViewPager {
        assertTrue(runUntil { activity.part(SearchResultFragment::class.java) != null })
        val pager = activity.part(SearchResultFragment::class.java)!!.findViewById<ViewPager>(R.id.viewPager)
        // Waits for goods on the first platform page, not only for the pager.
        assertTrue(runUntil { goodsShown(currentPage(pager)).isNotEmpty() })
        return pager
    }

    private fun historyShown(activity: SearchActivity): List<String> {
        val pager = activity.part(SearchFragment::class.java)!!.findViewById<ViewPager>(R.id.searchPager)
        // The wait's result is ignored, because an empty history is a valid outcome after
        // clearing.
        runUntil { "历史搜索" in texts(currentPage(pager)) }
        // The history is the texts after the 历史搜索 heading; the list is empty when nothing follows
        // it.
        return texts(currentPage(pager)).dropWhile { it != "历史搜索" }.drop(1)
    }

    @Test
    fun aKeywordShowsItsGoodsPerPlatformAndJoinsTheHistory() {
        val activity = open("")
        assertTrue(runUntil { historyShown(activity).take(2) == listOf("连衣裙", "面膜") })
        // Counted before the search so that only its requests are inspected.
        val n = server.requests().size
        // Typing and firing the search action, as the keyboard's search key does.
        activity.part(SearchFragment::class.java)!!.findViewById<EditText>(R.id.edInput).apply { setText("装") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val pager = results(activity)
        assertEquals(listOf(goodsTitle(18), goodsTitle(19), goodsTitle(25)), goodsShown(currentPage(pager)))
        // One search request for each platform tab, tabs 1 to 5, all carrying the keyword.
        assertEquals((1..5).map { "$it" }.toSet(), after(n).filter { it.isAt("goods/search") && it.q("keyword") == "装" }.map { it.q("tabs") }.toSet())
        // Moves to the second platform with no animation.
        pager.setCurrentItem(1, false)
        assertTrue(runUntil { goodsShown(currentPage(pager)).firstOrNull() == goodsTitle(8) })

        // the next search opens with the keyword first in the history
        assertTrue(historyShown(open("")).take(3) == listOf("装", "连衣裙", "面膜"))
    }

    @Test
    fun anEmptyKeywordIsRefusedAndTheHistoryCanBeCleared() {
        val activity = open("")
        val root = activity.part(SearchFragment::class.java)!!
        assertTrue(runUntil { historyShown(activity).isNotEmpty() })
        var n = server.requests().size
        // The input is left empty.
        root.findViewById<EditText>(R.id.edInput).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Gives any request time to go out before checking that none did.
        runUntil(300) { false }
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast())
        // Neither the search nor the keyword-saving request was sent.
        assertTrue(after(n).none { it.isAt("goods/search") || it.isAt("search/keyword") })
        assertTrue(activity.part(SearchResultFragment::class.java) == null)

        n = server.requests().size
        // The clear button on the history page.
        currentPage(root.findViewById(R.id.searchPager)).findViewById<View>(R.id.llRight).performClick()
        assertTrue(runUntil { after(n).any { it.isAt("search/delkeyword") } && historyShown(activity).isEmpty() })
        // The user's history is gone on the server too, not only on screen.
        assertTrue(server.data().getAsJsonArray("searchHistory").none { it.asJsonObject["uid"].asInt == 1 })
    }

    @Test
    fun aSortOrFilterAsksAgainAndReorders() {
        val activity = open("装")
        val page = currentPage(results(activity))
        var n = server.requests().size
        page.findViewById<View>(R.id.llPrice).performClick()
        // The price sort sends order=2 for tab 1 and the goods reorder.
        assertTrue(runUntil { after(n).any { it.isAt("goods/search") && it.q("tabs") == "1" && it.q("order") == "2" } && goodsShown(page) == listOf(goodsTitle(18), goodsTitle(25), goodsTitle(19)) })

        // Lets the last load settle before the next tap.
        runUntil(600) { false }
        page.findViewById<View>(R.id.llSx).performClick()
        // The filter opens as a popup window, read from the application's shadow.
        val filters = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(runUntil { filters.isShowing && "30元以下" in texts(filters.contentView) })
        n = server.requests().size
        viewWithText(filters.contentView, "30元以下")!!.performClick()
        // The filter keeps the chosen sort: both price 0-30 and order 2 are sent.
        assertTrue(runUntil { after(n).any { it.isAt("goods/search") && it.q("price") == "0-30" && it.q("order") == "2" } && goodsShown(page) == listOf(goodsTitle(18)) })

        // pulling the list down asks again with the chosen sort and filter
        runUntil(600) { false }
        n = server.requests().size
        // autoRefresh starts the pull-down refresh without a gesture.
        page.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        // A refresh asks for page 1 again.
        assertTrue(runUntil { after(n).any { it.isAt("goods/search") && it.q("p") == "1" } })
        // Every search request since then keeps both choices.
        assertTrue(after(n).filter { it.isAt("goods/search") }.all { it.q("price") == "0-30" && it.q("order") == "2" })
    }

    @Test
    fun copiedTextOffersASearchForIt() {
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("", "防晒"))
        // Clears the last offered clip, so the copied text counts as new.
        CommonDataManager.setLastClipString("")
        open("")
        assertTrue(runUntil { ShadowDialog.getLatestDialog()?.isShowing == true && "搜索优惠" in texts(ShadowDialog.getLatestDialog().window!!.decorView) })
        viewWithText(ShadowDialog.getLatestDialog().window!!.decorView, "搜索优惠")!!.performClick()
        // open(null) builds the search screen that the dialog's button started.
        assertEquals(listOf(goodsTitle(6), goodsTitle(21)), goodsShown(currentPage(results(open(null)))))
        // the same copied text is offered once
        fun offers() = ShadowDialog.getShownDialogs().count { it is MainClipboardDialog }
        // The count before reopening; the same clip must not add a dialog.
        val offered = offers()
        open("")
        runUntil(1000) { false }
        assertEquals(offered, offers())
    }

    @Test
    fun aKeywordAdSearchesOnItsPlatformAndLeavesNoEmptyPage() {
        AppRoute.adJump(AdItemBean().apply { types = "snKeyword"; data = "电饭煲" })
        // Built from the intent adJump started; setup is what makes the dispatcher act.
        val dispatcher = Robolectric.buildActivity(AppAdManagerActivity::class.java, nextStartedIntent()).setup().get()
        val search = nextStartedIntent()!!
        assertEquals(SearchActivity::class.java.name, search.component!!.className)
        assertEquals("电饭煲", search.getStringExtra("keyword"))
        // A snKeyword ad searches on the SN platform.
        assertEquals(GoodsType.SN.type, search.getIntExtra("type", 0))
        // The dispatcher finishes itself, so no empty page is left behind.
        assertTrue(dispatcher.isFinishing)
    }
}
