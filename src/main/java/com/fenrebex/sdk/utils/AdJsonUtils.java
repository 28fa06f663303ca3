/*
 * Converts ad records between JSON and model objects. parseAdData checks a server JSON object and
 * fills an AdData from it. buildAdJson flattens an AdData plus a host and app id into a short
 * download-info string, and parseAdInfo reads that string back into an AdInfo. buildAdJson writes
 * the same nine keys that parseAdInfo requires, so a string built from a parsed AdData can be read
 * back. The parsers report failure by returning null instead of throwing.
 */
package com.fenrebex.sdk.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.fenrebex.sdk.download.AdInfo;
import com.fenrebex.sdk.model.AdData;

public final class AdJsonUtils {
    /**
     * Each key is read with getString or getBoolean, so each is required; a missing key, a
     * non-boolean flag or unparseable text throws JSONException and yields null.
     */
    public static AdInfo parseAdInfo(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            return new AdInfo(jsonObject.getString("host"), jsonObject.getString("appId"), jsonObject.getString("adId"), jsonObject.getString("uri"), jsonObject.getString("title"), jsonObject.getString("imageUrl"), jsonObject.getBoolean("wifiCancel"), jsonObject.getBoolean("nonWifiCancel"), jsonObject.getBoolean("autoOpen"));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * jsonData is used without a null check, so callers must pass a non-null object;
     * parseAdDataJson supplies one from a string.
     */
    public static AdData parseAdData(JSONObject jsonData) {
        AdData data = new AdData();
        data.token = jsonData.optString("token", "");
        data.video = jsonData.optString("video", "");
        data.id = jsonData.optString("id", "");
        data.assetId = jsonData.optString("asset_id", "");
        data.targetUrl = jsonData.optString("target_url", "");
        data.isDownload = jsonData.optInt("is_download", 0);
        // A record missing any of token, video, target_url, id or asset_id, or holding an empty
        // string for one, is rejected whole with null.
        if (TextUtils.isEmpty(data.token) || TextUtils.isEmpty(data.video) || TextUtils.isEmpty(data.targetUrl) || TextUtils.isEmpty(data.id) || TextUtils.isEmpty(data.assetId)) {
            return null;
        }
        // The optional fields below are read only after the check passes, each with its own
        // default; for example, a record without card_width or card_height gets a 640 by 150 card,
        // and one without show_card_cd gets 5.
        data.type = jsonData.optInt("type", 0);
        data.closeBtn = jsonData.optInt("close_btn", 0);
        data.advMark = jsonData.optInt("adv_mark", 0);
        data.wifiCancelDownload = jsonData.optInt("wifi_cancel_download", 1);
        data.nowifiCancelDownload = jsonData.optInt("nowifi_cancel_download", 1);
        data.autoOpenInstalledApp = jsonData.optInt("auto_open_installed_app", 0);
        data.btnPosition = jsonData.optInt("btn_position", 1);
        data.soundEnabled = jsonData.optInt("sound_enabled", 1);
        data.progressMode = jsonData.optInt("progress_mode", 1);
        data.showCardCd = jsonData.optInt("show_card_cd", 5);
        data.vedioDuration = jsonData.optInt("vedio_duration", 0);
        data.card = jsonData.optString("card", "");
        data.cardWidth = jsonData.optInt("card_width", 640);
        data.cardHeight = jsonData.optInt("card_height", 150);
        data.screenOrient = jsonData.optInt("screen_orient", 1);
        data.cpmMinTime = jsonData.optInt("cpm_min_time", 0);
        data.rewardMinTime = jsonData.optInt("reward_min_time", 0);
        data.downTitle = jsonData.optString("down_title", "");
        data.downImg = jsonData.optString("down_img", "");
        data.notifyUrl = jsonData.optString("notify_url", "");
        data.repeat = jsonData.optInt("repeat", 0);
        return data;
    }

    /**
     * Null data gives an empty string rather than JSON. The three int flags become booleans where
     * only exactly 1 counts as true, so a server value of 2 is written as false.
     */
    public static String buildAdJson(String host, String appId, AdData data) {
        if (data == null) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("host", host);
            jsonObject.put("appId", appId);
            jsonObject.put("adId", data.id);
            jsonObject.put("uri", data.targetUrl);
            jsonObject.put("title", data.downTitle);
            jsonObject.put("imageUrl", data.downImg);
            jsonObject.put("wifiCancel", data.wifiCancelDownload == 1);
            jsonObject.put("nonWifiCancel", data.nowifiCancelDownload == 1);
            jsonObject.put("autoOpen", data.autoOpenInstalledApp == 1);
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }

    /**
     * Unparseable text and text that parses but fails parseAdData's required-field check both give
     * null, so callers cannot tell them apart.
     */
    public static AdData parseAdDataJson(String jsonStr) {
        try {
            return parseAdData(new JSONObject(jsonStr));
        } catch (JSONException e) {
            return null;
        }
    }
}
