/*
 * Hands out glide-transformations' RoundedCornersTransformation as a Glide Transformation<Bitmap>,
 * built from the given radius, margin and corner type.
 */
package com.ixsato.android.utils

import android.graphics.Bitmap
import com.bumptech.glide.load.Transformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

object TransformationManagers {
    /**
     * 圆角
     */
    fun round(radius: Int, margin: Int, cornerType: RoundedCornersTransformation.CornerType): Transformation<Bitmap> {
        return RoundedCornersTransformation(radius, margin, cornerType)
    }
}
