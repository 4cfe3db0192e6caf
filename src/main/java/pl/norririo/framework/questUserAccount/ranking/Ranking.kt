package pl.norririo.framework.questUserAccount.ranking

/**
 * A player's entry in the quest ranking: [no] is the place.
 */
data class Ranking(val login: String, val score: Int, val no: Int)
