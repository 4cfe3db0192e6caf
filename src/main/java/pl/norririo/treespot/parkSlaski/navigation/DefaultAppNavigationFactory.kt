package pl.norririo.treespot.parkSlaski.navigation

import android.content.Context
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonModel.app.AppNavigationFactory
import pl.norririo.treespot.commonQr.simple.QrActivity
import pl.norririo.treespot.parkSlaski.navigation.appNav.OutsideActivityAppNav

/**
 * Every screen opens in its own AppActivity; the QR scanner only where the context can scan.
 */
class DefaultAppNavigationFactory : AppNavigationFactory {
    override fun fromContext(context: Context): AppNavigation =
        OutsideActivityAppNav(context) { (context as? QrActivity)?.openQrCodes() }
}
