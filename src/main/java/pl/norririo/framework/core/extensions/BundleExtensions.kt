package pl.norririo.framework.core.extensions

import android.os.Bundle

/**
 * Key of the HTML a web page screen shows.
 */
const val HTML_KEY = "html"

/**
 * Key of the application version the about screen shows.
 */
const val VERSION_KEY = "version"

fun Bundle.getHTML(): String? = getString(HTML_KEY)

fun Bundle.getVersion(): String? = getString(VERSION_KEY)
