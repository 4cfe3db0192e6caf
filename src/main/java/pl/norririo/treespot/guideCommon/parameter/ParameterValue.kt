/*
 * Holds one item's value for a parameter, with one subclass per value type. Each subclass narrows
 * parameter where it can and overrides toString, so callers can show any value without checking
 * its type.
 */
package pl.norririo.treespot.guideCommon.parameter

import pl.norririo.treespot.guideCommon.item.ItemId

/**
 * The value one item has for a parameter; toString gives the value as shown.
 */
sealed class ParameterValue(val itemId: ItemId) {

    /**
     * Enum narrows this to Parameter.Enum; the other kinds accept any Parameter.
     */
    abstract val parameter: Parameter

    class Enum(itemId: ItemId, override val parameter: Parameter.Enum, val value: Parameter.Enum.Option) :
        ParameterValue(itemId) {
        /**
         * Another name for value; both return the same option.
         */
        val option: Parameter.Enum.Option get() = value
        override fun toString() = value.name
    }

    class IntValue(itemId: ItemId, override val parameter: Parameter, val value: Int) : ParameterValue(itemId) {
        override fun toString() = value.toString()
    }

    class DoubleValue(itemId: ItemId, override val parameter: Parameter, val value: Double) : ParameterValue(itemId) {
        override fun toString() = value.toString()
    }

    class BooleanValue(itemId: ItemId, override val parameter: Parameter, val value: Boolean) : ParameterValue(itemId) {
        override fun toString() = value.toString()
    }

    class StringValue(itemId: ItemId, override val parameter: Parameter, val value: String) : ParameterValue(itemId) {
        override fun toString() = value
    }
}
