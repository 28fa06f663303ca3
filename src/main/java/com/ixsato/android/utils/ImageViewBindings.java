/*
 * Loads an image URI into an ImageView with Glide whenever a layout sets "uri", "placeHolder" or
 * "transformation". The transformation string selects circle crop, fit center, center crop or no
 * transform. The value "gif" also makes the load decode as an animated GIF. Each load fades in
 * over 500 ms and stores its transformed result in the disk cache.
 */
package com.ixsato.android.utils;

import android.databinding.BindingAdapter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ixsato.android.R;

public class ImageViewBindings {

    public static String CIRCLE_CROP = "circleCrop";
    public static String FIT_CENTER = "fitCenter";
    public static String CENTER_CROP = "centerCrop";
    public static String GIF = "gif";

    /**
     * Because requireAll is false, a layout may set any subset of the three attributes, and the
     * unset ones arrive as null.
     */
    @BindingAdapter(requireAll = false, value = {"uri", "placeHolder", "transformation"})
    public static void setImage(ImageView imageView, String uri, Drawable drawable, String transformation) {

        RequestOptions requestOptions = new RequestOptions()
                .centerCrop();
        if (drawable != null) {
            requestOptions = requestOptions.placeholder(drawable).fallback(drawable);
        }
        // Matching is exact and case-sensitive; null, "gif" or any other string falls through to
        // dontTransform.
        if (CIRCLE_CROP.equals(transformation)) {
            requestOptions.circleCrop();
        } else if (FIT_CENTER.equals(transformation)) {
            requestOptions.fitCenter();
        } else if (CENTER_CROP.equals(transformation)) {
            requestOptions.centerCrop();
        } else {
            requestOptions.dontTransform();
        }
        // Returns before any request is built if the view has no Context, since Glide.with needs
        // one.
        if (imageView.getContext() == null) {
            return;
        }
        if (drawable != null) {
            requestOptions.placeholder(drawable);
        }
        // RESOURCE caches the transformed output, so a repeat load with the same options skips
        // decoding and transforming.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);


        DrawableTransitionOptions transitionOptions = DrawableTransitionOptions.withCrossFade(500);

        // A null or empty uri starts no load, so the view keeps whatever image it already shows
        // and the placeholder is not applied.
        if (uri != null && !uri.equals("")) {
            // "gif" forces GIF decoding; every other value loads as a generic Drawable.
            if (GIF.equals(transformation)) {
                Glide.with(imageView.getContext())
                        .asGif()
                        .load(Uri.parse(uri))
                        .apply(requestOptions)
                        .transition(transitionOptions)
                        .into(imageView);
            } else {
                Glide.with(imageView.getContext())
                        .asDrawable()
                        .load(Uri.parse(uri))
                        .apply(requestOptions)
                        .transition(transitionOptions)
                        .into(imageView);
            }
        }
    }
}
