/*
 * Callback pair for whether the WiFi logout succeeded or failed, with no detail.
 */
package com.quaratra.wifisdk.listeners

interface QuaratraWiFiLogoutListener {
    fun onSuccess()
    fun onFailure()
}
