/*
 * Info with no fields of its own; both constructors delegate.
 */
package com.weldelin.smi.FeedData;

public class Photo extends Info {

    public Photo() {
    }

    public Photo(String image_url, String description, String date) {
        super(image_url, description, date);
    }
}
