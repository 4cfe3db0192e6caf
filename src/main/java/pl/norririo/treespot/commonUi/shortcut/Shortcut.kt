/*
 * One shortcut row's title resource, icon and tap action.
 */
package pl.norririo.treespot.commonUi.shortcut

import androidx.annotation.StringRes
import pl.norririo.library.photo_utils_library.Photo

class Shortcut(@StringRes val title: Int, val icon: Photo, val onClick: () -> Unit)
