/*
 * Base RecyclerView view holder for video rows; each subclass supplies starting, stopping and the
 * view that holds its video.
 */
package com.evbenex.autoplayvideorecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class VideoHolder extends RecyclerView.ViewHolder {
    public VideoHolder(View itemView) {
        super(itemView);
    }

    public abstract void playVideo();

    public abstract void stopVideo();

    public abstract View getVideoLayout();
}
