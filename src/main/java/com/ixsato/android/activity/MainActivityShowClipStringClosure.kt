/*
 * Copies the constructor's text into ServerApi.lastClipString when the dialog it listens to is
 * dismissed.
 */
package com.ixsato.android.activity

import android.content.DialogInterface

import com.ixsato.android.http.ServerApi

internal class MainActivityShowClipStringClosure(private val text: CharSequence) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        ServerApi.lastClipString = text.toString()
    }
}
