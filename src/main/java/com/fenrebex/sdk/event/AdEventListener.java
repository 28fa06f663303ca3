package com.fenrebex.sdk.event;

/** A listener of the SDK's event bus; the screen takes events as onAdEvent, the reward video as onVideoEvent. */
public interface AdEventListener extends EventListener {
    @Override
    default void onEvent(int event, int code, int what, Object obj) {
        onAdEvent(event, code, what, obj);
        onVideoEvent(event, code, what, obj);
    }

    default void onAdEvent(int event, int code, int what, Object obj) {
    }

    default void onVideoEvent(int event, int code, int what, Object obj) {
    }
}
