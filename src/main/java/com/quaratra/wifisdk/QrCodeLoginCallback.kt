/*
 * Reports the outcome of a QR code login request to an optional
 * QuaratraAdditionalDeviceLoginListener and logs each result. A login counts as successful only
 * when the HTTP code equals the SDK's OK value and the parsed LoginResponse has a non-null
 * username. The username itself is not stored or passed on here.
 */
package com.quaratra.wifisdk

import com.quaratra.wifisdk.listeners.QuaratraAdditionalDeviceLoginListener
import com.quaratra.wifisdk.model.LoginResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Callback that logs in users when logging in with QR Code.
 */
internal class QrCodeLoginCallback(private val listener: QuaratraAdditionalDeviceLoginListener?) :
    Callback<LoginResponse> {

    /**
     * Called when the QRCode login request gets a response.
     */
    override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
        try {
            if (response.code() == QuaratraWiFiSDKConstants.Values.httpOk) {
                // An OK response with no body and an OK response whose body lacks a username both
                // fall through to the failure branch below.
                if (response.body() != null && response.body()?.username != null) {
                    listener?.onSuccess()
                    QuaratraWiFiSDK.printLog("QR Code login successful.", QuaratraLogType.DEBUG)
                } else {
                    listener?.onFailure()
                    QuaratraWiFiSDK.printLog(
                        "QR Code login error: cannot find username.",
                        QuaratraLogType.DEBUG
                    )
                }
            } else {
                // Any code other than the SDK's OK value is a failure, and only the response
                // message is logged.
                listener?.onFailure()
                QuaratraWiFiSDK.printLog(
                    "QRCode login error. Message: " + response.message(),
                    QuaratraLogType.DEBUG
                )
            }
        } catch (e: Exception) {
            // Any exception thrown while the response is handled lands here and becomes a failure,
            // including one thrown by the listener's onSuccess.
            listener?.onFailure()
            QuaratraWiFiSDK.printLog(
                "QRCode login error. Message: " + e.localizedMessage,
                QuaratraLogType.ERROR
            )
        }
    }

    /**
     * Called when logging in with QRCode fails.
     */
    override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
        listener?.onFailure()
        QuaratraWiFiSDK.printLog(
            "QRCode login error. Message: " + t.localizedMessage,
            QuaratraLogType.ERROR
        )
    }
}
