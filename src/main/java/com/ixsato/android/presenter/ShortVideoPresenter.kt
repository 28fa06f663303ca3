/*
 * Presents a paged list of goods videos and handles their share, save, favourite and slide-in/out
 * actions. refresh pulls pages from ShortVideoModel, keeps them in dataList and pushes them to the
 * adapter, while enableLoadData asks for the next page as scrolling nears the end. showShareDialog
 * records the chosen video in fields that the save and prompt dialogs read afterwards. Whether the
 * video file already exists locally decides between the prompt and a download first. getShare then
 * fetches share data from ShareModel and getTKL copies either its content or its tkl text to the
 * clipboard.
 */
package com.ixsato.android.presenter

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

import com.ixsato.android.R
import com.ixsato.android.adapter.ShortVideoAdapter
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.ShareBean
import com.ixsato.android.bean.enums.VideoShareType
import com.ixsato.android.common.Constants
import com.ixsato.android.contract.ShortVideoContract
import com.ixsato.android.dialog.CommonShareDialog
import com.ixsato.android.dialog.LoadingDialog
import com.ixsato.android.dialog.SaveVideoDialog
import com.ixsato.android.dialog.SharePromptDialog
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.ShareModel
import com.ixsato.android.model.ShortVideoModel
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

import java.io.File

