// Stand-in for GSYVideoPlayer (not served by any registry): holds the one MediaPlayer all player
// views share, so a fullscreen copy continues the same playback.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.IOException;

public class GSYVideoManager {

    private static final GSYVideoManager INSTANCE = new GSYVideoManager();
    private MediaPlayer player;
    private boolean prepared;
    private boolean paused;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /**
     * Replaces any current playback with url and prepares it; then runs onPrepared once it is
     * ready. setDataSource errors are thrown, later ones go to onError.
     */
    public MediaPlayer open(String url, final MediaPlayer.OnPreparedListener onPrepared,
                            MediaPlayer.OnErrorListener onError) throws IOException {
        releaseMediaPlayer();
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            onPrepared.onPrepared(mp);
        });
        player.setOnErrorListener(onError);
        player.setDataSource(url);
        player.prepareAsync();
        return player;
    }

    /** The player once prepared, else null. */
    public MediaPlayer getMediaPlayer() {
        return prepared ? player : null;
    }

    public void releaseMediaPlayer() {
        if (player != null) {
            player.release();
        }
        player = null;
        prepared = false;
        paused = false;
    }

    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    /** Resumes only a playback pause() stopped, from where it stopped. */
    public void resume() {
        if (prepared && paused) {
            player.start();
        }
        paused = false;
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    /** Closes the window-fullscreen player the activity shows, if any. */
    public static boolean backFromWindowFull(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View child = content.getChildAt(i);
            if (child instanceof StandardGSYVideoPlayer && ((StandardGSYVideoPlayer) child).backFromFull()) {
                return true;
            }
        }
        return false;
    }
}
