package com.quaratra.wifisdk

import com.quaratra.wifisdk.listeners.QuaratraNetworkTypeListener
import com.quaratra.wifisdk.listeners.QuaratraWiFiPriorityUnlockListener

/**
 * Listener that checks the network type once the WiFi priority is set.
 */
internal class SupportedNetworkPriorityListener(private val listener: QuaratraNetworkTypeListener?) :
    QuaratraWiFiPriorityUnlockListener {

    /**
     * Called when the WiFi priority is set.
     */
    override fun onSuccess() {
        QuaratraWiFiSDK.isConnectedToSupportedNetworkImpl(listener)
    }

    /**
     * Called when the WiFi priority cannot be set. The network is checked all the same.
     */
    override fun onFailure() {
        QuaratraWiFiSDK.isConnectedToSupportedNetworkImpl(listener)
    }
}
