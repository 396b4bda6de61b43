/*
 * Stand-in for at.favre.lib:armadillo, which no registry serves: encrypted SharedPreferences with
 * only what QuaratraWiFiSDKUtils calls. String values are stored AES-GCM encrypted under a key
 * derived from the device's fingerprint (its ANDROID_ID and the app's package name).
 */
package at.favre.lib.armadillo

import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

object Armadillo {
    @JvmStatic
    fun create(context: Context, fileName: String) = Builder(context, fileName)

    class Builder internal constructor(private val context: Context, private val fileName: String) {
        private var fingerprint = ""

        fun encryptionFingerprint(context: Context) = apply {
            fingerprint = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) +
                context.packageName
        }

        /** KitKat has AES-GCM too, so there is nothing to switch. */
        fun enableKitKatSupport(enabled: Boolean) = this

        fun build(): SharedPreferences = EncryptedPreferences(
            context.getSharedPreferences(fileName, Context.MODE_PRIVATE),
            SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(fingerprint.toByteArray()), "AES"))
    }

    /**
     * Only getString and putString are encrypted here. Every other value type and all preference
     * names pass through to the plain preferences, unlike Armadillo, which encrypts every value
     * and hashes the keys.
     */
    private class EncryptedPreferences(
        private val preferences: SharedPreferences,
        private val key: SecretKeySpec
    ) : SharedPreferences by preferences {

        override fun getString(name: String, defValue: String?): String? {
            val stored = Base64.decode(preferences.getString(name, null) ?: return defValue, Base64.NO_WRAP)
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, stored, 0, IV_SIZE))
            return String(cipher.doFinal(stored, IV_SIZE, stored.size - IV_SIZE))
        }

        override fun edit(): SharedPreferences.Editor = Editor(preferences.edit())

        private inner class Editor(private val editor: SharedPreferences.Editor) :
            SharedPreferences.Editor by editor {

            override fun putString(name: String, value: String?): SharedPreferences.Editor {
                value ?: return remove(name)
                val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
                val cipher = Cipher.getInstance(TRANSFORMATION)
                cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, iv))
                editor.putString(name, Base64.encodeToString(iv + cipher.doFinal(value.toByteArray()), Base64.NO_WRAP))
                return this
            }
        }
    }

    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    private const val IV_SIZE = 12
}
