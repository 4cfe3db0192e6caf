package pl.norririo.library.mvvm.architecture.result

/**
 * One result of the view model's work, folded into the view state that came before it.
 */
interface ViewResult<S> {
    fun toViewState(lastState: S): S
}
