package pl.norririo.framework.core.base

/**
 * A screen with the side menu.
 */
interface DrawerMenuView {
    fun openMenu()
    fun closeMenu()
}
