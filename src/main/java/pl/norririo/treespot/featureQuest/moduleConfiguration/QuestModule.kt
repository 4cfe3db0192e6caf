/*
 * Declares the Koin dependency graph for the quest feature. Preferences, settings and services are
 * registered as singletons, mostly bound to an interface type. Each screen's view model is
 * registered as a factory whose constructor arguments Koin resolves by type through get(). The
 * module must be loaded into a Koin context that has androidContext set, because several
 * definitions call androidContext() when they are first resolved.
 */
package pl.norririo.treespot.featureQuest.moduleConfiguration

import org.koin.android.ext.koin.androidContext
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import pl.norririo.framework.core_treespot_framework.settings.offlineData.OfflineDataProvider
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings
import pl.norririo.framework.treespot_quest_framework.settings.offlineDataProviders.QuestMultimediaDataProvider
import pl.norririo.treespot.featureQuest.detail.QuestDetailViewModel
import pl.norririo.treespot.featureQuest.diploma.view.QuestDiplomaViewModel
import pl.norririo.treespot.featureQuest.home.QuestHomeViewModel
import pl.norririo.treespot.featureQuest.level.view.LevelListViewModel
import pl.norririo.treespot.featureQuest.list.view.QuestListViewModel
import pl.norririo.treespot.featureQuest.questAnswers.QuestAnswersViewModel
import pl.norririo.treespot.featureQuest.questState.QuestStateDownloadService
import pl.norririo.treespot.featureQuest.questSummary.view.QuestSummaryViewModel
import pl.norririo.treespot.featureQuest.ranking.view.RankingViewModel
import pl.norririo.treespot.featureQuest.userProfile.view.UserProfileViewModel
import pl.norririo.treespot.questCommon.diploma.QuestUserNamePreferences
import pl.norririo.treespot.questCommon.diploma.QuestUserNameSharedPreferences
import pl.norririo.treespot.questCommon.sendGame.SendQuestPreferences
import pl.norririo.treespot.questCommon.sendGame.SendQuestSharedPreferences
import com.github.coneys.coroutinePermission.CoroutinePermissions
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.library.file_manager_library.FileLoader

object QuestModule {
    /**
     * The invoke operator lets callers write QuestModule(), and it builds a new module instance on
     * every call.
     */
    operator fun invoke() =
        module {
            single { QuestUserNameSharedPreferences(androidContext()) } bind QuestUserNamePreferences::class

            viewModel {
                // This is the only view model that takes dependencies from outside Koin. The
                // permission manager, the quest file provider and the online loader come from
                // static objects or are built inline, so changing them means editing this block.
                QuestDetailViewModel(
                    questDetailRepository = get(),
                    permissionManager = CoroutinePermissions.instance,
                    fileProvider = TreespotApplication.fileSettings.getFileProvider(FileType.QUEST),
                    onlineLoader = FileLoader.OnlineLoader(androidContext())
                )
            }

            viewModel { QuestDiplomaViewModel(get(), get(), get()) }

            viewModel { RankingViewModel(get(), get()) }

            // The six get() calls are matched by parameter type. Each type needs a definition in
            // some loaded module, or creating this view model fails at runtime.
            viewModel { QuestHomeViewModel(get(), get(), get(), get(), get(), get()) }

            viewModel { QuestListViewModel(get()) }

            viewModel { LevelListViewModel(get()) }

            viewModel { UserProfileViewModel(get(), get(), get(), get(), get()) }

            viewModel {
                QuestSummaryViewModel(
                    questDetailRepository = get(),
                    questGameRepository = get(),
                    sendQuestPreferences = get(),
                    backgroundTaskExecutor = get()
                )
            }

            viewModel { QuestAnswersViewModel(get()) }

            // QuestSettings is returned as it is rather than constructed, so every
            // AbstractQuestSettings lookup yields that same object.
            single { QuestSettings } bind AbstractQuestSettings::class

            single { QuestSerivceTaskProvider(get()) }

            single { SendQuestSharedPreferences(androidContext()) } bind SendQuestPreferences::class

            // The "quest" qualifier keeps this OfflineDataProvider apart from others bound under
            // that type, so injecting it requires named("quest").
            single(named("quest")) { QuestMultimediaDataProvider() } bind OfflineDataProvider::class

            // Its two dependencies are resolved lazily when the service is first requested, as
            // with every single definition here.
            single { QuestStateDownloadService(get(), get()) }
        }
}
