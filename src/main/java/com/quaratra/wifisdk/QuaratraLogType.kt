package com.quaratra.wifisdk

/**
 * Represents different log types in Quaratra SDK
 *
 * Enumerates the types of log messages:
 * - [INFO]: Informational messages.
 * - [DEBUG]: Debugging messages.
 * - [ERROR]: Error messages.
 */
enum class QuaratraLogType {
    /**
     * Declaration order sets each constant's ordinal, so reordering changes ordinal and compareTo.
     */
    INFO, DEBUG, ERROR
}
