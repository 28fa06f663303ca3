/*
 * Receives push messages and hands each one to UmReceiveService, copying the serializable "body"
 * extra when it is present. The service is started even when there is no body.
 */
package com.ixsato.android.push

import android.content.Context
import android.content.Intent
import com.umeng.message.UmengMessageService

class PushMessageService : UmengMessageService() {
    override fun onMessage(context: Context?, intent: Intent?) {
        val msg = intent?.getSerializableExtra("body")
        val serviceIntent = Intent(context, UmReceiveService::class.java)
        if (msg != null) {
            serviceIntent.putExtra("body", msg)
        }
        startService(serviceIntent)

    }
}
