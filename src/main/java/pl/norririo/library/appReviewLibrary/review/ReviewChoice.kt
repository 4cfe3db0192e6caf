package pl.norririo.library.appReviewLibrary.review

internal enum class ReviewChoice {
    LIKE,
    DISLIKE,
    LATER,
    NEVER,

    /**
     * The user agreed to rate the app in the store.
     */
    RATED;

    /**
     * The user is not asked again after these.
     */
    val isFinal: Boolean
        get() = this == NEVER || this == RATED
}
