/*
 * Sends an edited user profile to the server in one asynchronous Retrofit call and reports the
 * result to a listener supplied by the caller. The caller passes every profile field plus an
 * OnLoginFinishedListener. update echoes most fields to standard output, then builds the request
 * through ApiClient.getClient.update and enqueues it, so the method returns before the server
 * answers. When the call completes, the anonymous Callback invokes exactly one listener method:
 * onSuccess with the server's message, or onFailure with no detail.
 */
package com.weldelin.smi.EditProfileFour

import com.weldelin.smi.Pojo.SuccessPojo
import com.study.firebasecrash.Retrofit.ApiClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditFourInteractor {

    /**
     * Values reach the API by position, so argument order matters here: two positions are filled
     * with empty strings instead of parameters, and name, work_other and corp_name go last.
     */
    fun update(
            userid: String,
            email: String,
            mygender: String,
            dob: String,
            work: String,
            qualification: String,
            address: String,
            corporationid: String,
            mywardis: String,
            constitutionid: String,
            myjobtype: String,
            sendsocial: String,
            pincode: String,
            whatsapp: String,
            telegram: String,
            facebook: String,
            instagram: String,
            twitter: String,
            name: String,
            work_other: String,
            corp_name: String,
            listener: EditFourInteractor.OnLoginFinishedListener

    ) {
        // These prints run before the request is queued and have no effect on what is sent.
        println("userid.........." + "kk.........$userid")
        println("email.........." + "k.........$email")
        println("mygender.........." + "k.........$mygender")
        println("dob.........." + "k.........$dob")
        println("work.........." + "k.........$work")
        println("qualification.........." + "k.........$qualification")
        println("address.........." + "k.........$address")
        println("corporationid.........." + "k.........$corporationid")
        println("mywardis.........." + "k.........$mywardis")
        println("constitutionid.........." + "k.........$constitutionid")
        println("sendsocial.........." + "k.........$sendsocial")
        println("pincode.........." + "k.........$pincode")
        println("whatsapp.........." + "k.........$whatsapp")
        println("telegram.........." + "k.........$telegram")
        println("facebook.........." + "k.........$facebook")
        println("instagram.........." + "k.........$instagram")
        println("twitter.........." + "k.........$twitter")

        // enqueue runs the call off the calling thread; on Android, Retrofit delivers the callback
        // on the main thread by default.
        ApiClient.getClient.update(userid,"",email,mygender,dob,work,qualification,address,corporationid,mywardis,constitutionid,""
                ,sendsocial,pincode,whatsapp,telegram,facebook,instagram,twitter,name,work_other,corp_name)
                .enqueue(object : Callback<SuccessPojo> {
                    // Network errors and failures to convert the response body end up here and are
                    // reported the same way as a rejected update.
                    override fun onFailure(call: Call<SuccessPojo>, t: Throwable) {

                        listener.onFailure()

                    }

                    // There are three outcomes: a non-2xx code such as 500 makes isSuccessful
                    // false, and a 2xx with status false also goes to onFailure; only a 2xx with
                    // status true reaches onSuccess.
                    override fun onResponse(call: Call<SuccessPojo>, response: Response<SuccessPojo>) {
                        if (response.isSuccessful){
                            if (response.body()?.status!!){

                                listener.onSuccess(response.body()?.message!!)
                            }else{
                                // A false status means nothing was saved.
                                listener.onFailure()
                            }
                        }else{

                            listener.onFailure()
                        }
                    }

                })
    }

    /**
     * For each update call, exactly one of these two methods is invoked.
     */
    interface OnLoginFinishedListener {
        fun onSuccess(message: String)
        fun onFailure()
    }
}
