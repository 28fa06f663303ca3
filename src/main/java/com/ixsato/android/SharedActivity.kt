/*
 * Shows a shareable item and sends it to social platforms through the Umeng share SDK. Route
 * extras are injected first, and `shareString` then picks the path. A JSON payload is parsed and
 * shared to WeChat at once. The value "goodsDetail" instead loads details from the server, fills
 * the image strip and wires the buttons. Every path shares the `models` list, where each
 * `isChoosed` flag marks an image picked for copying, saving or sharing, and `shareDetail`, which
 * supplies the text, link and agent flags.
 */
package com.ixsato.android

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.adapter.SharePathAdapter
import com.ixsato.android.adapter.SharedAdapter
import com.ixsato.android.dialog.LoadingDialog
import com.ixsato.android.face.SaveBitmapFace
import com.ixsato.android.face.SharedFace
import com.ixsato.android.frame.base.MintsBaseActivity
import com.ixsato.android.lib.AppRoute
import com.ixsato.android.utils.SaveBitmapToFile
import com.ixsato.android.lib.ServerApi
import com.ixsato.android.utils.SharedUtil
import com.ixsato.android.utils.SourcesManeger
import com.ixsato.android.model.ShareDetail
import com.ixsato.android.model.SharedAdapterModel
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import java.io.File

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.shared_activity.*
import org.jetbrains.anko.clipboardManager
import org.json.JSONObject

@Route(path = "/meiquan/share", extras = 1)
class SharedActivity : MintsBaseActivity(), UMShareListener, AdapterView.OnItemClickListener, SharedFace {

    @JvmField
    @Autowired
    var id_2 = 0
    @JvmField
    @Autowired
    var isAliMaMa = 0
    @JvmField
    @Autowired
    var shareString: String = ""

