/*
 * Builds a Koin module that binds each quest repository interface to its bridge implementation
 * over the quest framework, each as a single instance. Only the detail repository takes a
 * dependency, resolved from the same container.
 */
package pl.norririo.treespot.questRepository

import org.koin.core.module.Module
import org.koin.dsl.module
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository
import pl.norririo.treespot.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.treespot.questCommon.questLevel.repository.QuestLevelRepository
import pl.norririo.treespot.questCommon.questTask.repository.QuestTaskRepository
import pl.norririo.treespot.questRepository.quest.QuestBridgeRepository
import pl.norririo.treespot.questRepository.quest.QuestDetailBridgeRepository
import pl.norririo.treespot.questRepository.questGame.QuestGameBridgeRepository
import pl.norririo.treespot.questRepository.questLevel.QuestLevelBridgeRepository
import pl.norririo.treespot.questRepository.questTask.QuestTaskBridgeRepository

/**
 * The quest repositories over the quest database, as the quest screens and the home screen ask for them.
 */
object QuestRepositoryModule {
    /**
     * The invoke operator lets callers write QuestRepositoryModule() and get a new Module on each
     * call.
     */
    operator fun invoke(): Module = module {
        single<QuestRepository> { QuestBridgeRepository() }
        // get() resolves the QuestGameRepository bound below, so the detail repository shares that
        // single instance; Koin resolves it when the detail repository is first created, so
        // declaration order does not matter.
        single<QuestDetailRepository> { QuestDetailBridgeRepository(get()) }
        single<QuestGameRepository> { QuestGameBridgeRepository() }
        single<QuestLevelRepository> { QuestLevelBridgeRepository() }
        single<QuestTaskRepository> { QuestTaskBridgeRepository() }
    }
}
