/*
 * Shows a share screen for one item. After ARouter injects the routing extras, it loads the item's
 * details from the server and fills a horizontal photo picker, the promo text, a commission line,
 * a rules link and a grid of share targets. The `models` list is shared with `SharedAdapter`,
 * which toggles `isChoosed` and reports back through `choosedPhoto`. A tap on a grid target checks
 * login and whether the client app is installed. It then shares either images or a web link. The
 * grid's click listener is removed while a share runs and is restored by each share callback or by
 * `onActivityResult`.
 */
package com.ixsato.android.activity

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.adapter.SharePathAdapter
import com.ixsato.android.adapter.SharedAdapter
import com.ixsato.android.face.SaveBitmapFace
import com.ixsato.android.face.SharedFace
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.ShareDetailModel
import com.ixsato.android.model.SharedAdapterModel
import com.ixsato.android.lib.AppRoute
import com.ixsato.android.utils.FileSizeUtil
import com.ixsato.android.utils.SaveBitmapToFile
import com.ixsato.android.utils.SharedUtil
import com.ixsato.android.utils.SourcesManeger
import com.ixsato.android.utils.Util
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import java.io.File

import kotlin.jvm.JvmField

import org.jetbrains.anko.clipboardManager

@Route(path = "/meiquan/share", extras = 1)
class ShareActivity : BaseActivity(), SharedFace, AdapterView.OnItemClickListener, UMShareListener {

  /**
   * This same list instance backs `sharedAdapter`, so items added in `setData` show up in the
   * adapter after `notifyDataSetChanged`.
   */
  private var models = ArrayList<SharedAdapterModel>()
  private var sharedAdapter = SharedAdapter(this, this, models)
  @Autowired(name = "id")
  @JvmField
  var id_2: String? = ""

  @Autowired
  @JvmField
  var isAliMaMa: Int = 0

  private var shareDetail = ShareDetailModel()

  override fun setContentView() {
    // Injection has to run before `initData` reads `id_2` and `isAliMaMa`.
    ARouter.getInstance().inject(this)
    setContentView(R.layout.activity_share)
  }

  override fun initView() {
    val loadImage = findViewById<ImageView>(R.id.loadImage)
    // The layout must give `loadImage` an `AnimationDrawable`, or this cast throws.
    val AnimationDrawable = loadImage!!.drawable as AnimationDrawable
    AnimationDrawable.start()
  }

  override fun initData() {
    // A null `id_2`, for example when the intent has no "id" extra, is sent as an empty string.
    ServerApi.get().getShareDetail(id_2 ?: "", isAliMaMa,
            object : CustomObserver<ShareDetailModel>(this) {

              override fun onNext(data: ShareDetailModel) {
                super.onNext(data)
                shareDetail = data
                setData()
                // The loading overlay is hidden only after the data has been applied, so a failed
                // request leaves it showing.
                if (findViewById<LinearLayout>(R.id.loadView) != null) {
                  findViewById<LinearLayout>(R.id.loadView)!!.visibility =
                          View.GONE
                }
              }
            })
  }

  @SuppressLint("SetTextI18n")
  private fun setData() {
    val linearLayoutManager = LinearLayoutManager(this)
    linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
    findViewById<RecyclerView>(R.id.photos)!!.layoutManager = linearLayoutManager
    // With three URLs, three models are added and only the first is marked chosen, so one photo
    // starts out selected.
    if (shareDetail.taocdnpic != null) {
      for (url in shareDetail.taocdnpic) {
        val model = SharedAdapterModel()
        model.iconUrl = url
        model.isChoosed = false
        models.add(model)
      }
      if (models.size > 0) models[0].isChoosed = true
      findViewById<RecyclerView>(R.id.photos)!!.adapter = sharedAdapter
      sharedAdapter.notifyDataSetChanged()
    }
    findViewById<TextView>(R.id.tvContent)!!.text = shareDetail.news
    // A null or empty commission hides the whole commission block instead of showing a bare label.
    if (shareDetail.agent_money_num == null || shareDetail.agent_money_num == "") {
      findViewById<LinearLayout>(R.id.llHelpContent)!!.visibility = View.GONE
    } else {
      findViewById<TextView>(R.id.tvMoney)!!.text =
              "奖励佣金预估：¥" + shareDetail.agent_money_num
    }
    if (shareDetail.Help().content != null && shareDetail.Help().content != "") {
      findViewById<LinearLayout>(R.id.llRules)!!.visibility = View.VISIBLE
    } else {
      findViewById<LinearLayout>(R.id.llRules)!!.visibility = View.GONE
    }

    // The order of the icons in this grid must match the positions that `onItemClick` maps to
    // platforms.
    val shareAdapter = SharePathAdapter(this, SourcesManeger().sharedIcons,
            SourcesManeger().sharedPaths)
    findViewById<GridView>(R.id.gvSharePath)!!.adapter = shareAdapter
    findViewById<GridView>(R.id.gvSharePath)!!.onItemClickListener = this
  }

