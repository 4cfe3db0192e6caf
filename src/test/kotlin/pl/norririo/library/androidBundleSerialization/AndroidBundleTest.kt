/*
 * Checks that the AndroidBundle format turns a serializable state class into an Android Bundle and
 * back. Polymorphic values are resolved through a SerializersModule installed on the format. Each
 * test dumps a SearchState, sometimes edits the Bundle, then loads it and compares the result by
 * data class equality.
 */
package pl.norririo.library.androidBundleSerialization

import kotlinx.serialization.Polymorphic
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.library.androidBundleSerialization.bundle.AndroidBundle
import pl.norririo.library.android_utils_library.Text

@Serializable
enum class Kind { PLACE, TRIP }

/**
 * Result can be written only through the module installed on the format: a SearchState whose
 * selected value is a Result fails without it, as the last test expects.
 */
@Polymorphic
@Serializable
abstract class Result

@Serializable
@SerialName("place")
data class PlaceResult(val id: Int, val text: Text) : Result()

@Serializable
data class SearchState(
    val querying: Boolean,
    val selected: Result? = null,
    val query: String? = null,
    val kind: Kind = Kind.PLACE,
    val history: List<String?> = emptyList(),
    val counts: Map<String, Long> = emptyMap(),
    val page: Int = 1
)

@RunWith(RobolectricTestRunner::class)
class AndroidBundleTest {

    /**
     * The module is installed before any dump or load, so PlaceResult, serialized under the name
     * "place", can be written and read back as a Result.
     */
    private val bundleFormat = AndroidBundle().apply {
        install(SerializersModule { polymorphic(Result::class) { subclass(PlaceResult::class) } })
    }

    @Test
    fun stateRoundTripsThroughABundle() {
        val state = SearchState(
            querying = true,
            selected = PlaceResult(894, Text.Resource(7)),
            kind = Kind.TRIP,
            history = listOf("palmiarnia", null),
            counts = mapOf("a" to 1L, "b" to 2L),
            page = 3
        )
        val bundle = bundleFormat.dump(SearchState.serializer(), state)

        // Each property is stored under its own name, so the Boolean field can be read straight
        // from the Bundle with getBoolean.
        assertEquals(true, bundle.getBoolean("querying"))
        assertEquals(state, bundleFormat.load(SearchState.serializer(), bundle))
    }

    @Test
    fun missingValuesTakeTheirDefaults() {
        val bundle = bundleFormat.dump(SearchState.serializer(), SearchState(querying = false, page = 5))
        // Removing the key written for page (5) makes load fall back to the declared default of 1,
        // so the result equals a state built with only querying set.
        bundle.remove("page")
        assertEquals(SearchState(querying = false), bundleFormat.load(SearchState.serializer(), bundle))
    }

    @Test(expected = SerializationException::class)
    fun subclassesMustBeInstalled() {
        // A fresh AndroidBundle has no module installed, so dumping a PlaceResult is expected to
        // throw.
        AndroidBundle().dump(SearchState.serializer(), SearchState(true, PlaceResult(1, Text.String("x"))))
    }
}
