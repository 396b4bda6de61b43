/*
 * Delivers the parsed NetworkInfo on success; a failure carries no detail.
 */
package com.quaratra.wifisdk.listeners

import com.quaratra.wifisdk.model.NetworkInfo

interface QuaratraNetworkInfoListener {
    fun onSuccess(networkInfo: NetworkInfo)
    fun onFailure()
}
