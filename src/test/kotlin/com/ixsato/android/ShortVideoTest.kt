package com.ixsato.android

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.GridView
import com.ixsato.android.AppTestSupport.currentPage
import com.ixsato.android.AppTestSupport.goodsTitle
import com.ixsato.android.AppTestSupport.nextStartedIntent
import com.ixsato.android.AppTestSupport.runUntil
import com.ixsato.android.AppTestSupport.server
import com.ixsato.android.AppTestSupport.texts
import com.ixsato.android.AppTestSupport.viewWithText
import com.ixsato.android.adapter.ShortVideoAdapter
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.common.Constants
import com.ixsato.android.ui.activity.GoodsDetailActivity
import com.ixsato.android.ui.activity.MainActivity
import com.ixsato.android.ui.activity.ShortVideoActivity
import com.ixsato.android.ui.activity.VideoReportActivity
import com.ixsato.android.utils.AppRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** Short videos — swiping through the videos, liking and saving their goods, reporting a video. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class ShortVideoTest {
    private val users = server.data().getAsJsonArray("users").deepCopy()
    private val goods = server.data().getAsJsonArray("goods").deepCopy()
    private val screens = ArrayList<ActivityController<*>>()

    @Before
    fun setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*Constants.PERMISSIONS.permissions)
        AppTestSupport.registerRoutes()
        CommonDataManager.privacy = true
        CommonDataManager.uid = 1
    }

    @After
    fun restore() {
        screens.reversed().forEach { it.pause().stop().destroy() }
        runUntil(500) { false }
        server.data().add("users", users)
        server.data().add("goods", goods)
        server.data().add("videoReports", com.google.gson.JsonArray())
        CommonDataManager.uid = 0
    }

    private fun <T : android.app.Activity> opened(cls: Class<T>): T {
        val intent = nextStartedIntent()!!
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).also { screens.add(it) }.setup().get()
    }

    private fun record(id: Int) = server.data().getAsJsonArray("goods").map { it.asJsonObject }.first { it["id"].asInt == id }
    private fun reports() = server.data().getAsJsonArray("videoReports").map { it.asJsonObject }

    /** The video at [position] of the short-video screen, once swiped to. */
    private fun video(list: RecyclerView, position: Int): ShortVideoAdapter.ViewHolder {
        list.scrollToPosition(position)
        assertTrue(runUntil { list.findViewHolderForAdapterPosition(position) != null })
        return list.findViewHolderForAdapterPosition(position) as ShortVideoAdapter.ViewHolder
    }

    @Test
    fun theTappedVideoComesFirstThenTheOthersAndCanBeLikedSavedAndReported() {
        // the video tab: a category's video opens the short videos from it
        val main = Robolectric.buildActivity(MainActivity::class.java).also { screens.add(it) }.setup().get()
        assertTrue(runUntil { viewWithText(main.findViewById(R.id.bottomMenu), "视频") != null })
        runUntil(500) { false } // a second nav answer, when the start asked twice, rebuilds the tabs before the tap
        viewWithText(main.findViewById(R.id.bottomMenu), "视频")!!.performClick()
        val tab = { currentPage(main.findViewById(R.id.viewPager)) }
        assertTrue(runUntil(10000) { viewWithText(tab(), "数码") != null })
        viewWithText(tab(), "数码")!!.performClick()
        val category = { currentPage(tab().findViewById(R.id.viewPager)) }
        assertTrue(runUntil(10000) { viewWithText(category(), "百元降噪耳机实测") != null })
        viewWithText(category(), "百元降噪耳机实测")!!.performClick()
        val screen = opened(ShortVideoActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(runUntil { list.adapter?.itemCount == 3 })
        assertEquals(listOf(goodsTitle(13), goodsTitle(1), goodsTitle(19)), (0..2).map { video(list, it).tvTitle1.text.toString() })

        // a like and a save reach the server for the video's goods
        val first = video(list, 0)
        first.likeBtn.performClick()
        assertTrue(runUntil { record(13)["_praises"]?.asJsonArray?.any { it.asInt == 1 } == true && first.tvFavCount.text.toString() == "1" })
        first.llFav.performClick()
        assertTrue(runUntil { server.data().getAsJsonArray("users")[0].asJsonObject.getAsJsonArray("_favGoods").any { it.asInt == 13 } })

        // the share menu's 保存视频 downloads the video from its address into the video folder
        val num = record(13)["num_iid"].asString
        first.llShare.performClick()
        ShadowDialog.getLatestDialog().findViewById<GridView>(R.id.gvShare).run { performItemClick(getChildAt(6), 6, 0) }
        assertTrue(runUntil(10000) { ShadowToast.getTextOfLatestToast() == "视频已保存到相册" })
        assertTrue(java.io.File(Constants.FilePath.videoPath + "优品快报$num.mp4").isFile)
        runUntil(500) { false } // the next tap on 分享 comes after RxView's double-tap guard

        // the share menu's report opens the report screen for this video; a reason and words reach the server
        first.llShare.performClick()
        ShadowDialog.getLatestDialog().findViewById<GridView>(R.id.gvShare).run { performItemClick(getChildAt(7), 7, 0) }
        val report = opened(VideoReportActivity::class.java)
        assertTrue(runUntil { viewWithText(report.window.decorView, "虚假宣传") != null })
        var row = viewWithText(report.window.decorView, "虚假宣传")!!
        while (row.findViewById<View>(R.id.ivChoice) == null) row = row.parent as View
        row.findViewById<View>(R.id.ivChoice).performClick()
        report.findViewById<EditText>(R.id.etReport).setText("夸大降噪效果")
        assertTrue("6/200" in texts(report.window.decorView))
        report.findViewById<View>(R.id.tvSubmit).performClick()
        assertTrue(runUntil { ShadowToast.getTextOfLatestToast() == "提交成功" })
        assertEquals(listOf("$num 2 夸大降噪效果"), reports().map { "${it["iid"].asString} ${it["type"].asInt} ${it["content"].asString}" })

        // 去购买 under the video opens its goods' detail, the video first in its pictures
        first.tvBuy.performClick()
        val detail = opened(GoodsDetailActivity::class.java)
        assertTrue(runUntil(10000) { goodsTitle(13) in texts(detail.window.decorView) })

        // the liked video's row, recycled for a video not liked, shows its heart off
        assertTrue(first.likeBtn.isLiked)
        (list.adapter as ShortVideoAdapter).bindViewHolder(first, 1)
        assertFalse(first.likeBtn.isLiked)
    }

    @Test
    fun aReportWithoutAReasonIsRefused() {
        AppRoute.jumpVideoReport(record(1)["num_iid"].asString)
        val report = opened(VideoReportActivity::class.java)
        assertTrue(runUntil { viewWithText(report.window.decorView, "其他") != null })
        report.findViewById<EditText>(R.id.etReport).setText("不喜欢")
        report.findViewById<View>(R.id.tvSubmit).performClick()
        assertTrue(runUntil { ShadowToast.getTextOfLatestToast() == "请选择举报原因" })
        assertTrue(reports().isEmpty())
    }
}
