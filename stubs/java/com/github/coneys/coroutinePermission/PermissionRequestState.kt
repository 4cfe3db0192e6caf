/*
 * Stand-in for the coneys coroutine-permission library (com.github.coneys.coroutinePermission),
 * which is not served: a small replacement written from this app's calls, not that library's code.
 */
package com.github.coneys.coroutinePermission

/**
 * The answer to a permission request that was made earlier, e.g. by an activity instance that has
 * been recreated since.
 */
enum class PermissionRequestState {
    ACCEPTED,
    DENIED,
    NO_REQUEST_PENDING
}
