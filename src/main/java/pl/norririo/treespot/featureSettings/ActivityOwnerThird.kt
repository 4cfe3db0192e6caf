package pl.norririo.treespot.featureSettings

import androidx.fragment.app.Fragment

import org.koin.android.viewmodel.ViewModelOwner

/**
 * Wraps 'ViewModelOwner.from(requireActivity())' so the activity-scoped owner
 * can be passed where a shared view model is resolved
 */
internal class ActivityOwnerThird(
    private val fragment: Fragment
) : () -> ViewModelOwner {

    /**
     * This fails with IllegalStateException if invoked before attach or after detach, because
     * requireActivity has no activity then.
     */
    override fun invoke() : ViewModelOwner {
        return ViewModelOwner.from(fragment.requireActivity())
    }

}
