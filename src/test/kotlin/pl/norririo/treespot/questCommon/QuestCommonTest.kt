package pl.norririo.treespot.questCommon

import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.library.globalSearchLibrary.globalSearchView.state.GlobalSearchState
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.treespot.questCommon.diploma.BaseQuestDiplomaViewModel
import pl.norririo.treespot.questCommon.diploma.QuestUserNameSharedPreferences
import pl.norririo.treespot.questCommon.game.QuestPasswordManager
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.search.result.SearchResultQuest
import android.os.Bundle

@RunWith(RobolectricTestRunner::class)
class QuestCommonTest {

    private class DiplomaViewModel : BaseQuestDiplomaViewModel(QuestUserNameSharedPreferences(RuntimeEnvironment.getApplication())) {
        val names = mutableListOf<String>()
        val stored get() = loadUserName()
        override fun onNameLoaded(name: String) { names += name }
    }

    @Test
    fun diplomaUserNameIsKeptOnceGiven() {
        assertEquals("", DiplomaViewModel().stored)
        val model = DiplomaViewModel()
        model.saveUserName("Ala Nowak")
        assertEquals(listOf("Ala Nowak"), model.names)
        assertEquals("Ala Nowak", DiplomaViewModel().stored)
    }

    @Test
    fun passwordIsFilledWhenNoLetterIsHidden() {
        assertTrue(QuestPasswordManager.isPasswordFilled("KLON"))
        assertTrue(QuestPasswordManager.isPasswordFilled("STARY DAB"))
        assertFalse(QuestPasswordManager.isPasswordFilled("KL_N"))
    }

    @Test
    fun selectedQuestResultSurvivesTheSavedSearchState() {
        // Registered as App registers it.
        GlobalSearchState.bundleSerializer.install(SerializersModule { polymorphic(SearchResult::class) { subclass(SearchResultQuest::class) } })
        val result = SearchResultQuest(QuestId(2), "Ścieżka przyrodnicza", Photo.Url("https://park-guide.example/quest/media/thumb/id/12/m.png"))
        val restored = GlobalSearchState.fromBundle(GlobalSearchState.putToBundle(GlobalSearchState(false, result), Bundle()))!!.selectedResult
        restored as SearchResultQuest
        assertEquals(listOf<Any?>(QuestId(2), "Ścieżka przyrodnicza", result.icon), listOf(restored.id, restored.queryKey, restored.icon))
    }
}
