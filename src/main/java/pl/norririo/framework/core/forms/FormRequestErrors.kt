/*
 * Maps form keys to their error events. The no-argument constructor gives an empty map, and
 * isEmpty checks for zero keys.
 */
package pl.norririo.framework.core.forms

import pl.norririo.framework.core.singleEvent.EventLiveSupervisor

@JvmInline
value class FormRequestErrors(
    val errors: Map<String, EventLiveSupervisor<String>>
){
    constructor() : this(emptyMap())

    val errorCount: Int
        get() = errors.keys.size

    fun isEmpty(): Boolean = errorCount == 0
}
