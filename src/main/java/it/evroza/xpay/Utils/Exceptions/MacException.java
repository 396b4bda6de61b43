package it.evroza.xpay.Utils.Exceptions;

/**
 * Thrown when a MAC can't be computed.
 */
public class MacException extends Exception {

    public MacException(String message) {
        super(message);
    }
}
