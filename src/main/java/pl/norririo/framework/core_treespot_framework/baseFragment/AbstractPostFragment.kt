package pl.norririo.framework.core_treespot_framework.baseFragment

import android.os.Bundle
import android.view.View
import pl.norririo.library.state.ResponseState
import pl.norririo.library.view_utils_library.longToast

/**
 * A fragment that takes work posted for the time its view exists ([onViewCreatedTransmitter]) and
 * the task its arguments name ([TASK_ID_KEY], handed to [hasTaskId]).
 */
abstract class AbstractPostFragment : ArgumentProcessorFragment() {

    val onViewCreatedTransmitter: BaseFragmentTransmitter<out AbstractPostFragment> by lazy { BaseFragmentTransmitter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getInt(TASK_ID_KEY, -1)?.takeIf { it >= 0 }?.let { hasTaskId(it, savedInstanceState) }
    }

    /**
     * The arguments name the task [taskId]; subclasses load it.
     */
    open fun hasTaskId(taskId: Int, savedInstanceState: Bundle?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreatedTransmitter.execute()
    }

    override fun onDestroyView() {
        onViewCreatedTransmitter.reset()
        super.onDestroyView()
    }

    /**
     * Shows the user a state the screen cannot go on from (a failure's message).
     */
    fun forceActivityState(state: ResponseState) {
        if (state is ResponseState.FAILURE) longToast(state.message)
    }

    companion object {
        const val TASK_ID_KEY = "task_id"
    }
}
