package pl.norririo.treespot.questCommon.quest

import android.os.Bundle

private const val QUEST_ID = "quest_id"

/**
 * The quest id under the key the quest framework's Bundle.getQuestId reads too; QuestId(0) when
 * there is none.
 */
fun Bundle.getQuestId(): QuestId = QuestId(getInt(QUEST_ID))

fun Bundle.putQuestId(questId: QuestId): Bundle = apply { putInt(QUEST_ID, questId.rawValue) }
