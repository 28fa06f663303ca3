/*
 * Plain public fields holding one ad, with no logic of their own; any field the filler skips keeps
 * Java's default, 0 for ints and null for Strings, except extraInfo, which starts as an empty
 * string.
 */
package com.fenrebex.sdk.model;

/** An ad as the ad server sends it (AdJsonUtils.parseAdData) and the video screen reads it. */
public final class AdData {
    public String token;
    public String video;
    public String id;
    public String assetId;
    public String targetUrl;
    public int isDownload;
    public int type;
    public int closeBtn;
    public int advMark;
    public int wifiCancelDownload;
    public int nowifiCancelDownload;
    public int autoOpenInstalledApp;
    public int btnPosition;
    public int soundEnabled;
    public int progressMode;
    public int showCardCd;
    public int vedioDuration;
    public String card;
    public int cardWidth;
    public int cardHeight;
    public int screenOrient;
    public int cpmMinTime;
    public int rewardMinTime;
    public String downTitle;
    public String downImg;
    public String notifyUrl;
    public int repeat;

    public String preloadImageUrl;
    public String extraInfo = "";
    public int keepTimer;
    public int completionMode;
    public int progressStyle;
    public int reportThreshold;
}
