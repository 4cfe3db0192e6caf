package pl.norririo.framework.core.extensions

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.text.Normalizer
import java.util.Locale
import java.util.regex.Pattern
import pl.norririo.library.kotlinUtils.languages.Language
import pl.norririo.library.state.ResponseModel
import pl.norririo.library.state.ResponseState
import retrofit2.Call

fun Context.checkInternetConnection(): Boolean {
    val connectivityManager =
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetworkInfo = connectivityManager.activeNetworkInfo
    // No active network gives null and counts as offline. A connecting network counts as
    // connected.
    return activeNetworkInfo?.isConnectedOrConnecting == true
}

fun ImageView.setRoundedImageBitmap(bitmap: Bitmap?, cornerRadius: Float) {
    // A null bitmap leaves the current drawable unchanged.
    if (bitmap == null) return

    val roundedBitmapDrawable: RoundedBitmapDrawable =
        RoundedBitmapDrawableFactory.create(resources, bitmap)
    roundedBitmapDrawable.cornerRadius = cornerRadius

    setImageDrawable(roundedBitmapDrawable)
}

private fun BufferedReader.readTextWithNewlines(): String {
    val sb = StringBuilder()

    // The output always starts with a newline and ends each line with "\n". "a\r\nb" gives
    // "\na\nb\n", and an empty file gives "\n".
    sb.append("\n")
    lineSequence().forEach {
        sb.append(it)
        sb.append("\n")
    }

    return sb.toString()
}

fun AssetManager.getFileAsString(fileName: String): String {
    val stream = BufferedInputStream(open(fileName))
    return stream.bufferedReader().use { it.readTextWithNewlines() }
}

/**
 * Executes API call from Retrofit, then maps it to output.
 *
 * This method should be used for non compatible response and output types,
 * when it should have output different from response.
 */
fun <T, R> Call<T>.executeAsResponseModel(mapper: (T) -> ResponseModel<R>) : ResponseModel<R> =
    try {
        val response = execute()
        // A successful response with no body, such as 204, throws here and becomes a Failure.
        if (response.isSuccessful) mapper(response.body()!!)
        else ResponseModel.Failure(Throwable("Response error ${response.code()}"))
    } catch (e: Throwable) {
        e.printStackTrace()
        // Catching Throwable also turns exceptions thrown by mapper into Failure.
        ResponseModel.Failure(e)
    }

/**
 * Executes API call from Retrofit as response model. If response is not successful, failure
 * is returned.
 */
fun <T> Call<T>.executeAsResponseModel() : ResponseModel<T> =
    try {
        val response = execute()
        // A successful response with a null body throws here and is returned as Failure.
        if (response.isSuccessful) ResponseModel.Success(response.body()!!)
        else ResponseModel.Failure(Throwable("Response error ${response.code()}"))
    } catch (e: Throwable) {
        e.printStackTrace()
        ResponseModel.Failure(e)
    }

fun generateItemUrl(
    itemId: Int,
    itemName: String,
    appSlug: String,
    baseUrl: String
): String {
    // NFD splits accented letters into base letter plus combining mark, and the marks are stripped
    // below. "ó" becomes "o".
    val normalizedItemName = Normalizer.normalize(itemName, Normalizer.Form.NFD)

    var slug = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
        .matcher(normalizedItemName).replaceAll("")

    slug = slug.toLowerCase()
    // "ł" has no decomposition, so it survives NFD and is mapped by hand.
    slug = slug.replace("ł".toRegex(), "l")
    slug = slug.replace(" ".toRegex(), "-")
    // Each other non-alphanumeric character becomes "-" and runs are not collapsed. "Łódź, Zoo"
    // gives "lodz--zoo".
    slug = slug.replace("[^A-Za-z0-9 ]".toRegex(), "-")

    // There is no separator after baseUrl, so it must end with one. Id 12 and slug "app" give
    // baseUrl + "12-app-lodz--zoo".
    return "${baseUrl}${itemId}-${appSlug}-${slug}"
}

/**
 * Executes API call from Retrofit as response state.
 *
 * There is cannot be success response body since only result matters for such response.
 * If response is not successful, failure is returned.
 */
fun <T> Call<T>.executeAsResponseState() : ResponseState =
    try {
        val response = execute()
        // Only the status matters; the body is never read.
        if (response.isSuccessful) ResponseState.SUCCESS
        else ResponseState.FAILURE("Response error ${response.code()}")
    } catch (e: Throwable) {
        e.printStackTrace()
        // localizedMessage may be null, so toString is the fallback.
        ResponseState.FAILURE(e.localizedMessage ?: e.toString())
    }

fun Locale.loadLanguage(): Language =
    Language.fromCode(language)!!
