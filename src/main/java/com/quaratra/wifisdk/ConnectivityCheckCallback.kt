package com.quaratra.wifisdk

import android.content.Context

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Callback that manages the connectivity check itself.
 */
internal class ConnectivityCheckCallback(private val context: Context) : Callback<ResponseBody> {

    /**
     * Called when the connectivity check returns a response.
     * Connectivity is available only if the expected code comes from the connectivity check URL
     * itself; any other result means there is no connectivity.
     */
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // A 200 alone is not enough, since a redirect can end on another page that also returns
        // 200. The final network request must hit the check URL itself. With no network response,
        // for example a cached reply, the URL becomes "null" and the check fails.
        if (response.code() == QuaratraWiFiSDKConstants.Values.httpOk &&
                response.raw().networkResponse()?.request()?.url().toString() ==
                QuaratraWiFiSDKConstants.Url.connectivityCheckUrl
        ) {
            QuaratraWiFiSDK.checkForUsernameRealmAndPrivateNetwork(context)
            QuaratraWiFiSDK.printLog(
                    "Connectivity available. Has set wifi priority: " + QuaratraWiFiSDK.hasSetWiFiPriority,
                    QuaratraLogType.DEBUG
            )
        } else {
            // CHECKING is posted first; the token check then either logs in or posts OFFLINE.
            QuaratraWiFiSDK.updateAndPostNotificationForStatus(context, QuaratraConnectivityStatus.CHECKING)
            QuaratraWiFiSDK.verifyTokenAvailability(context)
            QuaratraWiFiSDK.printLog(
                    "Connectivity not available. Has set wifi priority: " + QuaratraWiFiSDK.hasSetWiFiPriority,
                    QuaratraLogType.DEBUG
            )
        }
    }

    /**
     * Called when the connectivity check request fails.
     * Deem the connection unavailable.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // A failed request is handled the same way as a failed check.
        QuaratraWiFiSDK.updateAndPostNotificationForStatus(context, QuaratraConnectivityStatus.CHECKING)
        QuaratraWiFiSDK.verifyTokenAvailability(context)
        QuaratraWiFiSDK.printLog(
                "Connectivity not available. Has set wifi priority: " + QuaratraWiFiSDK.hasSetWiFiPriority,
                QuaratraLogType.DEBUG
        )
    }
}
