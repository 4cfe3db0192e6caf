/*
 * zipSkipNull pairs the n-th value of one LiveData with the n-th value of the other and emits the
 * mapped pair through a MediatorLiveData. Each side appends to its own list, which keeps every
 * value received, and then looks up the other list at the same index. A result is emitted only
 * once both sides have reached that index.
 */
package pl.norririo.library.mvvm.architecture.liveData

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

fun <First, Second, Result> LiveData<First>.zipSkipNull(
    liveData2: LiveData<Second>,
    mapLambda: (First, Second) -> Result
): LiveData<Result> {
    val result = MediatorLiveData<Result>()
    val firstArrayList = arrayListOf<First>()
    val secondArrayList = arrayListOf<Second>()

    result.addSource(this) { firstValue ->
        onNewFirstValue(firstValue, firstArrayList, secondArrayList, result, mapLambda)
    }
    result.addSource(liveData2) { secondValue ->
        onNewSecondValue(secondValue, secondArrayList, firstArrayList, result, mapLambda)
    }

    return result
}

private fun <First, Result, Second> onNewFirstValue(
    firstValue: First?,
    firstArrayList: ArrayList<First>,
    secondArrayList: ArrayList<Second>,
    result: MediatorLiveData<Result>,
    mapLambda: (First, Second) -> Result
) {
    // A null first value returns before taking a position, so it never shifts the pairing.
    firstValue ?: return
    val currentPosition = firstArrayList.size
    firstArrayList.add(firstValue)
    secondArrayList.getOrNull(currentPosition)?.let { secondValue ->
        result.value =
            mapLambda.invoke(firstValue, secondValue)
    }
}

private fun <First, Result, Second> onNewSecondValue(
    secondValue: Second,
    secondArrayList: ArrayList<Second>,
    firstArrayList: ArrayList<First>,
    result: MediatorLiveData<Result>,
    mapLambda: (First, Second) -> Result
) {
    val currentPosition = secondArrayList.size
    secondArrayList.add(secondValue)
    // Example: first emits A and B, then second emits X, giving map(A, X); a later Y from second
    // gives map(B, Y).
    firstArrayList.getOrNull(currentPosition)?.let { firstValue ->
        result.value =
            mapLambda.invoke(firstValue, secondValue)
    }
}
