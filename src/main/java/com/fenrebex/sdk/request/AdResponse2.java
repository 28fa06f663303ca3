/*
 * Parses the server's JSON reply into code, message, raw data, the session cookie and an AdData.
 * Codes 0 and -104 count as success, and both require a data object that AdJsonUtils can turn into
 * AdData. Other codes keep the server's code and message. Any JSON error becomes code 400.
 */
package com.fenrebex.sdk.request;

import org.json.JSONException;
import org.json.JSONObject;

import com.fenrebex.sdk.api.ApiResponse;
import com.fenrebex.sdk.model.AdData;
import com.fenrebex.sdk.utils.AdJsonUtils;
import com.fenrebex.sdk.utils.SdkContext;

public final class AdResponse2 extends ApiResponse {
    @Override
    public void parse(String cryptRepStr) {
        try {
            data = cryptRepStr;
            JSONObject object2 = new JSONObject(cryptRepStr);

            int code = object2.optInt("code", 400);
            this.code = code;
            this.message = object2.optString("msg", "");
            // With no cookie field the stored cookie becomes "no", whatever the code, so the next
            // request body carries cookie=no.
            String receivedCookie = object2.optString("cookie", "no");
            SdkContext.setCookie(receivedCookie);
            if (code == 0 || code == -104) {
                JSONObject dataObject = object2.optJSONObject("data");
                if (dataObject == null) {
                    this.code = 400;
                    this.message = "暂无广告数据";
                    return;
                }
                adData = AdJsonUtils.parseAdData(dataObject);
                if (adData == null) {
                    this.code = 400;
                    this.message = "数据内容错误";
                    return;
                }
                // On success data is narrowed from the whole reply to the inner data object's
                // text.
                data = dataObject.toString();
            }
        } catch (JSONException e) {
            this.code = 400;
            this.message = "服务器数据解析错误";
        }
    }

    public AdData adData;

}
