/*
 * Loads images into ImageView instances through Glide, choosing scaling, corner rounding, circle
 * cropping or GIF decoding from a string option key. Each entry point first returns early when the
 * context, view or source is missing or the Activity is gone. It then builds one RequestOptions
 * object that starts from centerCrop, lets a when on the option key add transforms and error
 * drawables, and starts a request that targets the view. The setImageWithHeight variants also
 * attach a listener that is given the view, the target width and a callback. setLocalImage picks
 * its source in a fixed order: URL string, then resource id, then bitmap.
 */
package com.ixsato.android.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.ixsato.android.R
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * Has one instance method; every other entry point lives in the companion and can be called
 * without an instance.
 */
class ImageViewBind {

    /**
     * 加载图片，并按图片宽高比调整ImageView的高度
     */
    fun setImageWithHeight(
        context: Context?,
        imageView: ImageView,
        url: String?,
        width: Int,
        imageOption: String = FIT_CENTER,
        roundRadius: Int = 8,
        callback: (Int) -> Unit = ImageViewBindSetImageWithHeightClosure
    ) {
        // A null context ends the call with nothing loaded; a null url skips the whole let block
        // in the same way.
        context ?: return
        url?.let {

            // Returns before any Glide request when the Activity is destroyed; unlike the
            // companion setImage, a finishing but not yet destroyed Activity still loads.
            if (context is Activity && context.isDestroyed) {
                return
            }
            if (context is Fragment && context.activity == null) {
                return
            }

            val transition: DrawableTransitionOptions =
                DrawableTransitionOptions.withCrossFade()
            // The branches below call setters on this object and discard their return values, so
            // they rely on Glide's setters changing the instance in place.
            val options: RequestOptions = RequestOptions()
                    .centerCrop()
            when (imageOption) {
                // Rounds only the top corners with the radius fixed at 16, whatever roundRadius
                // is; a failed load shows corner_e6_top_c10.
                CORNER -> {
                    options.fitCenter()
                    val transformation = TransformationManagers.round(
                        16,
                        0,
                        RoundedCornersTransformation.CornerType.TOP
                    )
                    options.error(R.drawable.corner_e6_top_c10)
                    options.transform(transformation)
                }
                CIRCLE_CROP -> {
                    options.circleCrop()
                }
                LEFTCORNER -> { //左侧两角给圆角，右侧为直角
                    // Same setup as CORNER but with CornerType.LEFT, and again a fixed radius of
                    // 16.
                    options.fitCenter()
                    val transformation = TransformationManagers.round(
                        16,
                        0,
                        RoundedCornersTransformation.CornerType.LEFT
                    )
                    options.error(R.drawable.corner_e6_top_c10)
                    options.transform(transformation)

                }
                // The only branch in this method that uses roundRadius; it rounds all four
                // corners, 8 by default.
                ROUND -> {
                    options.fitCenter()
                    options.transform(TransformationManagers.round(roundRadius, 0, RoundedCornersTransformation.CornerType.ALL))
                }
                FIT_CENTER -> {
                    options.fitCenter()
                }
                else -> {
                    // Reached by CENTER_CROP, GIF, CORNER_GIF and any unknown key, so GIF requests
                    // here go out with no transformation.
                    options.dontTransform()
                }
            }
            // Only the GIF key decodes an animated GifDrawable; every other key, CORNER_GIF
            // included, loads a plain Drawable. Glide.with gets imageView.context, so the context
            // parameter is used only for the lifecycle checks above.
            when (imageOption) {
                // The listener is built from the view, the width and the callback, and the
                // Drawable branch gets a different listener class built from the same three
                // values.
                GIF -> Glide.with(imageView.context)
                        .asGif()
                        .load(it)
                        .listener(ImageViewBindSetImageWithHeightClosure2(imageView, width, callback))
                        .apply(options)
                        .transition(transition)
                        .into(imageView)
                else -> Glide.with(imageView.context)
                        .asDrawable()
                        .load(it)
                        .listener(ImageViewBindSetImageWithHeightClosure3(imageView, width, callback))
                        .apply(options)
                        .transition(transition)
                        .into(imageView)
            }
        }
    }

