/*
 * Gson response wrapper with a status flag and a list of Detail entries under "Details"; both stay
 * null if absent.
 */
package com.weldelin.smi.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OtherPojo {
    @SerializedName("status")
    @Expose
    var status: Boolean? = null
        private set

    @SerializedName("Details")
    @Expose
    var details: List<Detail>? = null
        private set

}
