/*
 * Sends a user's registration details to the server in one asynchronous ApiClient call and reports
 * the result to an OnLoginFinishedListener. Most fields are printed to standard output first, then
 * passed by position to registration. Any parsed 2xx reply goes to onSuccess with the server
 * message, and only HTTP errors and transport failures reach onFailure.
 */
package com.weldelin.greenexvendor.Login

import com.weldelin.smi.Pojo.SuccessPojo
import com.study.firebasecrash.Retrofit.ApiClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegisterThreeInteractor
{
    interface OnLoginFinishedListener {
        fun onSuccess(message:String)
        fun onFailure()

    }

    // Arguments are forwarded by position, so this order must match the one registration expects
    // after its inserted second argument. The fields myjobtype, work_other and corp_name are sent
    // but not printed.
    fun register(userid: String,email: String, mygender: String, dob: String, work: String, qualification: String, address:String, corporationid:String,mywardis:String,
                 constitutionid:String, myjobtype: String, sendsocial: String, pincode: String, whatsapp: String, telegram: String, facebook: String, instagram: String, twitter: String,work_other:String,
                 corp_name:String, listener: OnLoginFinishedListener) {

        println("userid..........kk........."+userid)
        println("email..........k........."+email)
        println("mygender..........k........."+mygender)
        println("dob..........k........."+dob)
        println("work..........k........."+work)
        println("qualification..........k........."+qualification)
        println("address..........k........."+address)
        println("corporationid..........k........."+corporationid)
        println("mywardis..........k........."+mywardis)
        println("constitutionid..........k........."+constitutionid)
        println("sendsocial..........k........."+sendsocial)
        println("pincode..........k........."+pincode)
        println("whatsapp..........k........."+whatsapp)
        println("telegram..........k........."+telegram)
        println("facebook..........k........."+facebook)
        println("instagram..........k........."+instagram)
        println("twitter..........k........."+twitter)


        // The second argument, the password, is always sent as an empty string.
        val call = ApiClient.getClient.registration(userid,"",email ,mygender,dob,work,qualification,address,corporationid,mywardis,constitutionid,myjobtype,sendsocial,pincode,whatsapp,telegram,facebook,instagram,twitter,work_other,corp_name)
        call.enqueue(object : Callback<SuccessPojo> {
            override fun onResponse(call: Call<SuccessPojo>, response: Response<SuccessPojo>) {
                if (response.isSuccessful) {
                    // The server message is passed on whatever the status is
                    if (response.body()?.status!!) {
                        listener.onSuccess(response.body()?.message!!)
                    } else {
                        // Because a false status still calls onSuccess, RegisterThreePresenter
                        // navigates home for a rejected registration as well.
                        listener.onSuccess(response.body()?.message!!)
                    }
                } else {
                    listener.onFailure()
                }

            }

            // Reached for network or conversion errors, when no HTTP reply was parsed.
            override fun onFailure(call: Call<SuccessPojo>, t: Throwable) {
                listener.onFailure()
            }
        })
    }

}
