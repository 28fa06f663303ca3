/*
 * Reads only code, 400 when absent, and msg, empty when absent, and keeps the raw text as data;
 * unparseable JSON gives code 400 and a fixed message.
 */
package com.fenrebex.sdk.report;

import com.fenrebex.sdk.api.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/** The answer to a report: its code and message only. */
public final class EventCallback extends ApiResponse {
    @Override
    public void parse(String json) {
        data = json;
        try {
            JSONObject object = new JSONObject(json);
            code = object.optInt("code", 400);
            message = object.optString("msg", "");
        } catch (JSONException e) {
            code = 400;
            message = "服务器数据解析错误";
        }
    }
}
