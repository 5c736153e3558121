/*
 * Feed entry for a video: it extends Info with a stream URL, an optional local URL, a seek offset,
 * heading, hashtag, platform lists, list position and dashboard details. It keeps its own
 * description and date fields alongside Info's, and the description accessors override Info's to
 * use the local copy.
 */
package com.weldelin.smi.FeedData;

import com.weldelin.smi.Pojo.DashboardDetails;

import java.util.List;

public class Video extends Info {
    private int seekTo;
    private String description, heading, date, urlVideo, urlVideoLocal, hastag;
    private List<String> platform;
    private List<String> platformshared;
    private int position;
    private List<DashboardDetails> data;

    /**
     * Playback-only form: Info's no-argument constructor runs and every other field stays null or
     * zero.
     */
    public Video(String urlVideo, int seekTo) {
        this.urlVideo = urlVideo;
        this.seekTo = seekTo;
    }

    public Video(String image_url, String urlVideo, int seekTo, String description, String heading, String date, String hastag, List<String> platform, int position, List<DashboardDetails> data, String description1, List<String> platformshared) {
        // Info receives description1 as its third argument, while the date parameter is kept only
        // in this class's own field.
        super(image_url, description, description1);
        this.urlVideo = urlVideo;
        this.seekTo = seekTo;
        this.description = description;
        this.heading = heading;
        this.date = date;
        this.hastag = hastag;
        // Lists are stored by reference, so later changes the caller makes to them show through
        // here.
        this.platform = platform;
        this.position = position;
        this.data = data;
        this.platformshared = platformshared;
    }

    public String getUrlVideo() {
        return urlVideo;
    }

    public void setUrlVideo(String url) {
        this.urlVideo = url;
    }

    public List<DashboardDetails> getData() {
        return data;
    }

    public void setData(List<DashboardDetails> data) {
        this.data = data;
    }

    /**
     * Null until setUrlVideoLocal is called; no constructor fills it.
     */
    public String getUrlVideoLocal() {
        return urlVideoLocal;
    }

    public void setUrlVideoLocal(String url) {
        this.urlVideoLocal = url;
    }

    public int getSeekTo() {
        return seekTo;
    }

    public String getHastag() {
        return hastag;
    }

    public List<String> getPlatformshared() {
        return platformshared;
    }

    public void setPlatformshared(List<String> platformshared) {
        this.platformshared = platformshared;
    }

    public void setHastag(String hastag) {
        this.hastag = hastag;
    }

    public String getDate() {
        return date;
    }

    public List<String> getPlatform() {
        return platform;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPlatform(List<String> platform) {
        this.platform = platform;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    public void setSeekTo(int seekTo) {
        this.seekTo = seekTo;
    }

}
