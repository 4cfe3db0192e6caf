package pl.norririo.treespot.featureSettings

import androidx.fragment.app.Fragment

import org.koin.android.viewmodel.ViewModelOwner

/**
 * Wraps 'ViewModelOwner.from(requireActivity())' so the activity-scoped owner
 * can be passed where a shared view model is resolved
 */
internal class ActivityOwnerFirst(
    private val fragment: Fragment
) : () -> ViewModelOwner {

    /**
     * requireActivity throws IllegalStateException when the fragment is detached, so call only
     * while it is attached.
     */
    override fun invoke() : ViewModelOwner {
        return ViewModelOwner.from(fragment.requireActivity())
    }

}
