// Stand-in for the JD Kepler SDK's open-app callback (not served by any registry): a SAM taking (status, url).
package com.kepler.jd.Listener;

public interface OpenAppAction {
    void onStatus(int status, String url);
}
