/*
 * Builds a download report for the ad's host with an unsigned body of act=download, the app id,
 * the ad id, the event code and ts, the build time in whole seconds. It asks for one retry, where
 * AdRequest asks for none.
 */
package com.fenrebex.sdk.report;

import com.fenrebex.sdk.api.ApiRequest;

/** A download's report (started, canceled, downloaded, installed, opened) to the ad's host. */
public final class EventRequest implements ApiRequest {
    private final String url;
    private final String body;

    private EventRequest(EventRequestBuilder builder) {
        url = builder.host;
        body = "act=download&app_id=" + builder.appId + "&ad_id=" + builder.adId + "&event=" + builder.event
                + "&ts=" + System.currentTimeMillis() / 1000;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public int getMaxRetries() {
        return 1;
    }

    public static final class EventRequestBuilder {
        String appId;
        String host;
        String adId;
        int event;

        public EventRequestBuilder withAdData(String appId, String host, String adId, int event) {
            this.appId = appId;
            this.host = host;
            this.adId = adId;
            this.event = event;
            return this;
        }

        /**
         * Built before withAdData, the ids appear as the text null, event is 0 and the url is
         * null.
         */
        public EventRequest build() {
            return new EventRequest(this);
        }
    }
}
