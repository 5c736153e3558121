package com.weldelin.smi.FeedData;

/**
 * What every feed item has: the URL of its picture, a description and a date. Photo keeps these
 * as they are; Video keeps its own description and date and overrides their accessors.
 */
public class Info {
    private String image_url;
    private String description;
    private String date;

    /**
     * Every field null.
     */
    public Info() {
    }

    public Info(String image_url, String description, String date) {
        this.image_url = image_url;
        this.description = description;
        this.date = date;
    }

    /**
     * The picture of the item: the image itself for a photo, the media URL for a video.
     */
    public String getImageUrl() {
        return image_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }
}
