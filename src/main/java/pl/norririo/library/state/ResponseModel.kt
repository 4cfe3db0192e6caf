package pl.norririo.library.state

sealed class ResponseModel<T> {
    class Success<T>(val data: T) : ResponseModel<T>()
    class InProgress<T> : ResponseModel<T>()
    class Failure<T>(val error: Throwable) : ResponseModel<T>()
}
