/*
 * Stores typed values in a Bundle and reads them back, under fixed or given keys. Each put returns
 * the bundle, so calls chain. Values are kept as platform types: an enum by its name, a point as a
 * three-double array, and any serializable value as a JSON string.
 */
package pl.norririo.treespot.coretreespotbridge.extensions

import android.os.Bundle
import kotlinx.serialization.KSerializer
import pl.norririo.library.kotlinUtils.serialization.Serialization
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.coretreespotbridge.category.CategoryType

private const val CATEGORY_TYPE_KEY = "category_type"
private const val LAT_LNG_ALT_KEY = "lat_lng_alt"

fun Bundle.putCategoryType(type: CategoryType): Bundle = apply { putString(CATEGORY_TYPE_KEY, type.name) }

/**
 * A bundle without a category type gives ERROR.
 */
fun Bundle.getCategoryType(): CategoryType =
    getString(CATEGORY_TYPE_KEY)?.let { CategoryType.valueOf(it) } ?: CategoryType.ERROR

fun Bundle.putLatLngAlt(latLngAlt: LatLngAlt): Bundle = apply {
    putDoubleArray(LAT_LNG_ALT_KEY, doubleArrayOf(latLngAlt.latitude, latLngAlt.longitude, latLngAlt.altitude))
}

/**
 * The array is read back as latitude, longitude and altitude from indexes 0, 1 and 2, the order
 * putLatLngAlt writes them in; a missing key gives null.
 */
fun Bundle.getLatLngAlt(): LatLngAlt? =
    getDoubleArray(LAT_LNG_ALT_KEY)?.let { LatLngAlt.create(it[0], it[1], it[2]) }

/**
 * Stores value under key as JSON written by serializer.
 */
fun <T> Bundle.putKotlinSerializable(key: String, value: T, serializer: KSerializer<T>): Bundle = apply {
    putString(key, Serialization.commonJson.encodeToString(serializer, value))
}

/**
 * A missing key gives null. The serializer passed must be the one the put used, so that it matches
 * the JSON stored.
 */
fun <T> Bundle.getKotlinSerializable(key: String, serializer: KSerializer<T>): T? =
    getString(key)?.let { Serialization.commonJson.decodeFromString(serializer, it) }
