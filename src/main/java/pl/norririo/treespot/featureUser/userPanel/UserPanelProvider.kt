package pl.norririo.treespot.featureUser.userPanel

/**
 * An activity holding the user panel.
 */
interface UserPanelProvider {

    val userPanel: UserPanel

    val port: UserPanelPort
}
