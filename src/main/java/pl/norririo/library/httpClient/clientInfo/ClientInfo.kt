package pl.norririo.library.httpClient.clientInfo

import io.ktor.http.HttpHeaders

data class RequestApp(val id: String, val version: String)

data class RequestDevice(val name: String)

/**
 * Who sends the request: platform and its version, the app and the device.
 */
class ClientInfo private constructor(
    private val platform: String,
    private val app: RequestApp,
    private val clientVersion: String,
    private val device: RequestDevice
) {
    /**
     * The header value, e.g. `platform=Android;platformVersion=30;app=a.b;appVersion=1.0;device=`.
     */
    fun toFormatString(): String =
        "platform=$platform;platformVersion=$clientVersion;app=${app.id};appVersion=${app.version};device=${device.name}"

    companion object {
        fun forAndroid(app: RequestApp, clientVersion: String, device: RequestDevice) =
            ClientInfo("Android", app, clientVersion, device)
    }
}

/**
 * Name of the header that carries ClientInfo.toFormatString().
 */
val HttpHeaders.clientInfo: String
    get() = "Client-Info"