    /**
     * Option keys are matched by exact string equality in every when, so case matters: LEFTCORNER
     * is "LeftCorner", and any other spelling falls to an else branch.
     */
    companion object {
        const val CORNER = "corner"
        const val CORNER_GIF = "cornerGif"
        const val CIRCLE_CROP = "circleCrop"
        const val GIF = "gif"
        const val CENTER_CROP = "centerCrop"
        const val LEFTCORNER = "LeftCorner"
        const val ROUND = "round"
        const val FIT_CENTER = "fitCenter"

        /**
         * 加载图片
         * @param context 需要是activity、fragment或者context，否则无法加载
         */
        fun setImage(
            context: Context?,
            imageView: ImageView?,
            url: String?,
            placeHolder: Drawable? = null,
            imageOption: String,
            roundRadius: Int = 8,
        ) {
            // A null context or a null view returns silently, leaving the view untouched.
            if (context == null || imageView == null) return
            url?.let {
                // An empty url is treated like null: no request starts, so the view keeps whatever
                // it already shows.
                if (url.isEmpty()) {
                    return
                }
                // Stricter than setImageWithHeight, because it also returns while the Activity is
                // finishing.
                if (context is Activity && (context.isDestroyed || context.isFinishing)) {
                    return
                }
                if (context is Fragment && context.activity == null) {
                    return
                }
                // The url passed on here is always non-null and non-empty.
                setImageBinds(context, imageView, it, placeHolder, imageOption, roundRadius)
            }
        }
    
        /**
         * @param context 需要是activity或者context，否则无法加载
         */
        @SuppressLint("CheckResult")
        private fun setImageBinds(
            context: Context,
            imageView: ImageView,
            url: String,
            placeHolder: Drawable? = null,
            imageOption: String,
            roundRadius: Int = 16,
        ) {
    
    
            // This is a var because the placeholder call below is reassigned; the calls in the
            // when branches rely on in-place changes instead.
            var options = RequestOptions()
                .centerCrop()
            // One drawable serves both as the placeholder while loading and as the fallback for a
            // null model.
            if (placeHolder != null) {
                options = options.placeholder(placeHolder)
                    .fallback(placeHolder)
            }
            // Unlike the height variants, CORNER and LEFTCORNER here use roundRadius. setImage
            // always passes its own value, 8 by default, so the default of 16 in this signature is
            // not used on that path.
            when (imageOption) {
                CORNER -> {
                    options.fitCenter()
                    val transformation = TransformationManagers.round(
                        roundRadius,
                        0,
                        RoundedCornersTransformation.CornerType.TOP
                    )
                    options.error(R.drawable.corner_e6_top_c10)
                    options.transform(transformation)
                }
                // Rounds the top corners like CORNER but skips the fitCenter call, and uses the
                // same error drawable.
                CORNER_GIF -> {
                    val transformation = TransformationManagers.round(
                        roundRadius,
                        0,
                        RoundedCornersTransformation.CornerType.TOP
                    )
                    options.error(R.drawable.corner_e6_top_c10)
                    options.transform(transformation)
                }
                // A failed load shows the R.color.split resource.
                CIRCLE_CROP -> {
                    options.circleCrop()
                    options.error(R.color.split)
                }
                LEFTCORNER -> { //左侧两角给圆角，右侧为直角
                    options.fitCenter()
                    val transformation = TransformationManagers.round(
                        roundRadius,
                        0,
                        RoundedCornersTransformation.CornerType.LEFT
                    )
                    options.error(R.drawable.corner_e6_top_c10)
                    options.transform(transformation)
    
                }
                ROUND -> {
                    options.fitCenter()
                    options.transform(
                        TransformationManagers.round(
                            roundRadius,
                            0,
                            RoundedCornersTransformation.CornerType.ALL
                        )
                    )
                    // ROUND has its own error drawable, corner_split_c8.
                    options.error(R.drawable.corner_split_c8)
                }
                FIT_CENTER -> {
                    options.fitCenter()
                    options.error(R.color.split)
                }
                // CENTER_CROP has its own branch here, while in the height variants it falls
                // through to dontTransform.
                CENTER_CROP -> {
                    options.centerCrop()
                    options.error(R.color.split)
                }
                else -> {
                    // Reached by GIF and by unknown keys.
                    options.dontTransform()
                }
            }
    
            val transition: DrawableTransitionOptions =
                DrawableTransitionOptions.withCrossFade()
            // Each branch parses the url into a Uri before loading. GIF and CORNER_GIF decode a
            // GifDrawable and are the only branches without the cross-fade. ROUND and else call
            // load without asDrawable or asGif.
            when (imageOption) {
                CORNER -> {
                    val drawable = Glide.with(context)
                        .asDrawable()
                        .load(Uri.parse(url))
                    drawable.transition(transition)
                        .apply(options)
                        .into(imageView)
                }
                CORNER_GIF -> {
                    Glide.with(context)
                        .asGif()
                        .load(Uri.parse(url))
                        .apply(options)
                        .into(imageView)
                }
                LEFTCORNER -> { //左侧两角给圆角，右侧为直角
                    Glide.with(context)
                        .asDrawable()
                        .load(Uri.parse(url))
                        .transition(transition)
                        .apply(options)
                        .into(imageView)
                }
                GIF -> {
                    Glide.with(context)
                        .asGif()
                        .load(Uri.parse(url))
                        .apply(options)
                        .into(imageView)
                }
                ROUND -> {
                    Glide.with(context)
                        .load(Uri.parse(url))
                        .transition(transition)
                        .apply(options)
                        .into(imageView)
                }
                else -> {
                    Glide.with(context)
                        .load(Uri.parse(url))
                        .transition(transition)
                        .apply(options)
                        .into(imageView)
                }
            }
        }
    
        /**
         * 加载图片，并按图片宽高比调整ImageView的高度
         */
        fun setImageWithHeight(
            context: Context?,
            imageView: ImageView,
            url: String?,
            width: Int,
            imageOption: String = FIT_CENTER,
            roundRadius: Int = 8,
            callback: (Int) -> Unit = {}
        ) {
            // Follows the same checks and option handling as the instance setImageWithHeight. The
            // differences are an inline GIF listener and a default callback that does nothing.
            context ?: return
            url?.let {

                if (context is Activity && context.isDestroyed) {
                    return
                }
                if (context is Fragment && context.activity == null) {
                    return
                }

                val transition: DrawableTransitionOptions =
                    DrawableTransitionOptions.withCrossFade()
                val options: RequestOptions = RequestOptions()
                        .centerCrop()
                // The mapping matches the instance version: a fixed radius of 16 for CORNER and
                // LEFTCORNER, and dontTransform for CENTER_CROP, GIF and CORNER_GIF.
                when (imageOption) {
                    CORNER -> {
                        options.fitCenter()
                        val transformation = TransformationManagers.round(
                            16,
                            0,
                            RoundedCornersTransformation.CornerType.TOP
                        )
                        options.error(R.drawable.corner_e6_top_c10)
                        options.transform(transformation)
                    }
                    CIRCLE_CROP -> {
                        options.circleCrop()
                    }
                    LEFTCORNER -> { //左侧两角给圆角，右侧为直角
                        options.fitCenter()
                        val transformation = TransformationManagers.round(
                            16,
                            0,
                            RoundedCornersTransformation.CornerType.LEFT
                        )
                        options.error(R.drawable.corner_e6_top_c10)
                        options.transform(transformation)

                    }
                    ROUND -> {
                        options.fitCenter()
                        options.transform(TransformationManagers.round(roundRadius, 0, RoundedCornersTransformation.CornerType.ALL))
                    }
                    FIT_CENTER -> {
                        options.fitCenter()
                    }
                    else -> {
                        options.dontTransform()
                    }
                }
                // Neither branch here applies the cross-fade transition, unlike the instance
                // version.
                when (imageOption) {
                    GIF -> Glide.with(imageView.context)
                            .asGif()
                            .load(it)
                            .listener(object : RequestListener<GifDrawable> {
                                // Returning false lets Glide still hand the resource to the
                                // ImageView target after this code runs.
                                override fun onResourceReady(resource: GifDrawable?, model: Any?, target: Target<GifDrawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                    resource?.apply {
                                        val layoutParams = imageView.layoutParams
                                        // Float division gives the aspect ratio. For example, a
                                        // 1080x540 GIF gives f = 2.0, and with width 720 the
                                        // height becomes 360. If intrinsicHeight is 0, f is
                                        // Infinity or NaN, and the height becomes 0.
                                        val f: Float = intrinsicWidth.toFloat() / intrinsicHeight
                                        layoutParams.height = (width / f).toInt()
                                        // The layout params are assigned back to the view so that
                                        // the new height takes effect in the next layout pass.
                                        imageView.layoutParams = layoutParams
                                        imageView.setImageResource(R.drawable.placeholder)
                                        // The callback gets the same height that was just written
                                        // to the layout params, recomputed from width and f.
                                        callback.invoke((width / f).toInt())
                                    }
                                    return false
                                }

                                // Returning false keeps Glide's normal failure handling; the
                                // callback is not invoked on failure.
                                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>?, isFirstResource: Boolean): Boolean {
                                    return false
                                }

                            }).apply(options)
                            .into(imageView)
                    else -> Glide.with(imageView.context)
                            .asDrawable()
                            .load(it)
                            .listener(ImageViewBindCompanionSetImageWithHeightClosure3(imageView, width, callback))
                            .apply(options)
                            .into(imageView)
                }
            }
        }

