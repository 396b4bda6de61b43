package com.quaratra.wifisdk

object QuaratraWiFiSDKConstants {

    /**
     * URLs used in the SDK
     */
    object Url {

        /**
         * Logout url
         */
        val logoutUrl = "http://logout.portal.example"

        /**
         * Authenticator base url
         */
        val authenticatorBaseUrl = "https://provisioning.portal.example/"

        val whoAmIUrl = "http://glfog.portal.example/userdevice.php"

        val httpsUnlockUrl = "http://cage.portal.example/https_unlock/index.php/unlock"

        val tokenUrl = "http://glfog.portal.example/hello.php"

        val appUsageUrl = "https://provisioning.portal.example/mobile-authenticator/last-seen"

        /**
         * Url used to retrieve network info
         */
        val networkInfoUrl = "http://selfie.portal.example/index.php/api"

        /**
         * Url used to check connectivity status
         */
        val connectivityCheckUrl = "http://connectivity.portal.example/"

        /**
         * Urls used for system specific connectivity status (Android)
         */
        val androidConnectivityUrl1 = "https://www.google.com/generate_204"
        /**
         * Standard generate_204 endpoints answer with HTTP 204 and an empty body, not with httpOk
         * or connectivityCheckBody.
         */
        val androidConnectivityUrl2 = "http://connectivitycheck.gstatic.com/generate_204"
    }

    /**
     * Keys the SDK uses for its stored preferences
     */
    object Keys {

        /**
         * Preferences file name; renaming it leaves values already stored under the old name
         * unreadable through these keys.
         */
        val WIFI_SDK_PREFERENCES = "kCaligooWiFiSDKGL3File"

        val credentialsUsername = "kQuaratraWiFiSDKUsername"

        val credentialsPassword = "kQuaratraWiFiSDKPassword"

        val lastLoggedUsername = "kQuaratraWiFiSDKLastLoggedUsername"

        val pendingUniqueCode = "kQuaratraWiFiSDKPendingUniqueCode"

        val pendingAdditionalInfo = "kQuaratraWiFiSDKPendingAdditionalInfo"

    }

    /**
     * Expected values
     */
    object Values {

        val httpOk = 200

        val connectivityCheckBody = "PortalConnectivityTest-OK"

        /**
         * How many times a network info or HTTPS unlock request is sent before it fails
         */
        val maxAttempts = 3

    }


}
