package com.quaratra.wifisdk

import android.content.Context

import com.quaratra.wifisdk.listeners.QuaratraHttpsUnlockListener
import com.quaratra.wifisdk.listeners.QuaratraNetworkInfoListener
import com.quaratra.wifisdk.model.NetworkInfo

/**
 * Listener that posts the HTTPS unlock with the network info it receives.
 */
internal class HttpsUnlockNetworkInfoListener(
    private val context: Context,
    private val listener: QuaratraHttpsUnlockListener?
) : QuaratraNetworkInfoListener {

    /**
     * Called with the device's network info. Starts the unlock at attempt 0.
     */
    override fun onSuccess(networkInfo: NetworkInfo) {
        QuaratraWiFiSDK.httpsUnlockProcedure(context, 0, networkInfo, listener)
    }

    /**
     * Called when no network info could be read. The unlock fails.
     */
    override fun onFailure() {
        listener?.onFailure()
        QuaratraWiFiSDK.printLog("HTTPS unlock error: no network info.", QuaratraLogType.DEBUG)
    }
}
