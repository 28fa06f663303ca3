/*
 * Builds a share screen for one goods item passed in the launching Intent. It picks a share-target
 * grid by goods site and, for TB or TM goods, waits for authorization from GoAlibcPresenter before
 * SharePresenter.init runs. The loaded data then arrives once through bindData, which shows the
 * picture, text, commission and selection count. Tapping a target either shares through an Umeng
 * ShareAction or downloads the images into files for a system intent, a save dialog or the album.
 * The selection label adds the main-picture toggle (choiceNum) to the list count reported through
 * choiceNumer.
 */
package com.ixsato.android.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.ixsato.android.R
import com.ixsato.android.adapter.SharePathAdapter
import com.ixsato.android.adapter.SharedPicAdapter
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.ShareBean
import com.ixsato.android.bean.enums.GoodsSite
import com.ixsato.android.bean.enums.ShareEnum
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.common.Constants
import com.ixsato.android.contract.GoAlibcContract
import com.ixsato.android.contract.ShareContract
import com.ixsato.android.dialog.CommonDialog
import com.ixsato.android.face.SaveBitmapFace
import com.ixsato.android.presenter.GoAlibcPresenter
import com.ixsato.android.presenter.SharePresenter
import com.ixsato.android.ui.activity.base.BaseTitleBarActivity
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.AppUtils
import com.ixsato.android.utils.FileSizeUtil
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.MoneyManager
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.SaveBitmapToFile
import com.ixsato.android.utils.SharedUtil
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.utils.DisplayUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import kotlinx.android.synthetic.main.activity_share.*

import java.io.File

/**
 * Reached through ARouter at this path; callers put a serializable GoodsInfoBean under the
 * "goodsInfoBean" extra.
 */
@Route(path = "/youxuanvip/share")
class ShareActivity : BaseTitleBarActivity(), ShareContract.ShareViewI, RxView.Action1, GoAlibcContract.GoAlibcViewI, AdapterView.OnItemClickListener, UMShareListener {

    /**
     * Filled in initialize from one of two Constants pairs and handed to SharePathAdapter;
     * onItemClick's positions follow this order.
     */
    private lateinit var iconList: Array<Int>
    private lateinit var titleList: Array<String>
    /**
     * createPresenter dereferences both presenters with !!, so initialize must assign them before
     * createPresenter runs.
     */
    private var mPresenter: SharePresenter? = null

    private var goAlibcPresenter: GoAlibcPresenter? = null

