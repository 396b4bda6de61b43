/*
 * Exercises the SDK under Robolectric against a local Portal that each test starts, configures
 * through loggedInUsername and privateNetwork, and stops. setUp clears the SDK's stored network
 * callback, starts the portal, registers a receiver that appends the current status to statuses on
 * each status broadcast, and saves the shared account. tearDown stops the SDK before the portal.
 * Asynchronous calls are finished by await, which advances the main looper in steps, and outcomeOf
 * wraps one listener call so a test reads a single result. Several tests compare the whole
 * statuses list, so the order and number of broadcasts are part of what they check.
 */
package com.quaratra.wifisdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Looper
import com.quaratra.wifisdk.QuaratraConnectivityStatus.CHECKING
import com.quaratra.wifisdk.QuaratraConnectivityStatus.OFFLINE
import com.quaratra.wifisdk.QuaratraConnectivityStatus.ONLINE
import com.quaratra.wifisdk.QuaratraConnectivityStatus.ONLINE_PRIVATE
import com.quaratra.wifisdk.QuaratraConnectivityStatus.UNAUTHORIZED
import com.quaratra.wifisdk.listeners.QuaratraAcknowledgeAppUsageListener
import com.quaratra.wifisdk.listeners.QuaratraAdditionalDeviceLoginListener
import com.quaratra.wifisdk.listeners.QuaratraHttpsUnlockListener
import com.quaratra.wifisdk.listeners.QuaratraNetworkTypeListener
import com.quaratra.wifisdk.listeners.QuaratraWiFiLogoutListener
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetwork
import portal.Portal

