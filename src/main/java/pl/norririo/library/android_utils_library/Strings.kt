package pl.norririo.library.android_utils_library

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private val polishSigns = mapOf(
    'ą' to 'a', 'ć' to 'c', 'ę' to 'e', 'ł' to 'l', 'ń' to 'n',
    'ó' to 'o', 'ś' to 's', 'ź' to 'z', 'ż' to 'z'
)

/**
 * Lower-cases the text and replaces Polish letters with their plain Latin ones, e.g.
 * "Źródło Łąki" gives "zrodlo laki".
 */
fun String.removePolishSignsAndLowerCase(): String =
    lowercase(Locale.ROOT).map { polishSigns[it] ?: it }.joinToString("")

/**
 * Drops a leading "http://" or "https://", so both forms of an address compare equal.
 */
fun String.removeHTTPandHTTPS(): String =
    removePrefix("https://").removePrefix("http://")

/**
 * Removes every backslash, e.g. the escapes of a JSON string returned by a WebView.
 */
fun String.trimBackslashSigns(): String = replace("\\", "")

fun Date.toDefaultString(format: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")): String = format.format(this)
