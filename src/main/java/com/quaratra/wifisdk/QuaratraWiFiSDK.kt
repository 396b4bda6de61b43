/*
 * Keeps the SDK's shared state in one singleton: the Retrofit service interfaces built once in
 * init, a repeating verification timer, a Wi-Fi network callback with its registration flag, and
 * the last connectivity status. Callers store credentials with setCredentials before start,
 * because start refuses to run without them. It then saves the pending unique code, posts CHECKING
 * and schedules the timer. Every server call is enqueued asynchronously and reports through its
 * callback class. On API 23 and later, the unlock, QR-login and network-type calls first pass
 * through setWiFiPriority, which registers the Wi-Fi callback once and then continues through a
 * wrapper listener.
 */
package com.quaratra.wifisdk

import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Handler
import android.util.Log

import com.quaratra.wifisdk.QuaratraWiFiSDKConstants.Url
import com.quaratra.wifisdk.listeners.QuaratraAcknowledgeAppUsageListener
import com.quaratra.wifisdk.listeners.QuaratraAdditionalDeviceLoginListener
import com.quaratra.wifisdk.listeners.QuaratraHttpsUnlockListener
import com.quaratra.wifisdk.listeners.QuaratraNetworkInfoListener
import com.quaratra.wifisdk.listeners.QuaratraNetworkTypeListener
import com.quaratra.wifisdk.listeners.QuaratraWiFiLogoutListener
import com.quaratra.wifisdk.listeners.QuaratraWiFiPriorityUnlockListener
import com.quaratra.wifisdk.model.NetworkInfo

import java.util.Collections
import java.util.Timer
import java.util.UUID
import java.util.concurrent.TimeUnit

import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Manager for all operations that can be executed with the WiFi SDK. */
object QuaratraWiFiSDK {
    /** Internal use. Set to true if the device was successfully added to the preferred network. */
    internal var hasSetWiFiPriority = false
    /**
     * Created in init; printLog reads isLoggingEnabled from it, so while it is null every printLog
     * call is silent.
     */
    var settings: QuaratraWiFiSDKSettings? = null
        private set
    /**
     * Assigned CHECKING in init, so getCurrentConnectivityStatus never reads it uninitialized.
     */
    internal lateinit var currentStatus: QuaratraConnectivityStatus
    /**
     * Replaced on every restartTimerWithInterval and cancelled by stop; at most one timer is live
     * because the old one is cancelled first.
     */
    private var verifyNetworkTimer: Timer? = null
    /**
     * The four Retrofit fields stay null if building them throws, and every later call uses ?. on
     * them, so requests then silently do nothing.
     */
    private var customApiRetrofit: Retrofit? = null
    private var customApiInterface: CustomApiInterface? = null
    private var loginApiRetrofit: Retrofit? = null
    private var loginApiInterface: LoginApiInterface? = null
    /**
     * Re-fetched on each setWiFiPriority call and read only there.
     */
    private var wifiManager: WifiManager? = null
    /**
     * Created lazily by setupNetworkCallback and stays null below API 23.
     */
    private var wifiNetworkCallback: NetworkCallback? = null
    var TAG = "QuaratraWiFiSDK "
        private set
    var sdkStatusNotification = "kQuaratraWiFiSDKCurrentStatus_"
        private set