@RunWith(RobolectricTestRunner::class)
class QuaratraWiFiSDKTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val connManager = context.getSystemService(ConnectivityManager::class.java)!!
    /**
     * The Robolectric shadow exposes the registered network callbacks, so tests can invoke
     * onAvailable and onLost by hand.
     */
    private val connectivity = shadowOf(connManager)
    private val portal = Portal("sdk-user", "sdk-secret", "realm.example", "nas-7", "10.8.0.2",
        "192.168.50.20", "aa:bb:cc:dd:ee:ff", "Lobby")
    /**
     * Filled by the receiver in broadcast order; startKeepsOwnSessionAndReplacesAnotherUsernames
     * clears it between its two starts.
     */
    private val statuses = mutableListOf<QuaratraConnectivityStatus>()
    /**
     * Tests expect a start with device "guest-42" to end with this username both stored by the SDK
     * and logged in on the portal.
     */
    private val username = "guest-42@realm.example"

    /** Each listener of the SDK with onSuccess and onFailure: result is null until one is called. */
    private class Outcome : QuaratraHttpsUnlockListener, QuaratraAdditionalDeviceLoginListener,
        QuaratraAcknowledgeAppUsageListener, QuaratraWiFiLogoutListener, QuaratraNetworkTypeListener {
        /**
         * The value's type follows the method called: a Boolean from onSuccess or onFailure, the
         * username from onSupportedNetwork, or "private" from onPrivateNetwork. null means nothing
         * was called yet, which outcomeOf waits on.
         */
        var result: Any? = null
        override fun onSuccess() { result = true }
        override fun onFailure() { result = false }
        override fun onSupportedNetwork(username: String) { result = username }
        override fun onPrivateNetwork() { result = "private" }
    }

    @Before
    fun setUp() {
        // The SDK object outlives each test's application: its network callback must bind this one's.
        QuaratraWiFiSDK::class.java.getDeclaredField("wifiNetworkCallback").apply { isAccessible = true }
            .set(QuaratraWiFiSDK, null)
        portal.start()
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The status is read from the SDK when the broadcast is delivered, not from the
                // intent, so each entry is whatever is current at that moment.
                statuses.add(QuaratraWiFiSDK.getCurrentConnectivityStatus())
            }
        }, IntentFilter("kQuaratraWiFiSDKCurrentStatus_" + context.packageName), Context.RECEIVER_NOT_EXPORTED)
        // Every test begins with this pair saved;
        // setCredentialsStoresTheAccountAndRefusesBlankValues expects it to survive blank inputs.
        QuaratraWiFiSDK.setCredentials(context, "sdk-user", "sdk-secret")
    }

    @After
    fun tearDown() {
        QuaratraWiFiSDK.stop(context)
        portal.stop()
    }

    /** Runs the main looper, where Retrofit calls back, until the condition holds. */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            // After 20 seconds the test fails with the statuses seen so far, which shows how far
            // the flow got.
            assertTrue("timed out; statuses: $statuses", System.currentTimeMillis() < end)
            Thread.sleep(20)
            // The real sleep lets work on other threads progress; idleFor then advances the paused
            // main looper by 50 ms and runs whatever is due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    private fun startAndAwait(status: QuaratraConnectivityStatus) {
        QuaratraWiFiSDK.start(context, "guest-42", mapOf("room" to "12"))
        // The wait succeeds once the status appears anywhere in the list, so a status left over
        // from an earlier start in the same test also satisfies it unless the list was cleared.
        await { status in statuses }
    }

    private fun <T> outcomeOf(call: (Outcome) -> Unit): T {
        val outcome = Outcome()
        call(outcome)
        // await checks the condition before stepping the looper, so a listener that answers
        // synchronously, as acknowledgeAppUsage does without credentials, returns at once.
        await { outcome.result != null }
        // The cast is unchecked because T is erased; each caller picks T to match the listener
        // method it expects to be called.
        @Suppress("UNCHECKED_CAST")
        return outcome.result as T
    }

    @Test
    fun setCredentialsStoresTheAccountAndRefusesBlankValues() {
        // Each call has one blank value, and a single space counts as blank; the stored pair must
        // still be the one from setUp.
        QuaratraWiFiSDK.setCredentials(context, " ", "other")
        QuaratraWiFiSDK.setCredentials(context, "other", "")
        assertEquals(Pair("sdk-user", "sdk-secret"), QuaratraWiFiSDKUtils.loadCredentials(context))
    }

    @Test
    fun startLogsInOfflineDeviceAndBroadcastsOnline() {
        startAndAwait(ONLINE)
        // When the device starts logged out, two CHECKING broadcasts precede ONLINE.
        assertEquals(listOf(CHECKING, CHECKING, ONLINE), statuses)
        assertEquals("online", QuaratraWiFiSDK.getCurrentConnectivityStatusDescription())
        assertEquals(username, QuaratraWiFiSDK.getCurrentUsername(context))
        assertEquals(username, portal.loggedInUsername)
    }

    @Test
    fun startKeepsOwnSessionAndReplacesAnotherUsernames() {
        // With the same username on the portal and in storage, the device is already logged in as
        // itself, so only one CHECKING precedes ONLINE.
        portal.loggedInUsername = username
        QuaratraWiFiSDKUtils.storeCurrentUsername(context, username)
        startAndAwait(ONLINE)
        assertEquals(listOf(CHECKING, ONLINE), statuses)

        QuaratraWiFiSDK.stop(context)
        statuses.clear()
        // Another username on the portal leads to a logout and a fresh login, which adds the
        // second CHECKING, as RealmNetworkTypeListener posts CHECKING after a successful logout
        // for a username change.
        portal.loggedInUsername = "someone-else@realm.example"
        startAndAwait(ONLINE)
        assertEquals(listOf(CHECKING, CHECKING, ONLINE), statuses)
        assertEquals(username, portal.loggedInUsername)
    }

    @Test
    fun startReportsPrivateNetworkRefusedLoginAndNoPortal() {
        // On a private network the expected end status is ONLINE_PRIVATE, which
        // RealmNetworkTypeListener posts from onPrivateNetwork.
        portal.privateNetwork = true
        startAndAwait(ONLINE_PRIVATE)
        assertEquals("onlinePrivate", QuaratraWiFiSDK.getCurrentConnectivityStatusDescription())

        portal.privateNetwork = false
        // A wrong secret must end in UNAUTHORIZED, the status LoginCallback posts on a 401, with
        // no username logged in on the portal.
        QuaratraWiFiSDK.setCredentials(context, "sdk-user", "wrong")
        startAndAwait(UNAUTHORIZED)
        assertEquals("unauthorized", QuaratraWiFiSDK.getCurrentConnectivityStatusDescription())
        assertNull(portal.loggedInUsername)

        // With the portal unreachable, the run must end OFFLINE.
        portal.stop()
        startAndAwait(OFFLINE)
        assertEquals("offline", QuaratraWiFiSDK.getCurrentConnectivityStatusDescription())
    }

    @Test
    fun stopCancelsPollingAndReleasesWiFiBinding() {
        QuaratraWiFiSDK.start(context, "guest-42", null)
        QuaratraWiFiSDK.isConnectedToSupportedNetwork(context, null)
        // The test builds a network with id 3 and calls onAvailable itself, because no real WiFi
        // event arrives under Robolectric.
        val network = ShadowNetwork.newInstance(3)
        // single() fails unless exactly one network callback is registered.
        connectivity.networkCallbacks.single().onAvailable(network)
        assertEquals(network, connManager.boundNetworkForProcess)

        QuaratraWiFiSDK.stop(context)
        assertTrue(connectivity.networkCallbacks.isEmpty())
        assertNull(connManager.boundNetworkForProcess)
        assertFalse(QuaratraWiFiSDK.hasSetWiFiPriority)
        // Any leftover timer gets 2.5 s of real time and 1 s of main looper time, and still only
        // the first CHECKING may appear.
        Thread.sleep(2500)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf(CHECKING), statuses)
    }

    @Test
    fun networkBindingCallbackClearsBindingWhenWiFiIsLost() {
        QuaratraWiFiSDK.isConnectedToSupportedNetwork(context, null)
        assertTrue(QuaratraWiFiSDK.hasSetWiFiPriority)
        val callback = connectivity.networkCallbacks.single()
        val network = ShadowNetwork.newInstance(5)
        callback.onAvailable(network)
        assertEquals(network, connManager.boundNetworkForProcess)
        // Losing the bound network must clear both the process binding and hasSetWiFiPriority.
        callback.onLost(network)
        assertNull(connManager.boundNetworkForProcess)
        assertFalse(QuaratraWiFiSDK.hasSetWiFiPriority)
    }

    @Test
    fun httpsUnlockPostsNetworkInfoAndFailsOnceRetriesRunOut() {
        // The first unlock succeeds against the running portal. Once the portal is stopped, each
        // retry chain has to run out its attempts before onFailure, so the second wait covers
        // every retry.
        assertEquals(true, outcomeOf<Boolean> { QuaratraWiFiSDK.httpsUnlock(context, it) })
        portal.stop()
        assertEquals(false, outcomeOf<Boolean> { QuaratraWiFiSDK.httpsUnlock(context, it) })
    }

    @Test
    fun additionalDeviceLoginNeedsThePortalsNasIdAndAToken() {
        // UI carries the NAS id, which uniqueCodeParsingDropsAndRenamesKeys shows becomes nasid.
        // Login succeeds only with the portal's own "nas-7"; "nas-9" fails, and with the portal
        // down even the right code fails.
        val code = "UI=nas-7&UIP=10.8.0.1&RN=192.168.50.30&MA=11:22:33:44:55:66&lang=it"
        assertEquals(true, outcomeOf<Boolean> { QuaratraWiFiSDK.additionalDeviceLogin(context, code, it) })
        val otherNas = code.replace("nas-7", "nas-9")
        assertEquals(false, outcomeOf<Boolean> { QuaratraWiFiSDK.additionalDeviceLogin(context, otherNas, it) })
        portal.stop()
        assertEquals(false, outcomeOf<Boolean> { QuaratraWiFiSDK.additionalDeviceLogin(context, code, it) })
    }

    @Test
    fun acknowledgeAppUsageNeedsCredentialsAndALoggedInUsername() {
        val outcome = Outcome()
        // With no username stored, the listener gets false synchronously, so the result is read
        // without waiting.
        QuaratraWiFiSDK.acknowledgeAppUsage(context, outcome)
        assertEquals(false, outcome.result)

        QuaratraWiFiSDKUtils.storeCurrentUsername(context, username)
        // A stored username alone is not enough: the call stays false until start has logged the
        // device in on the portal.
        assertEquals(false, outcomeOf<Boolean> { QuaratraWiFiSDK.acknowledgeAppUsage(context, it) })
        startAndAwait(ONLINE)
        assertEquals(true, outcomeOf<Boolean> { QuaratraWiFiSDK.acknowledgeAppUsage(context, it) })

        // Once the credentials are removed, the call fails synchronously again, even though the
        // device is online.
        QuaratraWiFiSDKUtils.removeCredentials(context)
        val noCredentials = Outcome()
        QuaratraWiFiSDK.acknowledgeAppUsage(context, noCredentials)
        assertEquals(false, noCredentials.result)
    }

    @Test
    fun isConnectedToSupportedNetworkTellsUsernameOrPrivateNetwork() {
        portal.loggedInUsername = username
        // The portal's loggedInUsername drives NetworkTypeCallback: when it is set,
        // onSupportedNetwork receives it, and when it is null, onPrivateNetwork is called.
        assertEquals(username, outcomeOf<String> { QuaratraWiFiSDK.isConnectedToSupportedNetwork(context, it) })
        portal.loggedInUsername = null
        assertEquals("private", outcomeOf<String> { QuaratraWiFiSDK.isConnectedToSupportedNetwork(context, it) })
    }

    @Test
    fun logoutLogsDeviceOutAndForgetsUsername() {
        portal.loggedInUsername = username
        QuaratraWiFiSDKUtils.storeCurrentUsername(context, username)
        // A successful logout ends the portal session, and through LogoutCallback it also removes
        // the stored username.
        assertEquals(true, outcomeOf<Boolean> { QuaratraWiFiSDK.logout(context, it) })
        assertNull(portal.loggedInUsername)
        assertNull(QuaratraWiFiSDK.getCurrentUsername(context))
    }

    @Test
    fun usernameAndAnonymousCodeCalls() {
        QuaratraWiFiSDKUtils.storeCurrentUsername(context, username)
        assertEquals(username, QuaratraWiFiSDK.getCurrentUsername(context))
        QuaratraWiFiSDK.removeStoredUsername(context)
        assertNull(QuaratraWiFiSDK.getCurrentUsername(context))
        val code = QuaratraWiFiSDK.generateAnonymousUniqueCode()
        // The code must be 32 lowercase hex characters, and two calls must give different codes.
        assertTrue(code, code.matches(Regex("[0-9a-f]{32}")))
        assertFalse(code == QuaratraWiFiSDK.generateAnonymousUniqueCode())
    }

    @Test
    fun loggingSettingSwitchesLogLinesOff() {
        val tag = QuaratraWiFiSDK.TAG
        // Blank credentials are refused with one log line under the SDK tag; with logging turned
        // off, a second refusal adds none.
        QuaratraWiFiSDK.setCredentials(context, "", "")
        assertEquals(1, ShadowLog.getLogsForTag(tag).size)
        QuaratraWiFiSDK.settings!!.isLoggingEnabled = false
        try {
            QuaratraWiFiSDK.setCredentials(context, "", "")
            assertEquals(1, ShadowLog.getLogsForTag(tag).size)
        } finally {
            // Restored in finally, because the settings live on the SDK object that outlives each
            // test.
            QuaratraWiFiSDK.settings!!.isLoggingEnabled = true
        }
    }

    @Test
    fun uniqueCodeParsingDropsAndRenamesKeys() {
        // In this code, nasid=old is dropped, and UI=n1 becomes nasid. UIP, RN, MA and ltm become
        // nasip, clientip, mac and lt, and x=y is kept. The empty value, the "a=b=c" piece, RLF,
        // mp, OS, lang and the trailing empty piece are dropped.
        assertEquals(
            mapOf("nasid" to "n1", "nasip" to "10.8.0.1", "clientip" to "c1", "mac" to "m1", "lt" to "5", "x" to "y"),
            QuaratraWiFiSDKUtils.retrieveLocationInfoFromUniqueCode(
                "nasid=old&UI=n1&UIP=10.8.0.1&RN=c1&MA=m1&ltm=5&x=y&empty=&a=b=c&RLF=1&mp=2&OS=a&lang=it&"))
        // A code with only dropped keys, or an empty code, gives null, not an empty map.
        assertNull(QuaratraWiFiSDKUtils.retrieveLocationInfoFromUniqueCode("RLF=1&mp=2&OS=a&lang=it"))
        assertNull(QuaratraWiFiSDKUtils.retrieveLocationInfoFromUniqueCode(""))
    }

    @Test
    fun storedValuesLastAcrossCallsUntilRemoved() {
        QuaratraWiFiSDKUtils.storeCurrentPendingUniquecode(context, "code-1")
        QuaratraWiFiSDKUtils.storeCurrentPendingAdditionalInfo(context, mapOf("room" to "12"))
        assertEquals("code-1", QuaratraWiFiSDKUtils.loadCurrentPendingUniqueCode(context))
        assertEquals(mapOf("room" to "12"), QuaratraWiFiSDKUtils.loadCurrentPendingAdditionalInfo(context))
        QuaratraWiFiSDKUtils.removeCurrentPendingUniqueCode(context)
        // Storing null additional info removes it, as removeCurrentPendingUniqueCode does for the
        // code.
        QuaratraWiFiSDKUtils.storeCurrentPendingAdditionalInfo(context, null)
        assertNull(QuaratraWiFiSDKUtils.loadCurrentPendingUniqueCode(context))
        assertNull(QuaratraWiFiSDKUtils.loadCurrentPendingAdditionalInfo(context))
    }
}
