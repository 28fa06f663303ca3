/*
 * Stores download records in SQLite through DownloadDbHelper: one row per ad id in
 * download_apk_info and one row per segment in download_thread_info, linked by their adId columns.
 * insertApkInfo writes the APK row and then its segments. queryApkInfo rebuilds an ApkInfo with
 * its segment list. updateApkInfo and updateThreadProgress change state and progress, and
 * deleteApkInfo removes both kinds of row. Every method is synchronized on the DAO and keeps the
 * opened database in the shared db field. Exceptions are caught inside each method, so a failure
 * shows up only as a null or partial query result or an unchanged table.
 */
package com.fenrebex.sdk.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class DownloadDao {
    /**
     * Opens the database and also supplies every table column name used below.
     */
    private DownloadDbHelper helper;

    public DownloadDao(final Context context) {
        helper = new DownloadDbHelper(context, "LkDown.db");
    }

    /**
     * Reassigned at the start of each call; synchronized stops one call from replacing it while
     * another is using it.
     */
    private SQLiteDatabase db;

    /**
     * Returns null when no row has this adId. If several rows match, only the first is read,
     * because insertApkInfo does not check for an existing row.
     */
    public final synchronized ApkInfo queryApkInfo(final String adId) {
        Cursor apkCursor = null;
        Cursor threadCursor = null;
        ApkInfo apkInfo = null;
        try {
            this.db = this.helper.getReadableDatabase();
            apkCursor = this.db.query("download_apk_info", null, this.helper.adIdColumn + "=?", new String[]{adId}, null, null, null);
            new StringBuilder("getApkInfo adId-->").append(adId).append(",cursor.getCount()==").append(apkCursor.getCount());
            if (apkCursor.getCount() > 0) {
                // Moves the cursor from before the first row onto the first row.
                apkCursor.moveToNext();
                apkInfo = new ApkInfo();
                apkInfo.apkUri = apkCursor.getString(apkCursor.getColumnIndex(this.helper.apkUrlColumn));
                // The package column is written only by updateApkInfo, so a record that has only
                // been inserted reads back null here.
                apkInfo.apkPackage = apkCursor.getString(apkCursor.getColumnIndex(this.helper.packageColumn));
                apkInfo.adId = adId;
                apkInfo.savePath = apkCursor.getString(apkCursor.getColumnIndex(this.helper.pathColumn));
                apkInfo.size = apkCursor.getLong(apkCursor.getColumnIndex(this.helper.sizeColumn));
                // A null or empty state column leaves all five flags at 0.
                apkInfo.parseState(apkCursor.getString(apkCursor.getColumnIndex(this.helper.stateColumn)));
                List<Segment> segments = new ArrayList<>();
                // Segments are matched by adId only, and no ordering is requested, so the list
                // comes back in whatever order the query returns.
                threadCursor = this.db.query("download_thread_info", null, this.helper.threadAdIdColumn + "=?", new String[]{adId}, null, null, null);
                while (threadCursor.moveToNext()) {
                    final int threadId = threadCursor.getInt(threadCursor.getColumnIndex(this.helper.threadIdColumn));
                    final long downStart = threadCursor.getLong(threadCursor.getColumnIndex(this.helper.downStartColumn));
                    final long downEnd = threadCursor.getLong(threadCursor.getColumnIndex(this.helper.downEndColumn));
                    final long progress = threadCursor.getLong(threadCursor.getColumnIndex(this.helper.progressColumn));
                    final String url = threadCursor.getString(threadCursor.getColumnIndex(this.helper.threadUrlColumn));
                    Segment segment = new Segment();
                    segment.tag = adId;
                    segment.uri = url;
                    segment.threadId = threadId;
                    segment.start = downStart;
                    segment.end = downEnd;
                    segment.progress = progress;
                    segments.add(segment);
                }
                // The list is set even when it is empty, so a found record never has null
                // threadInfos unless the segment query throws.
                apkInfo.threadInfos = segments;
            }
        } catch (final Exception e) {
        } finally {
            if (apkCursor != null) {
                apkCursor.close();
            }
            if (threadCursor != null) {
                threadCursor.close();
            }
            if (this.db != null) {
                this.db.close();
            }
        }
        // If the segment query throws after the APK row was read, the partly filled ApkInfo is
        // still returned, with threadInfos null.
        return apkInfo;
    }

    /**
     * Matches on both threadId and adId, so the same thread number under another ad is left
     * untouched; only the progress column changes.
     */
    public final synchronized void updateThreadProgress(final int threadId, final long progress, final String adId) {
        try {
            this.db = this.helper.getReadableDatabase();
            final ContentValues contentValues = new ContentValues();
            contentValues.put(this.helper.progressColumn, Long.valueOf(progress));
            this.db.update("download_thread_info", contentValues, this.helper.threadIdColumn + "= ? and " + this.helper.threadAdIdColumn + "=?", new String[]{String.valueOf(threadId), adId});
        } catch (final Exception e) {
        }
    }

    /**
     * Writes one row per segment, using segment.tag as the adId; a null list writes nothing. It is
     * called from insertApkInfo while that method holds the same monitor, which Java allows
     * because monitors are reentrant.
     */
    private synchronized void insertThreadInfos(final List<Segment> list) {
        try {
            if (list != null) {
                for (int i = 0, size = list.size(); i < size; i++) {
                    final Segment segment = list.get(i);
                    this.db = this.helper.getWritableDatabase();
                    final ContentValues contentValues = new ContentValues();
                    contentValues.put(this.helper.threadAdIdColumn, segment.tag);
                    contentValues.put(this.helper.threadUrlColumn, segment.uri);
                    contentValues.put(this.helper.threadIdColumn, Integer.valueOf(segment.threadId));
                    contentValues.put(this.helper.downStartColumn, Long.valueOf(segment.start));
                    contentValues.put(this.helper.progressColumn, Long.valueOf(segment.progress));
                    contentValues.put(this.helper.downEndColumn, Long.valueOf(segment.end));
                    // Passing "_id" as the null-column hack lets SQLite accept an insert even when
                    // the values are empty.
                    this.db.insert("download_thread_info", "_id", contentValues);
                }
            }
        } catch (final Exception e) {
        } finally {
            if (this.db != null) {
                this.db.close();
            }
        }
    }

    /**
     * Stores adId, url, path, size and the state string; package is added later by updateApkInfo.
     * Each segment's tag must equal adId, or queryApkInfo and deleteApkInfo will not find its row.
     */
    public final synchronized void insertApkInfo(final ApkInfo apkInfo) {
        try {
            this.db = this.helper.getWritableDatabase();
            final ContentValues contentValues = new ContentValues();
            contentValues.put(this.helper.adIdColumn, apkInfo.adId);
            contentValues.put(this.helper.apkUrlColumn, apkInfo.apkUri);
            contentValues.put(this.helper.pathColumn, apkInfo.savePath);
            contentValues.put(this.helper.sizeColumn, Long.valueOf(apkInfo.size));
            contentValues.put(this.helper.stateColumn, apkInfo.toStateString());
            // A plain insert does not replace anything, so inserting the same adId twice gives two
            // APK rows.
            this.db.insert("download_apk_info", "_id", contentValues);
            insertThreadInfos(apkInfo.threadInfos);
            new StringBuilder("insertApkInfo success adid--->").append(apkInfo.adId);
        } catch (final Exception e) {
        } finally {
            if (this.db != null) {
                this.db.close();
            }
        }
    }

    /**
     * Rewrites state, path and package on every row with this adId; url and size keep their
     * inserted values.
     */
    public final synchronized void updateApkInfo(final ApkInfo apkInfo) {
        try {
            this.db = this.helper.getReadableDatabase();
            final ContentValues contentValues = new ContentValues();
            contentValues.put(this.helper.stateColumn, apkInfo.toStateString());
            contentValues.put(this.helper.pathColumn, apkInfo.savePath);
            contentValues.put(this.helper.packageColumn, apkInfo.apkPackage);
            this.db.update("download_apk_info", contentValues, this.helper.adIdColumn + "=?", new String[]{apkInfo.adId});
        } catch (final Exception e) {
        }
    }

    /**
     * Removes the APK row first and then its segment rows; if the first delete throws, the second
     * does not run.
     */
    public final synchronized void deleteApkInfo(final String adId) {
        try {
            this.db = this.helper.getReadableDatabase();
            this.db.delete("download_apk_info", this.helper.adIdColumn + "=?", new String[]{adId});
            this.db.delete("download_thread_info", this.helper.threadAdIdColumn + "=?", new String[]{adId});
        } catch (final Exception e) {
        } finally {
            if (this.db != null) {
                this.db.close();
            }
        }
    }
}
