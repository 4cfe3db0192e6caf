/*
 * Whether a store is open at a moment, per OpenTime.getOpenTimeState.
 */
package pl.norririo.framework.mall.entity

enum class OpenTimeState {
    OPEN,
    CLOSED
}
