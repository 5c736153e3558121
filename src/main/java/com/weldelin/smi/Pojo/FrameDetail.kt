/*
 * Gson model of one frame entry with id, heading, image, type and date, all nullable strings that
 * only Gson sets through private setters.
 */
package com.weldelin.smi.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FrameDetail {
    @SerializedName("id")
    @Expose
    var id: String? = null
        private set

    @SerializedName("heading")
    @Expose
    var heading: String? = null
        private set

    @SerializedName("image1")
    @Expose
    var image1: String? = null
        private set

    @SerializedName("type")
    @Expose
    var type: String? = null
        private set

    @SerializedName("date")
    @Expose
    var date: String? = null
        private set

}
