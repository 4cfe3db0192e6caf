package pl.norririo.treespot.featureSettings

import androidx.fragment.app.Fragment

import org.koin.android.viewmodel.ViewModelOwner

/**
 * Wraps 'ViewModelOwner.from(requireActivity())' so the activity-scoped owner
 * can be passed where a shared view model is resolved
 */
internal class ActivityOwnerEleventh(
    private val fragment: Fragment
) : () -> ViewModelOwner {

    /**
     * Resolving through this owner outside the fragment's attached period throws
     * IllegalStateException from requireActivity.
     */
    override fun invoke() : ViewModelOwner {
        return ViewModelOwner.from(fragment.requireActivity())
    }

}
