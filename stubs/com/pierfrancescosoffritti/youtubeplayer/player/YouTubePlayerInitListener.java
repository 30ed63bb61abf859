// Stand-in for YouTubePlayerInitListener of the Android YouTube player library
// (com.pierfrancescosoffritti.youtubeplayer.player, not served here).
package com.pierfrancescosoffritti.youtubeplayer.player;

public interface YouTubePlayerInitListener {
    void onInitSuccess(YouTubePlayer youTubePlayer);
}
