/*
 * Downloads images from a list of URLs on a background thread and passes each decoded bitmap to a
 * main-thread Handler, which collects them in the shared bitmaps list. After the last URL, the
 * Handler dismisses the loading dialog, writes every collected bitmap to a JPEG file and then
 * either hands the files to the SaveBitmapFace callback or toasts how many failed. When a callback
 * is set and showBitmap is false, files go to a share subfolder. Otherwise they go to the public
 * folder and are announced to the media scanner. The single-bitmap save also registers the image
 * with MediaStore.
 */
package com.ixsato.android.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.ixsato.android.app.YPApplication;
import com.ixsato.android.dialog.LoadingDialog;
import com.ixsato.android.face.SaveBitmapFace;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SaveBitmapToFile {
    private Context context;
    /**
     * Holds the last bitmap decoded by the download thread; the handler takes each image from its
     * message rather than from this field.
     */
    private Bitmap bitmap = null;
    /**
     * Filled on the handler's thread by message 111 in arrival order and never cleared here, so a
     * second downBitmap call on the same instance saves the earlier images again with the new
     * ones.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    private Thread thread;
    /**
     * When true, saves go to the public folder and are media-scanned even though a callback is
     * set.
     */
    private boolean showBitmap = false;
    public static String path = Environment.getExternalStorageDirectory() + "/优品快报/";
    private LoadingDialog loadingDialog;
    private SaveBitmapFace face;

    public SaveBitmapToFile(Context context) {
        this.context = context;
        loadingDialog = new LoadingDialog(context);
    }

    public SaveBitmapToFile(Context context, SaveBitmapFace face) {
        this.context = context;
        this.face = face;
        loadingDialog = new LoadingDialog(context);
    }

    public SaveBitmapToFile(Context context, SaveBitmapFace face, boolean showInShare) {
        this.context = context;
        this.face = face;
        this.showBitmap = showInShare;
        loadingDialog = new LoadingDialog(context);
    }

    /**
     * Writes each bitmap as a quality-50 JPEG and returns only the files that were written without
     * an exception, in input order. Callers can compare the returned size with the input size to
     * count failures.
     */
    public ArrayList<File> saveBitmaps(List<Bitmap> bitmaps) {
        File file;
        ArrayList<File> files = new ArrayList<>();
        // In callback mode without showBitmap, a plain file sitting at the base path is replaced
        // by a directory. Output then goes to the share subfolder, which is not media-scanned.
        if (face != null && !showBitmap) {
            File filePaht = new File(path);
            if (filePaht.exists() && !filePaht.isDirectory()) {
                filePaht.delete();
                filePaht.mkdirs();
            }
            file = new File(Environment.getExternalStorageDirectory(), "优品快报/share");
        } else {
            file = new File(path);
        }
        // The same replace-a-file-with-a-directory step is applied to whichever target folder was
        // chosen.
        if (!file.exists())
            file.mkdirs();
        else {
            if (!file.isDirectory()) {
                file.delete();
                file.mkdirs();
            }
        }
        for (int i = 0; i < bitmaps.size(); i++) {
            // Names come from the millisecond clock, so two bitmaps written within the same
            // millisecond get the same file name.
            String pictureName = getCurrentTime() + ".jpg";
            File avaterFile = new File(file, pictureName);
            try {
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(avaterFile));
                if (bitmaps.size() == 0) {
                    return files;
                }
                // A null bitmap still leaves an empty file, and that file is added to the result.
                if (bitmaps.get(i) != null)
                    bitmaps.get(i).compress(Bitmap.CompressFormat.JPEG, 50, bos);
                bos.flush();
                bos.close();
                files.add(avaterFile);
                // Only files in the public folder are announced to the media scanner.
                if (face == null || showBitmap) {
                    Uri uri = Uri.fromFile(avaterFile);
                    Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    context.sendBroadcast(intentBc);
                }
            } catch (FileNotFoundException e) {
                Toast.makeText(YPApplication.instance, e.getLocalizedMessage() + "----" + e.getMessage(), Toast.LENGTH_LONG).show();
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("------", e.toString());
                if (context != null) {
                    Toast.makeText(context, e.getLocalizedMessage() + "----" + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }
        return files;
    }

    /**
     * 保存图片
     *
     * @param bitmap
     */
    public File saveBitmaps(Bitmap bitmap) {

        // The single-image save always uses the public folder and registers the JPEG with both
        // MediaStore and the media scanner. It returns the file, or null when writing throws.
        File file = new File(path);

        if (!file.exists())
            file.mkdirs();
        else {
            if (!file.isDirectory()) {
                file.delete();
                file.mkdirs();
            }
        }

        String pictureName = getCurrentTime() + ".jpg";
        File avaterFile = new File(file, pictureName);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(avaterFile));

            if (bitmap != null)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
            bos.flush();
            bos.close();

            //保存图片后发送广播通知更新数据库
            MediaStore.Images.Media.insertImage(context.getContentResolver(), avaterFile.getAbsolutePath(), pictureName, null);
            Uri uri = Uri.fromFile(avaterFile);
            Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(intentBc);

            return avaterFile;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("------", e.toString());
        }
        return null;
    }

    /**
     * 获取当前时间 文件名
     */
    private static String getCurrentTime() {
        return System.currentTimeMillis() + "";
    }


    /**
     * 下载bitmap
     *
     * @param paths
     */
    public void downBitmap(final List<String> paths) {
        // The dialog is shown before the thread starts and is dismissed only when message 222
        // arrives.
        loadingDialog.show();
        thread = new Thread() {
            @Override
            public void run() {
                super.run();
                int index = 0;
                // URLs are fetched one after another, and index counts each URL attempted, whether
                // the decode ran or threw IOException.
                for (int i = 0; i < paths.size(); i++) {
                    try {
                        String path = paths.get(i);
                        // A null or empty URL ends the loop early, leaving index below
                        // paths.size(), so message 222 is not sent and the dialog stays up.
                        if (path == null || path.equals("")) {
                            break;
                        }
                        URL url = new URL(path);
                        InputStream is = url.openStream();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // RGB_565 uses two bytes per pixel instead of four, halving the memory of
                        // each decoded image.
                        options.inPreferredConfig = Bitmap.Config.RGB_565;

                        options.inPurgeable = true;
                        options.inInputShareable = true;
                        // decodeStream returns null for data it cannot decode, and that null is
                        // still sent and added to the list.
                        bitmap = BitmapFactory.decodeStream(is, null, options);
                        // 随消息传递图片，避免主线程处理前被下一张覆盖
                        handler.sendMessage(handler.obtainMessage(111, bitmap));
                        is.close();
                        index++;
                    } catch (IOException e) {
                        e.printStackTrace();
                        index++;
                    }
                }
                // 222 is sent from the same thread after every 111 message, so the handler has
                // received all images before it saves.
                if (index == paths.size()) {
                    handler.sendEmptyMessage(222);
                }
            }
        };
        thread.start();
    }

    /**
     * The Handler is built without a Looper argument, so it runs on the thread that constructs
     * this object and handles downBitmap's messages in send order.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    bitmaps.add((Bitmap) msg.obj);
                    break;
                case 222:
                    if (context != null) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                    // If nothing was downloaded, nothing is saved and the callback is not called.
                    if (bitmaps == null || bitmaps.size() == 0) {
                        return;
                    }
                    ArrayList<File> files = saveBitmaps(bitmaps);
                    if (face != null) {
                        face.getFiles(files);
                    } else if (context != null) {
                        // The comparison is against the bitmap count because saveBitmaps leaves
                        // out files that threw; for example, 5 bitmaps with 4 files shows
                        // "1张保存失败".
                        if (files.size() == bitmaps.size()) {
                            Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, (bitmaps.size() - files.size()) + "张保存失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };
}
