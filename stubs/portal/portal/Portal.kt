/*
 * Stand-in for the captive portal and the provisioning server that the WiFi SDK talks to, which
 * can't be had here. It serves the SDK's fixed host names on 127.0.0.1 (port 80, and 443 for
 * provisioning.portal.example): stubs/portal/hosts maps them there for the test JVM, whose trust
 * store holds the key store that the build makes. It keeps the device's login state, the tokens it
 * issued and the usernames that logins gave.
 */
package portal

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.FileInputStream
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

class Portal(
    private val sdkUsername: String,
    private val sdkPassword: String,
    private val realm: String,
    val nasId: String,
    val vpnIp: String,
    val ipAddress: String,
    val macAddress: String,
    val location: String
) {
    /** The username that the device is logged in under, null while it is logged out. */
    @Volatile var loggedInUsername: String? = null

    /** On a private network the internet answers, but none of the portal's own hosts do. */
    @Volatile var privateNetwork = false

    private val tokens = ConcurrentHashMap.newKeySet<String>()
    private val usernames = ConcurrentHashMap.newKeySet<String>()
    private val gson = Gson()
    private val http = HttpServer.create()
    private val https = HttpsServer.create()

    fun start() = apply {
        http.bind(InetSocketAddress("127.0.0.1", 80), 0)
        http.createContext("/") { it.use(::portal) }
        http.start()
        val keyStore = KeyStore.getInstance("PKCS12")
        val password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray()
        FileInputStream(System.getProperty("javax.net.ssl.trustStore")).use { keyStore.load(it, password) }
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        keys.init(keyStore, password)
        val ssl = SSLContext.getInstance("TLS")
        ssl.init(keys.keyManagers, null, null)
        https.httpsConfigurator = HttpsConfigurator(ssl)
        https.bind(InetSocketAddress("127.0.0.1", 443), 0)
        https.createContext("/mobile-authenticator/") { it.use(::provisioning) }
        https.start()
    }

    fun stop() {
        http.stop(0)
        https.stop(0)
    }

    private fun portal(exchange: HttpExchange) {
        val host = exchange.requestHeaders.getFirst("Host").substringBefore(':')
        if (privateNetwork && host != "connectivity.portal.example") {
            return // out of reach: the connection closes unanswered
        }
        when (host + exchange.requestURI.path) {
            "connectivity.portal.example/" ->
                if (privateNetwork || loggedInUsername != null) {
                    exchange.reply(200, "PortalConnectivityTest-OK")
                } else {
                    exchange.responseHeaders.add("Location", "http://glfog.portal.example/login.php")
                    exchange.reply(302, "")
                }
            "glfog.portal.example/login.php" -> exchange.reply(200, "<html>Portal login</html>")
            "glfog.portal.example/hello.php" ->
                exchange.reply(200, mapOf("token" to UUID.randomUUID().toString().also { tokens.add(it) }))
            "glfog.portal.example/userdevice.php" -> exchange.reply(200, mapOf(
                "ip" to ipAddress, "mac" to macAddress, "location" to location, "username" to loggedInUsername))
            "selfie.portal.example/index.php/api" -> exchange.reply(200, mapOf(
                "nas_id" to nasId, "vpn_ip" to vpnIp, "ip_address" to ipAddress, "mac_address" to macAddress))
            "cage.portal.example/https_unlock/index.php/unlock" -> {
                val info = exchange.body()
                exchange.reply(if (info["nas_id"] == nasId && info["mac_address"] == macAddress) 200 else 400, "")
            }
            "logout.portal.example/" -> {
                loggedInUsername = null
                exchange.reply(200, "")
            }
            else -> exchange.reply(404, "")
        }
    }

    private fun provisioning(exchange: HttpExchange) {
        val request = exchange.body()
        if (request["sdk_username"] != sdkUsername || request["sdk_password"] != sdkPassword) {
            exchange.reply(401, "")
            return
        }
        if (exchange.requestURI.path == "/mobile-authenticator/last-seen") {
            exchange.reply(if (request["username"] in usernames) 200 else 401, "")
            return
        }
        if (!tokens.remove(request["token"])) {
            exchange.reply(403, "")
            return
        }
        val uniqueId = (request["account_data"] as? Map<*, *>)?.get("unique_id")
        val username = "$uniqueId@$realm"
        when (exchange.requestURI.path) {
            "/mobile-authenticator/login" -> loggedInUsername = username
            "/mobile-authenticator/qrlogin" -> if (request["nas_id"] != nasId) {
                exchange.reply(400, "")
                return
            }
            else -> {
                exchange.reply(404, "")
                return
            }
        }
        usernames.add(username)
        exchange.reply(200, mapOf("username" to username))
    }

    private fun HttpExchange.body(): Map<*, *> =
        gson.fromJson(requestBody.reader().readText(), Map::class.java) ?: emptyMap<Any, Any>()

    private fun HttpExchange.reply(code: Int, body: Any) {
        val bytes = (if (body is String) body else gson.toJson(body)).toByteArray()
        sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        responseBody.write(bytes)
    }
}
