/*
 * Creates and opens the download database at schema version 1 and builds two tables the first time
 * it is opened. Column names are kept in public fields, so DownloadDao builds its queries and
 * ContentValues from the same strings as the CREATE statements. The adId and url column names are
 * the same in both tables, and adId is the link from each segment row to its APK row.
 */
package com.fenrebex.sdk.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DownloadDbHelper extends SQLiteOpenHelper {
    public String apkUrlColumn = "url";
    public String adIdColumn = "adId";
    public String stateColumn = "state";
    public String sizeColumn = "size";
    public String pathColumn = "path";
    public String packageColumn = "package";

    public String threadIdColumn = "threadId";
    /**
     * Same text as apkUrlColumn and adIdColumn, but these name the columns in
     * download_thread_info.
     */
    public String threadUrlColumn = "url";
    public String threadAdIdColumn = "adId";
    public String progressColumn = "progress";
    public String downStartColumn = "downStart";
    public String downEndColumn = "downEnd";

    public DownloadDbHelper(Context context, String dbName) {
        super(context, dbName, null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // An "_id INTEGER PRIMARY KEY" column becomes SQLite's rowid and is assigned automatically
        // on insert; the INTEGER columns hold the long sizes, offsets and progress values.
        String apkSql = "CREATE TABLE IF NOT EXISTS download_apk_info (_id INTEGER PRIMARY KEY," + apkUrlColumn + " VARCHAR," + packageColumn + " VARCHAR," + adIdColumn + " VARCHAR," + stateColumn + " VARCHAR," + sizeColumn + " INTEGER," + pathColumn + " VARCHAR)";
        db.execSQL(apkSql);
        String threadSql = "CREATE TABLE IF NOT EXISTS download_thread_info (_id INTEGER PRIMARY KEY," + threadAdIdColumn + " VARCHAR," + threadUrlColumn + " VARCHAR," + threadIdColumn + " INTEGER," + progressColumn + " INTEGER," + downStartColumn + " INTEGER," + downEndColumn + " INTEGER)";
        db.execSQL(threadSql);
    }

    /**
     * This does nothing, so opening the database with a higher version number would leave the
     * existing tables as they are.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