class ShortVideoPresenter(val mView: ShortVideoContract.IVideoView,
                          private val context: Context,
                          private val iid: String) :
        BasePresenter<ShortVideoContract.IVideoView>(), ShortVideoContract.IVideoPresenter {

    /**
     * Created lazily by init or either getAdapter. Results arriving while it is null only reach
     * dataList, because refresh calls adapter?.update.
     */
    private var adapter: ShortVideoAdapter? = null

    /**
     * Page number of the last requested page. refresh resets it to 1 or advances it.
     */
    private var p = 1
    /**
     * Mirrors the items handed to the adapter, so positions from enableLoadData and setFav index
     * into it.
     */
    private val dataList = ArrayList<GoodsInfoBean>()
    private var title = "优品快报简介.mp4"
    /**
     * id, gtype and type hold the video last chosen in showShareDialog. showSharePromptDialog and
     * the share callbacks read them later.
     */
    private var id = 0
    private var gtype = 0
    private var type = 0
    /**
     * Assigned only in showShareDialog before any callback can read it. Its existence check picks
     * between the prompt and the download dialog.
     */
    private lateinit var file: File
    private var fileName = ""

    private val model = ShortVideoModel()
    private val loadingDialog = LoadingDialog(context)


    /**
     * Runs only once, while no adapter exists: it creates the adapter, gives it to the view and
     * loads page 1. Later calls do nothing.
     */
    fun init(showLoadingDialog: Boolean = false) {
        if (adapter == null) {
            adapter = ShortVideoAdapter(context, this)
            mView.addAdapter(adapter!!)
            refresh(true, showLoadingDialog)
        }
    }

    /**
     * Same lazy creation as init, but without handing the adapter to the view, and the first load
     * starts only when the adapter is created here.
     */
    fun getAdapter(showLoadingDialog: Boolean = false): ShortVideoAdapter {
        if (adapter == null) {
            adapter = ShortVideoAdapter(context, this)
            refresh(true, showLoadingDialog)
        }
        return adapter!!
    }

    /**
     * Creates the adapter if needed but never starts a load.
     */
    fun getAdapter(): ShortVideoAdapter {
        if (adapter == null) {
            adapter = ShortVideoAdapter(context, this)
        }
        return adapter!!
    }

    /**
     * The loading dialog appears only for a refresh that asks for it and only if it is not already
     * shown.
     */
    fun refresh(isRefresh: Boolean, showLoadingDialog: Boolean = false) {
        if (isRefresh && showLoadingDialog && !loadingDialog.isShowing)
            loadingDialog.show()

        // A refresh sets p to 1. Loading more moves it from, for example, 3 to 4.
        p = if (isRefresh) 1 else p + 1
        model.videoList(p, iid)
                .compose(SimpleDataTransformer<PageBean<GoodsInfoBean>>(bindToLifecycle()))
                .subscribe(object : SimpleObserver<PageBean<GoodsInfoBean>>(this, compositeDisposable) {
                    override fun onNext(data: PageBean<GoodsInfoBean>) {
                        super.onNext(data)
                        if (isRefresh)
                            // Only a refresh drops old items. Loading more appends, so dataList
                            // keeps matching the adapter's rows.
                            dataList.clear()
                        dataList.addAll(data.list)
                        adapter?.update(data.list, isRefresh)
                        mView.loadFinishData(isRefresh)

                        // Dismissing only when isRun is true avoids touching the dialog once the
                        // presenter has stopped running.
                        if (isRun && loadingDialog.isShowing)
                            loadingDialog.dismiss()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Rolls back a failed load-more so the retry asks for the same page. For
                        // example, p goes from 3 to 4, the load fails, and p is back at 3.
                        if (!isRefresh)
                            p--
                        mView.loadDataError()
                        if (isRun && loadingDialog.isShowing)
                            loadingDialog.dismiss()
                    }
                })

    }

    /**
     * Fires only at the exact position five items before the end. With 20 items, position 15 loads
     * the next page and other positions do nothing.
     */
    fun enableLoadData(position: Int) {
        if (dataList.size - position == 5)
            refresh(false)
    }

    /**
     * The callback gets the label of the tapped option. Each share option stores its type, then
     * shares the existing file or downloads it first.
     */
    fun showShareDialog(videoUrl: String, name: String, id: Int, gtype: Int, iid: String = "") {
        this.title = name + ".mp4"
        this.id = id
        this.gtype = gtype
        // The path is the video directory plus name + ".mp4". For a video named A, that is
        // videoPath followed by A.mp4.
        fileName = Constants.FilePath.videoPath + title
        file = File(fileName)
        val dialog = CommonShareDialog(context,
                context.getString(R.string.shareArrived), null,
                Constants.ResId.videoIcon, Constants.TEXT.videoTitle, 5,
                callback = {
                    when (it) {
                        "微信好友" -> {
                            type = VideoShareType.WX_FRIEND.type
                            if (file.exists() && file.isFile)
                                showSharePromptDialog(type)
                            else
                                showSaveVideoDialog(videoUrl, title, type)

                        }
                        "朋友圈" -> {
                            type = VideoShareType.WX_CHAT.type
                            if (file.exists() && file.isFile)
                                showSharePromptDialog(type)
                            else
                                showSaveVideoDialog(videoUrl, title, type)

                        }
                        "QQ" -> {
                            type = VideoShareType.QQ.type
                            if (file.exists() && file.isFile)
                                showSharePromptDialog(type)
                            else
                                showSaveVideoDialog(videoUrl, title, type)
                        }
                        "复制口令" -> {
                            type = VideoShareType.COPY_KOULING.type
                            // Copying needs no video file. getShare with false copies only the tkl
                            // text.
                            getShare(id, gtype, false)
                        }
                        "快手" -> {
                            type = VideoShareType.KUAISHOU.type
                            if (file.exists() && file.isFile)
                                showSharePromptDialog(type)
                            else
                                showSaveVideoDialog(videoUrl, title, type)
                        }
                        "抖音" -> {
                            type = VideoShareType.DOUYIN.type
                            if (file.exists() && file.isFile)
                                showSharePromptDialog(type)
                            else
                                showSaveVideoDialog(videoUrl, title, type)
                        }
                        "保存视频" -> {
                            type = VideoShareType.SAVE_VIDEO.type
                            // An existing file is reported instead of being downloaded again.
                            if (file.exists() && file.isFile)
                                mView.showError("该视频已保存")
                            else
                                showSaveVideoDialog(videoUrl, title, type)

                        }
                        "举报" -> {
                            AppRoute.jumpVideoReport(iid)
                        }
                    }
                }
        )

        if (isRun)
            dialog.show()
    }

    /**
     * The callback continues to the share prompt only when it reports one of the five share types.
     * After a SAVE_VIDEO download it stops. The prompt receives this method's type argument.
     */
    private fun showSaveVideoDialog(url: String, title: String, type: Int) {
        val dialog = SaveVideoDialog(context, type, {
            if (it == VideoShareType.DOUYIN.type || it == VideoShareType.KUAISHOU.type || it == VideoShareType.WX_CHAT.type ||
                    it == VideoShareType.WX_FRIEND.type || it == VideoShareType.QQ.type)
                showSharePromptDialog(type)
        })
        if (isRun) {
            dialog.show()
            // update is called only after show and only while isRun is true.
            dialog.update(url, title, type)
        }
    }

    private fun showSharePromptDialog(type: Int) {
        // Starts the share fetch before showing the prompt. The default isRemark copies the full
        // content text.
        getShare(id, gtype)
        val dialog = SharePromptDialog(context, type)
        if (isRun) {
            dialog.show()
            dialog.update(type)
        }
    }

    /**
     * Only type 0 and type 3 change local state. Any other type gets the server result but changes
     * neither dataList nor the adapter.
     */
    fun setFav(position: Int, goodsInfoBean: GoodsInfoBean, type: Int) {
        model.setUserGoods(goodsInfoBean.id, type, goodsInfoBean.gtype)
                .compose(SimpleDataTransformer<Boolean>(bindToLifecycle()))
                .subscribe(object : SimpleObserver<Boolean>(this, compositeDisposable) {
                    override fun onNext(data: Boolean) {
                        super.onNext(data)
                        when (type) {
                            0 -> {
                                dataList[position].fav = data
                                // The "fav" or "praise" payload lets the adapter rebind just that
                                // part of the row.
                                adapter?.notifyItemChanged(position, "fav")
                            }
                            3 -> {
                                dataList[position].praise = data
                                // Adds one to praise_count whatever value the server returns.
                                dataList[position].praise_count += 1
                                adapter?.notifyItemChanged(position, "praise")
                            }
                        }
                    }
                })
    }


    /**
     * Slides the view horizontally over 282dp. Going out moves it from 0 to −282dp, and coming in
     * moves it back from −282dp to 0.
     */
    fun setAnimation(view: View, isOut: Boolean) {
        val translateAnimation: TranslateAnimation = if (isOut) {
            TranslateAnimation(
                    0f,
                    -DisplayUtils.dp2px(context, 282f).toFloat(),
                    0f,
                    0f
            )
        } else {
            TranslateAnimation(
                    -DisplayUtils.dp2px(context, 282f).toFloat(),
                    0f,
                    0f,
                    0f
            )
        }
        translateAnimation.duration = 500
        // fillAfter keeps the view at its end offset after the 500 ms animation.
        translateAnimation.fillAfter = true
        translateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                if (isOut)
                    // Only the outgoing slide hides the view. onAnimationStart makes it visible in
                    // both directions so the slide-in can be seen.
                    view.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation?) {
                view.visibility = View.VISIBLE
            }

        })
        view.startAnimation(translateAnimation)
    }

    /**
     * isRemark is passed on to getTKL as isAll. It is true from the prompt dialog and false from
     * the copy option.
     */
    private fun getShare(id: Int, gtype: Int, isRemark: Boolean = true) {
        ShareModel().getGoodsShare(id.toString(), gtype)
                .compose(SimpleDataTransformer<ShareBean>(bindToLifecycle()))
                .subscribe(object : SimpleObserver<ShareBean>(this, compositeDisposable) {
                    override fun onNext(data: ShareBean) {
                        super.onNext(data)
                        getTKL(data, isRemark)
                    }
                })
    }

    /**
     * isAll copies data.content. Otherwise only data.tkl is copied, with a matching message.
     */
    fun getTKL(data: ShareBean, isAll: Boolean = true) {
        val content = data.content
        val tkl = data.tkl
        var showStr = ""
        if (isAll) {
            showStr = "商品文案和淘口令复制成功"
            Util.copyString(context, content, false) {}
        } else {
            showStr = "淘口令复制成功"
            Util.copyString(context, tkl, false) {}
        }
        // The success message goes through showError, the same call used for errors.
        showError(showStr)
    }
}