  override fun setEvent() {
    findViewById<LinearLayout>(R.id.back)!!.setOnClickListener {
      finish()
    }
    findViewById<LinearLayout>(R.id.llCopyText)!!.setOnClickListener {
      val cmb = clipboardManager
      cmb.setPrimaryClip(ClipData.newPlainText("label",
              findViewById<TextView>(R.id.tvContent)!!.text.toString()))
      Toast.makeText(this, "复制成功！", Toast.LENGTH_SHORT).show()
      // The copied text is also stored in `ServerApi.lastClipString`, as `copyText` does.
      ServerApi.lastClipString = findViewById<TextView>(R.id.tvContent)!!.text.toString()
    }
    findViewById<LinearLayout>(R.id.llSavePhoto)!!.setOnClickListener {
      val imgs = ArrayList<String>()
      for (mMode in models) {
        if (mMode.isChoosed) {
          imgs.add(mMode.iconUrl)
        }
      }
      // Only the photos currently marked chosen are downloaded.
      SaveBitmapToFile(this).downBitmap(imgs)
    }
    findViewById<LinearLayout>(R.id.llRules)!!.setOnClickListener {
      AppRoute.mineUrlJump("https://app.rebate.example/User/newHelpContent/type/1/id/" + shareDetail.Help().id, "佣金规则")
    }
  }


  override fun onDestroy() {
    super.onDestroy()
    // Removes the "share" folder under the save path, which holds images downloaded for saving or
    // multi-image sharing.
    val file = File(SaveBitmapToFile.path + "/share")
    FileSizeUtil.deleteShareFile(file)
  }

  @SuppressLint("SetTextI18n")
  override fun choosedPhoto(position: Int) {
    // The `position` argument is ignored; the count is rebuilt from every model, so 2 chosen out
    // of 5 shows "2".
    var num = 0
    for (mMode in models) {
      if (mMode.isChoosed) {
        num += 1
      }
    }
    findViewById<TextView>(R.id.tvChoosedNum)!!.text = "" + num
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    // Request code 0 is the multi-image share intent started in `share`, whose return re-enables
    // the grid.
    if (requestCode == 0) {
      findViewById<GridView>(R.id.gvSharePath)!!.onItemClickListener = this
    }
  }

  override fun onStart(platform: SHARE_MEDIA?) {}

  override fun onResult(platform: SHARE_MEDIA?) {
    if (platform!!.name == "WEIXIN_FAVORITE") {
      Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show()
    } else {
      Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show()

    }
    findViewById<GridView>(R.id.gvSharePath)!!.onItemClickListener = this
  }

  override fun onCancel(p0: SHARE_MEDIA?) {
    Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show()
    findViewById<GridView>(R.id.gvSharePath)!!.onItemClickListener = this
  }

  override fun onError(platform: SHARE_MEDIA?, throwable: Throwable?) {
    Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show()
    if (throwable != null) {
      Log.d("SharedThrow", "" + throwable!!.message)
    }
    findViewById<GridView>(R.id.gvSharePath)!!.onItemClickListener = this
  }

