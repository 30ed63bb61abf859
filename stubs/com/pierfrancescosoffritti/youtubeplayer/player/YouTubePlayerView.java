// Stand-in for YouTubePlayerView of the Android YouTube player library
// (com.pierfrancescosoffritti.youtubeplayer.player, not served here). Videos cannot
// be played here, so the view shows a notice instead of a player. It still calls
// back like the real one: after initialize the init listener gets the player, then
// the player's listeners hear onReady().
package com.pierfrancescosoffritti.youtubeplayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerView extends FrameLayout {
    private final TextView notice;
    private final Player player = new Player();

    public YouTubePlayerView(Context context) {
        super(context);
        notice = new TextView(context);
        notice.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        notice.setPadding(padding, padding, padding, padding);
        notice.setText("The video player isn't available.");
        addView(notice, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** handleNetworkEvents has no effect: nothing is loaded over the network. */
    public void initialize(final YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initListener.onInitSuccess(player);
                for (YouTubePlayerListener listener : new ArrayList<>(player.listeners))
                    listener.onReady();
            }
        });
    }

    private class Player implements YouTubePlayer {
        private final List<YouTubePlayerListener> listeners = new ArrayList<>();

        @Override
        public boolean addListener(YouTubePlayerListener listener) {
            if (listeners.contains(listener))
                return false;
            return listeners.add(listener);
        }

        @Override
        public void loadVideo(String videoId, float startSeconds) {
            notice.setText("The video player isn't available.\nVideo: https://www.youtube.com/watch?v=" + videoId);
        }
    }
}