        /**
         * 加载网络地址、本地资源或位图
         * @param context 需要是activity或者context，否则无法加载
         */
        fun setLocalImage(
            context: Context?,
            imageView: ImageView?,
            url: String?,
            placeHolder: Drawable? = null,
            imageOption: String,
            roundRadius: Int = 8,
            localResId: Int=0,
            bitmap: Bitmap? = null,
        ) {
            // A null view or context returns at once. Only a destroyed Activity stops the load, so
            // a finishing Activity still loads.
            imageView ?: return
            context ?: return
            if (context is Activity && context.isDestroyed) {
                return
            }
    
            if (context is Fragment && context.activity == null) {
                return
            }

            // The placeholder doubles as the fallback, as in setImageBinds.
            var options = RequestOptions().centerCrop()
            if (placeHolder != null) {
                options = options.placeholder(placeHolder)
                        .fallback(placeHolder)
            }
            // This method has no LEFTCORNER or CORNER_GIF branch, so those keys reach
            // dontTransform. CORNER uses a fixed radius of 16, and only ROUND uses roundRadius.
            when (imageOption) {
                CORNER -> {
                    options.fitCenter()
                    val transformation = TransformationManagers.round(
                            16,
                            0,
                            RoundedCornersTransformation.CornerType.TOP
                    )
                    options.error(R.drawable.corner_e6_top_c10)
                    options.transform(transformation)
                }

                CIRCLE_CROP -> {
                    options.circleCrop()
                }

                ROUND -> {
                    options.fitCenter()
                    options.transform(TransformationManagers.round(roundRadius, 0, RoundedCornersTransformation.CornerType.ALL))
                }
                FIT_CENTER -> {
                    options.fitCenter()
                }
                CENTER_CROP -> {
                    options.centerCrop()
                }
                else -> {
                    options.dontTransform()
                }
            }

            val transition: DrawableTransitionOptions =
                    DrawableTransitionOptions.withCrossFade()
            // Sources are tried in order: a non-empty url, then a nonzero localResId, then a
            // non-null bitmap. If none is given, no request starts, the view keeps its current
            // content and the placeholder is not shown.
            if (!url.isNullOrEmpty()) {
                //地址
                when (imageOption) {
                    // The url string goes to load directly, without the Uri.parse that
                    // setImageBinds uses.
                    GIF -> {
                        Glide.with(context)
                            .asGif()
                            .load(url)
                            .apply(options)
                            .into(imageView)
                    }
                    CORNER -> {
                        Glide.with(context)
                            .asDrawable()
                            .load(url)
                            .transition(transition)
                            .apply(options)
                            .into(imageView)
                    }
                    ROUND -> {
                        Glide.with(context)
                            .load(url)
                            .transition(transition)
                            .apply(options)
                            .into(imageView)
                    }
                    else -> {
                        Glide.with(context)
                            .load(url)
                            .transition(transition)
                            .apply(options)
                            .into(imageView)
                    }
                }

            } else if (localResId!=0) {
                //本地资源
                when (imageOption) {
                    // A localResId of 0, which is also its default, means no resource was given.
                    GIF -> {
                        Glide.with(context)
                            .asGif()
                            .load(localResId)
                            .apply(options)
                            .into(imageView)
                    }
                    CORNER -> {
                        Glide.with(context)
                            .asDrawable()
                            .load(localResId)
                            .transition(transition)
                            .apply(options)
                            .into(imageView)

                    }
                    ROUND -> {
                        Glide.with(context)
                            .load(localResId)
                            .transition(transition)
                            .apply(options)
                            .into(imageView)
                    }
                    else -> {
                        Glide.with(context)
                            .load(localResId)
                            .transition(transition)
                            .apply(options)
                            .into(imageView)
                    }
                }
            } else if (bitmap != null) {
                // The bitmap is loaded with the same key dispatch as the url and resource
                // branches.
                when (imageOption) {
                    GIF -> {
                        Glide.with(context)
                            .asGif()
                            .load(bitmap)
                            .apply(options)
                            .into(imageView)
                    }
                    CORNER -> {
                        Glide.with(context)
                            .asDrawable()
                            .load(bitmap)
                            .transition(transition)
                            .apply(options)
                            .into(imageView)
                    }
                    ROUND -> {
                        Glide.with(context)
                            .load(bitmap)
                            .transition(transition)
                            .apply(options)
                            .into(imageView)
                    }
                    else -> {
                        Glide.with(context)
                            .load(bitmap)
                            .transition(transition)
                            .apply(options)
                            .into(imageView)
                    }
                }
            }
        }
    }
}