    /**
     * For TB or TM site goods the authorization result comes back through getAuthorizeSuccess;
     * every other site calls getAuthorizeSuccess at once.
     */
    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!, goAlibcPresenter!!)
        if (goodsInfoBean.site == GoodsSite.TB_GOODS.type || goodsInfoBean.site == GoodsSite.TM_GOODS.type)
            goAlibcPresenter?.requestData(goodsInfoBean)
        else
            getAuthorizeSuccess()
    }

    /**
     * goodType is 0 for TB/TM goods and 1 otherwise, and decides what grid position 3 does.
     */
    private var hasAuthorize = false
    private var goodType = 0

    override fun onResume() {
        super.onResume()
        // Both this and getAuthorizeSuccess clear canInitPresenter before calling init, so init
        // runs at most once whichever path gets there first.
        if (hasAuthorize && canInitPresenter) {
            canInitPresenter = false
            mPresenter?.init()
        }
    }

    /**
     * Reached from GoAlibcPresenter or directly from createPresenter for non-TB/TM goods.
     */
    override fun getAuthorizeSuccess() {
        hasAuthorize = true
        if (canInitPresenter) {
            canInitPresenter = false
            mPresenter?.init()
        }
    }

    override fun initialize() {
        setTitle("创建分享")
        showClipboard(false)
        loadImage.run {
            (drawable as AnimationDrawable).start()
        }
        val tag = intent.getSerializableExtra("goodsInfoBean")
        // A missing extra only shows a toast; goodsInfoBean keeps its default empty instance and
        // the rest of setup still runs with it.
        if (tag == null) {
            toast("商品数据获取失败，请重试")
        } else {
            goodsInfoBean = tag as GoodsInfoBean
        }

        mPresenter = SharePresenter(this, this, goodsInfoBean, this)
        goAlibcPresenter = GoAlibcPresenter(this, false, this)
        // TB/TM goods get the shareAdd icon and title set in five columns plus the TKL copy
        // button; other sites get four columns with the button hidden.
        if (goodsInfoBean.site == GoodsSite.TB_GOODS.type || goodsInfoBean.site == GoodsSite.TM_GOODS.type) {
            goodType = 0
            tvCopyTKL?.visibility = View.VISIBLE
            iconList = Constants.ResId.shareAddIcon
            titleList = Constants.TEXT.shareAddTitle
            shareList?.run {
                numColumns = 5
            }
        } else {
            goodType = 1
            tvCopyTKL?.visibility = View.GONE
            iconList = Constants.ResId.shareIcon
            titleList = Constants.TEXT.shareTitle
            shareList?.run {
                numColumns = 4
            }
        }
        val mediaCircleAdapter = SharePathAdapter(this, iconList, titleList, imgHeight = 38f, textColor = ContextCompat.getColor(this, R.color.black))
        shareList?.run {
            adapter = mediaCircleAdapter
        }
        shareList?.setOnItemClickListener(this)
    }

    override fun getLayoutId(): Int {
        // Besides returning the layout, this sets the title bar background to white.
        setBarViewBGColor(R.color.white, true)
        return R.layout.activity_share
    }

    override fun setEvent() {
        super.setEvent()
        // Row taps go to the presenter's choosePhoto; the label only changes when the presenter
        // calls choiceNumer.
        RxView.setOnItemClickListeners(RxView.OnItemClickFace {
            mPresenter?.choosePhoto(it)
        }, rvItem)
        RxView.setOnClickListeners(this, llGuize, flPic, tvEdit, tvCopyWrite, tvCopyTKL)
    }

    override fun onClick(view: View) {
        when (view) {
            llGuize -> {
                AppRoute.jumpToUrl("https://help.example/user/problemDetail?id=139", "佣金规则")
            }
            flPic -> {
                // Flips the main picture between chosen (choiceNum 1) and not (0); e.g. with
                // listChoiceNum 2, turning it off changes the label from 3 to 2. sharePic also
                // decides whether onItemClick passes shareBean.pic to the presenter.
                sharePic = !sharePic
                choiceNum = if (sharePic) {
                    ivPicChoose.setImageResource(R.mipmap.share_choosed)
                    1
                } else {
                    ivPicChoose.setImageResource(R.mipmap.share_choose)
                    0
                }
                choicePic(choiceNum + listChoiceNum)
            }
            tvEdit -> {
                AppRoute.jumpEditTemplate(goodsInfoBean.goods_type)
            }
            tvCopyWrite -> {
                // copyString stays empty until bindData calls change, so earlier taps do nothing.
                if (!TextUtils.isEmpty(copyString))
                    Util.copyString(this, copyString, false) {
                        CommonDataManager.setLastClipString(copyString)
                        toast("文案复制成功")
                    }
            }
            tvCopyTKL -> {
                // tkl is empty until bindData supplies shareBean.tkl; here the last clip is
                // recorded before copying, not inside the callback.
                if (!TextUtils.isEmpty(tkl)) {
                    CommonDataManager.setLastClipString(tkl)
                    Util.copyString(this, tkl, false) {
                        toast("淘口令复制成功")
                    }
                }
            }
        }
    }

    private var copyString = ""
    private var tkl = ""

    private var shareBean = ShareBean()
    /**
     * Copies content and tkl from shareBean into the copy fields and shows the content in tvDesc.
     */
    private fun change() {
        copyString = ""
        tkl = shareBean.tkl
        copyString = shareBean.content
        tvDesc.text = copyString
    }

    private var goodsInfoBean = GoodsInfoBean()
    private var hasBind = false

    @SuppressLint("SetTextI18n")
    override fun bindData(data: ShareBean) {
        // Only the first ShareBean is shown; any later bindData call returns at once.
        if (hasBind) return
        hasBind = true
        shareBean = data
        loadImage.run {
            (drawable as AnimationDrawable).stop()
        }
        loadView.visibility = View.GONE
        // allNum is fixed here; e.g. 4 entries in pic_list with the main picture chosen gives 5
        // and a label of 1/5. Later toggles change only the numerator.
        allNum = data.pic_list.size + choiceNum
        choicePic(choiceNum)
        tvCommissionMoney?.run {
            text = " " + MoneyManager.getCommissionMoney(goodsInfoBean) + "元"
        }

        // Picture height from half the screen width at a fixed aspect ratio
        val params = ivPic?.layoutParams
        // E.g. a 1080 px wide screen where 48 dp is 144 px: (1080 - 144) / 2 = 468, and 468 /
        // 0.6422 ≈ 728.7, truncated to 728 px.
        params?.height = ((Util.getScreenWidth(this@ShareActivity) - DisplayUtils.dp2px(this@ShareActivity, 48f)) / 2 / 0.6422).toInt()
        ivPic?.layoutParams = params
        ImageViewBind.setImage(this@ShareActivity, ivPic, data.pic, imageOption = "fitCenter")
        change()
    }

    override fun addAdapter(manager: VirtualLayoutManager, adapter: SharedPicAdapter) {
        rvItem.run {
            this.adapter = adapter
        }
    }

    private var sharePic = true

    override fun onDestroy() {
        super.onDestroy()
        // Deletes the share directory under SaveBitmapToFile.path when the screen is destroyed.
        FileSizeUtil.deleteShareFile(File(SaveBitmapToFile.path + "/share"))
    }

    override fun onItemClick(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
        // Built before the position check; the main picture URL is passed only while sharePic is
        // on, else an empty string.
        val lists = mPresenter?.sharePic(if (sharePic) shareBean.pic else "")
        when (position) {
            // Positions 0 to 2 share to WeChat, Moments and QQ, each returning early with a toast
            // if that client is missing.
            0 -> {
                if (!AppUtils.isWeixinAvilible(this)) {
                    //没有安装微信
                    Toast.makeText(this, "您还没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT).show()
                    return
                }
                lists?.run {
                    share(lists, SHARE_MEDIA.WEIXIN, ShareEnum.WE_CHAT)
                }
            }
            1 -> {
                if (!AppUtils.isWeixinAvilible(this)) {
                    //没有安装微信
                    Toast.makeText(this, "您还没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT).show()
                    return
                }
                lists?.run {
                    share(lists, SHARE_MEDIA.WEIXIN_CIRCLE, ShareEnum.WE_CHAT_MOMENTS)
                }
            }
            2 -> {
                if (!AppUtils.isQQClientAvailable(this)) {
                    //没有安装QQ
                    Toast.makeText(this, "您还没有安装QQ，请先安装QQ客户端", Toast.LENGTH_SHORT).show()
                    return
                }
                lists?.run {
                    share(lists, SHARE_MEDIA.QQ, ShareEnum.QQ)
                }
            }
            3 -> {
                // For TB/TM goods position 3 opens a WeChat share screen with the goods; for
                // others it saves the images like position 4.
                if (goodType == 0) {
                    AppRoute.jumpShareWchat(goodsInfoBean)
                } else {
                    SaveBitmapToFile(this).downBitmap(lists)
                }
            }
            4 -> {
                SaveBitmapToFile(this).downBitmap(lists)
            }
        }
    }

    override fun onCancel(p0: SHARE_MEDIA?) {
    }

    override fun onResult(p0: SHARE_MEDIA?) {
    }

    /**
     * Only errors give feedback: a long toast plus a debug log of the message when a throwable is
     * present.
     */
    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
        Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show()
        p1?.run { Log.d("SharedThrow", "" + p1.message) }
    }

    override fun onStart(p0: SHARE_MEDIA?) {
    }

    /**
     * One URL is shared directly as a scale-compressed UMImage whose thumbnail is the same URL.
     * Several URLs to Moments show a save-to-album dialog. Several to any other target are
     * downloaded first and the resulting files go to startIntentForResult.
     */
    private fun share(urlList: ArrayList<String>, platform: SHARE_MEDIA, shareEnum: ShareEnum) {
        val shareAction = ShareAction(this@ShareActivity)
        shareAction.setPlatform(platform)
        shareAction.setCallback(this)
        if (urlList.size == 1) {
            var umImage = UMImage(this, urlList[0])//网络图片
            umImage.compressStyle = UMImage.CompressStyle.SCALE//大小压缩，默认为大小压缩，适合普通很大的图
            umImage.setThumb(UMImage(this, urlList[0]))  //缩略图
            shareAction.withMedia(umImage).share()
        } else {
            if (shareEnum == ShareEnum.WE_CHAT_MOMENTS) {
                val shareDialog = CommonDialog(this, "是否保存图片到相册", "取消", "保存图片", ShareActivityShareClosure(this, urlList))
                shareDialog.show()
            } else {
                SaveBitmapToFile(this, object : SaveBitmapFace {
                    override fun getFiles(list: ArrayList<File>) {
                        startIntentForResult(list, shareEnum)
                    }
                }).downBitmap(urlList)
            }
        }
    }

    /**
     * Moments gets only the first file; e.g. 3 files become a one-image intent. The intent starts
     * with startActivity in a new task, so no result comes back.
     */
    fun startIntentForResult(list: ArrayList<File>, shareEnum: ShareEnum) {
        val intent = if (shareEnum == ShareEnum.WE_CHAT_MOMENTS) {
            SharedUtil().shareMultiplePictureToTimeLine(arrayListOf(list[0]), shareEnum)
        } else {
            SharedUtil().shareMultiplePictureToTimeLine(list, shareEnum)
        }
        intent.putExtra("Kdescription", "")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    private var allNum = 0
    private var listChoiceNum = 0
    private var choiceNum = 1
    /**
     * Stores the list count and refreshes the label with the main picture's 0 or 1 added.
     */
    override fun choiceNumer(num: Int) {
        listChoiceNum = num
        choicePic(choiceNum + listChoiceNum)
    }

    fun choicePic(choice: Int) {
        // Built as HTML, so the chosen count is colored by Util.formatHtml; e.g. choice 3 and
        // allNum 5 read as 3/5.
        val str = "已选(<font color='#ff2e55'>" + choice + "</font>/" + allNum + ")"
        tvYiChoice?.text = Util.formatHtml(str)
    }

    /**
     * Starts true and is cleared on the first init call from either onResume or
     * getAuthorizeSuccess.
     */
    private var canInitPresenter = true
}
