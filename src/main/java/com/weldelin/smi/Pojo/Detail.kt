package com.weldelin.smi.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One entry of the "Details" list of OtherPojo: a constituency (get_constituency.aspx) or a local
 * body (other.aspx). noOfWard is the local body's wards as text, one ward or a comma-separated
 * list such as "1,2,3". Every field stays null when its key is absent.
 */
class Detail {
    @SerializedName("id")
    @Expose
    var id: String? = null
        private set

    @SerializedName("name")
    @Expose
    var name: String? = null
        private set

    @SerializedName("no_of_ward")
    @Expose
    var noOfWard: String? = null
        private set

}
