/*
 * Outcome of one task; QuestTask starts and resets at NORMAL.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz

enum class TaskResult {
    NORMAL, SUCCESS, FAIL, SKIPPED
}
