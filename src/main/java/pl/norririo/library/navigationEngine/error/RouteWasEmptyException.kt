package pl.norririo.library.navigationEngine.error

/**
 * A route needs at least two points to navigate along.
 */
class RouteWasEmptyException : IllegalStateException("The route has fewer than two points")
