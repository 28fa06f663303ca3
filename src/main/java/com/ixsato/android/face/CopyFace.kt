/*
 * Declares a single callback that receives a string of content.
 */
package com.ixsato.android.face

interface CopyFace {

    fun copyContent(content : String)
}
