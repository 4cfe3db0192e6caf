/*
 * Turns modifier results into a new ModifierViewState: each subtype's toViewState takes the
 * previous state and returns a copy built from its new modifier list.
 */
package pl.norririo.treespot.guideModel.modifier

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation

sealed class ModifierViewResult: ViewResult<ModifierViewState> {

    class Loaded(val modifiers: List<ModifierViewRepresentation>): ModifierViewResult() {

        override fun toViewState(lastState: ModifierViewState): ModifierViewState  = lastState.copy(modifiers)

    }


    class ResetToDefault(val defaultModifiers: List<ItemModifier>) : ModifierViewResult() {

        /**
         * Keeps the current entries and their order, swapping each for its default form derived
         * from defaultModifiers.
         */
        override fun toViewState(lastState: ModifierViewState): ModifierViewState = lastState.copy(lastState.modifiers.map { it.getWithDefaultState(defaultModifiers) })

    }
}
