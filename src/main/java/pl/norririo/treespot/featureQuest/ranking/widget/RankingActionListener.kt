/*
 * Receives the ranking widget's request to open the full ranking.
 */
package pl.norririo.treespot.featureQuest.ranking.widget

interface RankingActionListener {
    fun onFullRankingClicked()
}
