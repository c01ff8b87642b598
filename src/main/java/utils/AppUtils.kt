/*
 * Logging helpers and a network check; logEvent tags each line with the tenant id AnalyticsEvent
 * holds at that moment.
 */
package utils

import analytics.AnalyticsEvent
import android.content.Context
import android.net.ConnectivityManager
import android.util.Log

object AppUtils {
    fun log(message: String) {
        Log.d("AppUtils", message)
    }

    /** Records an analytics event for the current tenant. */
    fun logEvent(event: String) {
        Log.i("Analytics", "$event tenant=${AnalyticsEvent.tenantId}")
    }

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network gives null here, which counts as offline.
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
