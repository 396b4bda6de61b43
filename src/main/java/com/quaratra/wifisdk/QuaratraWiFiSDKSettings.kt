package com.quaratra.wifisdk

import java.io.Serializable

/**
 * Data class that will keep the settings for'QuaratraWiFiSDK'
 */
data class QuaratraWiFiSDKSettings(
/**
 * Used to determine should the logging be enabled
 */
        var isLoggingEnabled: Boolean? = true

        ) : Serializable
