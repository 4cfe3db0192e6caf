package pl.norririo.framework.core_treespot_framework.you_tube

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout
import pl.norririo.framework.core_treespot_framework.R

/**
 * Plays the YouTube video whose id the extras carry (putURL) in a YouTubeFragment filling the
 * screen.
 */
class YouTubeActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.fragment_container })
        // On recreation the fragment manager restores the player fragment itself.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, YouTubeFragment().apply { arguments = intent.extras })
                .commit()
        }
    }
}
