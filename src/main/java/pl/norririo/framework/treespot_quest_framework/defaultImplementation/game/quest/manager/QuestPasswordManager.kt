package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager

/**
 * The quest password as the player has it: letters not revealed yet are '_' (spaces stay). Each
 * game added reveals the next share of letters, so that all are revealed after [gamesCount] games.
 */
class QuestPasswordManager(private val questPassword: String, playPassword: String, private val gamesCount: Int) {

    var password: String = if (playPassword.length == questPassword.length) playPassword else hidden(questPassword.length)
        private set

    private fun hidden(length: Int) = String(CharArray(length) { if (questPassword[it] == ' ') ' ' else HIDDEN })

    fun addGame() {
        val letters = questPassword.indices.filter { questPassword[it] != ' ' }
        val revealed = letters.count { password[it] != HIDDEN }
        // Games whose share is revealed already, then the letters the next game's share reaches.
        val gamesDone = (0..gamesCount).last { it == 0 || share(it, letters.size) <= revealed }
        val reach = share(minOf(gamesDone + 1, gamesCount), letters.size)
        password = String(CharArray(password.length) { i ->
            if (letters.indexOf(i) in 0 until reach) questPassword[i] else password[i]
        })
    }

    private fun share(games: Int, letters: Int) = if (gamesCount == 0) letters else (games * letters + gamesCount - 1) / gamesCount

    companion object {
        const val HIDDEN = '_'
    }
}
