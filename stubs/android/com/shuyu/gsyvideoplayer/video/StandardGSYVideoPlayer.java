// Stand-in for GSYVideoPlayer (not served by any registry): a video view playing a url through
// android.media.MediaPlayer, with a thumbnail, play/fullscreen/back buttons and a window
// fullscreen copy laid over the activity content that continues the same playback.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

/**
 * Playback always belongs to the normal player, which opens it through the shared GSYVideoManager.
 * A fullscreen copy sends its start and back actions to that player through root(), and its
 * surface callback and the prepared callback attach the one MediaPlayer's display to whichever
 * view getCurrentPlayer() names. Closing the copy reattaches the display to the normal player, so
 * the video goes on without being prepared again. The play, fullscreen, back and lock controls are
 * plain text buttons built in code, and pause and resume just pass through to the manager.
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    private final SurfaceView surface;
    private final TextView startButton;
    private final TextView fullscreenButton;
    private final TextView backButton;
    private final TextView lockButton;
    private View thumb;
    private String url;
    private String title;
    private long seekOnStart;
    private GSYSampleCallBack callBack;
    private LockClickListener lockClickListener;
    private boolean needLockFull;
    private boolean lockLand;
    private boolean locked;
    // The playback this view started, until it is released or replaced.
    private MediaPlayer playing;
    // On the normal player: its fullscreen copy while shown. On the copy: the normal player.
    private StandardGSYVideoPlayer full;
    private StandardGSYVideoPlayer source;
    private Activity fullActivity;
    private boolean hideActionBar;
    private boolean hideStatusBar;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new SurfaceView(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (root().getCurrentPlayer() == StandardGSYVideoPlayer.this) {
                    display();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        startButton = button("播放", Gravity.CENTER, v -> root().togglePlay());
        fullscreenButton = button("全屏", Gravity.BOTTOM | Gravity.END, v -> {
            if (!backFromFull()) {
                startWindowFullscreen(getContext(), true, true);
            }
        });
        backButton = button("返回", Gravity.TOP | Gravity.START, v -> backFromFull());
        lockButton = button("锁定", Gravity.CENTER_VERTICAL | Gravity.START, v -> toggleLock());
        lockButton.setVisibility(GONE);
    }

    private TextView button(String text, int gravity, OnClickListener click) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setPadding(24, 24, 24, 24);
        button.setOnClickListener(click);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return button;
    }

    private StandardGSYVideoPlayer root() {
        return source != null ? source : this;
    }

    /** A new url stops what this view was playing and shows the thumbnail again. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (playing != null) {
            release();
        }
        // cacheWithPlay is ignored here, so the video is never cached; in the library's player,
        // true caches the video while it plays.
        this.url = url;
        this.title = title;
        showThumb(true);
        return true;
    }

    public void setThumbImageView(View view) {
        if (thumb != null) {
            removeView(thumb);
        }
        thumb = view;
        addView(view, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showThumb(playing == null || playing != GSYVideoManager.instance().getMediaPlayer());
    }

    private void showThumb(boolean show) {
        if (thumb != null) {
            thumb.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public View getFullscreenButton() {
        return fullscreenButton;
    }

    public View getBackButton() {
        return backButton;
    }

    public void setSeekOnStart(long ms) {
        seekOnStart = ms;
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        this.callBack = callBack;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        this.lockClickListener = lockClickListener;
    }

    public void setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
    }

    public void setLockLand(boolean lockLand) {
        this.lockLand = lockLand;
    }

    /** Prepares the url, then seeks to the seek-on-start position, starts and hides the thumb. */
    public void startPlayLogic() {
        if (source != null) {
            source.startPlayLogic();
            return;
        }
        try {
            playing = GSYVideoManager.instance().open(url, mp -> {
                if (seekOnStart > 0) {
                    mp.seekTo((int) seekOnStart);
                }
                mp.start();
                showThumb(false);
                getCurrentPlayer().display();
                if (callBack != null) {
                    callBack.onPrepared(url, title, this);
                }
            }, (mp, what, extra) -> {
                if (mp == playing) {
                    playError();
                }
                return true;
            });
        } catch (Exception e) {
            playError();
        }
    }

    private void playError() {
        release();
        if (callBack != null) {
            callBack.onPlayError(url, title, this);
        }
    }

    private void togglePlay() {
        MediaPlayer mp = GSYVideoManager.instance().getMediaPlayer();
        if (mp == null || mp != playing) {
            startPlayLogic();
        } else if (mp.isPlaying()) {
            mp.pause();
        } else {
            mp.start();
        }
    }

    private void display() {
        MediaPlayer mp = GSYVideoManager.instance().getMediaPlayer();
        Surface target = surface.getHolder().getSurface();
        if (mp != null && target != null && target.isValid()) {
            mp.setDisplay(surface.getHolder());
        }
    }

    /** The fullscreen copy while one is shown, else this. */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return full != null ? full : this;
    }

    public void release() {
        GSYVideoManager.instance().releaseMediaPlayer();
        root().playing = null;
        root().showThumb(true);
    }

    public void onVideoPause() {
        GSYVideoManager.instance().pause();
    }

    /** MediaPlayer resumes where it paused, so seek changes nothing here. */
    public void onVideoResume(boolean seek) {
        GSYVideoManager.instance().resume();
    }

    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (source != null || full != null) {
            return getCurrentPlayer();
        }
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        fullActivity = (Activity) context;
        hideActionBar = actionBar;
        hideStatusBar = statusBar;
        full = new StandardGSYVideoPlayer(fullActivity);
        full.source = this;
        full.url = url;
        full.title = title;
        full.callBack = callBack;
        full.lockClickListener = lockClickListener;
        full.lockButton.setVisibility(needLockFull ? VISIBLE : GONE);
        full.setBackgroundColor(Color.BLACK);
        ViewGroup content = fullActivity.findViewById(android.R.id.content);
        content.addView(full, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showBars(false);
        if (lockLand) {
            fullActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (callBack != null) {
            callBack.onEnterFullscreen(url, title, full);
        }
        return full;
    }

    /** Closes the fullscreen copy; false when none is shown. */
    public boolean backFromFull() {
        if (source != null) {
            return source.backFromFull();
        }
        if (full == null) {
            return false;
        }
        ((ViewGroup) full.getParent()).removeView(full);
        full = null;
        showBars(true);
        display();
        if (callBack != null) {
            callBack.onQuitFullscreen(url, title, this);
        }
        return true;
    }

    private void showBars(boolean show) {
        if (hideStatusBar && show) {
            fullActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (hideStatusBar) {
            fullActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ActionBar bar = hideActionBar && fullActivity instanceof AppCompatActivity
                ? ((AppCompatActivity) fullActivity).getSupportActionBar() : null;
        if (bar != null && show) {
            bar.show();
        } else if (bar != null) {
            bar.hide();
        }
    }

    /** Landscape opens the window fullscreen, portrait closes it. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            startWindowFullscreen(activity, hideActionBar, hideStatusBar);
        } else {
            backFromFull();
        }
    }

    private void toggleLock() {
        locked = !locked;
        lockButton.setText(locked ? "解锁" : "锁定");
        int visibility = locked ? GONE : VISIBLE;
        startButton.setVisibility(visibility);
        fullscreenButton.setVisibility(visibility);
        backButton.setVisibility(visibility);
        if (lockClickListener != null) {
            lockClickListener.onClick(lockButton, locked);
        }
    }
}
