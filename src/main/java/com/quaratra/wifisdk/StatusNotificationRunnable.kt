package com.quaratra.wifisdk

import android.content.Context
import android.content.Intent

/**
 * Runnable class that lets the SDK set the status and notify the consumer of the update.
 *
 * @property status The status of the connectivity.
 * @property context The context of the calling app.
 */
internal class StatusNotificationRunnable(
    private val status: QuaratraConnectivityStatus,
    private val context: Context,
) : Runnable {

    /**
     * Called to start the runnable. It will send an intent to the consumer app, letting it use the
     * connectivity status as it sees fit.
     * If the status is unauthorized, it will start the interval timer that will try to refresh
     * connectivity for the consumer.
     */
    override fun run() {
        // The status is stored before the broadcast, so a receiver that reads currentStatus sees
        // the new value.
        QuaratraWiFiSDK.currentStatus = status
        // The action is the SDK prefix plus this app's package name, so each consumer app only
        // gets its own updates.
        val notificationIntent = Intent(
            QuaratraWiFiSDK.sdkStatusNotification + context.applicationContext.packageName
        )
        context.sendBroadcast(notificationIntent)
        QuaratraWiFiSDK.printLog(
            "Connectivity update notification sent for status: $status",
            QuaratraLogType.INFO
        )

        if (status == QuaratraConnectivityStatus.UNAUTHORIZED) {
            // Only UNAUTHORIZED restarts the timer, with 60 as the interval.
            QuaratraWiFiSDK.restartTimerWithInterval(context, 60, false)
        }
    }
}
