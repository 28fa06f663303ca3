/*
 * Kinds of list item view, each with a fixed integer code in value.
 */
package com.ixsato.android.util

enum class CustomViewType(val value: Int) {
    Default(0),
    Header(1),
    StickView(2)
}
