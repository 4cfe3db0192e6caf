package pl.norririo.library.navigationEngine.navigation

/**
 * A travel mode; two are the same when their raw names are, e.g. "foot".
 */
data class NavigationType(val rawType: String)
