/*
 * Gson model of a user profile: personal, location, corporation and social-link fields as non-null
 * strings initialised to "", plus an optional list of Social entries. It implements Serializable,
 * and Social does too, so the whole object, list included, can go through Java serialization.
 * Field names follow the JSON keys except where @SerializedName maps snake_case or spaced keys
 * onto other names.
 */
package com.weldelin.smi.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ProfileViewPojo:Serializable {
    @SerializedName("state")
    @Expose
    val state: String = ""

    @SerializedName("district")
    @Expose
    val district: String = ""

    @SerializedName("area")
    @Expose
    val area: String = ""

    @SerializedName("local")
    @Expose
    val local: String = ""

    @SerializedName("branch")
    @Expose
    val branch: String = ""

    @SerializedName("name")
    @Expose
    val name: String = ""

    @SerializedName("mobile")
    @Expose
    val mobile: String = ""

    @SerializedName("password")
    @Expose
    val password: String = ""

    @SerializedName("email")
    @Expose
    val email: String = ""

    @SerializedName("gender")
    @Expose
    val gender: String = ""

    @SerializedName("dob")
    @Expose
    val dob: String = ""

    @SerializedName("work")
    @Expose
    val work: String = ""

    @SerializedName("qualification")
    @Expose
    val qualification: String = ""
    @SerializedName("address")
    @Expose
    val address: String = ""
    @SerializedName("pincode")
    @Expose
    val pincode: String = ""
    /**
     * corp_name and corp_type are mapped onto camelCase properties, unlike the id fields below,
     * which keep snake_case.
     */
    @SerializedName("corp_name")
    @Expose
    val corpName: String = ""
    @SerializedName("corp_type")
    @Expose
    val corpType: String = ""
    @SerializedName("constituency")
    @Expose
    val constituency: String = ""
    @SerializedName("ward")
    @Expose
    val ward: String = ""
    @SerializedName("whatsapp")
    @Expose
    val whatsapp: String = ""
    @SerializedName("facebook")
    @Expose
    val facebook: String = ""
    @SerializedName("twitter")
    @Expose
    val twitter: String = ""
    @SerializedName("instagram")
    @Expose
    val instagram: String = ""
    @SerializedName("telegram")
    @Expose
    val telegram: String = ""
    /**
     * These three keys contain spaces, so each needs an explicit mapping.
     */
    @SerializedName("constituency id")
    @Expose
    val constituency_id: String = ""
    @SerializedName("local body id")
    @Expose
    val local_body_id: String = ""
    @SerializedName("district id")
    @Expose
    val district_id: String = ""

    /**
     * The only nullable field: it stays null when the response has no "social" key, and only Gson
     * sets it because of the private setter.
     */
    @SerializedName("social")
    @Expose
    var social: List<Social>? = null
        private set

}
