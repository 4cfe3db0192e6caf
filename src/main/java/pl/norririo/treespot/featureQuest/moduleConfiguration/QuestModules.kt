package pl.norririo.treespot.featureQuest.moduleConfiguration

import org.koin.core.module.Module
import org.koin.dsl.module
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.signIn.model.QuestSaver
import pl.norririo.framework.treespot_quest_framework.backgroundTasks.QuestTaskProvider
import pl.norririo.treespot.featureUser.UserModule
import pl.norririo.treespot.questRepository.QuestRepositoryModule

/**
 * What the quests bring to Koin: their screens and settings, the quest repositories, the user's
 * account (its HTTP client signs the quest calls) and the quest user account's networking, play saver
 * and task provider.
 */
fun questModules(): List<Module> = listOf(
    QuestModule(),
    QuestRepositoryModule(),
    UserModule(),
    module {
        single { UserAccountNetworking(get()) }
        single { QuestSaver() }
        single { QuestTaskProvider() }
    }
)
