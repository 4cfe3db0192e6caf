package pl.norririo.framework.questUserAccount.ranking

/**
 * The user's quest results come in the form of the quiz results: score, play time, finished games,
 * solved tasks and place in the ranking.
 */
typealias UserQuestRanking = UserQuizRanking

typealias UserQuestRankingApi = UserQuizRankingApi
