package com.quaratra.wifisdk

import android.content.Context

import com.quaratra.wifisdk.model.LoginResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Callback that manages the login of this device and posts the status it ends in.
 */
internal class LoginCallback(private val context: Context) : Callback<LoginResponse> {

    /**
     * Called when the login request gets a response. A username means ONLINE, 401 UNAUTHORIZED and
     * anything else OFFLINE.
     */
    override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
        val username = response.body()?.username
        if (response.code() == QuaratraWiFiSDKConstants.Values.httpOk && username != null) {
            QuaratraWiFiSDKUtils.storeCurrentUsername(context, username)
            QuaratraWiFiSDK.updateAndPostNotificationForStatus(context, QuaratraConnectivityStatus.ONLINE)
            QuaratraWiFiSDK.printLog("Login successful.", QuaratraLogType.DEBUG)
        } else if (response.code() == 401) {
            QuaratraWiFiSDK.updateAndPostNotificationForStatus(context, QuaratraConnectivityStatus.UNAUTHORIZED)
            QuaratraWiFiSDK.printLog("Login unauthorized.", QuaratraLogType.DEBUG)
        } else {
            QuaratraWiFiSDK.updateAndPostNotificationForStatus(context, QuaratraConnectivityStatus.OFFLINE)
            QuaratraWiFiSDK.printLog("Login error. Message: " + response.message(), QuaratraLogType.DEBUG)
        }
    }

    /**
     * Called when the login request fails. Posts an offline status.
     */
    override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
        QuaratraWiFiSDK.updateAndPostNotificationForStatus(context, QuaratraConnectivityStatus.OFFLINE)
        QuaratraWiFiSDK.printLog("Login error. Message: " + t.localizedMessage, QuaratraLogType.ERROR)
    }
}
