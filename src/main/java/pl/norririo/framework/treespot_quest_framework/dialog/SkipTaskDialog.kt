/*
 * Dialog fragment with yes and no buttons. Both buttons dismiss it, and yes first invokes the skip
 * callback when one is set.
 */
package pl.norririo.framework.treespot_quest_framework.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.library.view_utils_library.onClick

/**
 * Asks whether to skip the current task; "yes" calls [skipTask] (set again by the owner after a
 * recreation).
 */
class SkipTaskDialog : DialogFragment() {

    /**
     * This is not kept in the fragment's saved state, so after a recreation it is null until the
     * owner sets it again. Until then, yes only dismisses the dialog.
     */
    var skipTask: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_skip_task, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.yes).onClick {
            skipTask?.invoke()
            dismiss()
        }
        view.findViewById<View>(R.id.no).onClick { dismiss() }
    }
}
