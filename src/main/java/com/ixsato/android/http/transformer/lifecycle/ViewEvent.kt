/*
 * Two view lifecycle events, attach and detach.
 */
package com.ixsato.android.http.transformer.lifecycle

/**
 * 视图生命周期事件
 */
enum class ViewEvent {
    ATTACH,

    DETACH
}
