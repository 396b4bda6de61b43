/*
 * Intercepts WebView navigations. A URL outside the SDK host loads normally, and a URL under it
 * goes to the subclass's castXPayProtocol and is never loaded. If that call throws MacException or
 * ResponseException, the message is logged and sent to the front office callback as an
 * ApiErrorResponse with code "0", and the activity is finished.
 */
package it.evroza.xpay.Models.WebViewClients;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import it.evroza.xpay.Models.Error;
import it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.evroza.xpay.Utils.Exceptions.MacException;
import it.evroza.xpay.Utils.Exceptions.ResponseException;
import it.evroza.xpay.Utils.XPayLogger;
import it.evroza.xpay.WebApi.Classes.FrontOffice;

/**
 * Hands the front office's final URLs, those under the SDK's host, to its subclass instead of
 * loading them.
 */
public abstract class BaseWebViewClientQP extends WebViewClient {

    private static final String SDK_URL = "https://sdk.xpay.it/";

    protected final FrontOffice frontOffice;
    protected final Activity activity;

    public BaseWebViewClientQP(FrontOffice frontOffice, Activity activity) {
        this.frontOffice = frontOffice;
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || !url.startsWith(SDK_URL)) {
            return false;
        }
        try {
            castXPayProtocol(url);
        } catch (MacException | ResponseException e) {
            XPayLogger.logError(e.getMessage());
            frontOffice.frontOfficeXPCallback.onError(new ApiErrorResponse(new Error("0", e.getMessage())));
            activity.finish();
        }
        // true is returned after success and after a caught exception alike, so an SDK URL is not
        // loaded even when handling it failed.
        return true;
    }

    protected abstract void castXPayProtocol(String url) throws MacException, ResponseException;
}
