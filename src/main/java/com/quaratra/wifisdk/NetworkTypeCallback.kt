package com.quaratra.wifisdk

import com.quaratra.wifisdk.listeners.QuaratraNetworkTypeListener
import com.quaratra.wifisdk.model.NetworkTypeResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Callback that tells a supported network, where the portal knows the device's username, from a
 * private one.
 */
internal class NetworkTypeCallback(private val listener: QuaratraNetworkTypeListener?) :
    Callback<NetworkTypeResponse> {

    /**
     * Called when the who-am-I request gets a response.
     */
    override fun onResponse(call: Call<NetworkTypeResponse>, response: Response<NetworkTypeResponse>) {
        val username = response.body()?.username
        if (response.code() == QuaratraWiFiSDKConstants.Values.httpOk && !username.isNullOrBlank()) {
            listener?.onSupportedNetwork(username)
        } else {
            listener?.onPrivateNetwork()
        }
    }

    /**
     * Called when the who-am-I request fails: the portal is out of reach, so the network is private.
     */
    override fun onFailure(call: Call<NetworkTypeResponse>, t: Throwable) {
        QuaratraWiFiSDK.printLog("Network type error. Message: " + t.localizedMessage, QuaratraLogType.DEBUG)
        listener?.onPrivateNetwork()
    }
}
