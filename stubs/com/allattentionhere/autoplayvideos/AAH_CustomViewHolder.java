// Stand-in for AutoPlayVideos (com.allattentionhere.autoplayvideos), which no registry here
// serves: written for this app's video list (AHVedioAdapter in VedioFragment). A row whose holder
// is an AAH_CustomViewHolder with a video url is a video row: AAH_CustomRecyclerView calls
// playVideo() / pauseVideo() on it as it scrolls. The video plays, looping, in the first
// android.widget.VideoView found in the row's views. Subclasses may override onVideoStarted() and
// onVideoPaused(), e.g. to hide a thumbnail while the video shows.
package com.allattentionhere.autoplayvideos;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

public class AAH_CustomViewHolder extends RecyclerView.ViewHolder {
    private String videoUrl;
    private String loadedUrl;
    private boolean playing;
    private VideoView videoView;

    public AAH_CustomViewHolder(View itemView) {
        super(itemView);
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /** Set in onBindViewHolder; null or empty for a row without video. A new url stops the old. */
    public void setVideoUrl(String url) {
        if (url == null ? videoUrl == null : url.equals(videoUrl)) {
            return;
        }
        if (loadedUrl != null && videoView != null) {
            videoView.stopPlayback();
        }
        boolean wasPlaying = playing;
        loadedUrl = null;
        playing = false;
        videoUrl = url;
        if (wasPlaying) {
            onVideoPaused();
        }
    }

    /** The first VideoView in the row's views, or null if the row has none. */
    public VideoView getVideoView() {
        if (videoView == null) {
            videoView = findVideoView(itemView);
        }
        return videoView;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void playVideo() {
        final VideoView view = getVideoView();
        if (playing || view == null || videoUrl == null || videoUrl.isEmpty()) {
            return;
        }
        if (!videoUrl.equals(loadedUrl)) {
            loadedUrl = videoUrl;
            view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.setLooping(true);
                }
            });
            view.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer player, int what, int extra) {
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && playing) {
                        onVideoStarted();
                    }
                    return false;
                }
            });
            view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int what, int extra) {
                    playing = false;
                    loadedUrl = null;
                    onVideoPaused();
                    return true; // no system dialog for a row that cannot play
                }
            });
            view.setVideoURI(Uri.parse(videoUrl));
        }
        playing = true;
        view.start();
    }

    public void pauseVideo() {
        if (!playing) {
            return;
        }
        playing = false;
        if (videoView != null) {
            videoView.pause();
        }
        onVideoPaused();
    }

    /** The first video frame is on screen. */
    protected void onVideoStarted() {
    }

    /** Playback was paused or stopped. */
    protected void onVideoPaused() {
    }

    private static VideoView findVideoView(View view) {
        if (view instanceof VideoView) {
            return (VideoView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                VideoView found = findVideoView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
