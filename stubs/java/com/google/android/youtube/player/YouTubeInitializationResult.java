/* Stand-in for the YouTube Android Player API (not served; a host player), written for this app; not Google's code. */
package com.google.android.youtube.player;

/**
 * Why a player could not be initialized.
 */
public enum YouTubeInitializationResult {
    SERVICE_VERSION_UPDATE_REQUIRED
}
