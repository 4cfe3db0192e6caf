/*
 * Writes and reads navigation flags and values in a Bundle under fixed string keys, and each
 * writer returns the same Bundle so calls can be chained.
 */
package pl.norririo.framework.mall.extensions

import android.os.Bundle

fun Bundle.showCar() = apply {
    putBoolean("SHOW_CAR", true)
}

fun Bundle.shouldShowCar() = getBoolean("SHOW_CAR")

fun Bundle.navigateToCar() = apply {
    putBoolean("NAVIGATE_TO_CAR", true)
}

fun Bundle.withStoreId(storeId: Int) = apply {
    putInt("NAVIGATE_TO_STORE", storeId)
}

/**
 * Gives -1 when no store id was put.
 */
fun Bundle.getStoreId() = getInt("NAVIGATE_TO_STORE", -1)

fun Bundle.shouldNavigateToCar() = getBoolean("NAVIGATE_TO_CAR")

fun Bundle.withSpriteCode(code: String) = apply {
    putString("NAVIGATE_TO_SPRITE", code)
}

/**
 * Gives an empty string when no sprite code was put.
 */
fun Bundle.getSpriteCode(): String = getString("NAVIGATE_TO_SPRITE", "")
