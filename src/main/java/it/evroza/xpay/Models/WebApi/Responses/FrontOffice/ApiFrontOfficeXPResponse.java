/*
 * Carries one payment result in final fields that a single constructor sets. The seven getters
 * cover exactly what ApiRequestUtils.isMacValidFrontOffice reads: transaction id, response, auth
 * code, date, currency, amount and mac. The remaining fields are stored but have no getter here.
 */
package it.evroza.xpay.Models.WebApi.Responses.FrontOffice;

import java.util.Date;
import java.util.HashMap;

/**
 * The outcome of a payment, parsed from the front office's result URL.
 */
public class ApiFrontOfficeXPResponse {

    private final String alias;
    private final String transactionId;
    private final String response;
    private final String authCode;
    /**
     * This one Date holds both day and time, because the MAC check formats it twice, as yyyyMMdd
     * and HHmmss. A value without its time part gives "000000" for the time and so a different MAC
     * text.
     */
    private final Date transactionDate;
    private final String brand;
    /**
     * currency is a primitive int, so unlike the other MAC inputs it cannot be null and is left
     * out of the null check. It enters the MAC text as its decimal digits.
     */
    private final int currency;
    private final String transactionType;
    /**
     * amount stays a String, so the MAC text uses it exactly as given: "1500" stays "1500", with
     * nothing reformatted.
     */
    private final String amount;
    private final String region;
    private final String country;
    private final String productType;
    private final String liabilityShift;
    private final String mac;
    private final String email;
    private final String language;
    private final String merchantNumber;
    /**
     * The map is kept as passed in, and this constructor puts no empty default in place of null.
     */
    private final HashMap<String, String> extensionParameters;

    public ApiFrontOfficeXPResponse(String alias, String transactionId, String response, String authCode, Date transactionDate,
                                    String brand, int currency, String transactionType, String amount, String region,
                                    String country, String productType, String liabilityShift, String mac, String email,
                                    String language, String merchantNumber, HashMap<String, String> extensionParameters) {
        this.alias = alias;
        this.transactionId = transactionId;
        this.response = response;
        this.authCode = authCode;
        this.transactionDate = transactionDate;
        this.brand = brand;
        this.currency = currency;
        this.transactionType = transactionType;
        this.amount = amount;
        this.region = region;
        this.country = country;
        this.productType = productType;
        this.liabilityShift = liabilityShift;
        this.mac = mac;
        this.email = email;
        this.language = language;
        this.merchantNumber = merchantNumber;
        this.extensionParameters = extensionParameters;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getResponse() {
        return response;
    }

    public String getAuthCode() {
        return authCode;
    }

    public Date getTransactionDate() {
        return transactionDate;
    }

    public int getCurrency() {
        return currency;
    }

    public String getAmount() {
        return amount;
    }

    public String getMac() {
        return mac;
    }
}
