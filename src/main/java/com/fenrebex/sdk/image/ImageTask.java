/*
 * Loads one image for a Target on a worker thread. run takes the shared lock and checks for
 * cancellation. It then fetches gif bytes for urls ending in .gif and a Bitmap for all others,
 * trying the memory cache, then the md5-named disk file, then the network. Downloads are written
 * back to disk through a .tmp file that is renamed into place. The result is posted to the
 * Handler, or through the dispatcher when there is no Handler, and reaches the ImageCallback only
 * if the target is still alive and the dispatcher's key for it still equals this task's tag.
 * Cancellation is a private exception thrown at check points and swallowed by run.
 */
package com.fenrebex.sdk.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import com.fenrebex.sdk.download.BufferedRandomAccessFile;
import com.fenrebex.sdk.utils.IoUtils;
import com.fenrebex.sdk.utils.Md5Utils;
import com.fenrebex.sdk.utils.SdkContext;

/**
 * 图片加载task
 */
@SuppressWarnings({"ThrowableInstanceNeverThrown"})
final class ImageTask implements Runnable {
    // Set only to false in the constructor; run and prepareVideo take the video path only when
    // this is true.
    private final boolean video;

    // Supplies the disk cache, the current key for a target, release of a target after delivery,
    // and the posting path used when handler is null.
    private final ImageDispatcher manager;
    final Target target;
    // Taken from the dispatcher; its storage gives the context for the cache directory and the
    // fileFor existence check.
    private final DiskCache cache;
    // May be null; postResult then posts through manager instead.
    private final Handler handler;
    final ImageCallback callback;

    // Shared with whoever built the task. run holds it for the whole load, so tasks given the same
    // lock load one at a time.
    private ReentrantLock lock;

    final String url;
    // The dispatcher's key for the target when this task was made. The task counts as cancelled
    // once manager.keyFor(target) returns anything else. It is also the memory-cache lookup key in
    // run.
    private final String tag;

    // Thrown by the check helpers to abort a load; run catches it and returns without posting
    // anything.
    final class CancelledException extends Exception {
    }

    ImageTask(final ImageDispatcher manager,
              final Handler handler,
              final String url,
              final Target target,
              final String tag,
              final ImageCallback listener,
              final ReentrantLock lock) {
        this.manager = manager;
        this.handler = handler;
        this.cache = manager.diskCache;
        this.url = url;
        this.tag = tag;
        this.target = target;
        this.callback = listener;
        this.lock = lock;
        this.video = false;
        // Each task builds its own SSLContext here; the factory is later set on https connections.
        socketFactory = createSslContext().getSocketFactory();
    }

    @Override
    @SuppressWarnings({"CatchMayIgnoreException", "deprecation", "TryFinallyCanBeTryWithResources"})
    public final void run() {
        if (lock.isLocked()) {
            final StringBuilder builder = new StringBuilder();
            builder.append("Image already is loading. Waiting... [");
            builder.append(url);
            builder.append("]");
        }
        // Blocks while another task holds the same lock. The finally below releases it on every
        // path, including the early returns.
        lock.lock();

        String file = null;
        Bitmap bitmap = null;
        byte[] gif = null;
        boolean isGif = false;

        try {
            // Checked before any cache or network work, so a gone target or changed key costs
            // nothing.
            checkCancelled();

            if (video) {
                file = prepareVideo();
                if (TextUtils.isEmpty(file)) {
                    return;
                }
            } else {
                // Gif is decided by the url suffix alone, ignoring case: "a/B.GIF" counts, but
                // "a.gif?x=1" does not and is loaded as a Bitmap.
                if (!TextUtils.isEmpty(url) && url.toLowerCase(Locale.getDefault()).endsWith(".gif")) {
                    isGif = true;
                }

                if (isGif) {
                    gif = loadGif();
                    if (gif == null) {
                        return;
                    }
                } else {
                    // A hit by tag skips disk and network; a recycled bitmap is treated as a miss.
                    bitmap = MemoryCache.get(tag);
                    if (bitmap == null || bitmap.isRecycled()) {
                        bitmap = loadImage();
                        // null means loading failed and loadImage has already dealt with
                        // reporting, so run posts nothing more.
                        if (bitmap == null) {
                            return;
                        }
                    }
                }
            }

            // Checked again after the slow load, so a target that went away or was rebound
            // meanwhile gets no result. A pending interrupt also cancels, and Thread.interrupted
            // clears that flag.
            checkCancelled();
            if (Thread.interrupted()) {
                throw new CancelledException();
            }
        } catch (CancelledException e) {
            return;
        } finally {
            // Released before posting, so the next task waiting on the lock can start while this
            // result is delivered.
            lock.unlock();
        }

        if (video) {
            postResult(new Runnable() {
                @Override
                public void run() {
                    if (!isCancelled()) {
                        manager.release(target);
                        target.getView();
                    }
                }
            }, handler, manager);
        } else {
            // Copied into finals so the anonymous Runnable can read them later on the delivering
            // thread.
            final boolean resultIsGif = isGif;
            final byte[] resultBytes = gif;
            final Bitmap resultBitmap = bitmap;
            postResult(new Runnable() {
                @Override
                public void run() {
                    // Checked once more on the delivering thread, because the target may be gone
                    // or rebound between posting and running.
                    if (!isCancelled()) {
                        // The target is released to the dispatcher before the callback gets the
                        // data.
                        manager.release(target);
                        // The gif flag picks the callback: raw bytes go to onBytes, and a decoded
                        // image goes to onBitmap.
                        if (resultIsGif) {
                            target.getView();
                            callback.onBytes(resultBytes);
                        } else {
                            target.getView();
                            callback.onBitmap(resultBitmap);
                        }
                    }
                }
            }, handler, manager);
        }
    }

