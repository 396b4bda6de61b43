package com.quaratra.wifisdk

import android.content.Context

import com.quaratra.wifisdk.listeners.QuaratraAdditionalDeviceLoginListener
import com.quaratra.wifisdk.model.TokenResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Callback that performs the token availability check.
 */
internal class TokenAvailabilityCallback(
        private val isQRCodeLogin: Boolean,
        private val context: Context,
        private val locationInfo: Map<String, String>?,
        private val listener: QuaratraAdditionalDeviceLoginListener?
) : Callback<TokenResponse> {

    /**
     * Called when getting a token. It will try to login if the token is not null.
     * Otherwise, it will post an "offline" status.
     */
    override fun onResponse(call: Call<TokenResponse>, response: Response<TokenResponse>) {
        try {
            // Error responses have no body, so any non-success code ends in OFFLINE, as does a
            // body without a token; a QR login's listener is told of the failure too.
            if (response.body()?.token != null) {
                val token = response.body()!!.token
                if (!isQRCodeLogin) {
                    QuaratraWiFiSDK.login(context, token)
                } else {
                    // If this is a QR login and locationInfo is null, nothing happens: no login,
                    // no status post and no listener callback.
                    locationInfo?.let {
                        QuaratraWiFiSDK.qrCodeLogin(context, it, token, listener)
                    }
                }
            } else {
                listener?.onFailure()
                QuaratraWiFiSDK.updateAndPostNotificationForStatus(
                        context,
                        QuaratraConnectivityStatus.OFFLINE
                )
            }
        } catch (e: Exception) {
            QuaratraWiFiSDK.printLog(
                    "verifyTokenAvailability " + e.localizedMessage,
                    QuaratraLogType.ERROR
            )
            // An exception thrown by login or qrCodeLogin also ends in OFFLINE, so a status is
            // still posted, and a QR login's listener gets onFailure.
            listener?.onFailure()
            QuaratraWiFiSDK.updateAndPostNotificationForStatus(
                    context,
                    QuaratraConnectivityStatus.OFFLINE
            )
        }
    }

    /**
     * Called when getting a token fails. Posts an offline status.
     */
    override fun onFailure(call: Call<TokenResponse>, t: Throwable) {
        // A transport failure posts OFFLINE and tells a QR login's listener.
        listener?.onFailure()
        QuaratraWiFiSDK.updateAndPostNotificationForStatus(
                context,
                QuaratraConnectivityStatus.OFFLINE
        )
    }
}
