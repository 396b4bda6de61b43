/*
 * Network identifiers, all nullable, that are received from getNetworkInfo and posted back by
 * httpsUnlock.
 */
package com.quaratra.wifisdk.model

data class NetworkInfo(
        var nas_id: String?,
        var vpn_ip: String?,
        var ip_address: String?,
        var mac_address: String?
)
