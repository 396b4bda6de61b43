/*
 * Drives the SDK end to end under Robolectric against a local Portal. It registers a receiver for
 * status broadcasts, sets the same account and secret that the portal was built with, starts the
 * SDK and runs the main looper until the status is ONLINE. Then it logs out and runs the looper
 * until either logout outcome arrives. The receiver is registered before start, so the first
 * broadcasts of the run are not missed. The SDK is stopped before the portal.
 */
package example

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import com.quaratra.wifisdk.QuaratraConnectivityStatus
import com.quaratra.wifisdk.QuaratraWiFiSDK
import com.quaratra.wifisdk.listeners.QuaratraWiFiLogoutListener
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import portal.Portal

/** An app that logs its device in to the hotel's Wi-Fi, against the portal stand-in. */
@RunWith(RobolectricTestRunner::class)
class WiFiSdkExample {

    @Test
    fun run() {
        val portal = Portal("app-account", "app-secret", "hotel.example", "nas-1", "10.8.0.2",
            "192.168.1.20", "aa:bb:cc:dd:ee:ff", "Lobby").start()
        val app = RuntimeEnvironment.getApplication()
        // The action is a fixed prefix joined with the package name, so the filter matches this
        // app's status broadcasts; the receiver asks the SDK for the current description when one
        // arrives instead of reading the intent.
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                println("status: " + QuaratraWiFiSDK.getCurrentConnectivityStatusDescription())
            }
        }, IntentFilter("kQuaratraWiFiSDKCurrentStatus_" + app.packageName), Context.RECEIVER_NOT_EXPORTED)

        QuaratraWiFiSDK.setCredentials(app, "app-account", "app-secret")
        QuaratraWiFiSDK.start(app, "guest-1207", mapOf("room" to "12"))
        // runMainLooperWhile gives up after 20 seconds without failing, so the next line runs even
        // if ONLINE was never reached.
        runMainLooperWhile { QuaratraWiFiSDK.getCurrentConnectivityStatus() != QuaratraConnectivityStatus.ONLINE }
        println("logged in as " + QuaratraWiFiSDK.getCurrentUsername(app))

        // Both listener methods set this flag, so the wait below ends on any logout outcome,
        // success or failure.
        var loggedOut = false
        QuaratraWiFiSDK.logout(app, object : QuaratraWiFiLogoutListener {
            override fun onSuccess() { loggedOut = true; println("logged out") }
            override fun onFailure() { loggedOut = true; println("logout failed") }
        })
        runMainLooperWhile { !loggedOut }
        QuaratraWiFiSDK.stop(app)
        portal.stop()
    }

    /** Retrofit calls back on the main looper, which the app's own thread runs. */
    private fun runMainLooperWhile(condition: () -> Boolean) {
        // The deadline is 20,000 ms from now. Each round sleeps 20 ms of real time, then advances
        // the paused main looper by 50 ms so the callbacks and delayed messages due by then run.
        val end = System.currentTimeMillis() + 20_000
        while (condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }
}
