/*
 * Inflates DrawerButtonBinding into this frame and fills its image and text from the DrawerButton
 * styleable attributes at construction.
 */
package pl.norririo.treespot.commonUi.drawer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.withStyledAttributes
import pl.norririo.treespot.commonUi.R
import pl.norririo.treespot.commonUi.databinding.DrawerButtonBinding

/**
 * An entry of the drawer menu: the icon and text given by drawerButtonIcon and drawerButtonText.
 */
class DrawerButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    init {
        val binding = DrawerButtonBinding.inflate(LayoutInflater.from(context), this, true)
        // withStyledAttributes recycles the TypedArray after the block. The values are read only
        // once.
        context.withStyledAttributes(attrs, R.styleable.DrawerButton) {
            // A missing attribute gives null, which leaves the image empty, and likewise the text.
            binding.introDrawable.setImageDrawable(getDrawable(R.styleable.DrawerButton_drawerButtonIcon))
            binding.introText.text = getText(R.styleable.DrawerButton_drawerButtonText)
        }
    }
}
