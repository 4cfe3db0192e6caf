package pl.norririo.framework.core.activityResult

import androidx.lifecycle.LiveData
import pl.norririo.library.lifecycledObject.LifecycledObject

/**
 * An activity that hands its results on to its fragments.
 */
interface ActivityResultProvider {
    val resultLiveData: LiveData<LifecycledObject<ActivityResult>>
}
