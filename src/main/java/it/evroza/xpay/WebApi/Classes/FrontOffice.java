package it.evroza.xpay.WebApi.Classes;

import it.evroza.xpay.WebApi.Utils.ApiRequestUtils;

/**
 * A front office payment: the merchant's secret key, which checks the MAC of its result, and the
 * callback that the result goes to.
 */
public class FrontOffice {

    public final FrontOfficeXPCallback frontOfficeXPCallback;

    public FrontOffice(String secretKey, FrontOfficeXPCallback frontOfficeXPCallback) {
        this.frontOfficeXPCallback = frontOfficeXPCallback;
        ApiRequestUtils.setSecretKey(secretKey);
    }
}
