/*
 * Binds the whole app process to a network when the system reports one, and releases the binding
 * when it goes away. onAvailable binds the process to the reported network. onLost and
 * onUnavailable both pass null to clear the binding and reset the shared hasSetWiFiPriority flag.
 * Binding errors are caught and logged, not thrown back into the system callback.
 */
package com.quaratra.wifisdk

import android.net.ConnectivityManager
import android.net.Network
import android.os.Build

/**
 * NetworkCallback class that binds the process to the WiFi network or resets it.
 */
internal class NetworkBindingCallback(private val connectivityManager: ConnectivityManager) :
    ConnectivityManager.NetworkCallback() {

    /**
     * Called when WiFi is available. Binds process to WiFi network.
     */
    override fun onAvailable(network: Network) {
        try {
            // This binding applies to every connection the process opens afterwards, not only to
            // SDK traffic. hasSetWiFiPriority is not set here.
            connectivityManager.bindProcessToNetwork(network)
            QuaratraWiFiSDK.printLog(
                "WiFi over Mobile requested because of system Android API#: " + Build.VERSION.SDK_INT,
                QuaratraLogType.DEBUG
            )
        } catch (e: Exception) {
            QuaratraWiFiSDK.printLog(
                "Cannot bind process to WiFi network. Error: " + e.localizedMessage + "}",
                QuaratraLogType.ERROR
            )
        }
    }

    /**
     * Called when WiFi network is lost. Resets binding.
     */
    override fun onLost(network: Network) {
        try {
            connectivityManager.bindProcessToNetwork(null)
            // The flag is cleared only after unbinding returns. If the call throws, the flag keeps
            // its old value.
            QuaratraWiFiSDK.hasSetWiFiPriority = false
            QuaratraWiFiSDK.printLog(
                "Resetting binding because wifi is not available",
                QuaratraLogType.DEBUG
            )
        } catch (e: Exception) {
            QuaratraWiFiSDK.printLog(
                "Cannot bind process to WiFi network. Error: " + e.localizedMessage,
                QuaratraLogType.ERROR
            )
        }
    }

    /**
     * Called when WiFi is unavailable. Resets binding.
     */
    override fun onUnavailable() {
        try {
            connectivityManager.bindProcessToNetwork(null)
            QuaratraWiFiSDK.hasSetWiFiPriority = false
            QuaratraWiFiSDK.printLog(
                "Resetting binding because wifi is not available",
                QuaratraLogType.DEBUG
            )
        } catch (e: Exception) {
            QuaratraWiFiSDK.printLog(
                "Cannot bind process to WiFi network. Error: " + e.localizedMessage,
                QuaratraLogType.ERROR
            )
        }
    }
}
