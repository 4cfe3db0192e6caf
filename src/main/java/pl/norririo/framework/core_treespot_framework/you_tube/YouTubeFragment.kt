/*
 * Shows a YouTube player that registers itself as its own initialization listener and plays the
 * video named by the value getURL reads from the fragment arguments. On success the player is
 * switched to the minimal style with the fullscreen button hidden. On failure, an update-required
 * result opens the same video through an ACTION_VIEW intent, and every other result shows an error
 * toast.
 */
package pl.norririo.framework.core_treespot_framework.you_tube

import android.content.Intent
import android.net.Uri

import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerFragment

import pl.norririo.framework.core_treespot_framework.R
import pl.norririo.library.android_utils_library.getURL
import pl.norririo.library.view_utils_library.longToast

class YouTubeFragment : com.google.android.youtube.player.YouTubePlayerFragment(),
        YouTubePlayer.OnInitializedListener {

    private val DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY"

    init {
        // Runs at construction, so one of the two callbacks below fires when initialization
        // finishes.
        initialize(DEVELOPER_KEY, this)
    }

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider, youTubePlayer: YouTubePlayer?, wasRestored: Boolean) {
        youTubePlayer?.setShowFullscreenButton(false)
        youTubePlayer?.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL)
        // With no arguments the video value is null, and that null is passed on to loadVideo.
        val video = arguments?.getURL()
        youTubePlayer?.loadVideo(video)
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider, youTubeInitializationResult: YouTubeInitializationResult) {
        // Only SERVICE_VERSION_UPDATE_REQUIRED triggers the external fallback, which builds a
        // watch URL from the same argument value.
        if (youTubeInitializationResult == YouTubeInitializationResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse("http://m.youtube.com/watch?v=" + arguments?.getURL())

            startActivityForResult(i, 634345)
        } else {
            activity.longToast(getString(R.string.error_occurred))
        }
    }
}
