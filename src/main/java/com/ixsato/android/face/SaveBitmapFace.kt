/*
 * Declares a single callback that receives a list of files.
 */
package com.ixsato.android.face

import java.io.File
import java.util.ArrayList

interface SaveBitmapFace {
    fun getFiles(list: ArrayList<File>)
}
