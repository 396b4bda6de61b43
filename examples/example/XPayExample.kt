/*
 * Builds a resumed activity and a WebView and installs a BaseWebViewClientXP wired to a
 * FrontOffice whose callback prints each outcome. It then hands the client a result URL directly,
 * without loading any page. Creating the FrontOffice also stores the secret key that
 * ApiRequestUtils uses for its MAC check, so it comes before the URL is handled. The two printed
 * lines show whether the client took the URL and whether the activity was finished.
 */
package example

import android.app.Activity
import android.webkit.WebView
import it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse
import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeXPResponse
import it.evroza.xpay.Models.WebViewClients.BaseWebViewClientXP
import it.evroza.xpay.WebApi.Classes.FrontOffice
import it.evroza.xpay.WebApi.Classes.FrontOfficeXPCallback
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A payment page's WebView reaching the front office's final redirect. */
@RunWith(RobolectricTestRunner::class)
class XPayExample {

    @Test
    fun run() {
        // setup() drives the activity through its start-up lifecycle, so a later finish() shows up
        // in isFinishing.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val webView = WebView(activity)
        webView.webViewClient = BaseWebViewClientXP(FrontOffice("secret-key", object : FrontOfficeXPCallback {
            override fun onConfirm(response: ApiFrontOfficeXPResponse) =
                println("paid: transaction ${response.transactionId}, ${response.amount} cents, on ${response.transactionDate}")
            override fun onError(error: ApiErrorResponse) = println("error ${error.error.code}: ${error.error.message}")
            override fun onCancel() = println("cancelled")
        }), activity)

        // The front office's result redirect, with the MAC it computed from the merchant's secret key.
        val url = "https://sdk.xpay.it/result?TRANSACTION_ID=T1&RESPONSE=OK&AMOUNT=1500&CURRENCY=978" +
            "&TRANSACTION_DATE=20261217&TRANSACTION_TIME=101530&AUTH_CODE=A1&MAC=e6696458cefec85ed55843f755bf86e9d5eede79"
        // Calling shouldOverrideUrlLoading directly runs the client's handling synchronously; the
        // URL's date and time fields are the ones the MAC text formats as yyyyMMdd and HHmmss.
        println("handled by the client: " + webView.webViewClient.shouldOverrideUrlLoading(webView, url))
        println("payment activity finishing: " + activity.isFinishing)
    }
}
