/*
 * Callback pair for whether the additional device login succeeded or failed.
 */
package com.quaratra.wifisdk.listeners

interface QuaratraAdditionalDeviceLoginListener {
    fun onSuccess()
    fun onFailure()
}
