/*
 * Shows either a shop page or an invite-friend page, depending on the routed `type` extra. For
 * "1", `getWebCms` fetches the shop data and `setData` fills it in. For "2", the layout switches
 * to invite mode and `getInviteImg` fetches the poster images. Both network callbacks fill `list`
 * and the banner. Swiping the banner updates `shareUrl`, which the share-poster and save-picture
 * clicks read. The click handlers also read `url`, `inviteNumber` and `savemoney_code`; each one
 * does nothing until a callback has filled its value.
 */
package com.ixsato.android.activity

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.support.v4.view.ViewPager
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.banner.BannerViewHolder
import com.ixsato.android.banner.MZHolderCreator
import com.ixsato.android.dialog.MyshopOpenDialog as OpenDialog
import com.ixsato.android.dialog.ShareDialog
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.InviteFriendModel
import com.ixsato.android.bean.ShareBean as ShareModel
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.SaveBitmapToFile
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

import kotlinx.android.synthetic.main.activity_my_shop.*
import org.jetbrains.anko.clipboardManager

@Route(path = "/meiquan/myShop")
class MyShopActivity : BaseActivity(), RxView.Action1, ViewPager.OnPageChangeListener, UMShareListener {
    /**
     * ARouter injects this in `setContentView`. Only "1" and "2" start a request; null or any
     * other value leaves the screen with the loading view still shown.
     */
    @Autowired
    @JvmField
    var type: String? = null
    private var dialog: ShareDialog? = null
    private lateinit var openDialog: OpenDialog
    private var inviteNumber: String = ""
    private var url: String = ""
    private var title = ""
    private var list = ArrayList<String>()
    private var shareUrl = ""
    /**
     * Cleared in `onDestroy`, so a response that arrives after teardown does not show the open
     * dialog in `setData`.
     */
    private var isRun = true
    private var savemoney_code = ""

    override fun setContentView() {
        // The injection must come before `initData`, because `initData` reads `type`.
        ARouter.getInstance().inject(this)
        setContentView(R.layout.activity_my_shop)
    }

    override fun onDestroy() {
        super.onDestroy()
        isRun = false
    }

    override fun initView() {
        (loadImage.drawable as AnimationDrawable).start()
        banners.setIndicatorVisible(false)
        shareUrl = ""
    }

    override fun initData() {
        if (!TextUtils.isEmpty(type)) {
            when (type) {
                ("1") -> {
                    tvTitle.text = getString(R.string.my_shop)
                    this.getWebCms()
                }
                ("2") -> {
                    tvTitle.text = getString(R.string.invite_friend)
                    this.isShowInviteFrend(true)
                    this.getInviteImg()
                }
            }
        }
    }

    override fun setEvent() {
        // Clicks on all six views go to `onClick` below.
        RxView.setOnClickListeners(this, back, visit_shop, copy_link, share_poster, share_command,llSavePic)
        // Returning false leaves the long press unconsumed.
        shop_number.setOnLongClickListener { longCopy() }

        //PageChange的监听
        banners.addPageChangeListener(this)
    }

    override fun onClick(view: View) {
        val viewId = view.id
        when (viewId) {
            back.id -> finish()
            visit_shop.id -> if (!TextUtils.isEmpty(url)) {
                ARouter.getInstance().build("/meiquan/urlView")
                        .withString("url", url)
                        .withString("title", title)
                        .withBoolean("isAppUrl", false)
                        .navigation()
            }
            copy_link.id -> if (!TextUtils.isEmpty(url)) {
                //拷贝数据
                clipboardManager.text = url
                Toast.makeText(this, "复制成功！", Toast.LENGTH_SHORT).show()
            }
            share_poster.id -> {
                val shareModel = ShareModel()
                // An empty `shareUrl` means no page-selected event has arrived yet, so the first
                // image is used. If `list` is empty only a toast is shown, and the dialog below
                // still opens.
                if (TextUtils.isEmpty(shareUrl)) {
                    if (this.list.size != 0) {
                        shareUrl = list[0]
                        shareModel.pic = shareUrl
                    } else
                        Toast.makeText(this, "分享数据获取失败，请重试！", Toast.LENGTH_SHORT).show()
                } else {
                    shareModel.pic = shareUrl
                }

                shareModel.title = "邀请好友"
                // Passing this activity as the share listener lets `onResult` close the dialog
                // after sharing.
                dialog = ShareDialog(this, shareModel, this, this)
                dialog!!.show()
            }
            // `savemoney_code` is only filled in invite mode, from `getInviteImg`.
            share_command.id -> if (!TextUtils.isEmpty(savemoney_code)) {
                clipboardManager.text = savemoney_code
                Toast.makeText(this, "复制成功！", Toast.LENGTH_SHORT).show()
            }
            llSavePic.id -> {
                // This local `list` shadows the field. The field is reached through `this.list`.
                val list = ArrayList<String>()
                if (TextUtils.isEmpty(shareUrl)) {
                    if (this.list.size != 0) {
                        shareUrl = this.list[0]
                    }
                }
                list.add(shareUrl)
                SaveBitmapToFile(this).downBitmap(list)
            }
            else -> {
            }
        }
    }

