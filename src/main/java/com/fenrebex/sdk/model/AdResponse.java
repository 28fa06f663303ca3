package com.fenrebex.sdk.model;

import com.fenrebex.sdk.api.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/** The answer to an AdRequest: the host to ask for ads (token) or, for a click, the url to report it to. */
public final class AdResponse extends ApiResponse {
    public String reportUrl;
    public String token;

    @Override
    public void parse(String json) {
        data = json;
        try {
            JSONObject object = new JSONObject(json);
            code = object.optInt("code", 400);
            message = object.optString("msg", "");
            JSONObject dataObject = object.optJSONObject("data");
            if (dataObject != null) {
                token = dataObject.optString("token", "");
                reportUrl = dataObject.optString("report_url", "");
            }
        } catch (JSONException e) {
            code = 400;
            message = "服务器数据解析错误";
        }
    }
}