  /**
   * The first chosen photo is used. If none is chosen, an empty model is passed, and `share` then
   * rejects it as having no image. Positions above 4 do nothing.
   */
  override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    var shareModel = SharedAdapterModel()
    for (model in models) {
      if (model.isChoosed) {
        shareModel = model
        break
      }
    }
    when (position) {
      0 -> share(SHARE_MEDIA.WEIXIN_CIRCLE, shareModel)
      1 -> share(SHARE_MEDIA.WEIXIN, shareModel)
      2 -> share(SHARE_MEDIA.QQ, shareModel)
      3 -> share(SHARE_MEDIA.QZONE, shareModel)
      4 -> share(SHARE_MEDIA.SINA, shareModel)
    }
  }

  @SuppressLint("ServiceCast")
  private fun copyText(str: String) {
    val cmb =
      getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    cmb.setPrimaryClip(ClipData.newPlainText("label", str))
    ServerApi.lastClipString = str
  }

  private fun share(platform: SHARE_MEDIA, shareModel: SharedAdapterModel) {
    // The promo text goes to the clipboard before the login and install checks, so it is copied
    // even when sharing stops early.
    shareDetail.news?.let { copyText(it) }
    if (ServerApi.userInfo == null) {
      Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show()
      return
    }
    if (platform == SHARE_MEDIA.WEIXIN_CIRCLE || platform == SHARE_MEDIA.WEIXIN) {
      if (!Util.isWeixinAvilible(this)) {
        Toast.makeText(this, "您还没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT).show()
        return
      }
    }
    if (platform == SHARE_MEDIA.QZONE || platform == SHARE_MEDIA.QQ) {
      if (!Util.isQQClientAvailable(this)) {
        Toast.makeText(this, "您还没有安装QQ，请先安装QQ客户端", Toast.LENGTH_SHORT).show()
        return
      }
    }
    val mInfo = ServerApi.userInfo
    val mIsAgent: Int = mInfo!!.isAgent
    val share = ShareAction(this)
    share.setPlatform(platform)
    share.setCallback(this)
    // Agents (`isAgent` 1) and items with `open_qrcode` "1" share the chosen images; everyone else
    // shares a web link with the first chosen image as its thumbnail.
    if (mIsAgent == 0x01 || shareDetail.open_qrcode == "1") {
      val imgs = ArrayList<String>()
      for (mMode in models) {
        if (mMode.isChoosed) {
          imgs.add(mMode.iconUrl)
        }
      }
      if (imgs.size == 0) {
        Toast.makeText(this, "请选择要分享的图片", Toast.LENGTH_SHORT).show()
        return
      }
      // Only the first chosen image is sent here, even when several are chosen. For example, three
      // chosen for SINA sends one image, while three chosen for WEIXIN takes the download path
      // below.
      if (imgs.size == 1 || platform == SHARE_MEDIA.QZONE || platform == SHARE_MEDIA.SINA) {
        val image = UMImage(this, shareModel.iconUrl)
        image.compressStyle = UMImage.CompressStyle.SCALE
        image.setThumb(UMImage(this, shareModel.iconUrl))
        // Ignore further taps until a share callback restores the listener
        findViewById<GridView>(R.id.gvSharePath)!!.onItemClickListener = null
        share.withText(shareDetail.title).withMedia(image).share()
      } else {
        // The chosen images are downloaded to files first; the system share intent is built only
        // once the files are returned.
        SaveBitmapToFile(this, object : SaveBitmapFace {
          override fun getFiles(file: ArrayList<File>) {
            findViewById<GridView>(R.id.gvSharePath)!!.onItemClickListener = null
            val intent = SharedUtil().shareMultiplePictureToTimeLine(file, platform)
            intent.putExtra("Kdescription", shareDetail.news)
            // The intent is started from the activity with request code 0, so `onActivityResult`
            // restores the listener when it returns.
            intent.flags=Intent.FLAG_ACTIVITY_NEW_TASK
            startActivityForResult(intent, 0)
          }
        }).downBitmap(imgs)

      }
    } else {
      // A null or empty URL means no photo was chosen, because `onItemClick` then passes a blank
      // model.
      if (shareModel.iconUrl == null || shareModel.iconUrl == "") {
        Toast.makeText(this, "请选择要分享的图片", Toast.LENGTH_SHORT).show()
        return
      } else {
        val web = UMWeb(shareDetail.gourl)
        web.title = shareDetail.title
        web.description = shareDetail.news
        web.setThumb(UMImage(this, shareModel.iconUrl))
        findViewById<GridView>(R.id.gvSharePath)!!.onItemClickListener = null
        share.withMedia(web).share()
      }
    }
  }
}
