/*
 * Restores a fragment's item modifiers when its view state is restored, handing subclasses either
 * the stored snapshot or their defaults. Subclasses supply the storage through getSnapshot and
 * saveSnapshot. The current modifiers are gathered and stored on each state save, and the storage
 * is emptied on destroy.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

abstract class ModifiersFragment : Fragment() {

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        retainInstance = true

        loadModifiersToStartWith()
    }

    private fun loadModifiersToStartWith() {
        val snapshot = getSnapshot()
        // An empty snapshot, whether emptied in onDestroy or never saved, falls back to the
        // defaults.
        val modifiersToLoad = snapshot.ifEmpty {
            getDefaults()
        }

        loadForModifiers(modifiersToLoad)
    }

    protected abstract fun loadForModifiers(modifiersToLoad: List<ItemModifier>)

    protected abstract fun getDefaults(): List<ItemModifier>

    override fun onSaveInstanceState(outState: Bundle) {
        gatherModifiers()
            .let { saveSnapshot(it) }

        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()

        saveSnapshot(emptyList())
    }

    protected abstract fun getSnapshot(): List<ItemModifier>

    protected abstract fun saveSnapshot(snapshot: List<ItemModifier>)

    protected abstract fun gatherModifiers(): List<ItemModifier>
}
