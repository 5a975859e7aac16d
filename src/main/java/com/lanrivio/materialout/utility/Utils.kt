package com.lanrivio.materialout.utility

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager

class Utils(private val app: Application) {

    /**
     * True while the device has an active network that is connected.
     */
    fun isConnectedToInternet(): Boolean {
        val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
