/*
 * Gson response wrapper for the dashboard: status, count, message and a list of DashboardDetails.
 */
package com.weldelin.smi.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DashboardPojo {
    @SerializedName("status")
    @Expose
    var status: Boolean? = null
        private set

    @SerializedName("Count")
    @Expose
    var count: String? = null
        private set

    @SerializedName("Message")
    @Expose
    var message: String? = null
        private set

    @SerializedName("data")
    @Expose
    lateinit var data:List<DashboardDetails>

}
