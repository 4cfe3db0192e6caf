/*
 * Puts an item id into a Bundle and reads it back under one shared key; reading gives null when no
 * id was put.
 */
package pl.norririo.treespot.guideCommon.item

import android.os.Bundle

private const val ITEM_ID_KEY = "item_id"

fun Bundle.putItemId(itemId: ItemId): Bundle = apply { putParcelable(ITEM_ID_KEY, itemId) }

@JvmName("putItemIdInto")
fun putItemId(bundle: Bundle, itemId: ItemId): Bundle = bundle.putItemId(itemId)

fun Bundle.getItemId(): ItemId? = getParcelable(ITEM_ID_KEY)
