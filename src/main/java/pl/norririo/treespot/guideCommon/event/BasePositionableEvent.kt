/*
 * Joins the positionable-item and eventable contracts in one sealed type that Event implements.
 */
package pl.norririo.treespot.guideCommon.event

import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.treespotCommon.baseItem.Eventable

sealed interface BasePositionableEvent : BasePositionableItem, Eventable
