/*
 * Shows a detail list whose rows are images, text or videos, picked by each JumpCommonBean's type
 * code, in a vlayout single-column section. onBindViewHolder shows only the views for that type
 * and fills them. It then wires the taps: an image tap opens ShowImagesDialog, a video-cover tap
 * routes to the video screen, and a long-press on text copies it. Image rows go through loadImage,
 * which resizes the ImageView once Glide reports the drawable ready. Rows arrive one at a time
 * through insert, which appends to the mDatas list shared with the base adapter.
 */
package com.ixsato.android.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.ixsato.android.R
import com.ixsato.android.bean.JumpCommonBean
import com.ixsato.android.dialog.ShowImagesDialog
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.TransformationManagers
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

import java.io.IOException
import java.util.HashMap

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * The context passed in is used on every bind for Glide, Toasts, the image dialog and dp-to-px
 * conversion.
 */
class GoodStuffDetailItemAdapter(var context: Context)  : BaseDelegateAdapter<JumpCommonBean>(context) {
    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }
    override fun getLayoutId(): Int {
       return R.layout.good_stuff_detail_item_adapter
    }
    /**
     * All four views are fetched and cast nullably first, so each branch below must cope with any
     * of them being null.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var tvDesc =holder.getView(R.id.tvDesc) as TextView?
        val ivImage = holder?.getView(R.id.ivImage) as ImageView?
        val ivStartVideo =holder.getView(R.id.ivStartVideo) as ImageView?
        var ivVideoImage =holder.getView(R.id.ivVideoImage) as ImageView?
        val bean=mDatas[position]
        // Type "0" holds an image URL, "1" holds plain text, and "2" holds a cover URL and a video
        // URL joined by "★".
        when(bean.type){
            "0"->{
                // Returning here also skips the click and long-press wiring further down for this
                // row.
                if(ivImage==null) return
                loadImage(bean.data,ivImage)
                tvDesc?.visibility=View.GONE
                ivImage.visibility=View.VISIBLE
                ivVideoImage?.visibility=View.GONE
                ivStartVideo?.visibility=View.GONE

            }
            "1"->{
                tvDesc?.visibility=View.VISIBLE
                ivImage?.visibility=View.GONE
                ivVideoImage?.visibility=View.GONE
                ivStartVideo?.visibility=View.GONE
                tvDesc?.text=bean.data
            }
            "2"->{
                tvDesc?.visibility=View.GONE
                ivImage?.visibility=View.GONE
                ivVideoImage?.visibility=View.VISIBLE
                ivStartVideo?.visibility=View.VISIBLE
                if(ivVideoImage==null) return
                // split always yields at least one element, so strs[0] exists; "a.jpg★b.mp4" gives
                // the cover "a.jpg", and text with no "★" is used whole.
                val strs=bean.data.split("★")
                ImageViewBind.setImageWithHeight(context, ivVideoImage, strs[0], DisplayUtils.dp2px(context, 150f),"round")
                ivVideoImage?.visibility=View.VISIBLE
            }
            else->{

            }
        }
        // One listener serves both image views and tells them apart by reference, reading the bean
        // captured in this bind.
        RxView.setOnClickListeners(object :RxView.Action1{
            override fun onClick(view: View) {
                if(view==ivVideoImage){
                    val strs=bean.data.split("★")
                    // The video URL is the part after the first "★"; with no separator a short
                    // Toast is shown instead of navigating.
                    if(strs.size>1) {
                        var url = strs[1]
                        ARouter.getInstance().build("/youxianvip/videoActivity").withString("pathUrl", url).navigation()
                    } else{
                        Toast.makeText(context,"视频地址错误",Toast.LENGTH_SHORT).show()
                    }
                }else if(view==ivImage){
                    ShowImagesDialog(context,bean.data).show()
                }
            }
        },ivVideoImage,ivImage)
        // A long-press copies the text currently shown, and a Toast appears only when the copy
        // callback reports success; returning true consumes the event.
        tvDesc?.setOnLongClickListener {
            Util.copyString(context,tvDesc!!.text.toString()){
                if(it){
                    Toast.makeText(context,"复制成功", Toast.LENGTH_LONG).show()
                }
            }
            true
        }

    }
    /**
     * Appends at the end and notifies only the new last index, so existing rows are not rebound.
     */
    fun insert( bean:JumpCommonBean) {
        mDatas.add(bean)
        notifyItemInserted(mDatas.size - 1)
    }
    /**
     * Loads url with fitCenter and rounded corners on every side, then sizes the view from the
     * drawable's aspect ratio once it arrives.
     */
    @SuppressLint("CheckResult")
    private fun loadImage(url:String, imageView: ImageView) {
        val options = RequestOptions().fitCenter()
        options.transform(TransformationManagers.round(8,0, RoundedCornersTransformation.CornerType.ALL))
        Glide.with(context)
                .load(url)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        // Returning false leaves failure handling to Glide itself.
                        return false
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        if (resource != null) {
                            val w = DisplayUtils.dp2px(context, 191f)
                            val iw = resource.intrinsicWidth
                            val ih = resource.intrinsicHeight
                            val layoutParams = imageView.layoutParams
                            // For a 400x200 drawable rate is 2, so the width is w and the height
                            // w/2; for 200x400 rate is 0.5, giving width w/2 and height w; a
                            // square gets w by w.
                            val rate = iw.toFloat() / ih.toFloat()
                            if (iw == ih) {
                                layoutParams.width = w
                                layoutParams.height = w
                                imageView.layoutParams = layoutParams
                            } else if (iw > ih) {
                                //更宽
                                layoutParams.width = w
                                layoutParams.height = (w / rate).toInt()
                                imageView.layoutParams = layoutParams

                            } else if (iw < ih) {
                                //更加高
                                layoutParams.width = (w * rate).toInt()
                                layoutParams.height = w
                                imageView.layoutParams = layoutParams
                            }
                            imageView.setBackgroundResource(R.drawable.placeholder)
                            // Returning false lets Glide still place the drawable into imageView
                            // after the resize above.
                            return false
                        }
                        return false
                    }

                })
                .apply(options)
                .into(imageView)
    }
    /**
     * Reads a frame from a remote video URL using an empty header map. Only
     * IllegalArgumentException is caught, which leaves the result null, and the retriever is
     * released on every path.
     */
    @Throws(IOException::class)
    private fun getNetVideoBitmap(videoUrl: String): Bitmap? {
        var bitmap: Bitmap? = null
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(videoUrl, HashMap<String, String>())
            bitmap = retriever.frameAtTime
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            Log.e("-----------catch", e.message)
        } finally {
            retriever.release()
        }


        return bitmap
    }
}
