/*
 * Holds the non-nullable token parsed from the token availability check's response.
 */
package com.quaratra.wifisdk.model

data class TokenResponse(
        var token: String
)
