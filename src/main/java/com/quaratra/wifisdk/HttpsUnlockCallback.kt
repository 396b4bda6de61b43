package com.quaratra.wifisdk

import android.content.Context

import com.quaratra.wifisdk.listeners.QuaratraHttpsUnlockListener
import com.quaratra.wifisdk.model.NetworkInfo

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Callback that manages the HTTPS unlock result, posting it again until the attempts run out.
 */
internal class HttpsUnlockCallback(
    private val listener: QuaratraHttpsUnlockListener?,
    private val attempt: Int,
    private val context: Context,
    private val info: NetworkInfo
) : Callback<ResponseBody> {

    /**
     * Called when the HTTPS unlock request gets a response.
     */
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        if (response.code() == QuaratraWiFiSDKConstants.Values.httpOk) {
            listener?.onSuccess()
            QuaratraWiFiSDK.printLog("HTTPS unlock successful.", QuaratraLogType.DEBUG)
        } else {
            retry("HTTPS unlock error. Message: " + response.message())
        }
    }

    /**
     * Called when the HTTPS unlock request fails.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        retry("HTTPS unlock error. Message: " + t.localizedMessage)
    }

    private fun retry(message: String) {
        QuaratraWiFiSDK.printLog(message, QuaratraLogType.DEBUG)
        if (attempt + 1 < QuaratraWiFiSDKConstants.Values.maxAttempts) {
            QuaratraWiFiSDK.httpsUnlockProcedure(context, attempt + 1, info, listener)
        } else {
            listener?.onFailure()
        }
    }
}
