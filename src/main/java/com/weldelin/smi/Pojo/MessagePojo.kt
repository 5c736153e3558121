/*
 * Gson response wrapper with a status flag and a list of MessageDetail entries; private setters
 * leave assignment to Gson.
 */
package com.weldelin.smi.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MessagePojo {
    @SerializedName("status")
    @Expose
    var status: Boolean? = null
        private set

    @SerializedName("Details")
    @Expose
    var details: List<MessageDetail>? = null
        private set

}
