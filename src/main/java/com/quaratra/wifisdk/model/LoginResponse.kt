/*
 * Holds the non-nullable username parsed from a login call's response body.
 */
package com.quaratra.wifisdk.model

data class LoginResponse(
        var username: String
)
