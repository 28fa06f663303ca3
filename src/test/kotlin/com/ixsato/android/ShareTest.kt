/*
 * Exercises sharing a goods item under Robolectric on a 360×1600 dp screen. Umeng's ShareAction is
 * instrumented, and its share() is replaced by the SharedTo shadow, which records each share's
 * platform and image URL. Expected copies are worked out from the server's goods with id 19,
 * called mask. setUp gives user 1 a relation_id before building the local user info from that
 * entry. restore puts back the users and sharePosts arrays copied at construction.
 */
package com.ixsato.android

import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageInfo
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import com.ixsato.android.AppTestSupport.currentPage
import com.ixsato.android.AppTestSupport.nextStartedIntent
import com.ixsato.android.AppTestSupport.runUntil
import com.ixsato.android.AppTestSupport.server
import com.ixsato.android.AppTestSupport.texts
import com.ixsato.android.AppTestSupport.viewWithText
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.common.Constants
import com.ixsato.android.dialog.ShareTypeDialog
import com.ixsato.android.ui.activity.EditTemplateActivity
import com.ixsato.android.ui.activity.MainActivity
import com.ixsato.android.ui.activity.ShareActivity
import com.ixsato.android.utils.AppRoute
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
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
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Share goods for commission — the share screen's copy from the template and the goods, the share, the template. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp", shadows = [ShareTest.SharedTo::class], instrumentedPackages = ["com.umeng.socialize"])
class ShareTest {
    /** What reaches the Umeng share stand-in: each share's platform and image. */
    @Implements(ShareAction::class)
    class SharedTo {
        /**
         * The ShareAction this shadow belongs to, whose private fields share() reads.
         */
        @field:RealObject lateinit var action: ShareAction

        @Implementation
        fun share() {
            // The media is cast to UMImage, so a share with any other media would throw here.
            shared.add(field("platform") to (field("media") as UMImage).asUrlImage())
        }

        /**
         * Reads a private ShareAction field by name through reflection.
         */
        private fun field(name: String) = ShareAction::class.java.getDeclaredField(name).apply { isAccessible = true }.get(action)

        companion object {
            // Kept in the companion because a shadow exists per ShareAction, while tests read all
            // shares; setUp clears it.
            val shared = ArrayList<Pair<Any?, String>>()
        }
    }

    private val users = server.data().getAsJsonArray("users").deepCopy()
    private val posts = server.data().getAsJsonArray("sharePosts").deepCopy()
    /**
     * first throws if no goods has id 19, so a changed data set fails here.
     */
    private val mask = server.data().getAsJsonArray("goods").map { it.asJsonObject }.first { it["id"].asInt == 19 }
    private val screens = ArrayList<ActivityController<*>>()

