/*
 * Lets the reward video use AdRequest2 as an ApiRequest: the builder hands its five arguments to
 * AdRequest2's builder in the same order, and url, body, success hook and retry count all come
 * from the built AdRequest2.
 */
package com.fenrebex.sdk.model;

import android.content.Context;

import com.fenrebex.sdk.api.ApiRequest;
import com.fenrebex.sdk.request.AdRequest2;

/** The reward video's ad request: AdRequest2 (act=getad, signed) under the name its caller uses. */
public final class RewardRequest implements ApiRequest {
    private final AdRequest2 request;

    private RewardRequest(AdRequest2 request) {
        this.request = request;
    }

    @Override
    public String getUrl() {
        return request.getUrl();
    }

    @Override
    public String getBody() {
        return request.getBody();
    }

    @Override
    public void onSuccess() {
        request.onSuccess();
    }

    @Override
    public int getMaxRetries() {
        return request.getMaxRetries();
    }

    public static final class Builder {
        private final AdRequest2.AdRequestBuilder builder;

        public Builder(Context context) {
            builder = new AdRequest2.AdRequestBuilder(context);
        }

        public Builder set(String apiName, String appId, String key, String posId, String userId) {
            builder.setParams(apiName, appId, key, posId, userId);
            return this;
        }

        /**
         * build wraps whatever AdRequest2's builder holds at that moment, so set belongs before
         * it.
         */
        public RewardRequest build() {
            return new RewardRequest(builder.build());
        }
    }
}