    /**
     * The adapter keeps this same list, so entries added later show up after
     * `notifyDataSetChanged`. Because of that, the list must be changed in place and never
     * reassigned.
     */
    private var models: ArrayList<SharedAdapterModel> = ArrayList()
    private val sharedAdapter = SharedAdapter(this, this, models)
    private var shareDetail = ShareDetail()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Must run before `shareString` is read below, since injection fills the three
        // `@Autowired` fields from the intent extras.
        ARouter.getInstance().inject(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val mPermissionList = arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS)
            ActivityCompat.requestPermissions(this, mPermissionList, 123)
        }


        setContentView(R.layout.shared_activity)
        // Any value other than "goodsDetail" is treated as JSON. `getString` throws if any of the
        // four keys is missing, and this branch never calls `initUI`, so no click listeners are
        // set.
        if (shareString != "goodsDetail") {
            val jsonObj = JSONObject(shareString)
            shareDetail.title = jsonObj.getString("title")
            shareDetail.news = jsonObj.getString("content")
            shareDetail.gourl = jsonObj.getString("url")

            val model = SharedAdapterModel()
            model.iconUrl = jsonObj.getString("picurl")
            model.isChoosed = true
            models.add(model)

            // Shares to WeChat straight away, using the single preselected image as the thumbnail
            // or image.
            share(SHARE_MEDIA.WEIXIN, model)

        } else {

            getData()
            initUI()
        }

    }

    /**
     * The dialog is closed on both outcomes. On failure only a log line is written and `llContent`
     * stays as the layout left it.
     */
    private fun getData() {

        val loadingDialog = LoadingDialog(this)
        loadingDialog.show()
        ServerApi.get().getShareDetail(id_2, isAliMaMa, { data, code, msg ->
            if (data != null) {
                shareDetail = data
                setData()
                llContent.visibility = View.VISIBLE
                loadingDialog.dismiss()
            } else {
                loadingDialog.dismiss()
                Log.e("IndexItem", "code:$code,msg:$msg")
            }
        })
    }

    /**
     * Items are appended to `models` rather than replacing it. For example, three CDN pictures
     * give flags [true, false, false], so the first is preselected.
     */
    private fun setData() {
        if (shareDetail.taocdnpic != null) {
            for (s in shareDetail.taocdnpic) {
                val model = SharedAdapterModel()
                model.iconUrl = s
                model.isChoosed = false
                models.add(model)
            }
            models.firstOrNull()?.isChoosed = true

            photos.adapter = sharedAdapter
            sharedAdapter.notifyDataSetChanged()
        }
        tvContent.text = shareDetail.news

        // A non-empty commission shows the reward line; otherwise the whole help row is hidden.
        if (shareDetail.agent_money_num != null && shareDetail.agent_money_num != "")
            tvMoney.text = "奖励佣金预估：¥" + shareDetail.agent_money_num
        else
            llHelpContent.visibility = View.GONE

        // The rules row is shown only when this `Help` instance carries non-empty content.
        val help = shareDetail.Help()
        if (help.content != null && help.content != "") {
            llRules.visibility = View.VISIBLE
        } else {
            llRules.visibility = View.GONE
        }
    }

    private fun initUI() {
        back.setOnClickListener { finish() }

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        photos.layoutManager = layoutManager
        // Tapping a platform icon goes to `onItemClick`, which maps icon positions 0 to 4 onto
        // share targets.
        val adapter = SharePathAdapter(this, SourcesManeger().sharedIcons, SourcesManeger().sharedPaths)
        gvSharePath.adapter = adapter
        gvSharePath.onItemClickListener = this

        llCopyText.setOnClickListener {
            val mClipData = ClipData.newPlainText("label", tvContent.text.toString())
            clipboardManager.primaryClip = mClipData
            Toast.makeText(this@SharedActivity, "复制成功！", Toast.LENGTH_SHORT).show()

            // Records the copied text in the shared `lastClipString`, as `copyText` does too.
            ServerApi.lastClipString = tvContent.text.toString()
        }

        llSavePhoto.setOnClickListener {
            val urls = ArrayList<String>()
            // Collects the chosen image URLs in list order. The download here has no callback, so
            // nothing is shared afterwards.
            models
                    .filter { it.isChoosed }
                    .mapTo(urls) { it.iconUrl }
            val saveBitmap = SaveBitmapToFile(this@SharedActivity)
            saveBitmap.downBitmap(urls)
        }

        llRules.setOnClickListener {

            AppRoute.mineUrlJump("https://app.example/User/newHelpContent/type/1/id/${shareDetail.Help().id}", "佣金规则")
        }

    }

    /**
     * `position` is ignored. The label is recomputed by counting every chosen model, for example 2
     * out of 5.
     */
    override fun choosedPhoto(position: Int) {
        var choosedCount = 0
        models
                .filter { it.isChoosed }
                .forEach { choosedCount++ }

        tvChoosedNum.text = "" + choosedCount
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands the result on to the share SDK so it can finish a share that returned from a
        // platform app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onStart(platform: SHARE_MEDIA?) {

    }

    override fun onResult(platform: SHARE_MEDIA?) {

        // `platform!!` throws if the SDK reports a null platform. A WeChat favourite gets a
        // different toast from an ordinary share.
        if (platform!!.name == "WEIXIN_FAVORITE") {
            Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCancel(platform: SHARE_MEDIA?) {
        Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show()
    }

    override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
        Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show()

        if (t != null) {
            Log.d("SharedThrow", "" + t.message)
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Uses the first chosen model. If none is chosen, it falls back to a blank model, and
        // `share` then shows the "select an image" toast or shares without a picture, depending on
        // the branch.
        var model = SharedAdapterModel()
        for (d in models) {
            if (d.isChoosed) {
                model = d
                break
            }
        }

        // Positions outside 0 to 4 do nothing.
        when (position) {
            0 -> share(SHARE_MEDIA.WEIXIN_CIRCLE, model)
            1 -> share(SHARE_MEDIA.WEIXIN, model)
            2 -> share(SHARE_MEDIA.QQ, model)
            3 -> share(SHARE_MEDIA.QZONE, model)
            4 -> share(SHARE_MEDIA.SINA, model)
        }
    }

    @SuppressLint("ServiceCast")
    private fun copyText(str: String) { // 获取系统剪贴板
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        val clipData = ClipData.newPlainText("label", str)
        // 把数据集设置（复制）到剪贴板
        clipboard.primaryClip = clipData

        ServerApi.lastClipString = str
    }

    private fun share(type: SHARE_MEDIA, model: SharedAdapterModel) {
        // The description is copied to the clipboard before the login check, so it is copied even
        // when sharing is refused.
        val detail = shareDetail.news
        copyText(detail)

        if (ServerApi.user == null) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show()
            return
        }
        val isAgent = ServerApi.user!!.getIsAgent()
        val shareAction = ShareAction(this)
        shareAction.setPlatform(type)

        // Non-agents on items without QR codes share a web card: link, title, description and the
        // chosen image as thumbnail. Otherwise raw images are shared.
        if (isAgent != 1 && shareDetail.open_qrcode != "1") {
            if (model.iconUrl != null && model.iconUrl != "") {
                val umWeb = UMWeb(shareDetail.gourl)
                umWeb.title = shareDetail.title//标题
                umWeb.description = shareDetail.news//描述
                umWeb.setThumb(UMImage(this, model.iconUrl))
                shareAction.withMedia(umWeb).share()
            } else
                Toast.makeText(this, "请选择要分享的图片", Toast.LENGTH_SHORT).show()

        } else {
            //分享图片
            val urls = ArrayList<String>()
            for (i in models) {
                if (i.isChoosed) {
                    urls.add(i.iconUrl)
                }
            }

            // 0 images gives a toast. Several images on WeChat or QQ are first downloaded, then
            // handed to a system intent. Several images on QZone or Weibo fall through to the
            // single-image branch, which shares only `model`.
            if (urls.size == 0) {
                Toast.makeText(this, "请选择要分享的图片", Toast.LENGTH_SHORT).show()
            } else if (urls.size != 1 && type != SHARE_MEDIA.QZONE && type != SHARE_MEDIA.SINA) {
                val saveBitmap = SaveBitmapToFile(this, object : SaveBitmapFace {
                    override fun getFiles(files: ArrayList<File>) {
                        val intent = SharedUtil().shareMultiplePictureToTimeLine(files, type)
                        // Adds the description to the intent under this key.
                        intent.putExtra("Kdescription", shareDetail.news)
                        startActivity(intent)
                    }
                })
                saveBitmap.downBitmap(urls)
            } else {
                val image = UMImage(this, model.iconUrl)//网络图片
                // Uses the same URL as both image and thumbnail, with scaling compression.
                image.compressStyle = UMImage.CompressStyle.SCALE
                val thumb = UMImage(this, model.iconUrl)
                image.setThumb(thumb)
                shareAction.withText(shareDetail.title).withMedia(image).share()
            }

        }
    }
}
