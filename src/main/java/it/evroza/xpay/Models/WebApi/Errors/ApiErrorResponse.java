/*
 * Holds the error that a front office call ended with, together with the values that came with it,
 * in final fields. Only the Error has a getter. The constructors chain: the five-argument one
 * supplies a new empty extension map, and the one-argument one leaves result, operationId,
 * timestamp and mac null. BaseWebViewClientQP uses that last form when parsing throws.
 */
package it.evroza.xpay.Models.WebApi.Errors;

import it.evroza.xpay.Models.Error;

import java.util.HashMap;

/**
 * The error that a front office call ends with, and the values that came with it.
 */
public class ApiErrorResponse {

    private final String result;
    private final String operationId;
    private final String timestamp;
    private final String mac;
    private final Error error;
    private final HashMap<String, String> extensionParameters;

    public ApiErrorResponse(String result, String operationId, String timestamp, String mac, Error error,
                            HashMap<String, String> extensionParameters) {
        this.result = result;
        this.operationId = operationId;
        this.timestamp = timestamp;
        this.mac = mac;
        this.error = error;
        this.extensionParameters = extensionParameters;
    }

    /**
     * This path always gets a fresh empty map, so extensionParameters is not null when built this
     * way.
     */
    public ApiErrorResponse(String result, String operationId, String timestamp, String mac, Error error) {
        this(result, operationId, timestamp, mac, error, new HashMap<String, String>());
    }

    public ApiErrorResponse(Error error) {
        this(null, null, null, null, error);
    }

    public Error getError() {
        return error;
    }
}
