/*
 * Gson model of one message with id, heading, details and a string status, all nullable and set
 * only by Gson.
 */
package com.weldelin.smi.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MessageDetail {
    @SerializedName("id")
    @Expose
    var id: String? = null
        private set

    @SerializedName("heading")
    @Expose
    var heading: String? = null
        private set

    @SerializedName("details")
    @Expose
    var details: String? = null
        private set

    @SerializedName("status")
    @Expose
    var status: String? = null
        private set

}
