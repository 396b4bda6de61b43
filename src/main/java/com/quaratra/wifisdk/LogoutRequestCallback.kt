package com.quaratra.wifisdk

import com.quaratra.wifisdk.listeners.QuaratraWiFiLogoutListener

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Callback that manages the logout request result.
 */
internal class LogoutRequestCallback(private val listener: QuaratraWiFiLogoutListener?) :
    Callback<ResponseBody> {

    /**
     * Called when the logout request gets a response.
     */
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        if (response.code() == QuaratraWiFiSDKConstants.Values.httpOk) {
            listener?.onSuccess()
        } else {
            listener?.onFailure()
            QuaratraWiFiSDK.printLog("Logout error. Message: " + response.message(), QuaratraLogType.DEBUG)
        }
    }

    /**
     * Called when the logout request fails.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        listener?.onFailure()
        QuaratraWiFiSDK.printLog("Logout error. Message: " + t.localizedMessage, QuaratraLogType.DEBUG)
    }
}
