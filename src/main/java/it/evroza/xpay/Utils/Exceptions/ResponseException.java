package it.evroza.xpay.Utils.Exceptions;

/**
 * Thrown when a front office answer can't be turned into a response.
 */
public class ResponseException extends Exception {

    public ResponseException(String message) {
        super(message);
    }
}
