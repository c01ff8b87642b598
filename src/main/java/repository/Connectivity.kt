package repository

import android.content.Context
import utils.AppUtils

/** Tells GetPostSuspend whether the device is online. */
class Connectivity(private val context: Context) {
    fun isConnected() = AppUtils.isNetworkAvailable(context)
}
