/*
 * Callback pair for whether the HTTPS unlock succeeded or failed, with no detail.
 */
package com.quaratra.wifisdk.listeners

interface QuaratraHttpsUnlockListener {
    fun onSuccess()
    fun onFailure()
}
