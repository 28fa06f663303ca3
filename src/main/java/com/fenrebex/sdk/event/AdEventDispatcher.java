/*
 * Passes the ad screens' listener registrations and events straight to the EventCenter singleton
 * and holds no listeners itself. The instance is made lazily under the class lock, and isEnabled
 * turns true only once getInstance has been called.
 */
package com.fenrebex.sdk.event;

/** The ad screens' side of the event bus (EventCenter). */
public final class AdEventDispatcher {
    private static AdEventDispatcher instance;

    public static synchronized AdEventDispatcher getInstance() {
        if (instance == null) {
            instance = new AdEventDispatcher();
        }
        return instance;
    }

    public static boolean isEnabled() {
        return instance != null;
    }

    public void register(AdEventListener listener) {
        EventCenter.getInstance().register(listener);
    }

    public void unregister(AdEventListener listener) {
        EventCenter.getInstance().unregister(listener);
    }

    public void dispatch(int event, int code, int what, Object obj) {
        EventCenter.getInstance().post(event, code, what, obj);
    }
}
