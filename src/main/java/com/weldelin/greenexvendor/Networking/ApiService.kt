/*
 * Declares the HTTP endpoints the app calls, as a Retrofit interface: login, registration and
 * profile update, location lists, messages, dashboard posts, download and share counters, frames,
 * and a raw file download. Retrofit builds the implementation. It resolves each relative path,
 * such as login.aspx, against its base URL and converts each response body into the named Pojo
 * type. Every method returns a Call that does nothing until the caller runs execute() or enqueue()
 * on it. A Call runs only once, so a retry needs clone(). Most endpoints are POSTs with a
 * form-encoded body of string fields, while downloadFileWithDynamicUrlSync is a streaming GET.
 */
package com.weldelin.greenexvendor.Networking

import com.weldelin.smi.Pojo.CountPojo
import com.weldelin.smi.Pojo.DashboardPojo
import com.weldelin.smi.Pojo.FrameCountPojo
import com.weldelin.smi.Pojo.FramePojo
import com.weldelin.smi.Pojo.LoginDatamodel
import com.weldelin.smi.Pojo.MessagePojo
import com.weldelin.smi.Pojo.OtherPojo
import com.weldelin.smi.Pojo.ProfessionPojo
import com.weldelin.smi.Pojo.ProfileViewPojo
import com.weldelin.smi.Pojo.SuccessPojo
import com.weldelin.smi.Pojo.VersionPojo

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ApiService {



    //login
    @FormUrlEncoded
    @POST("login.aspx")
    fun userLogin(
        @Field("username") username: String?,
        @Field("password") password: String?
    ): Call<LoginDatamodel>

    //registration
    @FormUrlEncoded
    @POST("registration.aspx")
    fun registration(
        @Field("reg_id") reg_id: String?,
        @Field("password") password: String?,
        @Field("email") email: String?,
        @Field("gender") gender: String?,
        @Field("dob") dob: String?,
        @Field("work") work: String?,
        @Field("quali") quali: String?,
        @Field("address") address: String?,
        @Field("corporation") corporation: String?,
        @Field("ward") ward: String?,
        @Field("consti") consti: String?,
        @Field("work_type") work_type: String?,
        @Field("platform") platform: String?,
        @Field("pincode") pincode: String?,
        @Field("whatsapp") whatsapp: String?,
        @Field("telegram") telegram: String?,
        @Field("facebook") facebook: String?,
        @Field("instagram") instagram: String?,
        @Field("twitter") twitter: String?,
        @Field("work_other") work_other: String?,
        @Field("corp_name") corp_name: String?
    ): Call<SuccessPojo>


    //profile update
    @FormUrlEncoded
    @POST("update_profile.aspx")
    fun update(
        @Field("reg_id") reg_id: String?,
        @Field("password") password: String?,
        @Field("email") email: String?,
        @Field("gender") gender: String?,
        @Field("dob") dob: String?,
        @Field("work") work: String?,
        @Field("quali") quali: String?,
        @Field("address") address: String?,
        @Field("corporation") corporation: String?,
        @Field("ward") ward: String?,
        @Field("consti") consti: String?,
        @Field("work_type") work_type: String?,
        @Field("platform") platform: String?,
        @Field("pincode") pincode: String?,
        @Field("whatsapp") whatsapp: String?,
        @Field("telegram") telegram: String?,
        @Field("facebook") facebook: String?,
        @Field("instagram") instagram: String?,
        @Field("twitter") twitter: String?,
        @Field("name") name: String?,
        @Field("work_other") work_other: String?,
        @Field("corp_name") corp_name: String?
    ): Call<SuccessPojo>


    //other datas
    @FormUrlEncoded
    @POST("other.aspx")
    fun other(
        @Field("state") state: String?,
        @Field("district") district: String?,
        @Field("type") type: String?,
        @Field("constituency") constituency: String?
    ): Call<OtherPojo>

    //constituency data
    @FormUrlEncoded
    @POST("get_constituency.aspx")
    fun constuency(
        @Field("state") state: String?,
        @Field("district") district: String?
    ): Call<OtherPojo>


                                  //view user
    @FormUrlEncoded
    @POST("view_profile.aspx")
    fun viewProfile(
                @Field("reg_id") reg_id: String?
    ): Call<ProfileViewPojo>

    //message
    @FormUrlEncoded
    @POST("message.aspx")
    fun getMessage(
        @Field("user_id") user_id: String?
    ): Call<MessagePojo>

    //read message
    @FormUrlEncoded
    @POST("message_read.aspx")
    fun messageRead(
        @Field("user_id") user_id: String?
    ): Call<SuccessPojo>

    //get prof data
    @POST("get_profession.aspx")
    fun getProfession(
    ): Call<ProfessionPojo>

    //get version data
    @POST("app_version.aspx")
    fun getVersion(
    ): Call<VersionPojo>

    //get qualification data
    @POST("get_education.aspx")
    fun getQualification(
    ): Call<ProfessionPojo>


    //dashboard data
    @FormUrlEncoded
    @POST("dashboard.aspx")
    fun dashboard(
        @Field("state") state: String?,
        @Field("district") district: String?,
        @Field("area") area: String?,
        @Field("local") local: String?,
        @Field("branch") branch: String?,
        @Field("index") index: String?,
        @Field("size") size: String?,
        @Field("user_id") user_id: String?,
        @Field("key") key: String?,
        @Field("category") category: String?
    ): Call<DashboardPojo>

    //notification count
    @FormUrlEncoded
    @POST("notification.aspx")
    fun getCount(
        @Field("user_id") user_id: String?,
        @Field("category") category: String?
    ): Call<CountPojo>

    //download count
    @FormUrlEncoded
    @POST("download_count.aspx")
    fun downloadCount(
        @Field("user_id") user_id: String?,
        @Field("post_id") post_id: String?,
        @Field("status") status: String?,
        @Field("category") category: String?
    ): Call<SuccessPojo>

    //share count
    @FormUrlEncoded
    @POST("share_count.aspx")
    fun sendCount(
        @Field("user_id") user_id: String?,
        @Field("post_id") post_id: String?,
        @Field("status") status: String?,
        @Field("platform") platform: String?,
        @Field("category") category: String?
    ): Call<SuccessPojo>

    //Verifation
    @FormUrlEncoded
    @POST("mobile_verification.aspx")
    fun mobileVerification(
        @Field("mobile") mobile: String?,
        @Field("code") code: String?
    ): Call<SuccessPojo>


    //frame
    @FormUrlEncoded
    @POST("get_frame.aspx")
    fun getFrame(
        @Field("category") category: String?
    ): Call<FramePojo>


    //frame
    @FormUrlEncoded
    @POST("frame_count.aspx")
    fun frameCount(
        @Field("user_id") user_id: String?,
        @Field("category") category: String?
    ): Call<FrameCountPojo>


    //count reading
    @FormUrlEncoded
    @POST("frame_read.aspx")
    fun frameRead(
        @Field("user_id") user_id: String?,
        @Field("category") category: String?
    ): Call<SuccessPojo>


    // for downloading a file
    @Streaming
    @GET
    fun downloadFileWithDynamicUrlSync(@Url fileUrl: String): Call<ResponseBody?>?


}
