/*
 * Record of a feed item's image URL, name and date, which are final, plus a video URL that only
 * the four-argument constructor fills.
 */
package com.weldelin.smi;

public class MyModel {
    private final String image_url, name, date;
    private String video_url;

    public MyModel(String video_url, String image_url, String name, String date) {
        this.video_url = video_url;
        this.image_url = image_url;
        this.name = name;
        this.date = date;
    }

    public MyModel(String image_url, String name, String date) {
        this.image_url = image_url;
        this.name = name;
        this.date = date;
    }

    /**
     * Name-only entry: the image URL is null, the date is empty, and the video URL stays null.
     */
    public MyModel(String name) {
        this.image_url = null;
        this.name = name;
        this.date = "";
    }

    public String getImage_url() {
        return image_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }
}
