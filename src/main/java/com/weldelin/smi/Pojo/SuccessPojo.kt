/*
 * Gson response wrapper for a plain result: status flag, message and an id string, all null until
 * set by Gson through private setters.
 */
package com.weldelin.smi.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SuccessPojo {
    @SerializedName("status")
    @Expose
    var status: Boolean? = null
        private set

    @SerializedName("Message")
    @Expose
    var message: String? = null
        private set

    @SerializedName("id")
    @Expose
    var id: String? = null
        private set

}
