/*
 * Keeps the SDK's login credentials, last logged username, pending unique code and pending
 * additional info in one Armadillo encrypted preferences file, and turns a unique code string into
 * a map of location fields. Every storage method builds its own preferences instance with the same
 * file name and options, so any method can read what another wrote, with no shared state or call
 * order needed. Failures are logged and swallowed, and load methods return null for a missing,
 * blank or unreadable value instead of throwing.
 */
package com.quaratra.wifisdk

import android.content.Context
import android.util.Log
import at.favre.lib.armadillo.Armadillo
import com.quaratra.wifisdk.QuaratraWiFiSDKConstants.Keys
import com.google.gson.Gson

object QuaratraWiFiSDKUtils {

    /**
     * Log tag made by appending "Utils" to the SDK tag.
     */
    private val TAG = QuaratraWiFiSDK.TAG + "Utils"

    fun storeCredentials(context: Context, username: String, password: String) {
        try {
            // Every method builds the preferences with this same file name and options, so the
            // load methods can read back what the store methods write.
            val preferences = Armadillo.create(context, Keys.WIFI_SDK_PREFERENCES)
                    .encryptionFingerprint(context)
                    .enableKitKatSupport(true)
                    .build()
            // Two separate edits with apply() write asynchronously and one at a time, so the
            // username and password are not saved as one atomic change.
            preferences.edit().putString(Keys.credentialsUsername, username).apply()
            preferences.edit().putString(Keys.credentialsPassword, password).apply()
        } catch (e: Exception) {
            // The exception is logged at debug level and dropped, so the caller gets no sign that
            // nothing was stored.
            Log.d(TAG, "" + e.localizedMessage)
        }
    }

    fun loadCredentials(context: Context): Pair<String, String>? {
        try {
            val preferences = Armadillo.create(context, Keys.WIFI_SDK_PREFERENCES)
                    .encryptionFingerprint(context)
                    .enableKitKatSupport(true)
                    .build()
            val username = preferences.getString(Keys.credentialsUsername, "")
            val password = preferences.getString(Keys.credentialsPassword, "")

            // A missing key reads as "", so credentials come back only when both username and
            // password are non-blank; otherwise the method falls through to null.
            if (!username.isNullOrBlank() && !password.isNullOrBlank()) {
                return Pair(username, password)
            }

        } catch (e: Exception) {
            Log.d(TAG, "" + e.localizedMessage)
        }
        return null
    }

    fun removeCredentials(context: Context) {
        try {
            val preferences = Armadillo.create(context, Keys.WIFI_SDK_PREFERENCES)
                    .encryptionFingerprint(context)
                    .enableKitKatSupport(true)
                    .build()
            preferences.edit().remove(Keys.credentialsUsername).apply()
            preferences.edit().remove(Keys.credentialsPassword).apply()
        } catch (e: Exception) {
            Log.d(TAG, "" + e.localizedMessage)
        }
    }

    fun storeCurrentUsername(context: Context, username: String) {
        try {
            val preferences = Armadillo.create(context, Keys.WIFI_SDK_PREFERENCES)
                    .encryptionFingerprint(context)
                    .enableKitKatSupport(true)
                    .build()
            preferences.edit().putString(Keys.lastLoggedUsername, username).apply()
        } catch (e: Exception) {
            Log.d(TAG, "" + e.localizedMessage)
        }
    }

    fun loadCurrentUsername(context: Context): String? {
        try {
            val preferences = Armadillo.create(context, Keys.WIFI_SDK_PREFERENCES)
                    .encryptionFingerprint(context)
                    .enableKitKatSupport(true)
                    .build()
            val username = preferences.getString(Keys.lastLoggedUsername, "")

            // A blank or missing username is reported as null, not as an empty string.
            if (!username.isNullOrBlank()) {
                return username
            }

        } catch (e: Exception) {
            Log.d(TAG, "" + e.localizedMessage)
        }
        return null
    }

    fun removeCurrentUsername(context: Context) {
        try {
            val preferences = Armadillo.create(context, Keys.WIFI_SDK_PREFERENCES)
                    .encryptionFingerprint(context)
                    .enableKitKatSupport(true)
                    .build()
            preferences.edit().remove(Keys.lastLoggedUsername).apply()
        } catch (e: Exception) {
            Log.d(TAG, "" + e.localizedMessage)
        }
    }

    fun storeCurrentPendingUniquecode(context: Context, uniqueCode: String) {
        try {
            val preferences = Armadillo.create(context, Keys.WIFI_SDK_PREFERENCES)
                    .encryptionFingerprint(context)
                    .enableKitKatSupport(true)
                    .build()
            preferences.edit().putString(Keys.pendingUniqueCode, uniqueCode).apply()
        } catch (e: Exception) {
            Log.d(TAG, "" + e.localizedMessage)
        }
    }

