/*
 * Gson model of one login result: a string status, message, otp and the user's profile and
 * location fields. Every field is a nullable string set only by Gson through private setters, so
 * missing keys stay null.
 */
package com.weldelin.smi.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoginDetails {
    @SerializedName("status")
    @Expose
    var status: String? = null
        private set

    @SerializedName("Message")
    @Expose
    var message: String? = null
        private set

    @SerializedName("otp")
    @Expose
    var otp: String? = null
        private set

    @SerializedName("name")
    @Expose
    var name: String? = null
        private set

    /**
     * The property name starts with a capital letter to match the "Category" key.
     */
    @SerializedName("Category")
    @Expose
    var Category: String? = null
        private set

    @SerializedName("state")
    @Expose
    var state: String? = null
        private set

    @SerializedName("district")
    @Expose
    var district: String? = null
        private set

    @SerializedName("mobile")
    @Expose
    var mobile: String? = null
        private set

    @SerializedName("area")
    @Expose
    var area: String? = null
        private set

    @SerializedName("local")
    @Expose
    var local: String? = null
        private set

    @SerializedName("branch")
    @Expose
    var branch: String? = null
        private set

    @SerializedName("address")
    @Expose
    var address: String? = null
        private set

    /**
     * The JSON key contains a space, so it is mapped explicitly onto district_id.
     */
    @SerializedName("district id")
    @Expose
    var district_id: String? = null
        private set

    @SerializedName("id")
    @Expose
    var id: String? = null
        private set

}
