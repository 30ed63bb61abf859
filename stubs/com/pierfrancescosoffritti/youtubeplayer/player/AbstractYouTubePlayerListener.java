// Stand-in for AbstractYouTubePlayerListener of the Android YouTube player library
// (com.pierfrancescosoffritti.youtubeplayer.player, not served here): a listener
// whose callbacks do nothing until overridden.
package com.pierfrancescosoffritti.youtubeplayer.player;

public abstract class AbstractYouTubePlayerListener implements YouTubePlayerListener {
    @Override
    public void onReady() {
    }
}
