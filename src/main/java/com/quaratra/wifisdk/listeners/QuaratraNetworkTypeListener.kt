/*
 * Reports either a supported network with its username or a private network.
 */
package com.quaratra.wifisdk.listeners

interface QuaratraNetworkTypeListener {
    fun onSupportedNetwork(username: String)
    fun onPrivateNetwork()
}