    /**
     * 判定是否取消
     *
     * @return 如果任务被取消返回true
     */
    final boolean isCancelled() {
        // Non-throwing form used by posted runnables and notifyFailure.
        return isTargetGone() || isKeyChanged();
    }

    // Throwing form used on the load path. The target check runs first, so the dispatcher is not
    // asked for a key when the target is already gone.
    private void checkCancelled() throws CancelledException {
        checkTargetAlive();
        checkKeyMatch();
    }

    private void checkTargetAlive() throws CancelledException {
        if (isTargetGone()) {
            throw new CancelledException();
        }
    }

    private boolean isTargetGone() {
        return target.isGone();
    }

    private void checkKeyMatch() throws CancelledException {
        if (isKeyChanged()) {
            throw new CancelledException();
        }
    }

    private boolean isKeyChanged() {
        String currentCacheKey = manager.keyFor(target);
        // A null key from the dispatcher counts as changed, because tag.equals(null) is false.
        return !tag.equals(currentCacheKey);
    }

    // Returns a bitmap decoded from the disk file named by the MD5 of the url, or else downloads,
    // decodes and stores one. It returns null when neither works.
    private Bitmap loadImage() throws CancelledException {
        Bitmap bitmap = null;

        // 先从本地获取
        File imageFile = cache.storage.fileFor(url);
        // The md5-named file is tried only when storage reports a non-empty file for the url;
        // otherwise this goes straight to the network.
        if (imageFile != null && imageFile.exists() && imageFile.length() > 0) {
            checkCancelled();
            if (!TextUtils.isEmpty(url)) {
                File cachedFile = new File(StorageHelper.cacheDir(cache.storage.context), Md5Utils.md5(url));
                if (cachedFile.exists()) {
                    // decodeFile yields null for undecodable data, which falls through to a
                    // download.
                    bitmap = BitmapFactory.decodeFile(cachedFile.getAbsolutePath());
                }
            }
        }

        // 本地没有则从网络获取
        if (bitmap == null) {
            try {
                bitmap = downloadBitmap(url);
                if (bitmap != null) {
                    File cachedFile = new File(StorageHelper.cacheDir(cache.storage.context), Md5Utils.md5(url));
                    // Writing to a .tmp sibling and then renaming means a partial write never
                    // appears under the final name that later reads use.
                    File tmpFile = new File(cachedFile.getAbsolutePath() + ".tmp");
                    BufferedOutputStream out = null;
                    boolean saved = false;
                    try {
                        out = new BufferedOutputStream(new FileOutputStream(tmpFile), 32768);
                        // The format follows the url suffix in any case, so "x.Png" is saved as
                        // PNG and anything else as JPEG at quality 100.
                        saved = bitmap.compress(url.toUpperCase(Locale.getDefault()).endsWith("PNG")
                                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
                    } catch (FileNotFoundException e) {
                        // handled below as a failed save
                    } finally {
                        // Closed before the rename so buffered bytes reach the file. A failed
                        // compress or rename deletes the tmp file and leaves no cache entry, but
                        // the decoded bitmap is still returned.
                        IoUtils.close(out);
                        final StringBuilder builder;
                        if (!saved || !tmpFile.renameTo(cachedFile)) {
                            tmpFile.delete();
                            builder = new StringBuilder("save pic to disk fail [");
                        } else {
                            builder = new StringBuilder("save pic to disk success [");
                        }
                        builder.append(url);
                        builder.append("]");
                    }
                    // Kept in the memory cache under the url.
                    MemoryCache.put(url, bitmap);
                } else {
                    final StringBuilder builder = new StringBuilder();
                    builder.append("download image from server [");
                    builder.append(url);
                    builder.append("] fail");
                    // A non-200 response, an empty redirect or undecodable data all end here as a
                    // null bitmap.
                    notifyFailure("download pic fail");
                }
            } catch (Exception e) {
                // Any error during download or saving is reported the same way. The method then
                // returns null, unless the bitmap had already been decoded.
                notifyFailure("download pic fail");
            }
        } else {
            final StringBuilder builder = new StringBuilder();
            builder.append("get image from disk success [");
            builder.append(url);
            builder.append("]");
        }
        return bitmap;
    }

    // Same disk-then-network order as loadImage, but it keeps raw bytes so the gif is not decoded,
    // and it uses no memory cache.
    private byte[] loadGif() throws CancelledException {
        byte[] gif = null;

        // 先从本地获取
        File gifFile = cache.storage.fileFor(url);
        if (gifFile != null && gifFile.exists() && gifFile.length() > 0) {
            checkCancelled();
            if (!TextUtils.isEmpty(url)) {
                File cachedFile = new File(StorageHelper.cacheDir(cache.storage.context), Md5Utils.md5(url));
                if (cachedFile.exists()) {
                    // The disk copy is read whole into memory.
                    gif = StorageHelper.readBytes(cachedFile);
                }
            }
        }

        //本地没有则从网络获取
        if (gif == null) {
            // Checked before the network request, since reaching disk may have taken time.
            checkCancelled();
            try {
                // Returns null for any status other than 200 or a followed redirect, which is
                // reported as a failure below.
                gif = downloadBytes(url);
                if (gif != null) {
                    File cachedFile = new File(StorageHelper.cacheDir(cache.storage.context), Md5Utils.md5(url));
                    File tmpFile = new File(cachedFile.getAbsolutePath() + ".tmp");
                    FileOutputStream out = null;
                    boolean written = false;
                    try {
                        out = new FileOutputStream(tmpFile);
                        out.write(gif);
                        // Set only after the whole array was written, so a thrown write leaves it
                        // false.
                        written = true;
                    } catch (IOException e) {
                        // handled below as a failed save
                    } finally {
                        final StringBuilder builder;
                        // A save succeeds only when the full write and the rename both succeed;
                        // either way the downloaded bytes are still returned.
                        if (!written || !tmpFile.renameTo(cachedFile)) {
                            builder = new StringBuilder("save gif to disk fail [");
                            cachedFile.delete();
                        } else {
                            builder = new StringBuilder("save gif to disk success [");
                        }
                        builder.append(url);
                        builder.append("]");
                        IoUtils.close(out);
                    }
                } else {
                    final StringBuilder builder = new StringBuilder();
                    builder.append("download gif bytes from server [");
                    builder.append(url);
                    builder.append("] fail");
                    notifyFailure("download gif fail");
                }
            } catch (Exception e) {
                notifyFailure("download gif fail");
            }
        } else {
            final StringBuilder builder = new StringBuilder();
            builder.append("get gif bytes from disk success [");
            builder.append(url);
            builder.append("]");
        }
        return gif;
    }

    // ----------For SSL-----------

    private SSLSocketFactory socketFactory;

    // Null key and trust managers and a null SecureRandom make init use the platform defaults.
    // Returns null if getInstance or init throws.
    private static SSLContext createSslContext() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, null, null);
        } catch (NoSuchAlgorithmException | KeyManagementException e) {

        }
        return sslContext;
    }

    // Delegates to the default HttpsURLConnection verifier, so host checks follow the platform's.
    private final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    // The Runnable always runs later and never inline: on the handler's thread when there is one,
    // otherwise through manager.post.
    private static void postResult(Runnable r, Handler handler, ImageDispatcher manager) {
        if (handler == null) {
            manager.post(r);
        } else {
            handler.post(r);
        }
    }

    @SuppressWarnings({"TryFinallyCanBeTryWithResources", "ThrowFromFinallyBlock", "AlibabaUndefineMagicConstant", "AlibabaUndefineMagicConstant"})
    private byte[] downloadBytes(String uri) throws IOException {
        HttpURLConnection conn = null;
        InputStream is = null;
        byte[] bytes = null;
        ByteArrayOutputStream baos = null;
        try {
            URL url = new URL(uri);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.connect();
            int respCode = conn.getResponseCode();
            // 301 and 302 are followed by hand, with a fresh connection for each hop. An empty
            // Location returns null, and any status other than these and 200 returns null.
            if (301 == respCode || 302 == respCode) {
                String urlString = conn.getHeaderField("Location");
                if (!TextUtils.isEmpty(urlString)) {
                    bytes = downloadBytes(urlString);
                }
            } else if (respCode == 200) {
                if (conn instanceof HttpsURLConnection) {
                    ((HttpsURLConnection) conn).setSSLSocketFactory(socketFactory);
                    ((HttpsURLConnection) conn).setHostnameVerifier(hostnameVerifier);
                }
                is = conn.getInputStream();
                // Starts at 2 KB and grows as needed; each read copies up to 1 KB until read
                // returns -1.
                baos = new ByteArrayOutputStream(2048);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) >= 0) {
                    baos.write(buffer, 0, len);
                }
                bytes = baos.toByteArray();
            }
        } finally {
            // Runs on success and on exceptions, so the connection is always disconnected.
            IoUtils.close(baos);
            IoUtils.close(is);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bytes;
    }

    @SuppressWarnings({"TryFinallyCanBeTryWithResources", "ThrowFinallyDoesNotCompleteNormally"})
    private Bitmap downloadBitmap(String uri) throws IOException {
        HttpURLConnection conn = null;
        InputStream is = null;
        Bitmap bm;
        try {
            URL url = new URL(uri);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            int respCode = conn.getResponseCode();
            if (301 == respCode || 302 == respCode) {
                String urlString = conn.getHeaderField("Location");
                if (!TextUtils.isEmpty(urlString)) {
                    bm = downloadBitmap(urlString);
                } else {
                    bm = null;
                }
            } else if (respCode == 200) {
                if (conn instanceof HttpsURLConnection) {
                    ((HttpsURLConnection) conn).setSSLSocketFactory(socketFactory);
                    ((HttpsURLConnection) conn).setHostnameVerifier(hostnameVerifier);
                }
                is = conn.getInputStream();
                // decodeStream returns null for data that is not a decodable image.
                bm = BitmapFactory.decodeStream(is);
            } else {
                bm = null;
            }
        } finally {
            IoUtils.close(is);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bm;
    }

    private void notifyFailure(String msg) {
        // Nothing is posted when the thread was interrupted, which clears the flag, or when the
        // task is cancelled. The posted runnable calls only target.getView(), and msg is not used
        // in it.
        if (!Thread.interrupted() && !isCancelled()) {
            postResult(new Runnable() {
                @Override
                public void run() {
                    target.getView();
                }
            }, handler, manager);
        }
    }

    // ----------For Video-----------

    private String prepareVideo() throws CancelledException {
        // Video files are named by the MD5 of the url, so one url maps to one set of .kd, .play
        // and .tmp names.
        String key = Md5Utils.md5(url);
        String file = null;
        Context context = cache.storage.context;
        String extra = "";
        String videoDir = "";
        boolean externalStorageReady = StorageHelper.isExternalStorageReady();
        File parent = null;
        // With external storage ready, videos go in a .video folder under an external files
        // subfolder. Otherwise they go under the cache dir with the same relative path. parent
        // stays null when the context is null, or when getExternalFilesDir returns null.
        if (externalStorageReady) {
            if (context != null) {
                parent = context.getExternalFilesDir("LKSDKDownload");
                extra = ".video";
            }
        } else {
            if (context != null) {
                parent = context.getCacheDir();
                extra = "LKSDKDownload/.video";
            }
        }
        if (parent != null) {
            File dir = new File(parent.getAbsolutePath() + File.separator + extra);
            if (!dir.exists()) {
                //noinspection ResultOfMethodCallIgnored
                dir.mkdirs();
            }
            videoDir = parent.getAbsolutePath() + File.separator + extra;
        }

        File videoFile = new File(videoDir, key + ".kd");
        File videoTmpFile = new File(videoDir, key + ".play");
        // A finished .kd file wins over a .play file, and each counts only when it is non-empty.
        if (videoFile != null && videoFile.exists() && videoFile.length() > 0) {
            file = videoFile.getAbsolutePath();
            checkCancelled();
        } else if (videoTmpFile != null && videoTmpFile.exists() && videoTmpFile.length() > 0) {
            file = videoTmpFile.getAbsolutePath();
            checkCancelled();
        }

        // 本地没有则从网络获取
        if (TextUtils.isEmpty(file)) {
            try {
                // The download lands in .tmp and is renamed to .kd only after MediaPlayer can open
                // it.
                File tmpFile = new File(videoDir, key + ".tmp");
                String filePath = tmpFile.getAbsolutePath();
                downloadToFile(url, filePath);

                String duration = "";
                MediaPlayer player = MediaPlayer.create(SdkContext.getContext(), Uri.parse(filePath));
                if (player != null) {
                    // Duration in whole seconds, for example 93500 ms gives "93". If
                    // MediaPlayer.create returns null, duration stays empty, which deletes the tmp
                    // file and reports failure.
                    duration = "" + player.getDuration() / 1000;
                    player.release();
                }
                if (TextUtils.isEmpty(duration)) {
                    tmpFile.delete();
                    final StringBuilder builder = new StringBuilder();
                    builder.append("getVideoDuring [");
                    builder.append(url);
                    builder.append("] fail");

                    notifyFailure("download video fail");
                } else {
                    // On success, file gets the .kd path; on failure, the tmp file is deleted and
                    // file stays null, so run returns without posting.
                    boolean ok = tmpFile.renameTo(videoFile);
                    if (ok) {
                        final StringBuilder builder = new StringBuilder();
                        builder.append("download video from server [");
                        builder.append(url);
                        builder.append("] success");

                        file = videoFile.getAbsolutePath();

                        SdkContext.scrambleFileHeader(file);
                    } else {
                        final StringBuilder builder = new StringBuilder();
                        builder.append("download video from server [");
                        builder.append(url);
                        builder.append("] rename fail");

                        tmpFile.delete();
                    }
                }
            } catch (Exception e) {
                // Any error from the download or the probe is reported, and file is returned
                // empty.
                notifyFailure("download pic fail");
            }
        } else {
            final StringBuilder builder = new StringBuilder();
            builder.append("get video from disk success [");
            builder.append(url);
            builder.append("]");
        }
        return file;
    }

    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    private String downloadToFile(String uri, String filename) throws IOException {
        HttpURLConnection conn = null;
        InputStream is = null;
        String result;
        BufferedRandomAccessFile out = null;
        try {
            URL url = new URL(uri);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            int respCode = conn.getResponseCode();
            if (301 == respCode || 302 == respCode) {
                String urlString = conn.getHeaderField("Location");
                if (!TextUtils.isEmpty(urlString)) {
                    result = downloadToFile(urlString, filename);
                } else {
                    result = filename;
                }
            } else if (respCode == 200) {
                if (conn instanceof HttpsURLConnection) {
                    ((HttpsURLConnection) conn).setSSLSocketFactory(socketFactory);
                    ((HttpsURLConnection) conn).setHostnameVerifier(hostnameVerifier);
                }
                out = new BufferedRandomAccessFile(filename, "rwd");
                // Writing starts at offset 0 of the named file.
                out.seek(0);
                is = conn.getInputStream();
                byte[] buffer = new byte[4096];
                int count;
                while ((count = is.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                // Flushed before success is reported, so every byte is written to the file before
                // it is probed.
                out.flush();

                result = filename;
            } else {
                result = filename;
            }
        } finally {
            IoUtils.close(is);
            IoUtils.close(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }
}
