package pl.norririo.framework.core.RxRelay

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

/**
 * Turns pushed inputs (e.g. SQL builders) into outputs through the given function. The input
 * subject keeps the latest input, so a new subscriber to [observable] is served from it at once,
 * and pushing that input again refreshes every subscriber.
 *
 * The function has gone by several names; each caller names one of them.
 */
class BiRxRelay<I, O>(
    consumer: ((Observable<I>) -> Observable<O>)? = null,
    upStreamFunction: ((Observable<I>) -> Observable<O>)? = null,
    relayConsumer: ((Observable<I>) -> Observable<O>)? = null,
    createObservable: ((Observable<I>) -> Observable<O>)? = null,
) {
    val subject: Subject<I> = BehaviorSubject.create<I>().toSerialized()

    val observable: Observable<O> =
        requireNotNull(consumer ?: upStreamFunction ?: relayConsumer ?: createObservable) {
            "BiRxRelay needs a function from inputs to outputs"
        }(subject)

    @JvmName("observable")
    fun getObservable(): Observable<O> = observable

    fun pushToRelay(value: I) = subject.onNext(value)
}
