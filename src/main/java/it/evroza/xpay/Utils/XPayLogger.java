/*
 * Writes error lines under the "XPay" tag; String.valueOf turns a null message into "null" instead
 * of throwing.
 */
package it.evroza.xpay.Utils;

import android.util.Log;

/**
 * The SDK's log.
 */
public class XPayLogger {

    private static final String TAG = "XPay";

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
