package pl.norririo.treespot.featureQuest

import org.junit.Assert.assertEquals
import org.junit.Test
import pl.norririo.treespot.featureQuest.questSummary.view.password.fillPassword

/** The rule of the summary's password dialog (the summary itself: QuestFromStartTest). */
class QuestSummaryTest {

    @Test
    fun onlyRightLettersOfThePasswordAreRevealed() {
        assertEquals("K_O_", fillPassword("____", "KLON", "kxOy"))
        assertEquals("A B", fillPassword("_ _", "A B", "a b"))
    }
}
