// Stand-in for BGA QR code's QRCodeView (cn.bingoogolapple.qrcode, not served by any registry): the scanner view the
// app's ScanActivity drives. There is no camera here: starting it reports that the camera could not be opened, and
// nothing is decoded from it; a picked picture is decoded (decodeQRCode) and its text handed to the Delegate.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate mDelegate;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        if (mDelegate != null) mDelegate.onScanQRCodeOpenCameraError();
    }

    public void stopCamera() {}

    public void startSpotAndShowRect() {}

    public void openFlashlight() {}

    public void closeFlashlight() {}

    public void onDestroy() {
        mDelegate = null;
    }

    /** Decodes the picture's QR code and hands its text (null when it holds none) to the Delegate. */
    public void decodeQRCode(Bitmap bitmap) {
        String text = bitmap == null ? null : processBitmapData(bitmap);
        if (mDelegate != null) mDelegate.onScanQRCodeSuccess(text);
    }

    protected abstract String processBitmapData(Bitmap bitmap);
}
