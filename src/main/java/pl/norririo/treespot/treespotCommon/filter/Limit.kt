package pl.norririo.treespot.treespotCommon.filter

/**
 * How many elements NameQueryFilter.filterLimit keeps: all, or a NumberLimit.
 */
sealed class Limit

object NoLimit : Limit()
