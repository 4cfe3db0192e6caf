package pl.norririo.library.view_utils_library.insets

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData

/**
 * The insets of the fragment's activity, which must be an [InsetsProvider].
 */
val Fragment.activityInsets: LiveData<Insets>
    get() = (requireActivity() as InsetsProvider).insetsLiveData

@JvmName("activityInsetsOf")
fun Fragment.getActivityInsets(): LiveData<Insets> = activityInsets
