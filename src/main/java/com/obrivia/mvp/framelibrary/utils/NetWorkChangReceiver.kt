/*
 * A broadcast receiver that reads the active network on each broadcast and passes whether it is
 * connected to the NetChangeFace given at construction.
 */
package com.obrivia.mvp.framelibrary.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

import com.obrivia.mvp.framelibrary.face.NetChangeFace

/**
 * 网络变化广播，通知NetChangeFace
 */
class NetWorkChangReceiver(private val face: NetChangeFace) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network counts as disconnected.
        face.onNetWorkChange(manager.activeNetworkInfo?.isConnected == true)
    }
}
