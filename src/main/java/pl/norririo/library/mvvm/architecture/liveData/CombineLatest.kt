/*
 * Combines two or three LiveData sources into a MediatorLiveData that emits a mapped result from
 * their latest values. It emits only once every source holds a non-null value. Each source gets
 * its own observer, which reads the other sources' current values and skips the update if any of
 * them is null. The Pair and Triple overloads pass their builders to the mapping versions.
 */
package pl.norririo.library.mvvm.architecture.liveData

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

fun <First, Second> LiveData<First>.combineLatestSkipNull(liveData2: LiveData<Second>): LiveData<Pair<First, Second>> =
    combineLatestSkipNull(liveData2, ({ first, second -> first to second }))

fun <First, Second, Result> LiveData<First>.combineLatestSkipNull(
    liveData2: LiveData<Second>,
    mapLambda: (First, Second) -> Result
): LiveData<Result> {
    val liveData = this

    return MediatorLiveData<Result>().apply {
        addSource(liveData) {
            // A null second source drops this update and does not replay it. When liveData2 later
            // gets a value, its own observer reads this source's current value and emits.
            if (liveData2.value != null) {
                if (it != null) {
                    value = mapLambda(it, liveData2.value!!)
                }
            }
        }

        addSource(liveData2) {
            if (liveData.value != null) {
                if (it != null) {
                    value = mapLambda(liveData.value!!, it)
                }
            }
        }
    }
}

fun <First, Second, Third> LiveData<First>.combineLatestSkipNull(
    liveData2: LiveData<Second>,
    liveData3: LiveData<Third>
): LiveData<Triple<First, Second, Third>> =
    combineLatestSkipNull(liveData2, liveData3, ({ first, second, third -> Triple(first, second, third) }))

fun <First, Second, Third, Result> LiveData<First>.combineLatestSkipNull(
    liveData2: LiveData<Second>,
    liveData3: LiveData<Third>,
    mapLambda: (First, Second, Third) -> Result
): LiveData<Result> {
    val liveData = this
    return MediatorLiveData<Result>().apply {
        addSource(liveData) {
            // Example: while liveData3 is null, updates from the first two sources are dropped.
            // When liveData3 gets a value, its observer emits the first combined result from the
            // latest values.
            if (liveData2.value != null && liveData3.value != null) {
                if (it != null) {
                    value = mapLambda(it, liveData2.value!!, liveData3.value!!)
                }
            }
        }

        addSource(liveData2) {
            if (liveData3.value != null && liveData.value != null) {
                if (it != null) {
                    value = mapLambda(liveData.value!!, it, liveData3.value!!)
                }
            }
        }

        addSource(liveData3) {
            if (liveData2.value != null && liveData.value != null) {
                if (it != null) {
                    value = mapLambda(liveData.value!!, liveData2.value!!, it)
                }
            }
        }
    }
}
