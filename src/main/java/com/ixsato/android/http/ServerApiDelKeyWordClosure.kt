/*
 * Observer for a request that yields a list of strings; it adds nothing to CustomObserver.
 */
package com.ixsato.android.http

import android.content.Context

class ServerApiDelKeyWordClosure(context: Context) : CustomObserver<ArrayList<String>>(context) {
}
