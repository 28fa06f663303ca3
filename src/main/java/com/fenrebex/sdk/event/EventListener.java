/*
 * The one callback through which the event bus delivers every posted event.
 */
package com.fenrebex.sdk.event;

public interface EventListener {
    void onEvent(int event, int code, int what, Object obj);
}
