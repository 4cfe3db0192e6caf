package pl.norririo.library.view_utils_library.views.tabLayout

import com.google.android.material.tabs.TabLayout

/**
 * Calls [listener] with each newly selected tab; unselecting and reselecting are not reported.
 */
fun TabLayout.addOnSelectedListener(listener: (TabLayout.Tab?) -> Unit) =
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) = listener(tab)

        override fun onTabUnselected(tab: TabLayout.Tab?) {}

        override fun onTabReselected(tab: TabLayout.Tab?) {}
    })
