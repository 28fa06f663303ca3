/*
 * Holds one ad-linked APK download record: its URI, ad id, package, save path, size, progress,
 * segment list and five integer state flags. The flags are stored as a single underscore-joined
 * string, written by toStateString and read back by parseState, so the two methods must keep the
 * same field order.
 */
package com.fenrebex.sdk.download;

import android.text.TextUtils;

import java.util.List;

public final class ApkInfo {
    public boolean canceled;
    String apkPackage;
    /**
     * All five flags start at 0; the shown callers flip startState and finishState from 0 to 1
     * after reporting the matching event, so those two act as once-only markers.
     */
    int downloadState = 0;
    public int installState = 0;
    int openState = 0;
    int startState = 0;
    int finishState = 0;

    String remark;
    int proPercent;
    long size;
    long progress;
    String savePath;
    String apkUri;
    String adId;
    /**
     * Filled by DownloadDao from download_thread_info rows with the same adId; null until loaded
     * or assigned.
     */
    List<Segment> threadInfos;

    public ApkInfo() {
    }

    public ApkInfo(String apkUri, String adId) {
        this.apkUri = apkUri;
        this.adId = adId;
    }

    /**
     * Example: flags 1, 0, 1, 0, 0 give "1_0_1_0_0".
     */
    public final String toStateString() {
        return this.downloadState + "_" + this.installState + "_" + this.openState + "_" + this.startState + "_" + this.finishState;
    }

    /**
     * A null or empty string leaves every flag unchanged. Fields are set in order, so "2_1" sets
     * downloadState and installState, then the out-of-range index is caught and the other three
     * keep their old values.
     */
    public final void parseState(String state) {
        if (!TextUtils.isEmpty(state)) {
            try {
                String[] parts = state.split("_");
                this.downloadState = Integer.valueOf(parts[0]);
                this.installState = Integer.valueOf(parts[1]);
                this.openState = Integer.valueOf(parts[2]);
                this.startState = Integer.valueOf(parts[3]);
                this.finishState = Integer.valueOf(parts[4]);
            } catch (Exception e) {
            }
        }
    }

    public static enum TaskStatus {
        Status_start, Status_continue, Status_install, Status_open
    }

    @Override
    public final String toString() {
        String text = "apkUri=" + this.apkUri + ",apkPackage=" + this.apkPackage + ",savePath=" + this.savePath + ",adId=" + this.adId + ",size=" + this.size + ",state=" + toStateString() + ",isCanceled=" + this.canceled + ",progress=" + this.progress + ",proPercent=" + this.proPercent + ",downThreadInfors=";
        // Each segment is appended as "[...]," so the text ends with a comma when there are any
        // segments.
        if (this.threadInfos != null && this.threadInfos.size() > 0) {
            int count = this.threadInfos.size();
            for (int i = 0; i < count; i++) {
                text = text + "[" + this.threadInfos.get(i).toString() + "]" + ",";
            }
        }
        return text;
    }
}
