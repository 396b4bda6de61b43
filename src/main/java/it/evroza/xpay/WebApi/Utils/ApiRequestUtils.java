/*
 * Keeps the merchant's secret key in a single static field. The FrontOffice constructor sets it,
 * and every later check shares it, so the most recently built FrontOffice decides the key.
 * isMacValidFrontOffice rebuilds the MAC text from a response's fields, hashes it with SHA-1 and
 * compares the hex digest with the response's mac.
 */
package it.evroza.xpay.WebApi.Utils;

import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeXPResponse;
import it.evroza.xpay.Utils.Exceptions.MacException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;

/**
 * Checks of what the front office sends back.
 */
public class ApiRequestUtils {

    private static String secretKey;

    public static void setSecretKey(String key) {
        secretKey = key;
    }

    // The MAC is the SHA-1 of the result's fields followed by the merchant's secret key.
    public static boolean isMacValidFrontOffice(ApiFrontOfficeXPResponse response) throws MacException {
        // Any missing input makes the result false instead of throwing. Currency is an int and
        // needs no check.
        if (response == null || response.getTransactionId() == null || response.getResponse() == null
                || response.getAmount() == null || response.getTransactionDate() == null
                || response.getAuthCode() == null || response.getMac() == null) {
            return false;
        }
        // Pairs are joined with no separator between them. For example, transaction T1 and
        // response OK start the text as "codTrans=T1esito=OK", followed by importo, divisa, data,
        // orario, codAut and the bare key.
        String text = "codTrans=" + response.getTransactionId() +
                "esito=" + response.getResponse() +
                "importo=" + response.getAmount() +
                "divisa=" + response.getCurrency() +
                "data=" + new SimpleDateFormat("yyyyMMdd").format(response.getTransactionDate()) +
                "orario=" + new SimpleDateFormat("HHmmss").format(response.getTransactionDate()) +
                "codAut=" + response.getAuthCode() + secretKey;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // Each byte becomes two lowercase hex digits, so a 20-byte SHA-1 digest gives 40
                // characters; the case-insensitive comparison below also accepts an uppercase mac.
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equalsIgnoreCase(response.getMac());
        } catch (NoSuchAlgorithmException e) {
            // A missing SHA-1 provider surfaces as MacException, which BaseWebViewClientQP turns
            // into an onError call and a finished activity.
            throw new MacException(e.getMessage());
        }
    }
}
