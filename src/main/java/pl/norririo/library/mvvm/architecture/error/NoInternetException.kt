package pl.norririo.library.mvvm.architecture.error

import java.io.IOException

/**
 * Thrown by work that needs a connection when the device has none.
 */
class NoInternetException : IOException("No internet connection")
