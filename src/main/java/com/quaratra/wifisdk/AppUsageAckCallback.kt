/*
 * Turns the result of an acknowledge app usage request into one success or failure call on an
 * optional QuaratraAcknowledgeAppUsageListener. Only the HTTP code decides the outcome, and the
 * body is never read. Every failure path also logs a message, and a null listener just skips the
 * callback.
 */
package com.quaratra.wifisdk

import com.quaratra.wifisdk.listeners.QuaratraAcknowledgeAppUsageListener

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Callback that manages the acknowledge app usage result.
 */
internal class AppUsageAckCallback(private val listener: QuaratraAcknowledgeAppUsageListener?) :
        Callback<ResponseBody> {

    /**
     * Called when the acknowledge app usage request gets a response.
     */
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        try {
            // Any code other than the SDK's OK value, such as a redirect or an error, is treated
            // as a failure.
            if (response.code() == QuaratraWiFiSDKConstants.Values.httpOk) {
                listener?.onSuccess()
            } else {
                listener?.onFailure()
                QuaratraWiFiSDK.printLog(
                    "Acknowledge app usage error. Message: " + response.message(),
                    QuaratraLogType.DEBUG
                )
            }
        } catch (e: Exception) {
            listener?.onFailure()
            QuaratraWiFiSDK.printLog(
                    "Acknowledge app usage error. Message: " + e.localizedMessage,
                    QuaratraLogType.ERROR
            )
        }
    }

    /**
     * Called when the acknowledge app usage request fails.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        listener?.onFailure()
        QuaratraWiFiSDK.printLog(
                "Acknowledge app usage error. Message: " + t.localizedMessage,
                QuaratraLogType.DEBUG
        )
    }
}
