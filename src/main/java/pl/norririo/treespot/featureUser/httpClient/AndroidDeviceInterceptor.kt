/*
 * Adds identifying headers to every outgoing Ktor request passed to intercept: a device id, the
 * app version, the default locale's language, a user agent, and a client-info header. The
 * client-info header is built from the app id, the app version and the Android SDK level. Each
 * call reads Core.appContext and the Core constants again, so nothing is cached between requests.
 */
package pl.norririo.treespot.featureUser.httpClient

import android.os.Build
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders
import pl.norririo.framework.core.init.Core
import pl.norririo.library.android_utils_library.isDevelop
import pl.norririo.library.httpClient.clientInfo.ClientInfo
import pl.norririo.library.httpClient.clientInfo.RequestApp
import pl.norririo.library.httpClient.clientInfo.RequestDevice
import pl.norririo.library.httpClient.clientInfo.clientInfo
import java.util.Locale

class AndroidDeviceInterceptor {

    fun intercept(httpRequestBuilder: HttpRequestBuilder) {
        val language = getLanguage()
        // In a develop build the version carries a -dev suffix, so app version 2.3 gives 2.3-dev.
        // The same value also feeds the User-Agent header.
        val buildVersion = getBuildVersion()
        val userAgent = getUserAgent()

        // Fixed device identifier sent with every request
        val deviceId = "1"
        httpRequestBuilder.header(DEVICE_HEADER_NAME, deviceId)
        httpRequestBuilder.header(VERSION_HEADER_NAME, buildVersion)
        httpRequestBuilder.header(ACCEPT_LANGUAGE_NAME, language)
        httpRequestBuilder.header(USER_AGENT, userAgent)
        // This value reports the plain Core.APP_VERSION without the -dev suffix, unlike the
        // Version header, and the SDK level as text, such as 33.
        httpRequestBuilder.header(
            HttpHeaders.clientInfo,
            ClientInfo.forAndroid(
                app = RequestApp(Core.APP_ID, Core.APP_VERSION),
                clientVersion = Build.VERSION.SDK_INT.toString(),
                device = RequestDevice("")
            ).toFormatString()
        )
    }

    private fun getUserAgent(): String {
        // Gives, for example, Android/2.3 or Android/2.3-dev.
        return "Android" + "/" + getBuildVersion()
    }

    private fun getLanguage(): String {
        // Only the language code of the default locale is sent, such as pl, with no region part.
        return Locale.getDefault().language
    }

    private fun getBuildVersion(): String {
        return if (Core.appContext.isDevelop()) Core.APP_VERSION + "-dev" else Core.APP_VERSION
    }

    companion object {
        private const val DEVICE_HEADER_NAME = "Device-Id"
        private const val VERSION_HEADER_NAME = "Version"
        private const val ACCEPT_LANGUAGE_NAME = "Accept-Language"
        private const val USER_AGENT = "User-Agent"
    }
}
