package com.quaratra.wifisdk

import android.content.Context

import com.quaratra.wifisdk.listeners.QuaratraNetworkTypeListener
import com.quaratra.wifisdk.listeners.QuaratraWiFiLogoutListener

/**
 * Listener that posts the status of a device with connectivity, logging it in again when the portal
 * knows it under another username.
 */
internal class RealmNetworkTypeListener(private val context: Context) : QuaratraNetworkTypeListener {

    /**
     * Called on a supported network with the username that the portal knows the device by.
     */
    override fun onSupportedNetwork(username: String) {
        if (username == QuaratraWiFiSDKUtils.loadCurrentUsername(context)) {
            QuaratraWiFiSDK.updateAndPostNotificationForStatus(context, QuaratraConnectivityStatus.ONLINE)
            return
        }
        QuaratraWiFiSDK.printLog("Another username is logged in: $username", QuaratraLogType.DEBUG)
        QuaratraWiFiSDK.logoutForUsernameChange(object : QuaratraWiFiLogoutListener {
            override fun onSuccess() {
                QuaratraWiFiSDK.updateAndPostNotificationForStatus(context, QuaratraConnectivityStatus.CHECKING)
                QuaratraWiFiSDK.verifyTokenAvailability(context)
            }

            override fun onFailure() {
                QuaratraWiFiSDK.updateAndPostNotificationForStatus(context, QuaratraConnectivityStatus.ONLINE)
            }
        })
    }

    /**
     * Called on a private network.
     */
    override fun onPrivateNetwork() {
        QuaratraWiFiSDK.updateAndPostNotificationForStatus(context, QuaratraConnectivityStatus.ONLINE_PRIVATE)
    }
}
