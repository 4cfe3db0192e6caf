package pl.norririo.library.android_utils_library

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Reads the fragment's activity as [T] on every access. The cast throws when the activity does
 * not implement [T], and requireActivity throws while the fragment is detached.
 */
class ParentActivityDelegate<T> : ReadOnlyProperty<Fragment, T> {
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        thisRef.requireActivity() as T
}

/**
 * Reads the fragment's parent fragment as [T] on every access, so a child fragment talks to the
 * fragment that hosts it.
 */
class ParentFragmentDelegate<T> : ReadOnlyProperty<Fragment, T> {
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        thisRef.requireParentFragment() as T
}

/**
 * Lazy value owned by a fragment's view: created on first access (from the main thread) and
 * forgotten when the fragment's view is destroyed, so the next view gets a new one.
 */
fun <T> Fragment.lazyFragment(initializer: () -> T): Lazy<T> = FragmentViewLazy(this, initializer)

private class FragmentViewLazy<T>(fragment: Fragment, private val initializer: () -> T) : Lazy<T> {
    private var cached: Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

    init {
        fragment.viewLifecycleOwnerLiveData.observeForever { owner ->
            if (owner == null) cached = lazy(LazyThreadSafetyMode.NONE, initializer)
        }
    }

    override val value: T get() = cached.value

    override fun isInitialized(): Boolean = cached.isInitialized()
}
