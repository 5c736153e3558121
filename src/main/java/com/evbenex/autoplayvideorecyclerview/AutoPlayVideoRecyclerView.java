package com.evbenex.autoplayvideorecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that plays one video at a time: after each scroll (and each layout that changes
 * the rows on screen) it finds the row, among those whose holder is a {@link VideoHolder}, whose
 * video layout shows the largest part of itself, plays it and stops the one that played before.
 * When no video row is on screen, none plays. {@link #getHandingVideoHolder()} is the row that
 * plays, so a screen can stop it when it pauses and play it again when it resumes.
 */
public class AutoPlayVideoRecyclerView extends RecyclerView {

    private VideoHolder handingVideoHolder;

    private final Runnable checkPlaying = new Runnable() {
        @Override
        public void run() {
            playMostVisibleVideo();
        }
    };

    public AutoPlayVideoRecyclerView(@NonNull Context context) {
        super(context);
    }

    public AutoPlayVideoRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoPlayVideoRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The row whose video plays (or played last, if the screen stopped it), or null when no video
     * row is on screen.
     */
    public VideoHolder getHandingVideoHolder() {
        return handingVideoHolder;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        removeCallbacks(checkPlaying);
        if (dx == 0 && dy == 0) {
            // A layout changed the rows on screen: choose once it has finished.
            post(checkPlaying);
        } else {
            playMostVisibleVideo();
        }
    }

    @Override
    public void onChildDetachedFromWindow(@NonNull View child) {
        super.onChildDetachedFromWindow(child);
        // A row that leaves the screen (and may be recycled for another item) stops.
        if (handingVideoHolder != null && handingVideoHolder.itemView == child) {
            handingVideoHolder.stopVideo();
            handingVideoHolder = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(checkPlaying);
        if (handingVideoHolder != null) {
            handingVideoHolder.stopVideo();
            handingVideoHolder = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Plays the video row that shows the largest part of its video layout, and stops the one
     * that played before if it is another. Of two equally visible rows the upper one wins.
     */
    public void playMostVisibleVideo() {
        VideoHolder best = null;
        float bestVisible = 0f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewHolder holder = getChildViewHolder(child);
            if (!(holder instanceof VideoHolder)) {
                continue;
            }
            VideoHolder videoHolder = (VideoHolder) holder;
            float visible = visibleFraction(videoHolder);
            if (visible > bestVisible) {
                bestVisible = visible;
                best = videoHolder;
            }
        }
        if (best == handingVideoHolder) {
            return;
        }
        if (handingVideoHolder != null) {
            handingVideoHolder.stopVideo();
        }
        handingVideoHolder = best;
        if (best != null) {
            best.playVideo();
        }
    }

    /**
     * The part (0 to 1) of the holder's video layout that lies inside this list's padded bounds.
     */
    private float visibleFraction(VideoHolder holder) {
        View video = holder.getVideoLayout();
        if (video == null) {
            video = holder.itemView;
        }
        int width = video.getWidth();
        int height = video.getHeight();
        if (width <= 0 || height <= 0 || video.getVisibility() != View.VISIBLE) {
            return 0f;
        }
        // The video layout's place in this list's coordinates: its offsets up the parent chain,
        // less the scroll of each parent it lies in.
        float left = video.getLeft() + video.getTranslationX();
        float top = video.getTop() + video.getTranslationY();
        ViewParent parent = video.getParent();
        while (parent != this) {
            if (!(parent instanceof View)) {
                return 0f;
            }
            View view = (View) parent;
            left += view.getLeft() + view.getTranslationX() - view.getScrollX();
            top += view.getTop() + view.getTranslationY() - view.getScrollY();
            parent = view.getParent();
        }
        float visibleLeft = Math.max(left, getPaddingLeft());
        float visibleTop = Math.max(top, getPaddingTop());
        float visibleRight = Math.min(left + width, getWidth() - getPaddingRight());
        float visibleBottom = Math.min(top + height, getHeight() - getPaddingBottom());
        if (visibleRight <= visibleLeft || visibleBottom <= visibleTop) {
            return 0f;
        }
        return (visibleRight - visibleLeft) * (visibleBottom - visibleTop) / ((float) width * height);
    }
}
