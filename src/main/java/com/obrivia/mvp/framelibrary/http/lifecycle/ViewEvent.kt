/*
 * Lifecycle events that BasePresenter emits when a view attaches or detaches.
 */
package com.obrivia.mvp.framelibrary.http.lifecycle

enum class ViewEvent {
    ATTACH, DETACH
}
