/*
 * Checks that BiRxRelay keeps the latest input: a later subscriber gets the result for the newest
 * push, and each push reaches existing subscribers.
 */
package pl.norririo.framework.core.RxRelay

import org.junit.Assert.assertEquals
import org.junit.Test

class BiRxRelayTest {

    @Test
    fun latestInputServesNewSubscribersAndPushesRefreshEveryone() {
        val queries = mutableListOf<String>()
        val relay = BiRxRelay<String, Int>(upStreamFunction = { input -> input.doOnNext { queries += it }.map { it.length } })
        relay.pushToRelay("abc")

        val first = relay.observable.test()
        first.assertValues(3)
        relay.pushToRelay("abcde")
        val second = relay.getObservable().test()

        first.assertValues(3, 5)
        second.assertValues(5)
        // upStreamFunction runs per subscription, so "abcde" is logged once for the first
        // subscriber's push and again for the second subscriber.
        assertEquals(listOf("abc", "abcde", "abcde"), queries)
    }
}
