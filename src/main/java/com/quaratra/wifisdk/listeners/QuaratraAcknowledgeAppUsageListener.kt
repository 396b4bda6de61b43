/*
 * Callback pair for whether acknowledging app usage succeeded or failed.
 */
package com.quaratra.wifisdk.listeners

interface QuaratraAcknowledgeAppUsageListener {
    fun onSuccess()
    fun onFailure()
}
