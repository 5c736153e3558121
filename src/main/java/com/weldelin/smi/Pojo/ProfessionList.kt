package com.weldelin.smi.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One entry of the "data" list of ProfessionPojo: a profession (get_profession.aspx) or a
 * qualification (get_education.aspx). Both fields stay null when their key is absent.
 */
class ProfessionList {
    @SerializedName("id")
    @Expose
    var id: String? = null
        private set

    @SerializedName("name")
    @Expose
    var name: String? = null
        private set

}
