/*
 * Downloads one advertised APK on a worker thread and carries it through to install or launch.
 * run() checks the save folder and reads any stored ApkInfo from DownloadDao to decide whether to
 * open an installed app, install a finished file, resume a partial one or start fresh. It then
 * probes the server with fetchServerFileInfo, lays out segments in prepareDownload and hands each
 * Segment to a SegmentTask on the registry's executor. The SegmentTasks call back onProgress,
 * onError and onComplete, which share taskInfo, fileSize and status with run(). Toasts,
 * notification updates and activity launches are posted to the handler, while status changes
 * happen on the calling thread.
 */
package com.fenrebex.sdk.download;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.fenrebex.sdk.event.AdEventDispatcher;
import com.fenrebex.sdk.image.ImageCallback;
import com.fenrebex.sdk.image.ImageLoader2;
import com.fenrebex.sdk.net.AdRequestManager;
import com.fenrebex.sdk.net.HttpClient;
import com.fenrebex.sdk.net.HttpRequest;
import com.fenrebex.sdk.report.EventCallback;
import com.fenrebex.sdk.report.EventRequest;
import com.fenrebex.sdk.ui.LKCancelActivity;
import com.fenrebex.sdk.utils.DeviceUtils2;
import com.fenrebex.sdk.utils.IntentUtils;
import com.fenrebex.sdk.utils.LKFileProvider;
import com.fenrebex.sdk.utils.Md5Utils;
import com.fenrebex.sdk.utils.PackageUtils;
import com.fenrebex.sdk.utils.SdkContext;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DownloadTask implements SegmentTask.SegmentCallback, Runnable {
   /**
    * Current lifecycle state, written by setStatus. run, onError and onComplete read it to stop
    * work after a failure or cancellation and to let only one completion go through.
    */
   public DownloadTask.DownloadStatus status;
   /**
    * Persisted record for this ad. run loads it from the database, prepareDownload replaces it on
    * a fresh start, and its segments are summed into the progress percentage.
    */
   public ApkInfo taskInfo;
   public AdInfo adInfo;
   public Handler handler;
   /**
    * Polled between the phases of run and inside the metadata retry loop; once true, run returns
    * without starting further work.
    */
   public boolean stopped;
   NotificationHelper notification;
   public DownloadDao database;
   DownloadTaskRegistry params;
   /**
    * State string of the stored record, captured in run before any restart and passed to
    * parseState of the new ApkInfo in prepareDownload.
    */
   private String dbKey;
   private DownloadConfig settings;
   private String saveDir;
   /**
    * Metadata retries spent so far after network errors; fetchServerFileInfo compares it with
    * config.maxTasks.
    */
   private int retryCount;
   /**
    * Body length learned by fetchServerFileInfo. A value below 1 means unknown, which forces a
    * single segment and a notification without a percentage.
    */
   private long fileSize;
   /**
    * 1 when the server answered Accept-Ranges: bytes, otherwise 0. Only 1 allows several segments
    * and pre-sizing the temp file.
    */
   private int rangeSupported;
   /**
    * Final URL after redirects; set only on a 200 response.
    */
   private String resolvedUrl;
   private final String tag = "DownloadTask";
   private final int threadCount = 5;
   /**
    * Lets onProgress skip the sum while an earlier callback from another segment thread is still
    * computing it.
    */
   private AtomicBoolean progressBusy = new AtomicBoolean(false);

   public DownloadTask(DownloadTaskRegistry registry, AdInfo adInfo, Handler handler) {
      this.params = registry;
      this.adInfo = adInfo;
      this.handler = handler;
      this.settings = registry.config;
      this.database = registry.config.dao;
      // The notification id is the hash of the ad id, so each ad has its own notification entry.
      // The app icon is fetched asynchronously, only when an icon URL is present, and delivered to
      // a callback built around the helper.
      this.notification = new NotificationHelper(registry.config.context, adInfo.adId.hashCode(), this.adInfo.appName, this.adInfo.appIcon);
      NotificationHelper helper = this.notification;
      String iconUrl = this.adInfo.iconUrl;
      if (!TextUtils.isEmpty(iconUrl)) {
         ImageLoader2.getInstance().load(iconUrl, (View)null, (ImageCallback)(new NotificationHelper$1(helper)));
      }

   }

   // Builds the base to resolve a relative redirect against: 1 = current directory, 2 = parent directory, 3 = host root.
   private static String getUrlPrefix(int level, String urlString) {
      String prefix = "";
      if (!TextUtils.isEmpty(urlString)) {
         try {
            URL url = new URL(urlString);
            String protocol = url.getProtocol();
            String host = url.getHost();
            int port = url.getPort();
            String path = url.getPath();
            String basePath = null;
            if (!TextUtils.isEmpty(path)) {
               int lastSlash = path.lastIndexOf("/");
               if (lastSlash > 0) {
                  basePath = path.substring(0, lastSlash);
                  if (level == 2) {
                     int parentSlash = basePath.lastIndexOf("/");
                     if (parentSlash > 0) {
                        basePath = basePath.substring(0, parentSlash);
                     } else {
                        basePath = "";
                     }
                  } else if (level == 3) {
                     basePath = "";
                  }
               }
            } else {
               basePath = "";
            }

            if (TextUtils.isEmpty(basePath)) {
               // A port of -1 means the URL named none, so no port is appended.
               if (port == -1) {
                  prefix = protocol + "://" + host;
               } else {
                  prefix = protocol + "://" + host + ":" + port;
               }
            } else {
               prefix = port == -1 ? protocol + "://" + host + basePath : protocol + "://" + host + ":" + port + basePath;
            }

            new StringBuilder("URL，unEncodeUrl：").append(url);
            new StringBuilder("URL，getProtocol：").append(url.getProtocol());
            new StringBuilder("URL，getHost：").append(url.getHost());
            new StringBuilder("URL，getUserInfo：").append(url.getUserInfo());
            new StringBuilder("URL，getPort：").append(url.getPort());
            new StringBuilder("URL，getFile：").append(url.getFile());
            new StringBuilder("URL，getPath：").append(url.getPath());
            new StringBuilder("URL，getQuery：").append(url.getQuery());
            new StringBuilder("URL，getRef：").append(url.getRef());
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return prefix;
   }

   private static String buildApkFileName(String adId, String uri) {
      // The name depends on both ad id and URI, so a new download URI for the same ad gets a
      // different file. run and onComplete rebuild the same name to find the .tmp and final files.
      return Md5Utils.md5(adId + uri) + ".apk";
   }

   private static void sumDownloadedBytes(ApkInfo apkInfo) {
      // Bytes received is the sum of each segment's progress. onProgress, onComplete and run
      // derive both the percentage and the completion test from this sum.
      long total = 0L;
      for (Segment segment : apkInfo.threadInfos) {
         total += segment.progress;
      }

      apkInfo.progress = total;
   }

   /**
    * Probes the URL to learn the final address, range support and size. Network failures are
    * retried here and all other failures go to handleFailure, so afterwards run checks status to
    * see whether it may continue.
    */
   private void fetchServerFileInfo(String url) {
      boolean retry = true;

      // The loop repeats only after a network error (code 4) that still has retries left. Success,
      // any other error, an interrupted sleep or stopped each end it.
      while (retry) {
         HttpURLConnection connection = null;

         try {
            try {
               HttpRequest request = new HttpRequest(url);
               request.timeout = 5000;
               connection = HttpClient.connect(request);
               int responseCode = connection.getResponseCode();
               new StringBuilder("adId:").append(this.adInfo.adId).append(",getServerFileInfo()：responseCode:").append(responseCode).append(",url: ").append(url);
               String currentUrl = url;
               int redirectCount = 0;

               // Follow at most 5 redirects, resolving relative Location headers.
               while (responseCode / 100 == 3 && redirectCount < 5) {
                  currentUrl = connection.getHeaderField("Location");
                  // Relative Location values are joined to the prefix of the URL that returned
                  // them. "./x.apk" becomes level-1 prefix + "/x.apk", "../x.apk" becomes level-2
                  // prefix + "/x.apk", and "/x.apk" is appended to the host root. Absolute values
                  // are used as they are.
                  if (currentUrl.startsWith("./")) {
                     currentUrl = getUrlPrefix(1, request.url) + currentUrl.substring(1);
                  } else if (currentUrl.startsWith("../")) {
                     currentUrl = getUrlPrefix(2, request.url) + currentUrl.substring(2);
                  } else if (currentUrl.startsWith("/")) {
                     currentUrl = getUrlPrefix(3, request.url) + currentUrl;
                  }

                  // Updating request.url makes the next hop resolve relative paths against this
                  // hop's URL, not the original one.
                  request.url = currentUrl;
                  connection = HttpClient.connect(request);
                  responseCode = connection.getResponseCode();
                  ++redirectCount;
                  new StringBuilder("adId:").append(this.adInfo.adId).append(",getServerFileInfo()：responseCode:").append(responseCode).append(",redirectCount：").append(redirectCount).append(",redurl: ").append(currentUrl);
               }

               if (redirectCount >= 5 && responseCode / 100 == 3) {
                  throw new DownloadException(3, 33);
               }

               if (responseCode == 200) {
                  this.resolvedUrl = currentUrl;
                  String acceptRanges = connection.getHeaderField("Accept-Ranges");
                  new StringBuilder("adId:").append(this.adInfo.adId).append(",getServerFileInfo()：Http HeaderField Accept-Ranges:").append(acceptRanges);
                  this.rangeSupported = TextUtils.equals(acceptRanges, "bytes") ? 1 : 0;
                  // getContentLength returns -1 when the length is absent, so the header map is
                  // parsed as a fallback. A result still below 1 is treated later as an unknown
                  // size.
                  this.fileSize = (long)connection.getContentLength();
                  if (this.fileSize <= 0L) {
                     this.fileSize = HttpClient.parseContentLength(connection.getHeaderFields());
                  }

                  // resolvedUri is recorded only when a redirect changed the address; run later
                  // copies it into taskInfo.remark.
                  if (!this.resolvedUrl.equals(this.adInfo.downloadUri)) {
                     this.adInfo.resolvedUri = this.resolvedUrl;
                  }

                  new StringBuilder("adId:").append(this.adInfo.adId).append(",getServerFileInfo()：serverfileSize:").append(this.fileSize);
               } else if (responseCode == 404) {
                  throw new DownloadException(3, 31);
               } else {
                  DownloadException statusError = new DownloadException(3, 32);
                  statusError.detail = "HTTP Status-Code " + responseCode + ": can not read data";
                  throw statusError;
               }
            } catch (IOException e) {
               if (DeviceUtils2.getDeviceType() - 1 == 0) {
                  throw new DownloadException(4, 41);
               }

               throw new DownloadException(4, 42);
            } catch (Exception e) {
               // Errors already classified pass through unchanged; anything else is wrapped as
               // code 7, with the original kept as the cause.
               if (e instanceof DownloadException) {
                  throw (DownloadException)e;
               }

               DownloadException wrapped = new DownloadException(7, 0);
               wrapped.cause = e;
               throw wrapped;
            } finally {
               // Runs on success and on failure alike, releasing the connection that was assigned
               // last.
               if (connection != null) {
                  connection.disconnect();
               }
            }

            new StringBuilder("adId=").append(this.adInfo.adId).append(",get fileSize=").append(this.fileSize);
            retry = false;
            // A non-apk URL with a body under 300 KB is not treated as an installable package.
            if (!this.resolvedUrl.toLowerCase(Locale.getDefault()).endsWith(".apk") && this.fileSize < 307200L) {
               this.handleFailure(new DownloadException(1, 13));
            }
         } catch (DownloadException error) {
            // Example: with maxTasks 3, three network failures are each retried after a 3 second
            // pause, and the fourth goes to handleFailure. When stopped, there is no pause and the
            // loop ends at the stopped check.
            if (error.errorCode == 4 && this.retryCount < this.params.config.maxTasks) {
               ++this.retryCount;
               if (!this.stopped) {
                  try {
                     Thread.sleep(3000L);
                     new StringBuilder("adId=").append(this.adInfo.adId).append(",get fileSize retry retryCount=").append(this.retryCount);
                  } catch (InterruptedException e) {
                     retry = false;
                  }
               }
            } else {
               this.handleFailure(error);
               retry = false;
            }
         }

         if (this.stopped) {
            retry = false;
         }
      }

   }

   /**
    * Posts a notification update; a negative percent shows the text without a number. The tap
    * action depends on device type. When the chosen helper flag is true, the notification opens
    * LKCancelActivity with this ad's id; otherwise it fires a broadcast with action "click
    * notifi".
    */
   private synchronized void showProgressNotification(final int percent) {
      this.handler.post(new Runnable() {
         @Override
         public final void run() {
            NotificationHelper helper = DownloadTask.this.notification;
            String adId = DownloadTask.this.adInfo.adId;
            String title = DownloadTask.this.adInfo.title;
            String text;
            if (percent < 0) {
               text = "正在下载中...";
            } else {
               StringBuilder builder = new StringBuilder("正在下载中... （");
               text = builder.append(percent).append("%）").toString();
            }

            boolean cancelable;
            if (DeviceUtils2.getDeviceType() - 1 == 1) {
               cancelable = helper.ongoing;
            } else {
               cancelable = helper.silent;
            }

            PendingIntent pendingIntent;
            if (cancelable) {
               Intent cancelIntent = new Intent(helper.context, LKCancelActivity.class);
               cancelIntent.putExtra("adId", adId);
               cancelIntent.setFlags(268435456);
               pendingIntent = PendingIntent.getActivity(helper.context, 0, cancelIntent, 134217728);
            } else {
               Intent clickIntent = new Intent("click notifi");
               pendingIntent = PendingIntent.getBroadcast(helper.context, 0, clickIntent, 134217728);
            }

            helper.show(pendingIntent, title, text);
         }
      });
   }

   /**
    * Marks the task failed at once, so run and onError see it before the posted UI work runs. The
    * posted part shows a toast and removes the notification.
    */
   private void handleFailure(final DownloadException error) {
      this.setStatus(DownloadTask.DownloadStatus.Status_failed);
      new StringBuilder("DownloadException:").append(error.errorCode).append("_").append(error.subCode);
      this.handler.post(new Runnable() {
         @Override
         public final void run() {
            String message = "";
            // Message choice by error code: 8 shows nothing, and 4 and 9 share one fixed message.
            // 1 and 3 share another, and 2 shows a message only for subcodes 22 and 23. Any other
            // code shows a generic text with code and subcode, such as 5_51.
            if (error != null && error.errorCode != 8) {
               if (error.errorCode != 9 && error.errorCode != 4) {
                  if (error.errorCode != 1 && error.errorCode != 3) {
                     if (error.errorCode == 2) {
                        if (error.subCode == 22) {
                           message = "存储空间不足";
                        } else if (error.subCode == 23) {
                           message = "无读写存储权限";
                        }
                     } else {
                        message = "下载失败，错误码：" + error.errorCode + "_" + error.subCode;
                     }
                  } else {
                     message = "文件地址错误，下载失败";
                  }
               } else {
                  message = "网络异常，下载失败";
               }
            }

            if (!TextUtils.isEmpty(message)) {
               Toast.makeText(DownloadTask.this.params.config.context, message, 1).show();
            }

            if (DownloadTask.this.notification != null) {
               DownloadTask.this.notification.cancel();
            }

         }
      });
   }

   private void logTaskState(String label) {
      if (this.taskInfo == null) {
         new StringBuilder("adId=").append(this.adInfo.adId).append(",").append(label).append(" = null");
      } else {
         new StringBuilder("adId = ").append(this.adInfo.adId).append(",").append(label).append("=").append(this.taskInfo.toString());
      }
   }

   /**
    * Resets the record for a fresh start. It removes any stored row and its file, creates a new
    * ApkInfo, splits the file into segments and saves the row. With range support it also
    * pre-sizes the .tmp file before any segment writes, throwing (5,51) if that fails.
    */
   private void prepareDownload() throws DownloadException {
      if (this.taskInfo != null) {
         this.database.deleteApkInfo(this.taskInfo.adId);
         String oldPath = this.taskInfo.savePath;
         if (!TextUtils.isEmpty(oldPath)) {
            File oldFile = new File(oldPath);
            if (oldFile.exists()) {
               oldFile.delete();
            }
         }
      }

      this.taskInfo = new ApkInfo(this.adInfo.downloadUri, this.adInfo.adId);
      // dbKey is null here when run found no stored record.
      this.taskInfo.parseState(this.dbKey);
      String fileName = buildApkFileName(this.taskInfo.adId, this.taskInfo.apkUri);
      this.taskInfo.savePath = this.saveDir + "/" + fileName + ".tmp";
      this.taskInfo.size = this.fileSize;
      // config.retryCount supplies the segment count. An unknown size or no range support forces
      // one segment covering 0..fileSize.
      int segmentCount = this.params.config.retryCount;
      if (this.fileSize < 1L || this.rangeSupported == 0) {
         segmentCount = 1;
      }

      this.taskInfo.size = this.fileSize;
      ArrayList<Segment> segments = new ArrayList<>();
      if (segmentCount == 1) {
         segments.add(new Segment(0, this.adInfo.adId, this.adInfo.downloadUri, 0L, this.fileSize));
      } else {
         // Example: fileSize 1000 over 3 segments gives segmentSize 333 and ranges 0–332, 333–665
         // and 666–1000. The last segment takes up the remainder of the division.
         long segmentSize = this.fileSize / segmentCount;
         for (int index = 0; index < segmentCount; index++) {
            long start = segmentSize * index;
            long end = index == segmentCount - 1 ? this.fileSize : start + segmentSize - 1L;
            segments.add(new Segment(index, this.adInfo.adId, this.adInfo.downloadUri, start, end));
         }
      }

      this.taskInfo.threadInfos = segments;
      // The row is stored before downloading starts, so a later run can find it and resume.
      this.database.insertApkInfo(this.taskInfo);
      if (this.rangeSupported == 1) {
         try {
            BufferedRandomAccessFile file = new BufferedRandomAccessFile(this.taskInfo.savePath, "rwd");
            file.setLength(this.fileSize);
            file.close();
            return;
         } catch (IOException e) {
            throw new DownloadException(5, 51);
         }
      }
   }

   /**
    * Marks completion and reports event 3 once per stored record by persisting downloadState.
    * Then, on the handler, it swaps the progress notification for a tap-to-install one and starts
    * the installer right away.
    */
   private void onDownloadComplete() {
      this.setStatus(DownloadTask.DownloadStatus.Status_completed);
      if (this.taskInfo.downloadState == 0) {
         this.reportEvent(3);
         this.taskInfo.downloadState = 1;
         this.database.updateApkInfo(this.taskInfo);
      }

      this.handler.post(new Runnable() {
         @Override
         public final void run() {
            if (DownloadTask.this.notification != null) {
               DownloadTask.this.notification.cancel();
               NotificationHelper helper = DownloadTask.this.notification;
               String title = DownloadTask.this.adInfo.title;
               String savePath = DownloadTask.this.taskInfo.savePath;
               // The notification's authority comes from the helper's context, while the direct
               // install below builds it from config.context.
               String authority = helper.context.getPackageName() + ".fclkfileprovider";
               Intent installIntent = IntentUtils.buildFileIntent(TextUtils.isEmpty(savePath) ? null : new File(savePath), authority);
               helper.show(PendingIntent.getActivity(helper.context, 0, installIntent, 268435456), title, "下载已完成，点击安装");
            }

            String savePath = DownloadTask.this.taskInfo.savePath;
            String authority = DownloadTask.this.params.config.context.getPackageName() + ".fclkfileprovider";
            File apkFile = new File(savePath);
            // The installer needs the file and an SDK context. If package info is not found,
            // targetSdkVersion stays 0, which selects a file URI.
            if (apkFile.exists() && SdkContext.getContext() != null) {
               int targetSdkVersion = 0;

               try {
                  targetSdkVersion = SdkContext.getContext().getPackageManager().getPackageInfo(SdkContext.getContext().getPackageName(), 0).applicationInfo.targetSdkVersion;
               } catch (PackageManager.NameNotFoundException e) {
               }

               Intent intent = new Intent("android.intent.action.VIEW");
               Uri uri;
               // A content URI through LKFileProvider is used only when both the host app's target
               // SDK and the device are at API 24 or later; otherwise a plain file URI is used.
               if (targetSdkVersion >= 24 && Build.VERSION.SDK_INT >= 24) {
                  intent.setFlags(1);
                  uri = LKFileProvider.getUriForFile(SdkContext.getContext(), authority, apkFile);
               } else {
                  uri = Uri.fromFile(apkFile);
               }

               intent.setDataAndType(uri, "application/vnd.android.package-archive");
               intent.addFlags(268435456);
               SdkContext.getContext().startActivity(intent);
            }

         }
      });
   }

   /**
    * Called from segment threads. With an unknown size the notification shows no percentage.
    * Otherwise the percentage is recomputed from the segment sum and posted only when it changes:
    * 512 of 2048 bytes gives 25, and further calls still at 25 post nothing.
    */
   @Override
   public final void onProgress() {
      if (this.fileSize < 1L) {
         this.taskInfo.proPercent = -1;
         this.showProgressNotification(-1);
      } else {
         if (!this.progressBusy.get()) {
            this.progressBusy.set(true);
            sumDownloadedBytes(this.taskInfo);
            // progress * 100 is computed as a long before the division, so large files do not
            // overflow int.
            int percent = (int)(this.taskInfo.progress * 100L / this.taskInfo.size);
            if (percent != this.taskInfo.proPercent) {
               this.taskInfo.proPercent = percent;
               this.showProgressNotification(percent);
            }

            this.progressBusy.set(false);
         }

      }
   }

   /**
    * Sends an ad event of the given type with the ad's app, slot and ad ids. run passes 1 the
    * first time a download starts, and onDownloadComplete passes 3 the first time one finishes.
    */
   public final void reportEvent(int eventType) {
      AdRequestManager.getInstance().send(new EventRequest.EventRequestBuilder().withAdData(this.adInfo.appId, this.adInfo.slotId, this.adInfo.adId, eventType).build(), new EventCallback(), null);
   }

   /**
    * Synchronized, so concurrent segment failures lead to one handleFailure call; errors that
    * arrive once status is failed are dropped.
    */
   @Override
   public final void onError(DownloadException error) {
      synchronized (this) {
         if (this.status != DownloadTask.DownloadStatus.Status_failed) {
            this.handleFailure(error);
         }
      }

   }

   /**
    * The assignment is unconditional. Canceled, failed, completed and installed also dispatch an
    * event for this ad, but only when the dispatcher is enabled.
    */
   public final void setStatus(DownloadTask.DownloadStatus newStatus) {
      this.status = newStatus;
      if (this.status == DownloadTask.DownloadStatus.Status_canceled || this.status == DownloadTask.DownloadStatus.Status_failed || this.status == DownloadTask.DownloadStatus.Status_completed || this.status == DownloadTask.DownloadStatus.Status_installed) {
         if (AdEventDispatcher.isEnabled()) {
            AdEventDispatcher.getInstance().dispatch(1, 0, 0, this.adInfo.adId);
         }
      }

   }

   /**
    * Each segment calls this when it finishes. Only a call that sees the summed progress equal to
    * size, or any call when size is unknown, goes on.
    */
   @Override
   public final void onComplete() {
      sumDownloadedBytes(this.taskInfo);
      if (this.fileSize < 1L || this.taskInfo.progress == this.taskInfo.size) {
         synchronized (this) {
            // Requiring Status_doing inside the lock makes the rename happen at most once. Success
            // moves status to completed through onDownloadComplete, and failure moves it to
            // failed.
            if (this.status == DownloadTask.DownloadStatus.Status_doing) {
               String fileName = buildApkFileName(this.taskInfo.adId, this.taskInfo.apkUri);
               File tmpFile = new File(this.saveDir, fileName + ".tmp");
               File apkFile = new File(this.saveDir, fileName);
               if (tmpFile.renameTo(apkFile)) {
                  this.taskInfo.savePath = apkFile.getAbsolutePath();
                  // A file that does not parse as an APK is deleted and the task fails without a
                  // toast; only the notification is removed.
                  String packageName = PackageUtils.getArchivePackageName(apkFile.getAbsolutePath());
                  if (TextUtils.isEmpty(packageName)) {
                     apkFile.delete();
                     this.setStatus(DownloadTask.DownloadStatus.Status_failed);
                     this.handler.post(new Runnable() {
                        @Override
                        public final void run() {
                           if (DownloadTask.this.notification != null) {
                              DownloadTask.this.notification.cancel();
                           }
                        }
                     });
                     return;
                  }

                  this.taskInfo.apkPackage = packageName;
                  // The package name is stored so a later run can detect that the app is
                  // installed.
                  this.database.updateApkInfo(this.taskInfo);
                  this.onDownloadComplete();
               } else {
                  this.setStatus(DownloadTask.DownloadStatus.Status_failed);
                  tmpFile.delete();
               }
            }
         }

      }
   }

   @Override
   public final void run() {
      new StringBuilder("adInfo = { adId=").append(this.adInfo.adId).append(",uri=").append(this.adInfo.downloadUri).append(" }");
      ApkInfo.TaskStatus taskStatus = null;
      this.setStatus(DownloadTask.DownloadStatus.Status_init);

      try {
         // A missing folder setting fails with (2,21). A folder that exists but is not writable,
         // or that cannot be created, fails with (2,23).
         this.saveDir = this.settings.saveFolder;
         String folder = this.saveDir;
         if (TextUtils.isEmpty(folder)) {
            throw new DownloadException(2, 21);
         }

         File folderFile = new File(folder);
         boolean usable = folderFile.exists() ? folderFile.canWrite() : folderFile.mkdirs();
         if (!usable) {
            throw new DownloadException(2, 23);
         }
      } catch (DownloadException e) {
         this.handleFailure(e);
         return;
      }

      // Choose the path from any stored record. Open the app when it is installed and startState
      // is 1. For the same URI, install a finished file that parses as an APK, or resume when the
      // .tmp length equals the stored size and segments exist; otherwise delete leftovers and
      // start over. A changed URI or no record starts over.
      this.taskInfo = this.database.queryApkInfo(this.adInfo.adId);
      this.logTaskState("db data");
      ApkInfo storedInfo = this.taskInfo;
      if (storedInfo != null) {
         // Captured before prepareDownload can replace taskInfo.
         this.dbKey = storedInfo.toStateString();
         boolean installed = PackageUtils.getPackageInfo2(storedInfo.apkPackage) != null;

         if (installed && storedInfo.startState == 1) {
            taskStatus = ApkInfo.TaskStatus.Status_open;
         } else if (this.adInfo.downloadUri.equals(storedInfo.apkUri)) {
            String apkPath = this.saveDir + "/" + buildApkFileName(this.adInfo.adId, this.adInfo.downloadUri);
            File apkFile = new File(apkPath);
            if (apkFile.exists()) {
               if (!TextUtils.isEmpty(PackageUtils.getArchivePackageName(apkPath))) {
                  storedInfo.savePath = apkPath;
                  taskStatus = ApkInfo.TaskStatus.Status_install;
               } else {
                  apkFile.delete();
                  taskStatus = ApkInfo.TaskStatus.Status_start;
               }
            } else {
               apkFile = new File(apkPath + ".tmp");
               if (!apkFile.exists()) {
                  taskStatus = ApkInfo.TaskStatus.Status_start;
               } else if (apkFile.length() == storedInfo.size && storedInfo.threadInfos.size() > 0) {
                  taskStatus = ApkInfo.TaskStatus.Status_continue;
               } else {
                  apkFile.delete();
                  taskStatus = ApkInfo.TaskStatus.Status_start;
               }
            }
         } else {
            taskStatus = ApkInfo.TaskStatus.Status_start;
         }
      } else {
         taskStatus = ApkInfo.TaskStatus.Status_start;
      }

      // A task stopped during the checks above ends here with status still init.
      if (this.stopped) {
         return;
      }

      this.setStatus(DownloadTask.DownloadStatus.Status_doing);
      if (taskStatus == ApkInfo.TaskStatus.Status_install) {
         this.onDownloadComplete();
         return;
      }

      if (taskStatus == ApkInfo.TaskStatus.Status_open) {
         // The app is already installed: status goes straight to installed, and the app's launch
         // intent is started if it has one.
         final String packageName = this.taskInfo.apkPackage;
         this.setStatus(DownloadTask.DownloadStatus.Status_installed);
         this.handler.post(new Runnable() {
            @Override
            public final void run() {
               Context context = DownloadTask.this.params.config.context;
               Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
               if (launchIntent != null) {
                  launchIntent.addFlags(268435456);
                  context.startActivity(launchIntent);
               }

               if (DownloadTask.this.notification != null) {
                  DownloadTask.this.notification.cancel();
               }
            }
         });
         return;
      }

      this.handler.post(new Runnable() {
         @Override
         public final void run() {
            Toast.makeText(DownloadTask.this.params.config.context, "开始下载", Toast.LENGTH_SHORT).show();
         }
      });
      // Called for resumed downloads too, refreshing fileSize and rangeSupported. Its failures
      // show up here only through status, since that method reports them itself.
      this.fetchServerFileInfo(this.adInfo.downloadUri);
      if (this.status != DownloadTask.DownloadStatus.Status_canceled && this.status != DownloadTask.DownloadStatus.Status_failed) {
         if (this.stopped) {
            return;
         }

         // The free-space check and a fresh layout apply only to new downloads; resumes keep their
         // stored segments and temp file.
         if (taskStatus == ApkInfo.TaskStatus.Status_start) {
            File folderFile = new File(this.saveDir);
            // Example: 1,000,000 available blocks of 4096 bytes pass the check below for any file
            // up to 3,886,284,800 bytes.
            StatFs statFs = new StatFs(folderFile.getPath());
            long blockSize;
            long availableBlocks;
            if (Build.VERSION.SDK_INT >= 18) {
               blockSize = statFs.getBlockSizeLong();
               availableBlocks = statFs.getAvailableBlocksLong();
            } else {
               blockSize = (long)statFs.getBlockSize();
               availableBlocks = (long)statFs.getAvailableBlocks();
            }

            // Keep at least 200 MB free after the download.
            if (availableBlocks * blockSize - this.fileSize < 209715200L) {
               this.handleFailure(new DownloadException(2, 22));
               return;
            }

            try {
               this.prepareDownload();
            } catch (DownloadException e) {
               this.handleFailure(e);
               return;
            }
         }

         new StringBuilder("appStatus==").append(taskStatus);
         switch (taskStatus) {
         case Status_start:
         case Status_continue:
            if (this.stopped) {
               return;
            }

            this.logTaskState("startDown data");
            // openState makes event 1 go out once per record, even across resumes.
            if (this.taskInfo.openState == 0) {
               this.reportEvent(1);
               this.taskInfo.openState = 1;
               this.database.updateApkInfo(this.taskInfo);
            }

            List<Segment> segments = this.taskInfo.threadInfos;
            // Carries the redirected address, when there was one, into taskInfo before the
            // segments start.
            if (!TextUtils.isEmpty(this.adInfo.resolvedUri)) {
               this.taskInfo.remark = this.adInfo.resolvedUri;
            }

            // Segments run on the registry's executor. run returns without waiting, and the
            // callbacks finish the job.
            for (Segment segment : segments) {
               SegmentTask segmentTask = new SegmentTask(this.taskInfo, segment, this.params.config, this);
               this.params.workExecutor.execute(segmentTask);
            }

            sumDownloadedBytes(this.taskInfo);
            if (this.fileSize > 0L) {
               int percent = (int)(this.taskInfo.progress * 100L / this.taskInfo.size);
               // A resumed record whose summed progress exceeds size shows 99 instead: 1100 of
               // 1000 bytes gives 110, shown as 99.
               if (percent > 100) {
                  percent = 99;
               }

               this.taskInfo.proPercent = percent;
               this.showProgressNotification(percent);
               return;
            }

            // Unknown size: the notification gets no percentage.
            this.taskInfo.proPercent = -1;
            this.showProgressNotification(-1);
            break;
         default:
            break;
         }
      }
   }

   /**
    * Lifecycle of a task. setStatus dispatches an event for the last four values.
    */
   public static enum DownloadStatus {
      Status_init,
      Status_doing,
      Status_canceled,
      Status_failed,
      Status_completed,
      Status_installed
   }
}