    /**
     * Builds the login client (optionally TLS-restricted) and the general client; both use
     * 5-minute connect and read timeouts.
     */
    private fun setupRetrofitInstances(
        shouldImplementVersionWorkaround: Boolean
    ) {
        // Any exception is logged and leaves whichever interfaces were not yet assigned null.
        try {
            // Shared by customApiRetrofit and, when no workaround applies, by loginApiRetrofit.
            val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .build()

            // When true, only the login client is limited to TLS 1.2 with three AES-128-GCM
            // suites; the general client always uses default connection specs.
            if (shouldImplementVersionWorkaround) {
                val spec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .cipherSuites(
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256
                    )
                    .build()

                // A separate client is needed because the connection specs differ, while the
                // timeouts match the shared client.
                val client = OkHttpClient.Builder()
                    .connectionSpecs(Collections.singletonList(spec))
                    .connectTimeout(5, TimeUnit.MINUTES)
                    .readTimeout(5, TimeUnit.MINUTES)
                    .build()

                loginApiRetrofit = Retrofit.Builder()
                    .client(client)
                    .baseUrl(Url.authenticatorBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            } else {
                loginApiRetrofit = Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(Url.authenticatorBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            }

            // Each method of this interface is given its full URL as an argument (tokenUrl,
            // logoutUrl and so on), so this base URL alone does not decide where those requests
            // go.
            customApiRetrofit = Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(Url.connectivityCheckUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()

            customApiInterface = customApiRetrofit?.create(CustomApiInterface::class.java)
            loginApiInterface = loginApiRetrofit?.create(LoginApiInterface::class.java)
        } catch (ex: Exception) {
            printLog("" + ex.localizedMessage, QuaratraLogType.ERROR)
        }
    }

    private fun setupNetworkCallback(context: Context) {
        // NetworkBindingCallback receives the ConnectivityManager; on older versions the callback
        // is never created.
        if (VERSION.SDK_INT >= VERSION_CODES.M) {
            val connManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            wifiNetworkCallback = NetworkBindingCallback(connManager)
        }
    }

    /**
     * Runs once, on first access to the object.
     */
    init {
        currentStatus = QuaratraConnectivityStatus.CHECKING
        try {
            settings = QuaratraWiFiSDKSettings()

            // API 24 and 25 (N and N_MR1) get the TLS-restricted login client; every other level
            // gets defaults.
            if (VERSION.SDK_INT == VERSION_CODES.N || VERSION.SDK_INT == VERSION_CODES.N_MR1) {

                setupRetrofitInstances(true)
            } else {
                setupRetrofitInstances(false)
            }
        } catch (ex: Exception) {
            // setupRetrofitInstances handles its own exceptions, so this path runs when settings
            // creation throws; settings then stays null, this log is silent, and the clients are
            // rebuilt without the TLS restriction.
            printLog("" + ex.localizedMessage, QuaratraLogType.ERROR)
            setupRetrofitInstances(false)
        }
    }

    /**
     * Set the username and password to be used with the backend services.
     *
     * @param context - Current Application Context.
     * @param username - Username used by the account manager.
     * @param password - Password used by the account manager.
     */
    fun setCredentials(context: Context, username: String, password: String) {
        // isBlank rejects empty and whitespace-only values, so "  " as a password stores nothing
        // and only logs.
        if (!username.isBlank() && !password.isBlank()) {
            QuaratraWiFiSDKUtils.storeCredentials(context, username, password)
        } else {
            printLog(
                "Cannot set SDK credentials, at least one of the provided values is null.",
                QuaratraLogType.DEBUG
            )
        }
    }

    /**
     * Starts the Wi-Fi SDK procedure.
     *
     * @param context - Current Application context.
     * @param uniqueCode - Unique code for the user's account.
     * @param additionalInfo - Additional information about the user. Can be null.
     */
    fun start(context: Context, uniqueCode: String, additionalInfo: Map<String, String>?) {
        // Requires stored credentials, so setCredentials has to succeed before start.
        if (!uniqueCode.isBlank() && QuaratraWiFiSDKUtils.loadCredentials(context) != null) {
            // Compares with == false, so the warning appears only when settings exist and logging
            // is off; it uses Log.d directly because printLog would suppress it.
            if (settings?.isLoggingEnabled == false) {
                Log.d(TAG, "Warning: QuaratraWiFiSDK logs have been disabled.")
            }
            QuaratraWiFiSDKUtils.storeCurrentPendingUniquecode(context, uniqueCode)
            QuaratraWiFiSDKUtils.storeCurrentPendingAdditionalInfo(context, additionalInfo)
            // The status is posted 250 ms later through a Handler, not immediately.
            updateAndPostNotificationForStatus(context, QuaratraConnectivityStatus.CHECKING)
            // First verification after 2 s, then every 15 s.
            restartTimerWithInterval(context, 15, true)
            printLog("start", QuaratraLogType.INFO)
        } else {
            printLog(
                "Cannot start WiFi SDK, provided unique code or credentials are null.",
                QuaratraLogType.DEBUG
            )
        }
    }

    /** Stops the executing Wi-Fi SDK processes. */
    fun stop(context: Context) {
        // Only the timer and the Wi-Fi binding are torn down; the stored pending code and
        // credentials remain.
        verifyNetworkTimer?.cancel()
        if (VERSION.SDK_INT >= VERSION_CODES.M) {
            resetWiFiPriority(context)
        }
        // Cleared here as well, so the flag also resets below API 23, where resetWiFiPriority is
        // not called.
        hasSetWiFiPriority = false
        printLog("stop", QuaratraLogType.INFO)
    }

    /**
     * Executes the httpsUnlock call to unlock the current Wi-Fi network.
     *
     * @param context - Current Application context.
     * @param listener - HTTPS unlock listener.
     */
    fun httpsUnlock(context: Context, listener: QuaratraHttpsUnlockListener?) {
        // On API 23 and later the Wi-Fi callback is registered first and the wrapper listener
        // continues the unlock; older devices go straight to fetching network info, starting at
        // attempt 0.
        if (VERSION.SDK_INT >= VERSION_CODES.M) {
            setWiFiPriority(context, HttpsUnlockPriorityListener(context, listener))
        } else {
            getNetworkInfo(context, 0, HttpsUnlockNetworkInfoListener(context, listener))
        }
    }

    /**
     * Executes the additionalDeviceLogin call based on the QR Code login procedure.
     *
     * @param context - Current Application context.
     * @param code - WiFi URL Extracted from QR Code.
     * @param listener - QuaratraAdditionalDeviceLoginListener.
     */
    fun additionalDeviceLogin(
        context: Context,
        code: String,
        listener: QuaratraAdditionalDeviceLoginListener
    ) {
        if (VERSION.SDK_INT >= VERSION_CODES.M) {
            setWiFiPriority(
                context,
                AdditionalDeviceLoginPriorityListener(code, context, listener)
            )
        } else {
            additionalDeviceLoginImpl(context, code, listener)
        }
    }

    /**
     * When no location info can be extracted from the code, nothing is sent and the listener is
     * not called.
     */
    internal fun additionalDeviceLoginImpl(
        context: Context,
        code: String,
        listener: QuaratraAdditionalDeviceLoginListener
    ) {
        val locationInfo = QuaratraWiFiSDKUtils.retrieveLocationInfoFromUniqueCode(code)
        if (locationInfo != null) {
            // Passing true routes the token result to the QR-code path with this location info and
            // listener.
            verifyTokenAvailability(context, true, locationInfo, listener)
        }
    }

    /**
     * Internal use. Returns the username for current connected device.
     *
     * @param context - Current application context.
     * @return Current username.
     */
    fun getCurrentUsername(context: Context): String? {
        return QuaratraWiFiSDKUtils.loadCurrentUsername(context)
    }

    fun removeStoredUsername(context: Context) {
        QuaratraWiFiSDKUtils.removeCurrentUsername(context)
    }

    /**
     * Returns the current connectivity status.
     *
     * @return One of the following options:
     *      - checking
     *      - online
     *      - onlinePrivate
     *      - offline
     *      - unauthorized
     */
    fun getCurrentConnectivityStatus(): QuaratraConnectivityStatus {
        return currentStatus
    }

    /**
     * Returns the current status description.
     *
     * @return The description of the current status. One of the following options:
     *      - checking
     *      - online
     *      - onlinePrivate
     *      - offline
     *      - unauthorized
     */
    fun getCurrentConnectivityStatusDescription(): String {
        // Exhaustive over the five statuses, so adding an enum value forces a new branch here.
        return when (getCurrentConnectivityStatus()) {
            QuaratraConnectivityStatus.CHECKING -> {
                "checking"
            }
            QuaratraConnectivityStatus.ONLINE -> {
                "online"
            }
            QuaratraConnectivityStatus.ONLINE_PRIVATE -> {
                "onlinePrivate"
            }
            QuaratraConnectivityStatus.OFFLINE -> {
                "offline"
            }
            QuaratraConnectivityStatus.UNAUTHORIZED -> {
                "unauthorized"
            }
        }
    }

    /**
     * Removes the hyphens from a random UUID, turning 36 characters into 32 hex characters.
     */
    fun generateAnonymousUniqueCode(): String {
        val uuid = UUID.randomUUID()
        return uuid.toString().replace("-".toRegex(), "")
    }

    /**
     * Executes the acknowledged app usage call.
     *
     * @param context - Current application context.
     * @param listener - QuaratraAcknowledgeAppUsageListener used to notify when the process finished executing.
     */
    fun acknowledgeAppUsage(context: Context, listener: QuaratraAcknowledgeAppUsageListener?) {
        updateLastSeenForCurrentUsername(context, listener)
    }

    /**
     * Checks for connectivity.
     *
     * @param context - Current application context.
     * @param listener - Listener that returns the type of the connected network.
     */
    fun isConnectedToSupportedNetwork(context: Context, listener: QuaratraNetworkTypeListener?) {
        if (VERSION.SDK_INT >= VERSION_CODES.M) {
            setWiFiPriority(
                context, SupportedNetworkPriorityListener(listener))
        } else {
            isConnectedToSupportedNetworkImpl(listener)
        }
    }

    /**
     * Handler() binds to the calling thread's Looper, so this has to be called from a thread that
     * has one.
     */
    internal fun restartTimerWithInterval(
        context: Context,
        interval: Long,
        shouldFireImmediately: Boolean) {
        verifyNetworkTimer?.cancel()
        val handler = Handler()
        verifyNetworkTimer = Timer()

        val verifyNetworkTask = VerifyNetworkTimerTask(handler, context)
        // With interval 15: true gives a first run at 2000 ms, then every 15000 ms; false waits
        // 15000 ms before the first run.
        if (shouldFireImmediately) {
            verifyNetworkTimer?.schedule(
                verifyNetworkTask, TimeUnit.SECONDS.toMillis(2), TimeUnit.SECONDS.toMillis(interval))
        } else {
            verifyNetworkTimer?.schedule(
                verifyNetworkTask, TimeUnit.SECONDS.toMillis(interval),
                TimeUnit.SECONDS.toMillis(interval))
        }
    }

    /**
     * The catch covers only exceptions raised while building or enqueueing the request; response
     * outcomes go to ConnectivityCheckCallback.
     */
    internal fun verifyConnectivity(context: Context) {
        try {
            customApiInterface
                ?.connectivityCheck(Url.connectivityCheckUrl)
                ?.enqueue(ConnectivityCheckCallback(context))
        } catch (ex: Exception) {
            // On such an exception the status falls back to CHECKING and a token availability
            // check starts instead.
            updateAndPostNotificationForStatus(context, QuaratraConnectivityStatus.CHECKING)
            verifyTokenAvailability(context)
            printLog(
                "Connectivity not available. Has set wifi priority: $hasSetWiFiPriority",
                QuaratraLogType.DEBUG)
        }
    }

    /**
     * Each call creates a new Handler on the caller's Looper and delivers the status 250 ms later.
     */
    internal fun updateAndPostNotificationForStatus(
        context: Context,
        status: QuaratraConnectivityStatus
    ) {
        Handler()
            .postDelayed(StatusNotificationRunnable(status, context), 250)
    }

    /**
     * With the defaults it is a plain token check; additionalDeviceLoginImpl supplies the QR-code
     * arguments.
     */
    internal fun verifyTokenAvailability(
        context: Context,
        isQRCodeLogin: Boolean = false,
        locationInfo: Map<String, String>? = null,
        listener: QuaratraAdditionalDeviceLoginListener? = null) {

        customApiInterface
            ?.verifyTokenAvailability(Url.tokenUrl)
            ?.enqueue(
                TokenAvailabilityCallback(
                    isQRCodeLogin, context, locationInfo, listener))
    }

    internal fun httpsUnlockProcedure(
        context: Context,
        attempt: Int,
        info: NetworkInfo,
        listener: QuaratraHttpsUnlockListener?) {
        // The attempt count and the network info are handed to HttpsUnlockCallback with the
        // listener.
        customApiInterface
            ?.httpsUnlock(info, Url.httpsUnlockUrl)
            ?.enqueue(HttpsUnlockCallback(listener, attempt, context, info))
    }

    /**
     * The attempt count travels into NetworkInfoCallback together with the listener.
     */
    internal fun getNetworkInfo(
        context: Context,
        attempt: Int,
        listener: QuaratraNetworkInfoListener?
    ) {
        val networkInfo = customApiInterface?.getNetworkInfo(Url.networkInfoUrl)

        networkInfo?.enqueue(NetworkInfoCallback(listener, attempt, context))
    }

    /**
     * Builds the login body, e.g. {token, sdk_username, sdk_password, account_data: {unique_id,
     * additional_info?}}; a missing pending code or missing credentials become empty strings.
     */
    internal fun login(context: Context, token: String) {
        val accountData = HashMap<String, Any?>()
        accountData["unique_id"] = QuaratraWiFiSDKUtils.loadCurrentPendingUniqueCode(context) ?: ""

        val additionalInfo = QuaratraWiFiSDKUtils.loadCurrentPendingAdditionalInfo(context)
        if (additionalInfo != null) {
            // additional_info is left out entirely when none is stored, instead of being sent as
            // null.
            accountData["additional_info"] = additionalInfo
        }

        val loginParameters = HashMap<String, Any?>()
        loginParameters["token"] = token
        loginParameters["sdk_username"] = QuaratraWiFiSDKUtils.loadCredentials(context)?.first ?: ""
        loginParameters["sdk_password"] = QuaratraWiFiSDKUtils.loadCredentials(context)?.second ?: ""
        loginParameters["account_data"] = accountData

        // Goes through the login client, which is the TLS-restricted one on API 24 and 25.
        loginApiInterface?.login(loginParameters)?.enqueue(LoginCallback(context))
    }

    /**
     * Both public and username-change logouts send this same request and differ only in the
     * callback wrapper.
     */
    private fun logoutProcedure(listener: QuaratraWiFiLogoutListener?) {
        customApiInterface
            ?.logout(Url.logoutUrl)
            ?.enqueue(LogoutRequestCallback(listener))
    }

    /**
     * Executes the Logout options.
     *
     * @param context - Current application context.
     * @param listener - Listener which is used to notify the end of the excuting logout procedure.
     */
    fun logout(context: Context, listener: QuaratraWiFiLogoutListener?) {
        logoutProcedure(LogoutCallback(context, listener))
    }

    internal fun logoutForUsernameChange(listener: QuaratraWiFiLogoutListener?) {
        logoutProcedure(UsernameChangeLogoutCallback(listener))
    }

    /**
     * Builds the same body as login, plus the hotspot fields taken from the QR-code map.
     */
    internal fun qrCodeLogin(
        currentApplicationContext: Context,
        wifiInfo: Map<String, String>,
        token: String,
        listener: QuaratraAdditionalDeviceLoginListener? = null) {
        val accountData = HashMap<String, Any?>()
        accountData["unique_id"] = QuaratraWiFiSDKUtils.loadCurrentPendingUniqueCode(
            currentApplicationContext) ?: ""

        val additionalInfo =
            QuaratraWiFiSDKUtils.loadCurrentPendingAdditionalInfo(currentApplicationContext)
        if (additionalInfo != null) {
            accountData["additional_info"] = additionalInfo
        }

        val additionalDeviceLoginParameters = HashMap<String, Any?>()
        additionalDeviceLoginParameters["token"] = token
        additionalDeviceLoginParameters["sdk_username"] =
            QuaratraWiFiSDKUtils.loadCredentials(currentApplicationContext)?.first ?: ""
        additionalDeviceLoginParameters["sdk_password"] =
            QuaratraWiFiSDKUtils.loadCredentials(currentApplicationContext)?.second ?: ""

        // All four keys must be present; a map that lacks "mac" adds none of the nas_id, nas_ip,
        // client_ip or mac_address fields.
        if (wifiInfo.containsKey("nasid") &&
            wifiInfo.containsKey("nasip") &&
            wifiInfo.containsKey("clientip") &&
            wifiInfo.containsKey("mac")) {
            additionalDeviceLoginParameters["nas_id"] = wifiInfo["nasid"] ?: ""
            additionalDeviceLoginParameters["nas_ip"] = wifiInfo["nasip"] ?: ""
            additionalDeviceLoginParameters["client_ip"] = wifiInfo["clientip"] ?: ""
            additionalDeviceLoginParameters["mac_address"] = wifiInfo["mac"] ?: ""
        }
        additionalDeviceLoginParameters["account_data"] = accountData

        loginApiInterface
            ?.additionalDeviceLogin(additionalDeviceLoginParameters)
            ?.enqueue(QrCodeLoginCallback(listener))
    }

    private fun updateLastSeenForCurrentUsername(
        context: Context,
        listener: QuaratraAcknowledgeAppUsageListener?
    ) {
        val parameters = HashMap<String, Any?>()

        val credentials = QuaratraWiFiSDKUtils.loadCredentials(context)
        val sdkUsername: String? = credentials?.first
        val sdkPassword: String? = credentials?.second
        val currentUsername: String? = QuaratraWiFiSDKUtils.loadCurrentUsername(context)

        // Any blank or missing value fails synchronously through the listener, and no request is
        // made.
        if (sdkUsername.isNullOrBlank() ||
            sdkPassword.isNullOrBlank() ||
            currentUsername.isNullOrBlank()) {
            listener?.onFailure()
            printLog(
                "Acknowledge app usage error. Credentials or username are null.",
                QuaratraLogType.DEBUG
            )
            return
        }

        parameters["sdk_username"] = sdkUsername
        parameters["sdk_password"] = sdkPassword
        parameters["username"] = currentUsername

        customApiInterface
            ?.acknowledgeAppUsage(parameters, Url.appUsageUrl)
            ?.enqueue(AppUsageAckCallback(listener))
    }

    /**
     * Asks the whoAmI endpoint and reports through NetworkTypeCallback.
     */
    internal fun isConnectedToSupportedNetworkImpl(listener: QuaratraNetworkTypeListener?) {
        val networkTypeCall = customApiInterface?.checkIfOnSupportedNetwork(Url.whoAmIUrl)

        networkTypeCall?.enqueue(NetworkTypeCallback(listener))
    }

    /**
     * Internal Use. Helper method.
     */
    internal fun checkForUsernameRealmAndPrivateNetwork(context: Context) {
        // The realm listener receives the network type and the context.
        isConnectedToSupportedNetwork(context, RealmNetworkTypeListener(context))
    }

    /**
     * Ensures the Wi-Fi callback exists, then registers it once while Wi-Fi is enabled; the
     * listener gets onSuccess when registered (now or earlier) and onFailure otherwise.
     */
    internal fun setWiFiPriority(context: Context, listener: QuaratraWiFiPriorityUnlockListener?) {
        try {
            if (wifiNetworkCallback == null) {
                setupNetworkCallback(context)
            }
            wifiManager =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            if (wifiManager?.isWifiEnabled == true) {
                // Once the flag is set, later calls report success without registering a second
                // time.
                if (!hasSetWiFiPriority) {
                    val connManager =
                        context.getSystemService(Context.CONNECTIVITY_SERVICE)
                                as ConnectivityManager
                    val networkRequestBuilder = NetworkRequest.Builder()
                    networkRequestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)

                    try {
                        // A null callback makes !! throw, which lands in this catch and reports
                        // onFailure.
                        connManager.registerNetworkCallback(networkRequestBuilder.build(), wifiNetworkCallback!!)
                        // Set only after registration returns, so a failed registration can be
                        // retried on the next call.
                        hasSetWiFiPriority = true
                        listener?.onSuccess()
                    } catch (ex: Exception) {
                        printLog("Cannot register network callback.", QuaratraLogType.ERROR)
                        listener?.onFailure()
                    }

                } else {
                    listener?.onSuccess()
                }
            } else {
                // With Wi-Fi disabled nothing is registered and the caller gets onFailure.
                listener?.onFailure()
            }
        } catch (ex: Exception) {
            printLog("" + ex.localizedMessage, QuaratraLogType.DEBUG)
            listener?.onFailure()
        }
    }

    /**
     * Resets the WiFi priority for the device.
     *
     * @param context - Current application context.
     */
    internal fun resetWiFiPriority(context: Context) {
        try {
            val connManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connManager.unregisterNetworkCallback(wifiNetworkCallback!!)
            // Passing null clears any network this process was bound to.
            connManager.bindProcessToNetwork(null)
            printLog("Reset WiFi over Mobile binding", QuaratraLogType.DEBUG)

            // Reached only when both calls succeed; on an exception the flag keeps its value,
            // though stop clears it anyway.
            hasSetWiFiPriority = false
        } catch (ex: Exception) {
            printLog("resetWiFiPriority " + ex.localizedMessage, QuaratraLogType.DEBUG)
        }
    }

    /**
     * Does nothing while settings is null or logging is disabled; otherwise it maps each log type
     * to the matching android.util.Log level.
     */
    internal fun printLog(message: String, logType: QuaratraLogType) {
        if (settings?.isLoggingEnabled == true) {
            when (logType) {
                QuaratraLogType.INFO -> {
                    Log.i(TAG, message)
                }
                QuaratraLogType.DEBUG -> {
                    Log.d(TAG, message)
                }
                QuaratraLogType.ERROR -> {
                    Log.e(TAG, message)
                }
            }
        }
    }
}
