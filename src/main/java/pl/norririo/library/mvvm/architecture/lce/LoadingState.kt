/*
 * Wraps an integer loading state in a JVM inline value class.
 */
package pl.norririo.library.mvvm.architecture.lce

import kotlin.jvm.JvmInline

@JvmInline
value class LoadingState(val loadingState: Int)
