/*
 * Checks how tryToGet turns HTTP outcomes into Result values, against a local server with canned
 * responses. A 200 body becomes Ok. A 4xx becomes HttpError.Client, whose server message is read
 * from a JSON errors map, a JSON message field or plain text. A 503 becomes HttpError.Server, and
 * a timeout or refused connection gives a fixed error object. A client with ugly-response
 * validation turns an error code inside a 200 JSON body into a client error.
 */
package pl.norririo.library.httpClient

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.sun.net.httpserver.HttpServer
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.features.HttpTimeout
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import pl.norririo.library.httpClient.error.ErrorMessageFromServer
import pl.norririo.library.httpClient.error.HttpError
import pl.norririo.library.httpClient.error.getErrorMessageFromServer
import pl.norririo.library.httpClient.methods.tryToGet
import pl.norririo.library.httpClient.uglyResponse.addUglyResponseValidation
import pl.norririo.library.kotlinUtils.serialization.Serialization
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.concurrent.Executors

class HttpErrorTest {

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // With an executor, each exchange runs on a pool thread, so the sleeping /slow handler
        // does not hold up other requests.
        executor = Executors.newCachedThreadPool()
        answer("/ok", 200, "text/plain", "hello")
        answer("/form", 422, "application/json", """{"errors":{"login":"Login taken","email":"Bad email"}}""")
        answer("/message", 403, "application/json", """{"message":"Account blocked"}""")
        answer("/plain", 400, "text/plain", "Bad request")
        answer("/server", 503, "text/plain", "down")
        answer("/ugly", 200, "application/json", """{"code":404,"message":"No such user"}""")
        answer("/uglyOk", 200, "application/json", """{"code":200,"name":"x"}""")
        // Sleeps 2000 ms, well past the client's 300 ms request timeout; the length -1 sends no
        // body.
        createContext("/slow") { Thread.sleep(2000); it.sendResponseHeaders(200, -1); it.close() }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"
    /**
     * Timeouts come from this 300 ms request limit.
     */
    private val client = HttpClient(OkHttp) { install(HttpTimeout) { requestTimeoutMillis = 300 } }

    @After
    fun tearDown() {
        client.close()
        server.stop(0)
    }

    /**
     * Sends the body with its content type and exact byte length.
     */
    private fun HttpServer.answer(path: String, code: Int, type: String, body: String) =
        createContext(path) {
            val bytes = body.toByteArray()
            it.responseHeaders.add("Content-Type", type)
            it.sendResponseHeaders(code, bytes.size.toLong())
            it.responseBody.use { out -> out.write(bytes) }
        }

    /**
     * Uses the shared client unless another one is passed.
     */
    private fun get(path: String, httpClient: HttpClient = client): Result<String, HttpError> =
        runBlocking { httpClient.tryToGet<String>(base + path) }

    private fun clientError(path: String): ErrorMessageFromServer {
        // The cast to Err throws if the call succeeded, which fails the test.
        val error = (get(path) as Err).error
        return runBlocking { (error as HttpError.Client).getErrorMessageFromServer() }
    }

    @Test
    fun successfulCallGivesTheBody() {
        assertEquals(Ok("hello"), get("/ok"))
    }

    @Test
    fun clientErrorsCarryWhatTheServerSaid() {
        val form = clientError("/form") as ErrorMessageFromServer.FormErrors
        assertEquals("Login taken", form.getFor("login"))
        // A field the server did not name gives null.
        assertEquals(null, form.getFor("password"))
        assertEquals(ErrorMessageFromServer.Text("Account blocked"), clientError("/message"))
        assertEquals(ErrorMessageFromServer.Text("Bad request"), clientError("/plain"))
    }

    @Test
    fun failuresAreMappedByCause() {
        assertEquals(503, ((get("/server") as Err).error as HttpError.Server).response.status.value)
        assertSame(HttpError.Timeout, (get("/slow") as Err).error)
        // Opens a listener on a free port and closes it at once, so connecting there is expected
        // to be refused.
        val closedPort = ServerSocket(0, 0, server.address.address).use { it.localPort }
        val refused = runBlocking { client.tryToGet<String>("http://127.0.0.1:$closedPort/") }
        assertSame(HttpError.NoInternet, (refused as Err).error)
    }

    @Test
    fun errorCodeInsideAnOkBodyBecomesAnHttpError() {
        // This client has no HttpTimeout and adds ugly-response validation using the common JSON
        // settings.
        val uglyClient = HttpClient(OkHttp) { addUglyResponseValidation(Serialization.commonJson) }
        uglyClient.use {
            // A 200 response whose body carries code 404 is reported as a client error with status
            // 404.
            val error = (get("/ugly", it) as Err).error
            assertTrue(error is HttpError.Client)
            assertEquals(404, (error as HttpError.Client).response.status.value)
            // A body code of 200 passes validation, and the body is returned unchanged.
            assertEquals(Ok("""{"code":200,"name":"x"}"""), get("/uglyOk", it))
        }
    }
}
