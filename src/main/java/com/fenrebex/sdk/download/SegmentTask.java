/*
 * Downloads one Segment of an ApkInfo into request.savePath. When the total size is known,
 * download requests a Range from the resume point to the segment end and writes at that file
 * offset. Otherwise it fetches the whole body from offset 0. Progress goes to the listener and,
 * with a known size, to config.dao. request.canceled is polled between chunks. run skips segments
 * already complete. On a network failure (error code 9), it sleeps three seconds and resubmits
 * this same instance, so retryCount and downloadedBytes carry over.
 */
package com.fenrebex.sdk.download;

import android.text.TextUtils;

import com.fenrebex.sdk.utils.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public final class SegmentTask implements Runnable {

    public interface SegmentCallback {
        void onProgress();

        void onError(DownloadException error);

        void onComplete();
    }

    private ApkInfo request;
    private Segment threadInfo;
    private SSLSocketFactory sslSocketFactory = createSslContext().getSocketFactory();
    private SegmentCallback listener;
    private DownloadConfig config;
    /**
     * Bytes written so far for this segment, seeded from threadInfo.progress so a resumed task
     * continues where it stopped.
     */
    private long downloadedBytes;
    private int retryCount = 0;
    private final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    public SegmentTask(ApkInfo request, Segment threadInfo, DownloadConfig config,
                       SegmentCallback listener) {
        this.request = request;
        this.threadInfo = threadInfo;
        this.listener = listener;
        this.config = config;
        this.downloadedBytes = threadInfo.progress;
    }

    /**
     * Same default JSSE initialisation as in ApiTask; an exception yields null.
     */
    private static SSLContext createSslContext() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, null, null);
        } catch (Exception ignored) {
        }
        return sslContext;
    }

    private void download() throws DownloadException {
        InputStream output = null;
        BufferedRandomAccessFile raf = null;
        HttpURLConnection urlConnection = null;
        //备用地址不为空时优先使用
        String dowanUrl = !TextUtils.isEmpty(request.remark) ?
                request.remark : request.apkUri;

        try {
            URL url = new URL(dowanUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(config.connectTimeout);
            urlConnection.setReadTimeout(config.readTimeout);
            urlConnection.setRequestMethod("GET");
            if (urlConnection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) urlConnection).setSSLSocketFactory(sslSocketFactory);
                ((HttpsURLConnection) urlConnection).setHostnameVerifier(hostnameVerifier);
            }
            // For example, start=0, end=999 and downloadedBytes=400 give Range bytes=400-999 and a
            // seek to 400. The range end is inclusive.
            if (request.size > 0) {
                long startPos = threadInfo.start + downloadedBytes;
                String s = "bytes=" + startPos + '-' + threadInfo.end;
                new StringBuilder("threadInfo.getThreadId()=").append(threadInfo.threadId)
                        .append(",start==").append(startPos);
                urlConnection.setRequestProperty("Range", s);
                raf = new BufferedRandomAccessFile(request.savePath, "rwd");
                raf.seek(startPos);
            } else {
                // With an unknown size there is no Range header, so the body is written from the
                // start of the file.
                raf = new BufferedRandomAccessFile(request.savePath, "rwd");
                raf.seek(0);
            }

            new StringBuilder("threadInfo.getThreadId()=").append(threadInfo.threadId)
                    .append(",getResponseCode==").append(urlConnection.getResponseCode());

            output = urlConnection.getInputStream();
            byte[] buffer = new byte[4096];
            int len;
            long lastTime = System.currentTimeMillis();
            // Cancellation is checked before each read. A cancelled loop still flushes and saves
            // progress but skips onComplete.
            while ((len = output.read(buffer)) != -1 && !request.canceled) {
                raf.write(buffer, 0, len);
                downloadedBytes = downloadedBytes + len;
                long now = System.currentTimeMillis();
                threadInfo.progress = downloadedBytes;
                // With a known size, the dao write is throttled to once per second while
                // onProgress fires on every chunk. With an unknown size, onProgress itself is
                // throttled and nothing is stored.
                if (now - lastTime >= 1000) {
                    if (request.size > 0) {
                        config.dao.updateThreadProgress(threadInfo.threadId,
                                downloadedBytes, threadInfo.tag);
                    } else {
                        listener.onProgress();
                    }
                    lastTime = now;
                }
                if (request.size > 0) {
                    listener.onProgress();
                }
            }
            raf.flush();
            // The final progress write lets a later run resume after the last byte written.
            if (request.size > 0) {
                config.dao.updateThreadProgress(threadInfo.threadId,
                        downloadedBytes, threadInfo.tag);
            }
            new StringBuilder("threadInfo.getThreadId()=").append(threadInfo.threadId)
                    .append(",completeSize=").append(downloadedBytes);
            if (!request.canceled) {
                listener.onComplete();
            }
        } catch (IOException e) {
            // Code 9 marks the failure as retryable in run. Any other exception becomes code 7
            // with its cause and is reported without retry.
            throw new DownloadException(9, 42);
        } catch (Exception e) {
            DownloadException exception = new DownloadException(7, 0);
            exception.cause = e;
            throw exception;
        } finally {
            IoUtils.close(output);
            IoUtils.close(raf);
            if (urlConnection != null)
                urlConnection.disconnect();
        }
    }

    @Override
    public void run() {
        if (request.canceled) return;
        try {
            if (threadInfo.threadId == 0){
                // With an unknown size, the first segment always downloads again from offset 0.
                if(request.size<1){
                    download();
                } else {
                    //已下载量等于分段长度时直接回调完成
                    long downloadedSize = downloadedBytes;
                    // Here the range is inclusive: start=0, end=999 is 1000 bytes, so progress
                    // equal to that finishes without a request.
                    long currentTaskSize = threadInfo.end - threadInfo.start + 1;
                    if(downloadedSize == currentTaskSize){
                        listener.onComplete();
                    } else {
                        download();
                    }
                }
            } else {
                long downloadedSize = downloadedBytes;
                // Other segments compare against end - start without the +1; for example,
                // start=1000, end=1999 gives 999.
                long currentTaskSize = threadInfo.end-threadInfo.start;
                if(downloadedSize == currentTaskSize){
                    listener.onComplete();
                } else {
                    download();
                }
            }
        } catch (DownloadException e) {
            if (9 == e.errorCode) {
                // config.maxTasks bounds the retries: with 3, the segment is tried four times
                // before onError.
                if (retryCount >= config.maxTasks) {
                    listener.onError(e);
                    return;
                }
                retryCount++;
                //网络异常,3秒后重试
                if (request.canceled) return;
                try {
                    // The sleep blocks the executor thread; an interrupt only cuts the wait short.
                    Thread.sleep(3000);//打开网络异常重新加载
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                //执行之前再次判断是否暂停或取消
                if (request.canceled) return;
                // Resubmits this instance on config.callbackExecutor, so the next Range starts
                // after the last written byte.
                config.callbackExecutor.execute(this);

            } else {
                listener.onError(e);
            }

        }
    }

}
