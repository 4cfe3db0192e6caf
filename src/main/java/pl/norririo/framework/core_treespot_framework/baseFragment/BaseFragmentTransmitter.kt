package pl.norririo.framework.core_treespot_framework.baseFragment

import androidx.fragment.app.Fragment

/**
 * Hands work to [fragment] for the moment one of its lifecycle methods runs: work added before
 * that waits in [fragmentRunnables]; once [methodExecuted], callers run it on the fragment at once.
 */
class BaseFragmentTransmitter<T : Fragment>(val fragment: T) {

    var methodExecuted: Boolean = false
        private set

    val fragmentRunnables: MutableList<T.() -> Unit> = mutableListOf()

    /**
     * Called by the fragment when the method ran: runs the waiting work once, in its order.
     */
    fun execute() {
        methodExecuted = true
        val runnables = fragmentRunnables.toList()
        fragmentRunnables.clear()
        runnables.forEach { fragment.it() }
    }

    /**
     * Called when the method's result is gone again (e.g. the view is destroyed).
     */
    fun reset() {
        methodExecuted = false
    }
}
