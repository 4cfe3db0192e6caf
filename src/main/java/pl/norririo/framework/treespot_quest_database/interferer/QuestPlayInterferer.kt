package pl.norririo.framework.treespot_quest_database.interferer

import pl.norririo.framework.core_database.databaseCreator.DatabaseCreator
import pl.norririo.framework.core_database.main.DatabaseInterferer

/**
 * The user's plays are not part of the api's structure, which drops and remakes its tables: after
 * every structure build the play tables are made where missing, so plays outlive a rebuild.
 */
object QuestPlayInterferer : DatabaseInterferer {
    override val type = DatabaseInterferer.Type.AFTER_STRUCTURE_CREATED
    override val sequence = 1

    override fun interfer(databaseCreator: DatabaseCreator) {
        databaseCreator.saveStructure(
            listOf(
                "CREATE TABLE IF NOT EXISTS quest_play (id INTEGER PRIMARY KEY AUTOINCREMENT, quest_id INTEGER, " +
                        "time_start REAL, time_end REAL, password TEXT, diplom INTEGER, synchronized INTEGER, score INTEGER);",
                "CREATE TABLE IF NOT EXISTS quest_play_game (id INTEGER PRIMARY KEY AUTOINCREMENT, quest_play_id INTEGER, " +
                        "quest_id INTEGER, quest_game_id INTEGER, time_start INTEGER, time_stop INTEGER, time_in_game INTEGER, " +
                        "help_used TEXT, game_discovered INTEGER, score INTEGER, tasks_solved INTEGER, task_completion TEXT);"
            )
        )
    }
}
