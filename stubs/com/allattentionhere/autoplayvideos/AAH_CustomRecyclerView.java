// Stand-in for AutoPlayVideos (com.allattentionhere.autoplayvideos), which no registry here
// serves: written from this app's calls only (VedioFragment). A RecyclerView that, after every
// scroll or layout change, plays the video rows (AAH_CustomViewHolder with a video url) that are at
// least visiblePercent on screen and pauses the rest; with playOnlyFirstVideo only the first such
// row plays. Rows leaving the screen are paused, and so are all rows on stopVideos() or when the
// view leaves its window. Usable as an XML tag.
package com.allattentionhere.autoplayvideos;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

public class AAH_CustomRecyclerView extends RecyclerView {
    private boolean playOnlyFirstVideo;
    private boolean checkForMp4 = true;
    private float visiblePercent = 100f;

    private final Runnable checkVideos = new Runnable() {
        @Override
        public void run() {
            playAvailableVideos();
        }
    };

    public AAH_CustomRecyclerView(Context context) {
        super(context);
        init();
    }

    public AAH_CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AAH_CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                playAvailableVideos();
            }
        });
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                removeCallbacks(checkVideos);
                post(checkVideos);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                ViewHolder holder = getChildViewHolder(view);
                if (holder instanceof AAH_CustomViewHolder) {
                    ((AAH_CustomViewHolder) holder).pauseVideo();
                }
            }
        });
    }

    /** Accepted for the library's API; playback runs on this view's (main) thread without it. */
    public void setActivity(Activity activity) {
    }

    public void setPlayOnlyFirstVideo(boolean playOnlyFirstVideo) {
        this.playOnlyFirstVideo = playOnlyFirstVideo;
    }

    /** When true (the default), only urls containing ".mp4" count as videos. */
    public void setCheckForMp4(boolean checkForMp4) {
        this.checkForMp4 = checkForMp4;
    }

    /** How much of a row, in percent, must be on screen for its video to play (default 100). */
    public void setVisiblePercent(float visiblePercent) {
        this.visiblePercent = visiblePercent;
    }

    /** Plays the rows that qualify now and pauses the others. */
    public void playAvailableVideos() {
        AAH_CustomViewHolder first = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewHolder holder = getChildViewHolder(child);
            if (!(holder instanceof AAH_CustomViewHolder)) {
                continue;
            }
            AAH_CustomViewHolder row = (AAH_CustomViewHolder) holder;
            if (!isVideo(row.getVideoUrl()) || visiblePercentOf(child) < visiblePercent) {
                row.pauseVideo();
            } else if (!playOnlyFirstVideo) {
                row.playVideo();
            } else if (first == null || row.getLayoutPosition() < first.getLayoutPosition()) {
                if (first != null) {
                    first.pauseVideo();
                }
                first = row;
            } else {
                row.pauseVideo();
            }
        }
        if (first != null) {
            first.playVideo();
        }
    }

    /** Pauses every video row. */
    public void stopVideos() {
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder instanceof AAH_CustomViewHolder) {
                ((AAH_CustomViewHolder) holder).pauseVideo();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(checkVideos);
        stopVideos();
        super.onDetachedFromWindow();
    }

    private boolean isVideo(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        return !checkForMp4 || url.toLowerCase(Locale.ROOT).contains(".mp4");
    }

    private float visiblePercentOf(View child) {
        LayoutManager manager = getLayoutManager();
        boolean horizontal = manager != null && manager.canScrollHorizontally();
        int size = horizontal ? child.getWidth() : child.getHeight();
        if (size <= 0) {
            return 0f;
        }
        int start = horizontal ? child.getLeft() : child.getTop();
        int end = horizontal ? child.getRight() : child.getBottom();
        int limit = horizontal ? getWidth() : getHeight();
        int visible = Math.min(end, limit) - Math.max(start, 0);
        return visible <= 0 ? 0f : visible * 100f / size;
    }
}
