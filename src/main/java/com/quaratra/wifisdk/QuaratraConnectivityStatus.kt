package com.quaratra.wifisdk

/**
 * Represents connectivity statuses in Quaratra SDK
 *
 * Enumerates the possible connectivity states of the WiFi.
 */
enum class QuaratraConnectivityStatus {
    /**
     * Declaration order sets each constant's ordinal, so reordering changes ordinal and compareTo.
     */
    ONLINE, ONLINE_PRIVATE, OFFLINE, UNAUTHORIZED, CHECKING
}
