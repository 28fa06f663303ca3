/*
 * Shows one shared-goods card and handles its two buttons. setData must run before any click,
 * because it sets the lateinit data that onClick reads and attaches both listeners. "See" opens
 * either a single goods detail or a share list, depending on data.single. "Share" shows a loading
 * dialog and requests pictures from the server. On success it passes them to share(), which saves
 * them to files and starts a WeChat-moments intent; on failure it dismisses the dialog and shows a
 * toast.
 */
package com.ixsato.android.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.adapter.MainShareItemAdapter
import com.ixsato.android.dialog.LoadingDialog
import com.ixsato.android.face.SaveBitmapFace
import com.ixsato.android.utils.SaveBitmapToFile
import com.ixsato.android.lib.ServerApi
import com.ixsato.android.utils.SharedUtil
import com.ixsato.android.model.Goods
import com.ixsato.android.ui.customview.MyGridView
import com.facebook.drawee.view.SimpleDraweeView
import com.ixsato.android.bean.enums.ShareEnum
import java.io.File
import org.jetbrains.anko._LinearLayout

class MainShareItem(context: Context): _LinearLayout(context), ListLoad.GoodsDataInterface,View.OnClickListener {
    lateinit var data:Goods
    /**
     * Created once in init and reused for every share. It is shown before the request, then
     * dismissed either on failure or in share's file callback.
     */
    var loadingDialog: LoadingDialog
    init {
        LayoutInflater.from(context).inflate(R.layout.main_share_item,this)
        loadingDialog = LoadingDialog(context)
    }
    @SuppressLint("SetTextI18n")
    override fun setData(data: Goods, position: Int) {
        this.data = data
        // Every card uses the same avatar, built from the server base URL, rather than a per-item
        // image.
        findViewById<SimpleDraweeView>(R.id.header).setImageURI(ServerApi.baseUrl + "Public/Api/images/user_image.png")
        findViewById<TextView>(R.id.tvTitle).text = "${data.title}"
        findViewById<TextView>(R.id.tvDesc).text = data.desc
        // A fresh adapter is created on each bind, so the picture grid follows the current Goods.
        findViewById<MyGridView>(R.id.gvImgs).adapter = MainShareItemAdapter(data,context)

        findViewById<TextView>(R.id.tvTime).text = "${data.formatstart}"
        var ss = SpannableString(data.title)
        var imageSpan = ImageSpan(context, R.drawable.yw_1222)
        ss.setSpan(imageSpan, 0, 1, 0)


        // Listeners are reattached on every bind. This view is the handler and reads data only
        // when a click happens.
        findViewById<TextView>(R.id.tvSee).setOnClickListener(this)
        findViewById<TextView>(R.id.tvShare).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The clicked view's id is compared with the ids of the two TextViews; a click from any
        // other view matches neither branch and does nothing.
        when(v!!.id){
            findViewById<TextView>(R.id.tvSee).id ->{
                // If single equals 1, the detail page opens using gid and the isAliMaMa flag; any
                // other value opens the share list for sid.
                if(data.single == 1){
                    ARouter.getInstance().build("/meiquan/goodsDetail").withInt("id",data.gid).withInt("isAlimama",data.isAliMaMa).navigation()

                }
                else{
                    ARouter.getInstance().build("/meiquan/sharelist").withInt("sid",data.sid).navigation()

                }
            }
            findViewById<TextView>(R.id.tvShare).id ->{
                // The dialog is shown before either request, so each callback path below dismisses
                // it, either directly or inside share.
                loadingDialog.show()
                var urls : ArrayList<String>? = null
                var shareDesc = data.desc
                if(data.single == 1){
                    // For a single goods item, a non-null urlList only signals success: the shared
                    // pictures come from data.pics_list, and the description is replaced by the
                    // server's msg.
                    ServerApi.get().getSharePic1(data.gid,data.single,data.desc){
                        urlList, code, msg ->
                        if(urlList != null){
                            urls = data.pics_list
                            shareDesc = msg
                            this.share(shareDesc!!,urls!!)
                        }
                        else{
                            loadingDialog.dismiss()
                            Toast.makeText(context,msg,Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                else{
                    // For a multi-goods share, the returned urlList is shared together with the
                    // card's own desc.
                    ServerApi.get().getSharePic(data.gid_list,data.sid,data.imgs){
                        urlList, code, msg ->
                        if(urlList != null){
                            urls = urlList
                            this.share(shareDesc!!,urls!!)
                        }
                        else{
                            loadingDialog.dismiss()
                            Toast.makeText(context,msg,Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
    }
    /**
     * Passes the URLs to SaveBitmapToFile. When the saved files arrive through getFiles, it builds
     * a moments-share intent from them, puts desc under "Kdescription" and starts it from this
     * view's context.
     */
    fun share(desc:String,urls:ArrayList<String>){
        SaveBitmapToFile(context,object :SaveBitmapFace{
            override fun getFiles(list: ArrayList<File>) {
                var intent = SharedUtil().shareMultiplePictureToTimeLine(list, ShareEnum.WE_CHAT_MOMENTS)
                intent.putExtra("Kdescription", desc)
                context.startActivity(intent)
                // The dialog is dismissed only after the intent has been started, and only if it
                // is still showing.
                if(loadingDialog.isShowing){
                    loadingDialog.dismiss()
                }
            }
        }).downBitmap(urls)
    }
}
