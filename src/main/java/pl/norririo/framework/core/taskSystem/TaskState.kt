package pl.norririo.framework.core.taskSystem

/**
 * One step of a task as the notification shows it: the message and the progress in percent.
 * States with showInProgressBar false leave the notification as it is.
 */
data class TaskState(
    val message: String,
    var progress: Int = 0,
    val isIndeterminate: Boolean = false,
    val showInProgressBar: Boolean = true,
    val showCancelButton: Boolean = true,
    val isDone: Boolean = false,
) {
    val indeterminate: Boolean get() = isIndeterminate

    /**
     * Sets the progress to the share of [index] in [count] items.
     */
    fun setProgress(index: Int, count: Int) {
        progress = calcProgress(index, count)
    }

    companion object {
        /**
         * Percent done before item [index] of [count], e.g. 1 of 4 gives 25.
         */
        fun calcProgress(index: Int, count: Int): Int = index * 100 / count
    }
}
