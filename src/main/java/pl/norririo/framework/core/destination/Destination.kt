package pl.norririo.framework.core.destination

import android.os.Bundle

/**
 * A navigation graph destination with its arguments.
 */
data class Destination(val id: Int, val bundle: Bundle? = null)
