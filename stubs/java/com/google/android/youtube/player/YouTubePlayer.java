/* Stand-in for the YouTube Android Player API (not served; a host player), written for this app; not Google's code. */
package com.google.android.youtube.player;

/**
 * A player of YouTube videos.
 */
public interface YouTubePlayer {

    void setShowFullscreenButton(boolean show);

    void setPlayerStyle(PlayerStyle style);

    /**
     * Loads and plays the video of [videoId].
     */
    void loadVideo(String videoId);

    enum PlayerStyle {
        MINIMAL
    }

    /**
     * Something that initializes players, e.g. YouTubePlayerFragment.
     */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
