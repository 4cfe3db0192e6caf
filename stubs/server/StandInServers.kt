/*
 * Stand-ins for the servers the app calls, which cannot be had here: the park API
 * (https://park-guide.example/, with the weather proxy under weather/), the feedback server
 * (https://feedback.example:8443/api/), the route finder host (https://api.example/) and the map tiles
 * (http://maps.example:8091/). They listen on this machine on the ports the urls name; the JVM reaches
 * them by the hosts file given as -Djdk.net.hosts.file and trusts their certificate through
 * -Djavax.net.ssl.trustStore (both made into target/ by the build, see pom.xml).
 */
package stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

object StandInServers {

    /** What the running stand-ins hold, and the routers of each host for adding endpoints. */
    class Handles internal constructor() {
        val userAccounts = UserAccounts()
        val push = PushSubscriptions()
        val weather = WeatherProxy()
        val feedback = Feedback()
        val mapTiles = MapTiles()
        val parkDatabase = ParkDatabase()
        val parkMedia = ParkMedia(parkDatabase)
        val questPlays = QuestPlays(userAccounts)

        /** https://park-guide.example/ */
        val parkApi = Router().also {
            userAccounts.register(it)
            push.register(it, "push/api")
            weather.register(it, WEATHER_PATH)
            parkDatabase.register(it)
            parkMedia.register(it)
            questPlays.register(it)
        }

        /** https://api.example/ (route finder). */
        val api = Router().also { RouteFinding(parkDatabase).register(it) }

        /** https://feedback.example:8443/ */
        val feedbackApi = Router().also { feedback.register(it) }

        /** http://maps.example:8091/ */
        val maps = Router().also { mapTiles.register(it) }

        internal val servers = mutableListOf<HttpServer>()
    }

    /** Where the app's weather loader is pointed (AmistadWeather.initialize). */
    const val WEATHER_URL = "https://park-guide.example/weather/"
    private const val WEATHER_PATH = "weather/"

    private var handles: Handles? = null

    /** Starts the stand-ins, or gives the running ones. */
    @Synchronized
    fun start(): Handles {
        handles?.let { return it }
        val started = Handles()
        try {
            val ssl = HttpsConfigurator(sslContext())
            // the address the hosts file gives the servers' names
            val address = InetAddress.getByName("park-guide.example")
            val byHost = mapOf("park-guide.example" to started.parkApi, "api.example" to started.api)
            started.servers += HttpsServer.create(InetSocketAddress(address, 443), 0).apply {
                httpsConfigurator = ssl
                // park-guide.example and api.example share port 443: the Host header picks the router.
                serve(this) { exchange ->
                    val host = exchange.requestHeaders.getFirst("Host").orEmpty().substringBefore(':')
                    byHost[host] ?: started.parkApi
                }
            }
            started.servers += HttpsServer.create(InetSocketAddress(address, 8443), 0).apply {
                httpsConfigurator = ssl
                serve(this) { started.feedbackApi }
            }
            started.servers += HttpServer.create(InetSocketAddress(address, 8091), 0).apply {
                serve(this) { started.maps }
            }
        } catch (e: Exception) {
            started.servers.forEach {
                it.stop(0)
                (it.executor as? ExecutorService)?.shutdown()
            }
            throw e
        }
        handles = started
        return started
    }

    /** Stops the stand-ins; what they held is gone. */
    @Synchronized
    fun stop() {
        handles?.servers?.forEach {
            it.stop(0)
            (it.executor as? ExecutorService)?.shutdown()
        }
        handles = null
    }

    private fun serve(server: HttpServer, router: (HttpExchange) -> Router) {
        server.createContext("/") { exchange -> router(exchange).handle(exchange) }
        server.executor = Executors.newCachedThreadPool { runnable -> Thread(runnable, "stand-in server").apply { isDaemon = true } }
        server.start()
    }

    /** The certificate and key of the trust store the JVM was given, made by the build's keytool step. */
    private fun sslContext(): SSLContext {
        val file = File(System.getProperty("javax.net.ssl.trustStore") ?: "target/stub.p12")
        val password = (System.getProperty("javax.net.ssl.trustStorePassword") ?: "changeit").toCharArray()
        val keyStore = KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, password) } }
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, password) }
        return SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) }
    }
}
