package com.quaratra.wifisdk

import android.content.Context

import com.quaratra.wifisdk.listeners.QuaratraWiFiLogoutListener

/**
 * Listener of the app's logout: forgets the stored username once the device is logged out.
 */
internal class LogoutCallback(
    private val context: Context,
    private val listener: QuaratraWiFiLogoutListener?
) : QuaratraWiFiLogoutListener {

    /**
     * Called when the device was logged out.
     */
    override fun onSuccess() {
        QuaratraWiFiSDKUtils.removeCurrentUsername(context)
        listener?.onSuccess()
        QuaratraWiFiSDK.printLog("Logout successful.", QuaratraLogType.DEBUG)
    }

    /**
     * Called when the logout failed. The stored username stays.
     */
    override fun onFailure() {
        listener?.onFailure()
    }
}
