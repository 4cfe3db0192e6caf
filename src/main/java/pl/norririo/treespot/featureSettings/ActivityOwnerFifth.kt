package pl.norririo.treespot.featureSettings

import androidx.fragment.app.Fragment

import org.koin.android.viewmodel.ViewModelOwner

/**
 * Wraps 'ViewModelOwner.from(requireActivity())' so the activity-scoped owner
 * can be passed where a shared view model is resolved
 */
internal class ActivityOwnerFifth(
    private val fragment: Fragment
) : () -> ViewModelOwner {

    /**
     * Safe only between attach and detach. Outside that window requireActivity throws rather than
     * returning null.
     */
    override fun invoke() : ViewModelOwner {
        return ViewModelOwner.from(fragment.requireActivity())
    }

}
