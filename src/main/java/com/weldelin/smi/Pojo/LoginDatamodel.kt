/*
 * Gson model whose "status" key holds a list of LoginDetails, not a flag.
 */
package com.weldelin.smi.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoginDatamodel {
    @SerializedName("status")
    @Expose
    var status: List<LoginDetails>? = null
        private set

}
