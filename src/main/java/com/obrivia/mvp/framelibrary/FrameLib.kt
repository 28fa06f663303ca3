/*
 * Stores the status bar height in pixels in a shared companion field, which init refreshes from
 * the platform dimension resource.
 */
package com.obrivia.mvp.framelibrary

import android.app.Application

class FrameLib(){

    companion object {
        var barHeight=60

        fun init(app:Application){
            val resourceId = app.resources.getIdentifier("status_bar_height", "dimen", "android")
            // getIdentifier returns 0 when the resource is missing, so barHeight keeps its default
            // of 60.
            if (resourceId > 0) {
                barHeight = app.resources.getDimensionPixelSize(resourceId)
            }
        }
    }
}
