/*
 * Puts the quest id, a game and a task into a Bundle and reads them back, each under its own fixed
 * key.
 */
package pl.norririo.framework.treespot_quest_framework.extensions

import android.os.Bundle
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask

private const val QUEST_ID = "quest_id"
private const val QUEST_GAME = "quest_game"
private const val QUEST_TASK = "quest_task"

/** 0 when the bundle has no quest id. */
fun Bundle.getQuestId(): Int = getInt(QUEST_ID)

/**
 * Returns the bundle, so calls can be chained.
 */
fun Bundle.putQuestId(questId: Int): Bundle = apply { putInt(QUEST_ID, questId) }

/**
 * Null when no game was put under this key.
 */
fun Bundle.getGame(): QuestGame? = getParcelable(QUEST_GAME)

fun Bundle.putGame(questGame: QuestGame) = putParcelable(QUEST_GAME, questGame)

fun Bundle.putQuestTask(questTask: QuestTask) = putParcelable(QUEST_TASK, questTask)

val Bundle.questTask: QuestTask? get() = getParcelable(QUEST_TASK)
