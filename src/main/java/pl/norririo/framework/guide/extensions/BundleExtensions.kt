package pl.norririo.framework.guide.extensions

import android.os.Bundle

private const val CATEGORY_ID_KEY = "category_id"
private const val SLUG_KEY = "slug"

fun Bundle.putCategoryId(id: Int): Bundle = apply { putInt(CATEGORY_ID_KEY, id) }

/**
 * Null when the bundle names no category.
 */
fun Bundle.getCategoryId(): Int? = if (containsKey(CATEGORY_ID_KEY)) getInt(CATEGORY_ID_KEY) else null

/**
 * The slug of the page (Page.slug) a screen shows.
 */
fun Bundle.putSlug(slug: String): Bundle = apply { putString(SLUG_KEY, slug) }

fun Bundle.getSlug(): String? = getString(SLUG_KEY)

val Bundle.slug: String?
    @JvmName("slug") get() = getSlug()