    @Before
    fun setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*Constants.PERMISSIONS.permissions)
        AppTestSupport.registerRoutes()
        CommonDataManager.privacy = true
        CommonDataManager.uid = 1
        // the user has authorised Taobao (relation_id), which sharing Taobao goods asks for
        server.data().getAsJsonArray("users")[0].asJsonObject.addProperty("relation_id", "rel-1")
        CommonDataManager.userInfo = com.google.gson.Gson().fromJson(server.data().getAsJsonArray("users")[0], com.ixsato.android.bean.UserInfoBean::class.java)
        SharedTo.shared.clear()
    }

    @After
    fun restore() {
        screens.reversed().forEach { it.pause().stop().destroy() }
        runUntil(500) { false }
        server.data().add("users", users)
        server.data().add("sharePosts", posts)
        CommonDataManager.userInfo = null
        CommonDataManager.uid = 0
    }

    private fun <T : android.app.Activity> opened(cls: Class<T>): T {
        val intent = nextStartedIntent()!!
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).also { screens.add(it) }.setup().get()
    }

    /**
     * Two decimals, e.g. 29.9 gives "29.90", as the copy shows prices.
     */
    private fun money(x: Double) = String.format("%.2f", x)
    /**
     * Built from mask's num_iid with the code YP0001.
     */
    private val buyLink = "http://127.0.0.1/buy/${mask["num_iid"].asString}?code=YP0001"
    private fun copy(share: ShareActivity) = share.findViewById<TextView>(R.id.tvDesc).text.toString()
    /**
     * The first clip item; the !! fails when nothing was copied.
     */
    private fun clipboard() = (RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    @Test
    fun aCirclePostsGoodsSharesItsCopyAndPoster() {
        // the circle tab: a one-goods post's share button counts the share and offers to create a share of its goods
        val main = Robolectric.buildActivity(MainActivity::class.java).also { screens.add(it) }.setup().get()
        assertTrue(runUntil { viewWithText(main.findViewById(R.id.bottomMenu), "发圈") != null })
        runUntil(500) { false } // a second nav answer, when the start asked twice, rebuilds the tabs before the tap
        viewWithText(main.findViewById(R.id.bottomMenu), "发圈")!!.performClick()
        val circle = { currentPage(main.findViewById(R.id.viewPager)) }
        assertTrue(runUntil(10000) { viewWithText(circle(), mask["title"].asString) != null })
        var row = viewWithText(circle(), mask["title"].asString)!!
        // Climbs from the title until a parent holds llShare, the post's own share button.
        while (row.findViewById<View>(R.id.llShare) == null) row = row.parent as View
        row.findViewById<View>(R.id.llShare).performClick()
        val dialog = ShadowDialog.getLatestDialog() as ShareTypeDialog
        // The share must raise post 1's click_num on the server by exactly one over the copy taken
        // at construction.
        assertTrue(runUntil { posts[1].asJsonObject["click_num"].asInt + 1 == server.data().getAsJsonArray("sharePosts")[1].asJsonObject["click_num"].asInt })
        // Picks the grid's second option, which leads to the share screen.
        dialog.findViewById<GridView>(R.id.gvShare).run { performItemClick(getChildAt(1), 1, 0) }

        // the share screen: the commission, the poster and the copy from the default Taobao template with the goods filled in
        val share = opened(ShareActivity::class.java)
        assertTrue(runUntil { copy(share).isNotEmpty() })
        // The price after coupon, e.g. 39.9 − 10 = 29.9, shown as "29.90".
        val endprice = mask["price"].asDouble - mask["coupon_money"].asDouble
        val lines = copy(share).split("\n")
        assertEquals(listOf(mask["title"].asString, "【原价】${money(mask["price"].asDouble)}元", "【券后价】${money(endprice)}元", "【下单链接】$buyLink"), lines.take(4))
        // The fifth line carries the password between ￥ signs as uppercase letters and digits.
        assertTrue(lines[4].matches(Regex("复制这条信息￥[0-9A-Z]+￥，打开手机淘宝领券下单")))
        assertTrue("已选(1/2)" in texts(share.window.decorView))

        // copying puts the copy and the Taobao password on the clipboard
        share.findViewById<View>(R.id.tvCopyWrite).performClick()
        assertEquals(copy(share), clipboard())
        share.findViewById<View>(R.id.tvCopyTKL).performClick()
        assertTrue(lines[4].contains(clipboard()))

        // sharing to WeChat friends hands the poster to the share service
        shadowOf(share.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        share.findViewById<GridView>(R.id.shareList).run { performItemClick(getChildAt(0), 0, 0) }
        // The poster's URL is the server base with /yp/ replaced by /img/, followed by poster/ and
        // the goods' num_iid and .jpg.
        assertEquals(listOf(SHARE_MEDIA.WEIXIN to "${server.baseUrl().replace("/yp/", "/img/")}poster/${mask["num_iid"].asString}.jpg"), SharedTo.shared)
    }

    @Test
    fun theTemplateNeedsTheBuyLinkAndFillsTheCopy() {
        // Opens the share screen for goods 19 directly instead of going through the circle tab.
        AppRoute.jumpToShare(GoodsInfoBean().apply { id = 19; site = 0; goods_type = 1; title = mask["title"].asString })
        val share = opened(ShareActivity::class.java)
        assertTrue(runUntil { copy(share).isNotEmpty() })
        share.findViewById<View>(R.id.tvEdit).performClick()
        val edit = opened(EditTemplateActivity::class.java)
        val text = edit.findViewById<EditText>(R.id.edText)
        // The default template starts with the title and original-price placeholders.
        assertTrue(runUntil { text.text.startsWith("{标题}\n【原价】{原价}元") })
        assertTrue(edit.findViewById<TextView>(R.id.tvExplain).text.contains("{下单链接}：你的专属下单链接必填"))

        // without the buy link the template is refused
        text.setText("{标题} 到手{券后价}元")
        edit.findViewById<View>(R.id.tvSave).performClick()
        assertTrue(runUntil { ShadowToast.getTextOfLatestToast() == "模板缺少必填项{下单链接}" })
        // The refused template must leave _shareTpl unset on the server's user.
        assertTrue(server.data().getAsJsonArray("users")[0].asJsonObject["_shareTpl"] == null)

        // the preview fills the placeholders in; saving from it keeps the template for the user's next copies
        text.setText("{标题} 到手{券后价}元 {下单链接}")
        edit.findViewById<View>(R.id.tvPreView).performClick()
        assertTrue(runUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        // The preview fills the placeholders from the server's first goods, not from mask.
        val first = server.data().getAsJsonArray("goods")[0].asJsonObject
        val preview = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvPreview)
        // For a first goods priced 39.9 with a 10 coupon, the expected text ends "到手29.90元"
        // followed by its buy link.
        assertEquals("${first["title"].asString} 到手${money(first["price"].asDouble - first["coupon_money"].asDouble)}元 http://127.0.0.1/buy/${first["num_iid"].asString}?code=YP0001", preview.text.toString())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvSave).performClick()
        assertTrue(runUntil { ShadowToast.getTextOfLatestToast() == "保存成功" })
        AppRoute.jumpToShare(GoodsInfoBean().apply { id = 19; site = 0; goods_type = 1 })
        val again = opened(ShareActivity::class.java)
        // The saved template now shapes the copy for goods 19 as well.
        assertTrue(runUntil { copy(again) == "${mask["title"].asString} 到手${money(mask["price"].asDouble - mask["coupon_money"].asDouble)}元 $buyLink" })
    }
}
