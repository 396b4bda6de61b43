package com.quaratra.wifisdk

import com.quaratra.wifisdk.listeners.QuaratraWiFiLogoutListener

/**
 * Listener of the logout that ends another username's session on this device.
 */
internal class UsernameChangeLogoutCallback(private val listener: QuaratraWiFiLogoutListener?) :
    QuaratraWiFiLogoutListener {

    /**
     * Called when the other username was logged out.
     */
    override fun onSuccess() {
        QuaratraWiFiSDK.printLog("Logout for username change successful.", QuaratraLogType.DEBUG)
        listener?.onSuccess()
    }

    /**
     * Called when the other username could not be logged out.
     */
    override fun onFailure() {
        QuaratraWiFiSDK.printLog("Logout for username change failed.", QuaratraLogType.DEBUG)
        listener?.onFailure()
    }
}