    private fun longCopy(): Boolean {
        if (!TextUtils.isEmpty(inviteNumber)) {
            clipboardManager.text = inviteNumber
            Toast.makeText(this, "复制成功！", Toast.LENGTH_SHORT).show()
        }
        return false
    }

    @SuppressLint("SetTextI18n")
    private fun setData(data: InviteFriendModel?) {
        if (data != null) {
            inviteNumber = data.code
            // A blank server title falls back to a fixed default title.
            title = if (TextUtils.isEmpty(data.title)) "个人商城" else data.title
            shop_number.text = "我的邀请码：$inviteNumber"
            url = data.url
            // "1" shows the open state. "0" shows the closed state plus a dialog. Any other value
            // leaves the visibility unchanged.
            if (data.open == "1") {
                isOpenShow(true)
            } else if (data.open == "0") {
                isOpenShow(false)
                openDialog = OpenDialog(this)
                if (isRun) {
                    openDialog.show()
                }
                // Dismissing the dialog closes the whole screen, so the closed shop cannot be used
                // past it.
                openDialog.setOnDismissListener { finish() }
            }

            // The field is replaced only when images arrive. With a null or empty `pic_list`, the
            // banner is never populated by this call.
            if (data.pic_list != null && data.pic_list.size != 0) {
                list = data.pic_list
                setBanner()
            }
        }
    }

    private fun setBanner() {
        // The creator builds one `BannerViewHolder` per page for the pages in `list`.
        val mZHolderCreator = MZHolderCreator<BannerViewHolder> { BannerViewHolder(this@MyShopActivity) }
        banners.setPages(list, mZHolderCreator)
    }

    /**
     * `position` indexes `list` directly, so banner pages must match `list` one to one. For
     * example, selecting page 2 sets `shareUrl` to `list[2]`.
     */
    override fun onPageSelected(position: Int) {
        if (list.size != 0) {
            shareUrl = list[position]
        }
    }

    /**
     * `dialog` is non-null here because this listener is only handed to a `ShareDialog` after
     * `dialog` is assigned.
     */
    override fun onResult(shareMedia: SHARE_MEDIA?) {
        if (dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    override fun onCancel(shareMedia: SHARE_MEDIA?) {

    }

    override fun onError(shareMedia: SHARE_MEDIA?, throwable: Throwable?) {

    }

    override fun onStart(shareMedia: SHARE_MEDIA?) {

    }

    /**
     * When the user returns from another app, for example after sharing, the existing share dialog
     * has its item listener re-applied and is made cancelable again.
     */
    override fun onResume() {
        super.onResume()
        if (dialog != null) {
            dialog!!.setItemClickListener()
            dialog!!.setCancelable(true)
        }
    }

    /**
     * `shop_open` and `shop_close` are mutually exclusive; exactly one of them is visible after
     * each call.
     */
    private fun isOpenShow(openShow: Boolean) {
        if (openShow) {
            shop_open.visibility = View.VISIBLE
            shop_close.visibility = View.GONE
        } else {
            shop_open.visibility = View.GONE
            shop_close.visibility = View.VISIBLE
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * Both the success and error callbacks hide the loading view. Only success goes on to
     * `setData`.
     */
    private fun getWebCms() {
        ServerApi.get().getWebCms(object : CustomObserver<InviteFriendModel>(this@MyShopActivity) {
            override fun onNext(data: InviteFriendModel) {
                super.onNext(data)
                if (loadView.visibility == View.VISIBLE) {
                    loadView.visibility = View.GONE
                }
                setData(data)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                if (loadView.visibility == View.VISIBLE) {
                    loadView.visibility = View.GONE
                }
            }

        })
    }

    private fun getInviteImg() {
        // In invite mode the open state is always shown, and `list` is replaced even when the
        // response is empty.
        ServerApi.get().getInviteImg(object : CustomObserver<ArrayList<String>>(this@MyShopActivity) {
            @SuppressLint("SetTextI18n")
            override fun onNext(data: ArrayList<String>) {
                super.onNext(data)
                if (loadView.visibility == View.VISIBLE) {
                    loadView.visibility = View.GONE
                }
                isOpenShow(true)
                list = data
                // The code comes from the cached `ServerApi.userInfo`, not from this response. A
                // null code becomes empty, which makes the `share_command` click a no-op.
                if (ServerApi.userInfo != null) {
                    savemoney_code = ServerApi.userInfo?.savemoney_code ?: ""
                    // The code is followed by a coloured HTML label; `Html.fromHtml` renders the
                    // markup rather than showing the tags.
                    val commandText = savemoney_code + "<br><font color='#f8275d'>复制省钱码</font></br>"
                    share_command.text = Html.fromHtml(commandText)
                }
                setBanner()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                if (loadView.visibility == View.VISIBLE) {
                    loadView.visibility = View.GONE
                }
            }
        })
    }

    /**
     * True hides the invite-code and shop rows and shows the invite row; false does the reverse.
     */
    private fun isShowInviteFrend(showFriend: Boolean) {
        if (showFriend) {
            llInviteCode.visibility = View.GONE
            llShop.visibility = View.GONE
            llInvite.visibility = View.VISIBLE
        } else {
            llInviteCode.visibility = View.VISIBLE
            llShop.visibility = View.VISIBLE
            llInvite.visibility = View.GONE
        }
    }
}
