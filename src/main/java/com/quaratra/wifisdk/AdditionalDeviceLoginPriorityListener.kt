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
        QuaratraWiFiSDK.additionalDeviceLoginImpl(context, code, listener)
    }

    /**
     * Called when the WiFi priority cannot be set. The login is tried all the same.
     */
    override fun onFailure() {
        QuaratraWiFiSDK.additionalDeviceLoginImpl(context, code, listener)
    }
}
