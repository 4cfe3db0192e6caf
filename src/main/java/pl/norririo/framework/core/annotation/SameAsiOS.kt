package pl.norririo.framework.core.annotation

/**
 * Marks code that must give the same results as its counterpart in the iOS application.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY, AnnotationTarget.CLASS)
annotation class SameAsiOS
