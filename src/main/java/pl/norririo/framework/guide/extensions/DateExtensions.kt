package pl.norririo.framework.guide.extensions

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A date as the guide database stores it ("2021-06-12 21:00:00"); null for no or another text.
 */
fun String?.toTreespotDate(): Date? = try {
    this?.takeIf { it.isNotEmpty() }?.let { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(it) }
} catch (e: ParseException) {
    null
}
