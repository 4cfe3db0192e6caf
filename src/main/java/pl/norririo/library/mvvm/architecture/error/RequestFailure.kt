package pl.norririo.library.mvvm.architecture.error

import java.net.ConnectException
import java.net.UnknownHostException

/**
 * A failed request, carried to the view with the throwable that ended it.
 */
class RequestFailure(val systemErrorThrowable: Throwable) {

    /**
     * True when the request failed for want of a connection: no internet, a host name that does not
     * resolve or a server that cannot be reached.
     */
    val noInternetConnection: Boolean
        get() = systemErrorThrowable is NoInternetException ||
                systemErrorThrowable is UnknownHostException ||
                systemErrorThrowable is ConnectException
}
