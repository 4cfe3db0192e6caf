package pl.norririo.library.mapButtonsLibrary.userLocation

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import pl.norririo.library.mapButtonsLibrary.R

/**
 * Shows the state of the user-location view model: a grey target when idle, a coloured one while
 * following the position and an arrow while following the heading too.
 */
class UserLocationButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageButton(context, attrs) {

    var state: UserLocationButtonState = UserLocationButtonState.IDLE
        private set

    init {
        setState(UserLocationButtonState.IDLE)
    }

    fun setState(state: UserLocationButtonState) {
        this.state = state
        setImageResource(
            if (state == UserLocationButtonState.FOLLOW_NAVIGATION) R.drawable.ic_navigation_arrow else R.drawable.ic_my_location
        )
        val tint = if (state == UserLocationButtonState.IDLE) R.color.user_location_idle_tint else R.color.user_location_follow_tint
        ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(ContextCompat.getColor(context, tint)))
    }

    /** The state and the turn of the button together. */
    fun setState(viewState: UserLocationViewState) {
        setState(viewState.buttonStateUser)
        rotation = viewState.rotation
    }
}
