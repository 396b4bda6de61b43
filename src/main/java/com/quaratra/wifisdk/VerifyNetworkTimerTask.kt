package com.quaratra.wifisdk

import android.content.Context
import android.os.Build
import android.os.Handler

import com.quaratra.wifisdk.listeners.QuaratraWiFiPriorityUnlockListener

import java.util.TimerTask

/**
 * Task class for running code specific to the Quaratra WiFi SDK.
 * Activates at a set interval and performs a connectivity check.
 */
internal class VerifyNetworkTimerTask(private val handler: Handler, private val context: Context) :
    TimerTask() {

    /**
     * Called every time the Task runs.
     * It will run on a Handler and will check the connection.
     */
    override fun run() {
        // TimerTask runs on the Timer's own thread; posting moves the work onto the handler's
        // thread.
        handler.post(Runnable {
            try {
                // Priority is only set on API 23 and above; older versions go straight to the
                // check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    QuaratraWiFiSDK.setWiFiPriority(
                            context,
                            object : QuaratraWiFiPriorityUnlockListener {
                                // Connectivity is verified whether or not the priority unlock
                                // succeeds, so a failed unlock never skips the check.
                                override fun onSuccess() {
                                    QuaratraWiFiSDK.verifyConnectivity(context)
                                }

                                override fun onFailure() {
                                    QuaratraWiFiSDK.verifyConnectivity(context)
                                }
                            })
                } else {
                    QuaratraWiFiSDK.verifyConnectivity(context)
                }
            } catch (e: Exception) {
                QuaratraWiFiSDK.printLog(
                        "restartTimerWithInterval " + e.localizedMessage,
                        QuaratraLogType.ERROR
                )
            }
        })
    }
}