    fun loadCurrentPendingUniqueCode(context: Context): String? {
        try {
            val preferences = Armadillo.create(context, Keys.WIFI_SDK_PREFERENCES)
                    .encryptionFingerprint(context)
                    .enableKitKatSupport(true)
                    .build()
            val uniqueCode = preferences.getString(Keys.pendingUniqueCode, "")

            // A blank or missing code is reported as null.
            if (!uniqueCode.isNullOrBlank()) {
                return uniqueCode
            }

        } catch (e: Exception) {
            Log.d(TAG, "" + e.localizedMessage)
        }
        return null
    }

    fun removeCurrentPendingUniqueCode(context: Context) {
        try {
            val preferences = Armadillo.create(context, Keys.WIFI_SDK_PREFERENCES)
                    .encryptionFingerprint(context)
                    .enableKitKatSupport(true)
                    .build()
            preferences.edit().remove(Keys.pendingUniqueCode).apply()
        } catch (e: Exception) {
            Log.d(TAG, "" + e.localizedMessage)
        }
    }

    fun storeCurrentPendingAdditionalInfo(context: Context, info: Map<String, String>?) {
        try {
            val preferences = Armadillo.create(context, Keys.WIFI_SDK_PREFERENCES)
                    .encryptionFingerprint(context)
                    .enableKitKatSupport(true)
                    .build()
            // A null map removes the stored entry instead of writing a JSON null.
            if (info != null) {
                preferences.edit().putString(Keys.pendingAdditionalInfo, Gson().toJson(info)).apply()
            } else {
                preferences.edit().remove(Keys.pendingAdditionalInfo).apply()
            }
        } catch (e: Exception) {
            Log.d(TAG, "" + e.localizedMessage)
        }
    }

    fun loadCurrentPendingAdditionalInfo(context: Context): Map<String, String>? {
        try {
            val preferences = Armadillo.create(context, Keys.WIFI_SDK_PREFERENCES)
                    .encryptionFingerprint(context)
                    .enableKitKatSupport(true)
                    .build()
            // A missing key reads as "", and Gson returns null for empty input, so in that case
            // the method returns null without an exception. Values come back as strings because
            // they were written from a String map.
            val info = preferences.getString(Keys.pendingAdditionalInfo, "")
            return Gson().fromJson(info, Map::class.java) as Map<String, String>?
        } catch (e: Exception) {
            Log.d(TAG, "" + e.localizedMessage)
        }
        return null
    }

    fun removeCurrentPendingAdditionalInfo(context: Context) {
        try {
            val preferences = Armadillo.create(context, Keys.WIFI_SDK_PREFERENCES)
                    .encryptionFingerprint(context)
                    .enableKitKatSupport(true)
                    .build()
            preferences.edit().remove(Keys.pendingAdditionalInfo).apply()
        } catch (e: Exception) {
            Log.d(TAG, "" + e.localizedMessage)
        }
    }

    fun retrieveLocationInfoFromUniqueCode(code: String): Map<String, String>? {
        // An empty code gives null right away, the same result as a code with no usable pairs.
        if (code.isEmpty()) {
            return null
        }

        val result: MutableMap<String, String> = HashMap()
        val parts = code.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        for (part in parts) {
            if (part.contains("=")) {
                // Only pairs of exactly two parts are kept. "a=" splits to ["a"] once the trailing
                // empty part is dropped, and "a=b=c" gives three parts, so both are skipped. A
                // repeated key keeps its last value.
                val pair = part.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (pair.size == 2) {
                    result[pair[0]] = pair[1]
                }
            }
        }

        // These four keys are dropped from the result wherever they appeared in the code.
        result.remove("RLF")
        result.remove("mp")
        result.remove("OS")
        result.remove("lang")

        // Short keys are renamed to the names used in the result map. If the code already held
        // "nasid", the "UI" value replaces it, and the same holds for each rename below.
        if (result.containsKey("UI")) {
            result["nasid"] = result["UI"]!!
            result.remove("UI")
        }

        if (result.containsKey("UIP")) {
            result["nasip"] = result["UIP"]!!
            result.remove("UIP")
        }

        if (result.containsKey("RN")) {
            result["clientip"] = result["RN"]!!
            result.remove("RN")
        }

        if (result.containsKey("MA")) {
            result["mac"] = result["MA"]!!
            result.remove("MA")
        }

        if (result.containsKey("ltm")) {
            result["lt"] = result["ltm"]!!
            result.remove("ltm")
        }

        // A code whose pairs were all skipped or removed gives null, not an empty map.
        return if (result.isNotEmpty()) result else null
    }

}
