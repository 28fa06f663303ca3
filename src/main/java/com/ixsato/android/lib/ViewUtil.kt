/*
 * Loads an image through Fresco into a SimpleDraweeView and, once the decoded size is known, sizes
 * the view to a caller-given width with a height that keeps the image's aspect ratio. Both
 * overloads build a controller with a listener, attach it to the view, and let the asynchronous
 * onFinalImageSet callback set the layout params. One overload creates and returns a new view; the
 * other works on a view passed in. Because sizing happens in the callback, the view's final size
 * is not yet set when either method returns.
 */
package com.ixsato.android.lib

import android.content.Context
import android.graphics.drawable.Animatable
import android.support.v4.view.ViewPager
import android.widget.LinearLayout

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo

import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

class ViewUtil {

    /**
     * 常用辅助方法
     *
     **/

    /**
     * 获取ImageView
     *
     * @param imageUri      图片路径
     * @param imageWidth    imageView 宽度
     * @param context       所属 Activity 上下文
     */
    fun getImageView(imageUri: String, imageWidth: Int, context: Context): SimpleDraweeView {
        val simpleDraweeView = SimpleDraweeView(context)
        // These params reach the view only inside onFinalImageSet, where both width and height are
        // overwritten first, so the initial match-parent and wrap-content values never take
        // effect.
        val layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
        //2.找到一个合适大小的图片（这一步是由控制器完成的）
        val listener1: ControllerListener<ImageInfo> = object : BaseControllerListener<ImageInfo>() {
            override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                super.onFinalImageSet(id, imageInfo, animatable)
                if (imageInfo != null) {
                    val height = imageInfo.height
                    val width = imageInfo.width
                    val vw: Int = imageWidth
                    layoutParams.width = vw
                    // Scales the image to the target width. For imageWidth 1080 and a 600×400
                    // image: 1080 * 400 / 600f = 720.
                    layoutParams.height = (vw * height / width.toFloat()).toInt()
                    simpleDraweeView.layoutParams = layoutParams
                }
            }

            override fun onFailure(id: String?, throwable: Throwable?) {
                super.onFailure(id, throwable)
                // On a load failure only the stack trace is printed, and the view keeps whatever
                // layout params it already had.
                throwable!!.printStackTrace()
            }
        }
        //1.生成一个控制器
        val controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(listener1)
                .setUri(imageUri)
                .build()
        //3.提供高宽
        simpleDraweeView.controller = controller
        // The view is returned before loading finishes; its size is applied later by the callback.
        return simpleDraweeView
    }

    /**
     * 获取ImageView
     *
     * @param imageUri          图片路径
     * @param imageWidth        imageView 宽度
     * @param simpleDraweeView  imageView
     */
    fun getImageView(imageUri: String, imageWidth: Int, simpleDraweeView: SimpleDraweeView) {
        // Once the image arrives, these ViewPager.LayoutParams replace the passed view's existing
        // params, so any parent-specific fields such as margins or weights are lost.
        val layoutParams = ViewPager.LayoutParams()
        //2.找到一个合适大小的图片（这一步是由控制器完成的）
        val listener1: ControllerListener<ImageInfo> = object : BaseControllerListener<ImageInfo>() {
            override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                super.onFinalImageSet(id, imageInfo, animatable)
                if (imageInfo != null) {
                    val height = imageInfo.height
                    val width = imageInfo.width
                    val vw: Int = imageWidth
                    layoutParams.width = vw
                    // Same aspect-ratio rule as the other overload. Width 540 with an 800×1200
                    // image gives 540 * 1200 / 800f = 810.
                    layoutParams.height = (vw * height / width.toFloat()).toInt()
                    simpleDraweeView.layoutParams = layoutParams
                }
            }

            override fun onFailure(id: String?, throwable: Throwable?) {
                super.onFailure(id, throwable)
                throwable!!.printStackTrace()
            }
        }
        //1.生成一个控制器
        val controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(listener1)
                .setUri(imageUri)
                .build()
        //3.提供高宽
        simpleDraweeView.controller = controller
    }
}
