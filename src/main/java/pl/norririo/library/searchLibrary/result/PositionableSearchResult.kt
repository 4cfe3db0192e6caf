/*
 * Serializable polymorphic base for search results that are also Positionable.
 */
package pl.norririo.library.searchLibrary.result

import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Serializable

@Polymorphic
@Serializable
abstract class PositionableSearchResult: SearchResult(), Positionable
