/*
 * Gson response wrapper with status, message and a list of ProfessionList entries under "data";
 * private setters leave assignment to Gson.
 */
package com.weldelin.smi.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProfessionPojo {
    @SerializedName("status")
    @Expose
    var status: Boolean? = null
        private set

    @SerializedName("Message")
    @Expose
    var message: String? = null
        private set

    @SerializedName("data")
    @Expose
    var data: List<ProfessionList>? = null
        private set

}
