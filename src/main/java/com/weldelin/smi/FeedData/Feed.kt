package com.weldelin.smi.FeedData

/**
 * One row of the feed: an item ([Photo] or [Video]) and the row model it is shown with.
 */
class Feed(val info: Info, val model: Model) {

    /**
     * Row models of MyFeedAdapter. M1: one post with one medium, a picture for a photo post and a
     * playing video for a video post.
     */
    enum class Model {
        M1
    }
}
