/*
 * Nullable fields parsed from the supported-network check, so username may be absent.
 */
package com.quaratra.wifisdk.model

data class NetworkTypeResponse(
        var ip: String?,
        var mac: String?,
        var location: String?,
        var username: String?
)
