/*
 * Stores and reads a title and a URL in a Bundle under fixed keys. The put functions return the
 * same bundle, so calls can be chained.
 */
package pl.norririo.library.android_utils_library

import android.os.Bundle

private const val TITLE_KEY = "title"
private const val URL_KEY = "url"

fun Bundle.putTitle(title: String): Bundle = apply { putString(TITLE_KEY, title) }

fun Bundle.getTitle(): String? = getString(TITLE_KEY)

fun Bundle.putURL(url: String): Bundle = apply { putString(URL_KEY, url) }

fun Bundle.getURL(): String? = getString(URL_KEY)
