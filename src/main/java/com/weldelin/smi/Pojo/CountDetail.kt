/*
 * Gson model of one count entry, mapping two JSON keys that contain spaces to string counts
 * initialised to "0".
 */
package com.weldelin.smi.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CountDetail {
    @SerializedName("message count")
    @Expose
    val messageCount: String = "0"

    @SerializedName("Share Count")
    @Expose
    val shareCount: String = "0"
}
