/*
 * Draws the view's drawable clipped to an oval filling the view when circleMode is nonzero, and
 * otherwise uses ImageView's normal drawing. onDraw paints the drawable into an offscreen layer,
 * then composites a cached oval mask over it so only pixels inside the oval remain.
 */
package com.fenrebex.sdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class CircleImageView extends ImageView {

    private int circleMode;
    private Paint paint;
    private Bitmap maskBitmap;


    /**
     * DST_IN keeps destination pixels scaled by the source alpha, so transparent mask areas
     * outside the oval erase the image.
     */
    private static final Xfermode maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    protected CircleImageView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null && circleMode != 0) {
            try {
                // 1. 初始化Paint（仅一次）
                if (paint == null) {
                    paint = new Paint();
                    paint.setFilterBitmap(false);
                    paint.setXfermode(maskXfermode);
                }
                // 2. 使用saveLayer分层
                int layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
                // 3. 绘制原图
                drawable.setBounds(0, 0, getWidth(), getHeight());
                // Drawing inside the saved layer lets the mask act only on this image, not on
                // content already beneath the view.
                drawable.draw(canvas);
                // 4. 生成并缓存蒙版
                if (maskBitmap == null || maskBitmap.isRecycled()) {
                    // The mask is sized to the view when created and reused on later draws while
                    // it is not recycled.
                    Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas maskCanvas = new Canvas(bitmap);
                    Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    // Only the alpha matters under DST_IN; the color never shows.
                    maskPaint.setColor(0xFFFF0000); // 任一不透明色
                    // 绘制椭圆蒙版
                    RectF rect = new RectF(0, 0, getWidth(), getHeight());
                    maskCanvas.drawOval(rect, maskPaint);
                    maskBitmap = bitmap;
                }
                // 5. 绘制蒙版并合并
                canvas.drawBitmap(maskBitmap, 0, 0, paint);
                // 6. 恢复画布
                canvas.restoreToCount(layerId);
            } catch (Exception e) {
            }
        } else {
            // With no drawable or a zero circleMode, default ImageView rendering applies.
            super.onDraw(canvas);
        }
    }

}
