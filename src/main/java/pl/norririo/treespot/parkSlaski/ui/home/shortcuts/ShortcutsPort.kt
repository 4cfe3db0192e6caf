/*
 * Navigation callbacks for the home shortcuts, one method per destination; the implementer decides
 * what each call opens.
 */
package pl.norririo.treespot.parkSlaski.ui.home.shortcuts

interface ShortcutsPort {
    fun openMap()
    fun openAttractions()
    fun openGastronomy()
    fun openPlaces()
    fun openTrips()
    fun openSavedTrips()
    fun openQuests()
    fun openArticles()
    fun openEvents()
    fun openPhotosPanoramas()
    fun openFavourites()
    fun openDrive()
    fun openOnlineShop()
    fun openQrFinder()
    fun openWeather()
    fun openSettings()
    fun openAccessiblity()
    fun openAboutApp()
}
