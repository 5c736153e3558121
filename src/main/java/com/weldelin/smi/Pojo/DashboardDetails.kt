/*
 * Gson model of one dashboard item: serialized fields from the response plus four mutable fields
 * with no JSON annotation.
 */
package com.weldelin.smi.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DashboardDetails {
    @SerializedName("id")
    @Expose
    val id: String = ""

    var isScrolled: Boolean? = false
    var isDownloadind: Boolean? = false
    var downloadid : Int?=0
    var progress : Int?=0

    @SerializedName("heading")
    @Expose
    val heading: String = ""

    @SerializedName("descri")
    @Expose
    val descri: String = ""

    @SerializedName("image1")
    @Expose
    val image1: String = ""

    @SerializedName("other1")
    @Expose
    val other1: String = ""

    @SerializedName("date")
    @Expose
    val date: String = ""

    @SerializedName("hashtag")
    @Expose
    val hashtag: String = ""

    /**
     * The only serialized field declared var, so it can be reassigned after parsing.
     */
    @SerializedName("platform")
    @Expose
    var platform: String = ""

    @SerializedName("type")
    @Expose
    val type: String = ""
}
