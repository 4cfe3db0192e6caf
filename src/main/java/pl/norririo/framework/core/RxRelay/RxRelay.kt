package pl.norririo.framework.core.RxRelay

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

/**
 * Values pushed in reach every subscriber; a new subscriber gets the latest one first.
 */
class RxRelay<T> {
    val subject: Subject<T> = BehaviorSubject.create<T>().toSerialized()

    val observable: Observable<T> = subject.hide()

    fun pushToRelay(value: T) = subject.onNext(value)
}
