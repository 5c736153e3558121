/*
 * Gson model of one social account with status, follower count and URL as strings; Serializable so
 * it can sit inside a serialized ProfileViewPojo.
 */
package com.weldelin.smi.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Social: Serializable {
    @SerializedName("status")
    @Expose
    val status: String = ""

    @SerializedName("followers")
    @Expose
    val followers: String = ""

    @SerializedName("url")
    @Expose
    val url: String = ""

}
