package com.quaratra.wifisdk

import android.content.Context

import com.quaratra.wifisdk.listeners.QuaratraNetworkInfoListener
import com.quaratra.wifisdk.model.NetworkInfo

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Callback that passes on the device's network info, asking again until the attempts run out.
 */
internal class NetworkInfoCallback(
    private val listener: QuaratraNetworkInfoListener?,
    private val attempt: Int,
    private val context: Context
) : Callback<NetworkInfo> {

    /**
     * Called when the network info request gets a response.
     */
    override fun onResponse(call: Call<NetworkInfo>, response: Response<NetworkInfo>) {
        val networkInfo = response.body()
        if (response.code() == QuaratraWiFiSDKConstants.Values.httpOk && networkInfo != null) {
            listener?.onSuccess(networkInfo)
        } else {
            retry("Network info error. Message: " + response.message())
        }
    }

    /**
     * Called when the network info request fails.
     */
    override fun onFailure(call: Call<NetworkInfo>, t: Throwable) {
        retry("Network info error. Message: " + t.localizedMessage)
    }

    private fun retry(message: String) {
        QuaratraWiFiSDK.printLog(message, QuaratraLogType.DEBUG)
        if (attempt + 1 < QuaratraWiFiSDKConstants.Values.maxAttempts) {
            QuaratraWiFiSDK.getNetworkInfo(context, attempt + 1, listener)
        } else {
            listener?.onFailure()
        }
    }
}
