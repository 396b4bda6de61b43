package com.quaratra.wifisdk

import android.content.Context

import com.quaratra.wifisdk.listeners.QuaratraHttpsUnlockListener
import com.quaratra.wifisdk.listeners.QuaratraWiFiPriorityUnlockListener

/**
 * Listener that goes on with the HTTPS unlock once the WiFi priority is set.
 */
internal class HttpsUnlockPriorityListener(
    private val context: Context,
    private val listener: QuaratraHttpsUnlockListener?
) : QuaratraWiFiPriorityUnlockListener {

    /**
     * Called when the WiFi priority is set. Reads the network info for the unlock.
     */
    override fun onSuccess() {
        QuaratraWiFiSDK.getNetworkInfo(context, 0, HttpsUnlockNetworkInfoListener(context, listener))
    }

    /**
     * Called when the WiFi priority cannot be set. The unlock is tried all the same.
     */
    override fun onFailure() {
        QuaratraWiFiSDK.printLog("HTTPS unlock without WiFi priority.", QuaratraLogType.DEBUG)
        QuaratraWiFiSDK.getNetworkInfo(context, 0, HttpsUnlockNetworkInfoListener(context, listener))
    }
}
