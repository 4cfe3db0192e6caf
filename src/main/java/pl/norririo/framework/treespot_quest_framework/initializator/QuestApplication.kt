package pl.norririo.framework.treespot_quest_framework.initializator

import pl.norririo.framework.core_database.databaseManager.DatabaseManagerInitializator
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager

object QuestApplication {

    /**
     * Sets up the quest database manager; the database itself is created later
     * (QuestDatabaseManager.createDatabase).
     */
    fun initialize(initializator: QuestInitializator) {
        QuestDatabaseManager.initialize(DatabaseManagerInitializator(initializator.application, initializator.databaseConfigurations))
    }
}
