// Stand-in for YouTubePlayer of the Android YouTube player library
// (com.pierfrancescosoffritti.youtubeplayer.player, not served here).
package com.pierfrancescosoffritti.youtubeplayer.player;

public interface YouTubePlayer {
    boolean addListener(YouTubePlayerListener listener);

    void loadVideo(String videoId, float startSeconds);
}
