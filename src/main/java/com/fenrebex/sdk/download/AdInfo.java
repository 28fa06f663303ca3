package com.fenrebex.sdk.download;

/** A download ad as the landing page passes it on (AdJsonUtils.buildAdJson / parseAdInfo). */
public final class AdInfo {
    /** The ad server's host the download's reports go to. */
    public final String slotId;
    public final String appId;
    public final String adId;
    public final String taskId;
    public final String downloadUri;
    public final String downloadUrl;
    public String resolvedUri;
    public final String title;
    public final String iconUrl;
    /** Whether the download may be canceled from its notification on wifi. */
    public final boolean appName;
    /** Whether the download may be canceled from its notification off wifi. */
    public final boolean appIcon;
    /** Whether the app opens once installed. */
    public final boolean active;

    public AdInfo(String host, String appId, String adId, String uri, String title, String imageUrl,
                  boolean wifiCancel, boolean nonWifiCancel, boolean autoOpen) {
        this.slotId = host;
        this.appId = appId;
        this.adId = adId;
        this.taskId = adId;
        this.downloadUri = uri;
        this.downloadUrl = uri;
        this.title = title;
        this.iconUrl = imageUrl;
        this.appName = wifiCancel;
        this.appIcon = nonWifiCancel;
        this.active = autoOpen;
    }
}
