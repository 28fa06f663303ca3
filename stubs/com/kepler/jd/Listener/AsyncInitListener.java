// Stand-in for the JD Kepler SDK's init listener (not served by any registry): only what the app overrides.
package com.kepler.jd.Listener;

public interface AsyncInitListener {
    void onSuccess();

    void onFailure();
}
