/*
 * Drives BaseWebViewClientXP under Robolectric with URLs from the payment flow. Each test checks
 * which FrontOfficeXPCallback method a URL reaches, with what data, and that the activity is
 * finished. The callbacks store their arguments in fields that the tests then read. The SSL test
 * counts cancel calls and reads the logged message, and a last test checks that the library's
 * resources resolve.
 */
package it.evroza.xpay

import android.app.Activity
import android.net.http.SslCertificate
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse
import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeXPResponse
import it.evroza.xpay.Models.WebViewClients.BaseWebViewClientXP
import it.evroza.xpay.WebApi.Classes.FrontOffice
import it.evroza.xpay.WebApi.Classes.FrontOfficeXPCallback
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class BaseWebViewClientXPTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val webView = WebView(activity)
    private var confirmed: ApiFrontOfficeXPResponse? = null
    private var error: ApiErrorResponse? = null
    private var cancelled = false
    /**
     * The callback records what it receives, so each test can assert whether confirm, error or
     * cancel fired.
     */
    private val client = BaseWebViewClientXP(FrontOffice("secret-key", object : FrontOfficeXPCallback {
        override fun onConfirm(response: ApiFrontOfficeXPResponse) { confirmed = response }
        override fun onError(error: ApiErrorResponse) { this@BaseWebViewClientXPTest.error = error }
        override fun onCancel() { cancelled = true }
    }), activity)

    // The MAC is the SHA-1 of codTrans=T1esito=OKimporto=1500divisa=978data=20261217orario=101530codAut=A1
    // followed by the secret key.
    private val result = "https://sdk.xpay.it/result?TRANSACTION_ID=T1&RESPONSE=OK&AMOUNT=1500&CURRENCY=978" +
        "&TRANSACTION_DATE=20261217&TRANSACTION_TIME=101530&AUTH_CODE=A1&EMAIL=a%40shop.example"
    private val mac = "E6696458CEFEC85ED55843F755BF86E9D5EEDE79"

    /**
     * Every final URL must be taken over by the client and must finish the activity.
     */
    private fun load(url: String) {
        assertTrue(client.shouldOverrideUrlLoading(webView, url))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun resultWithValidMacIsConfirmed() {
        load("$result&MAC=$mac")
        val response = confirmed!!
        assertEquals("T1", response.transactionId)
        assertEquals("1500", response.amount)
        assertEquals(978, response.currency)
        // The date and time fields of the result combine into one Date, parsed here with the
        // default time zone.
        assertEquals(SimpleDateFormat("yyyyMMdd HHmmss").parse("20261217 101530"), response.transactionDate)
        assertNull(error)
    }

    @Test
    fun resultWithWrongOrMissingMacIsMacError() {
        // A MAC with each E turned to F, no MAC, and no query at all must each give MAC_ERROR.
        // Error is reset so that each case checks its own callback.
        for (url in listOf("$result&MAC=${mac.replace('E', 'F')}", result, "https://sdk.xpay.it/result")) {
            error = null
            load(url)
            assertEquals("MAC_ERROR", error!!.error.code)
        }
        assertNull(confirmed)
    }

    @Test
    fun annulmentIsCancel() {
        load("https://sdk.xpay.it/annullment")
        assertTrue(cancelled)
    }

    @Test
    fun otherFinalUrlIsDecodedErrorOrGenericError() {
        // The error code and message come from codice and messaggio, with the plus decoded to a
        // space.
        load("https://sdk.xpay.it/error?codice=96&messaggio=Transazione+rifiutata&RESPONSE=KO")
        assertEquals("96", error!!.error.code)
        assertEquals("Transazione rifiutata", error!!.error.message)
        // Without those parameters the message falls back to a fixed text.
        load("https://sdk.xpay.it/error")
        assertEquals("Generic error!", error!!.error.message)
    }

    @Test
    fun nonFinalUrlIsLeftToTheWebView() {
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://shop.example/pay"))
        assertFalse(activity.isFinishing)
        assertNull(confirmed ?: error)
    }

    @Test
    fun sslErrorLogsCertificateAndCancelsLoad() {
        var cancels = 0
        val handler = object : SslErrorHandler() {
            override fun cancel() { cancels++ }
        }
        val certificate = SslCertificate("CN=shop.example", "CN=Example CA", Date(0), Date())
        client.onReceivedSslError(webView, handler, SslError(SslError.SSL_UNTRUSTED, certificate, "https://shop.example"))
        assertEquals(1, cancels)
        // Exactly one log line under the XPay tag, and it must mention the issuer.
        assertTrue(ShadowLog.getLogsForTag("XPay").single().msg.contains("Issued by"))
    }

    @Test
    fun resourceIdsResolve() {
        assertEquals("Fatto", activity.getString(R.string.done))
        // The hex literal is a Long beyond Int range; toInt keeps its 32 bits, which is the ARGB
        // value getColor returns.
        assertEquals(0xFF2D32AA.toInt(), activity.getColor(R.color.nexi))
        assertTrue(activity.getDrawable(R.drawable.key_background)!!.isStateful)
        // CardFormView declares four attributes.
        assertEquals(4, R.styleable.CardFormView.size)
    }
}
