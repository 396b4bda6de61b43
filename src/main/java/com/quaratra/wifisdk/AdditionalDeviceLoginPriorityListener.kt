package com.quaratra.wifisdk

import android.content.Context

import com.quaratra.wifisdk.listeners.QuaratraAdditionalDeviceLoginListener
import com.quaratra.wifisdk.listeners.QuaratraWiFiPriorityUnlockListener

/**
 * Listener that goes on with the additional device login once the WiFi priority is set.
 */
internal class AdditionalDeviceLoginPriorityListener(
    private val code: String,
    private val context: Context,
    private val listener: QuaratraAdditionalDeviceLoginListener
) : QuaratraWiFiPriorityUnlockListener {

    /**
     * Called when the WiFi priority is set.
     */
    override fun onSuccess() {
        login()
    }

    /**
     * Called when the WiFi priority cannot be set. The login is tried all the same.
     */
    override fun onFailure() {
        login()
    }

    private fun login() {
        val locationInfo = QuaratraWiFiSDKUtils.retrieveLocationInfoFromUniqueCode(code)
        // As below API 23: a code without location info sends nothing and calls no listener.
        if (locationInfo != null) {
            QuaratraWiFiSDK.verifyTokenAvailability(context, true, locationInfo, listener)
        }
    }
}
