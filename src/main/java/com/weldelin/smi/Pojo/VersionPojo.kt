/*
 * Gson model for a version check, mapping the status, versionname and versioncode JSON keys to
 * nullable fields.
 */
package com.weldelin.smi.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class VersionPojo {
    @SerializedName("status")
    @Expose
     val status: Boolean? = null
    @SerializedName("versionname")
    @Expose
     val versionname: String? = null
    @SerializedName("versioncode")
    @Expose
     val versioncode: String? = null
}
