package pl.norririo.treespot.commonModel.app

import android.content.Context

/**
 * Makes the app's navigation for an activity that is not a navigation host of its own.
 */
interface AppNavigationFactory {
    fun fromContext(context: Context): AppNavigation
}
