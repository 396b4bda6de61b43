/*
 * Turns the URL that ends a front office payment page into a result for the caller.
 * castXPayProtocol splits the URL on '?' and parses the query with castToResponseXP. It then picks
 * a callback on frontOffice.frontOfficeXPCallback by the address part: confirm only when
 * ApiRequestUtils.isMacValidFrontOffice accepts the parsed response, cancel, or an error built
 * from the query by castToError. After the callback it finishes the activity. SSL errors are
 * handled by the base class first and then logged with the certificate's details.
 */
package it.evroza.xpay.Models.WebViewClients;

import android.app.Activity;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import it.evroza.xpay.Models.Error;
import it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeXPResponse;
import it.evroza.xpay.Utils.Exceptions.MacException;
import it.evroza.xpay.Utils.Exceptions.ResponseException;
import it.evroza.xpay.Utils.XPayLogger;
import it.evroza.xpay.WebApi.Classes.FrontOffice;
import it.evroza.xpay.WebApi.Utils.ApiRequestUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class BaseWebViewClientXP extends BaseWebViewClientQP {

    private static final String TAG = "WebViewClientXP";
    /**
     * Charset name passed to URLDecoder.decode for every parameter value.
     */
    private static final String UTF_8 = "UTF-8";

    public BaseWebViewClientXP(FrontOffice frontOffice, Activity activity) {
        super(frontOffice, activity);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The base class handles the error before this override adds a log line with the issuer,
        // the subject and the validity dates of the failing certificate.
        super.onReceivedSslError(view, handler, error);
        XPayLogger.logError("Error on SSL. Certificate:" +
                                    "\nIssued by: " + error.getCertificate().getIssuedBy().getCName() +
                                    "\nIssued to: " + error.getCertificate().getIssuedTo().getCName() +
                                    "\nValid not before: " + error.getCertificate().getValidNotBeforeDate() +
                                    "\nValid not after: " + error.getCertificate().getValidNotAfterDate());
    }


    // Dispatches the final front office URL to the matching callback
    @Override
    protected void castXPayProtocol(String url) throws MacException, ResponseException {
        // The address ends up in urlParts[0] and the query in urlParts[1]; a URL with no '?' gives
        // a one-element array, so response stays null.
        String[] urlParts = url.split("\\?");

        ApiFrontOfficeXPResponse response = null;
        if (urlParts.length > 1) {
            response = castToResponseXP(urlParts[1]);
        }

        // Matching is exact string equality, so any other form of the address falls through to the
        // error branches.
        if ("https://sdk.xpay.it/result".equals(urlParts[0])) {
            // The MAC check may receive null here when the result address came without a query.
            if (ApiRequestUtils.isMacValidFrontOffice(response)) {
                frontOffice.frontOfficeXPCallback.onConfirm(response);
            } else {
                // The error timestamp is the current time in milliseconds, turned into text.
                frontOffice.frontOfficeXPCallback.onError(new ApiErrorResponse("TRANSACTION_KO", null,
                                                                               String.valueOf(System.currentTimeMillis()), null,
                                                                               new Error("MAC_ERROR", "I codici MAC calcolati non corrispondono!")));
            }
        } else if ("https://sdk.xpay.it/annullment".equals(urlParts[0])) {
            frontOffice.frontOfficeXPCallback.onCancel();
        } else if (urlParts.length <= 1) {
            // Reached only for an unknown address with no query, so there is nothing to parse into
            // an error.
            frontOffice.frontOfficeXPCallback.onError(new ApiErrorResponse(new Error("0", "Generic error!")));
        } else {
            // An unknown address that has a query has that query read as error fields.
            frontOffice.frontOfficeXPCallback.onError(castToError(urlParts[1]));
        }

        // Runs after whichever branch was taken, unless a callback or the parsing threw first.
        activity.finish();
    }

    /**
     * Reads '&'-separated name=value pairs into the response fields. Names match case-sensitively,
     * unknown names go to extensionParams, and a repeated name overwrites the earlier value.
     * Example: "TRANSACTION_ID=42&AMOUNT=1000&foo=a%20b" sets transactionId "42" and amount
     * "1000", and puts foo -> "a b" into extensionParams.
     */
    protected ApiFrontOfficeXPResponse castToResponseXP(String parameters) {

        String alias = null;
        String transactionId = null;
        String response = null;
        String authCode = null;
        String transactionDateString = null;
        String transactionTimeString = null;
        String mac = null;
        String brand = null;
        // Stays 0 when the query has no CURRENCY parameter.
        int currency = 0;
        String transactionType = null;
        String amount = null;
        String region = null;
        String country = null;
        String productType = null;
        String liabilityShift = null;
        String email = null;
        String language = null;
        String merchantNumber = null;

        HashMap<String, String> extensionParams = new HashMap<>();
        String[] params = parameters.split("&");
        for (int i = 0; i < params.length; i++) {
            // A pair without '=' gives a null value, which is still stored under its name.
            String[] temp = params[i].split("=");
            String name = temp[0];
            String value = temp.length > 1 ? temp[1] : null;
            if (value != null) {
                try {
                    // Turns '+' into a space and %XX escapes into characters.
                    value = URLDecoder.decode(temp[1], UTF_8);
                } catch (UnsupportedEncodingException e) {
                    value = null;
                    XPayLogger.logError(e.getMessage());
                }
            }

            if (name.equals("alias")) {
                alias = value;
            } else if (name.equals("TRANSACTION_ID")) {
                transactionId = value;
            } else if (name.equals("RESPONSE")) {
                response = value;
            } else if (name.equals("TRANSACTION_TIME")) {
                transactionTimeString = value;
            } else if (name.equals("AUTH_CODE")) {
                authCode = value;
            } else if (name.equals("TRANSACTION_DATE")) {
                transactionDateString = value;
            } else if (name.equals("MAC")) {
                mac = value;
            } else if (name.equals("$BRAND")) {
                brand = value;
            } else if (name.equals("CURRENCY")) {
                // CURRENCY is the only parameter converted to a number; all others stay strings.
                currency = Integer.parseInt(value);
            } else if(name.equals("TRANSACTION_TYPE")) {
                transactionType = value;
            } else if(name.equals("AMOUNT")) {
                amount = value;
            } else if(name.equals("region")) {
                region = value;
            } else if(name.equals("country")) {
                country = value;
            } else if(name.equals("productType")) {
                productType = value;
            } else if(name.equals("liabilityShift")) {
                liabilityShift = value;
            } else if(name.equals("EMAIL")) {
                email = value;
            } else if(name.equals("LANGUAGE")) {
                language = value;
            } else if(name.equals("merchantnumber")) {
                merchantNumber = value;
            } else {
                extensionParams.put(name, value);
            }
        }

        Date transactionDate = null;
        try {
            // Date and time are joined with a space to fit the pattern: an eight-digit date, a
            // space, a six-digit time, read in the device's default time zone. If either part is
            // absent, the joined text contains "null", parsing fails and the date stays null.
            transactionDate = new SimpleDateFormat("yyyyMMdd HHmmss").parse(transactionDateString + " " + transactionTimeString);
        } catch (ParseException e) {
            XPayLogger.logError(e.getMessage());
        }

        return new ApiFrontOfficeXPResponse(alias, transactionId, response, authCode, transactionDate, brand, currency, transactionType,
                                            amount, region, country, productType, liabilityShift, mac, email, language, merchantNumber,
                                            extensionParams);
    }

    /**
     * Uses the same pair parsing as castToResponseXP. codice and messaggio become the code and
     * message of the nested Error, RESPONSE, timeStamp, idOperazione and MAC fill the other
     * fields, and any other name goes to extensionParams.
     */
    protected ApiErrorResponse castToError(String parameters) {

        String code = null, message = null, response = null, operationId = null, timestamp = null, mac = null;
        HashMap<String, String> extensionParams = new HashMap<>();
        String[] params = parameters.split("&");

        for (int i = 0; i < params.length; i++) {
            String[] temp = params[i].split("=");
            String name = temp[0];
            String value = temp.length > 1 ? temp[1] : null;
            if (value != null) {
                try {
                    value = URLDecoder.decode(temp[1], UTF_8);
                } catch (UnsupportedEncodingException e) {
                    value = null;
                    XPayLogger.logError(e.getMessage());
                }
            }

            if (name.equals("codice")) {
                code = value;
            } else if (name.equals("messaggio")) {
                message = value;
            } else if (name.equals("RESPONSE")) {
                response = value;
            } else if (name.equals("timeStamp")) {
                timestamp = value;
            } else if (name.equals("idOperazione")) {
                operationId = value;
            } else if (name.equals("MAC")) {
                mac = value;
            } else {
                extensionParams.put(name, value);
            }
        }

        // An Error is always attached, even when the query had neither codice nor messaggio and
        // both are null.
        return new ApiErrorResponse(response, operationId, timestamp, mac, new Error(code, message), extensionParams);
    }
}
