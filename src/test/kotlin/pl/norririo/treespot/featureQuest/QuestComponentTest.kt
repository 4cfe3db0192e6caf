/*
 * Checks that the quest component is registered at startup and that its Koin modules resolve the
 * quest screens' view models and the settings, account and background-task services. The first
 * test runs the manifest's InitializationProvider and looks for QuestComponent among the
 * registered components. The second test only asks Koin for each type, so a missing definition
 * fails with an exception.
 */
package pl.norririo.treespot.featureQuest

import androidx.startup.InitializationProvider
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponents
import pl.norririo.framework.core_treespot_framework.settings.offlineData.OfflineDataProvider
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.signIn.model.QuestSaver
import pl.norririo.framework.treespot_quest_framework.backgroundTasks.QuestTaskProvider
import pl.norririo.framework.treespot_quest_framework.settings.offlineDataProviders.QuestMultimediaDataProvider
import pl.norririo.treespot.featureQuest.detail.QuestDetailViewModel
import pl.norririo.treespot.featureQuest.home.QuestHomeViewModel
import pl.norririo.treespot.featureQuest.moduleConfiguration.QuestComponent
import pl.norririo.treespot.featureQuest.questSummary.view.QuestSummaryViewModel
import pl.norririo.treespot.featureQuest.userProfile.view.UserProfileViewModel

@RunWith(RobolectricTestRunner::class)
@Config(application = QuestAppTestApplication::class)
class QuestComponentTest {

    @After
    fun tearDown() {
        // Database creation is started by the application in both tests, so tearDown waits for it
        // before stopping Koin.
        QuestAppTestApplication.awaitDatabase()
        stopKoin()
    }

    @Test
    fun theStartupProviderOfTheManifestRegistersTheQuestComponent() {
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        assertTrue(ApplicationComponents.closeRegistration().any { it is QuestComponent })
    }

    @Test
    fun theQuestModulesServeTheScreensSettingsAndTasks() {
        val koin = GlobalContext.get()
        // The offline data provider is looked up by the quest qualifier and must be the multimedia
        // one.
        assertTrue(koin.get<OfflineDataProvider>(named("quest")) is QuestMultimediaDataProvider)
        // The returned objects are not used: resolving them is the check.
        koin.get<UserAccountNetworking>()
        koin.get<QuestSaver>()
        koin.get<QuestTaskProvider>()
        koin.get<QuestHomeViewModel>()
        koin.get<QuestDetailViewModel>()
        koin.get<QuestSummaryViewModel>()
        koin.get<UserProfileViewModel>()
    }
}
