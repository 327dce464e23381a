// Stand-in for the MoPub SDK's set-up (not served here).
package com.mopub.common

import android.content.Context
import com.mopub.common.logging.MoPubLog

interface SdkInitializationListener {
    fun onInitializationFinished()
}

class SdkConfiguration {
    class Builder(adUnitId: String) {
        fun withLogLevel(level: MoPubLog.LogLevel) = this
        fun withLegitimateInterestAllowed(allowed: Boolean) = this
        fun build() = SdkConfiguration()
    }
}

object MoPub {
    var isSdkInitialized = false

    /**
     * Calls the listener before returning; MoPub's set-up finishes asynchronously.
     */
    fun initializeSdk(context: Context, configuration: SdkConfiguration, listener: SdkInitializationListener) {
        isSdkInitialized = true
        listener.onInitializationFinished()
    }
}
