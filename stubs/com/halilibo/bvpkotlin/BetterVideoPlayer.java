// Stand-in for BetterVideoPlayer (com.halilibo.bvpkotlin, the Kotlin BetterVideoPlayer), which no
// registry here serves: written from this app's calls only (setAutoPlay, setSource, stop). A
// FrameLayout holding a centred android.widget.VideoView and a spinner shown while the video
// loads; a tap toggles play/pause. Usable as an XML tag with android: attributes only (no custom
// attributes). Playback is stopped when the view leaves its window.
package com.halilibo.bvpkotlin;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

public class BetterVideoPlayer extends FrameLayout {
    private final VideoView videoView;
    private final ProgressBar loading;
    private boolean autoPlay;

    public BetterVideoPlayer(Context context) {
        this(context, null);
    }

    public BetterVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BetterVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        loading = new ProgressBar(context);
        loading.setIndeterminate(true);
        loading.setVisibility(View.GONE);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                loading.setVisibility(View.GONE);
                if (autoPlay) {
                    videoView.start();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                loading.setVisibility(View.GONE);
                return true; // no system dialog
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
    }

    /** Whether playback starts by itself once the source is ready. */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setSource(Uri source) {
        loading.setVisibility(View.VISIBLE);
        videoView.setVideoURI(source);
    }

    /** Stops playback and releases the player. */
    public void stop() {
        loading.setVisibility(View.GONE);
        videoView.stopPlayback();
    }

    @Override
    protected void onDetachedFromWindow() {
        videoView.stopPlayback();
        super.onDetachedFromWindow();
    }
}
