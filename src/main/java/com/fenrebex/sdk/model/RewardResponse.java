/*
 * Parses the answer twice: AdResponse2 supplies code, message and data, with data also kept as
 * dataStr, then the same JSON is read again for its top-level result, 0 if absent, and verify_msg,
 * empty if absent. On unparseable JSON result becomes 0 and verifyMsg keeps its earlier value.
 */
package com.fenrebex.sdk.model;

import com.fenrebex.sdk.api.ApiResponse;
import com.fenrebex.sdk.request.AdResponse2;

import org.json.JSONObject;

/** The reward video's ad: AdResponse2's parse, with the answer's result and verification message. */
public final class RewardResponse extends ApiResponse {
    public final Status status = new Status();
    public String dataStr;
    public String verifyMsg;

    @Override
    public void parse(String json) {
        AdResponse2 response = new AdResponse2();
        response.parse(json);
        code = response.code;
        message = response.message;
        data = response.data;
        dataStr = response.data;
        try {
            JSONObject object = new JSONObject(json);
            status.result = object.optInt("result", 0);
            verifyMsg = object.optString("verify_msg", "");
        } catch (Exception e) {
            status.result = 0;
        }
    }

    public static final class Status {
        public int result;
    }
}
