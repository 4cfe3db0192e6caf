package pl.norririo.treespot.commonModel.app

/**
 * An activity whose screens navigate through [appNavigation].
 */
interface AppNavigationProvider {
    val appNavigation: AppNavigation
}
