// Stand-in for YouTubePlayerListener of the Android YouTube player library
// (com.pierfrancescosoffritti.youtubeplayer.player, not served here).
package com.pierfrancescosoffritti.youtubeplayer.player;

public interface YouTubePlayerListener {
    /** The player is ready to take commands such as loadVideo. */
    void onReady();
}
