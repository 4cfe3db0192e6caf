package pl.norririo.library.httpClient.error

import io.ktor.client.features.ClientRequestException
import io.ktor.client.features.HttpRequestTimeoutException
import io.ktor.client.features.ServerResponseException
import io.ktor.client.statement.HttpResponse
import io.ktor.network.sockets.ConnectTimeoutException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Why a call failed, as callers react to it.
 */
sealed class HttpError {
    /**
     * The server answered 4xx; its body tells why (see getErrorMessageFromServer).
     */
    class Client(val response: HttpResponse) : HttpError()

    /**
     * The server answered 5xx.
     */
    class Server(val response: HttpResponse) : HttpError()

    /**
     * The server could not be reached: no connection, unknown host or refused connection.
     */
    object NoInternet : HttpError()

    /**
     * Connecting, the request or waiting for the answer took too long.
     */
    object Timeout : HttpError()

    class Unknown(val throwable: Throwable) : HttpError()
}

fun Throwable.mapCallError(): HttpError = when (this) {
    is ClientRequestException -> HttpError.Client(response)
    is ServerResponseException -> HttpError.Server(response)
    // Before ConnectException: ktor's ConnectTimeoutException is one.
    is HttpRequestTimeoutException, is SocketTimeoutException, is ConnectTimeoutException -> HttpError.Timeout
    is UnknownHostException, is ConnectException, is NoRouteToHostException -> HttpError.NoInternet
    else -> HttpError.Unknown(this)
}

@JvmName("mapThrowableToCallError")
fun mapCallError(throwable: Throwable): HttpError = throwable.mapCallError()
