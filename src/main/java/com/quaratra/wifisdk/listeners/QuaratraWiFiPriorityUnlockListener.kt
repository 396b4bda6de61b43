/*
 * Callback pair for whether the priority unlock succeeded or failed, with no detail.
 */
package com.quaratra.wifisdk.listeners

interface QuaratraWiFiPriorityUnlockListener {
    fun onSuccess()
    fun onFailure()
}
