package pl.norririo.treespot.featureUser

import pl.norririo.library.userAccountLibrary.UserAccountConfiguration
import pl.norririo.treespot.featureUser.account.manager.TreespotUserData

/**
 * The park user's account: the user data is stored as its JSON, and requests carry its token.
 */
class TreespotUserConfiguration : UserAccountConfiguration<TreespotUserData> {

    override val serializer = TreespotUserData.serializer()

    override fun getToken(userData: TreespotUserData): String = userData.token
}
