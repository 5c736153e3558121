/*
 * Fetches location-based lists and profession and qualification lists from the server with
 * Retrofit, and passes each result to a listener supplied by the caller. Each method builds a call
 * on ApiClient.getClient and enqueues it asynchronously. The outcome maps to one listener method:
 * a success callback with the payload when the HTTP response succeeds and its status flag is true,
 * onFalse or onProFalse when the flag is false, and onFailure when the request fails or the HTTP
 * code is unsuccessful. The class keeps no state, so the methods can be called in any order. Each
 * "2" variant makes the same request as its partner and differs only in which success callback it
 * invokes.
 */
package com.weldelin.greenexvendor.Login

import com.weldelin.smi.Pojo.Detail
import com.weldelin.smi.Pojo.OtherPojo
import com.weldelin.smi.Pojo.ProfessionList
import com.weldelin.smi.Pojo.ProfessionPojo
import com.study.firebasecrash.Retrofit.ApiClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds no fields, and every method builds its own call, so one instance can run several requests
 * at once.
 */
class EditTwoInteractor {
    /**
     * The caller implements these methods, and each request reaches at most one of them.
     */
    interface OnLoginFinishedListener{
        fun onSuccess(details: List<Detail>)
        fun onConstiSuccess(details: List<Detail>)
        fun onProSuccess(data: List<ProfessionList>)
        fun onQualiSuccess(data: List<ProfessionList>)

        fun onProSuccess2(data: List<ProfessionList>)
        fun onQualiSuccess2(data: List<ProfessionList>)

        fun onSuccess2(details: List<Detail>)
        fun onConstiSuccess2(details: List<Detail>)


        /**
         * Only the profession and qualification methods use this. It carries the server's message,
         * while the location lookups report a false status through onFalse with no message.
         */
        fun onProFalse(message: String)
        fun onFalse()
        /**
         * Transport errors and non-2xx HTTP codes both end here with no details, so the listener
         * cannot tell them apart.
         */
        fun onFailure()

    }

    /**
     * Sends all four arguments to the other endpoint and delivers the returned details through
     * onSuccess.
     */
    fun getType(state:String,district:String,consti:String,constitutionid:String,listener:OnLoginFinishedListener) {

        val client = ApiClient.getClient.other(state,district,consti,constitutionid)
        client.enqueue(object : Callback<OtherPojo> {

            override fun onFailure(call: Call<OtherPojo>, t: Throwable) {
                listener.onFailure()
            }

            override fun onResponse(call: Call<OtherPojo>, response: Response<OtherPojo>) {
                // isSuccessful checks only the HTTP code. The body's status flag is a separate
                // check at the application level, so an HTTP 200 whose body has status false goes
                // to onFalse, not onFailure.
                if(response.isSuccessful){

                    // Expects a body with a non-null status flag, and on true expects a non-null
                    // details list.
                    if(response.body()?.status!!){
                        listener.onSuccess(response.body()?.details!!)
                    }
                    else{
                        listener.onFalse()
                    }
                }
                else{
                    listener.onFailure()
                }
            }


        })
    }

    /**
     * Only state and district go into the constuency request. Its details come back through
     * onConstiSuccess.
     */
    fun getConstitutionType(state:String,district:String,consti:String,listener:OnLoginFinishedListener) {

        val client = ApiClient.getClient.constuency(state,district)
        client.enqueue(object : Callback<OtherPojo> {

            override fun onFailure(call: Call<OtherPojo>, t: Throwable) {
                listener.onFailure()
            }

            override fun onResponse(call: Call<OtherPojo>, response: Response<OtherPojo>) {
                if(response.isSuccessful){

                    if(response.body()?.status!!){
                        listener.onConstiSuccess(response.body()?.details!!)
                    }
                    else{
                        listener.onFalse()
                    }
                }
                else{
                    listener.onFailure()
                }
            }


        })
    }

    /**
     * Needs no arguments, and delivers the data list through onProSuccess when the body's status
     * is true.
     */
    fun profession(listener:OnLoginFinishedListener) {

        val client = ApiClient.getClient.getProfession()
        client.enqueue(object : Callback<ProfessionPojo> {

            override fun onFailure(call: Call<ProfessionPojo>, t: Throwable) {
                listener.onFailure()
            }

            override fun onResponse(call: Call<ProfessionPojo>, response: Response<ProfessionPojo>) {
                if(response.isSuccessful){

                    // On a false status the server's message is passed on, so the body must carry
                    // a non-null message in that case as well.
                    if(response.body()?.status!!){
                        listener.onProSuccess(response.body()?.data!!)
                    }
                    else{
                        listener.onProFalse(response.body()?.message!!)
                    }
                }
                else{
                    listener.onFailure()
                }
            }


        })
    }

    /**
     * Reads its response into the same ProfessionPojo shape as profession, and reports through
     * onQualiSuccess.
     */
    fun qualification(listener:OnLoginFinishedListener) {

        val client = ApiClient.getClient.getQualification()
        client.enqueue(object : Callback<ProfessionPojo> {

            override fun onFailure(call: Call<ProfessionPojo>, t: Throwable) {
                listener.onFailure()
            }

            override fun onResponse(call: Call<ProfessionPojo>, response: Response<ProfessionPojo>) {
                if(response.isSuccessful){

                    if(response.body()?.status!!){
                        listener.onQualiSuccess(response.body()?.data!!)
                    }
                    else{
                        listener.onProFalse(response.body()?.message!!)
                    }
                }
                else{
                    listener.onFailure()
                }
            }


        })
    }



    /**
     * Makes the same getProfession request as profession but reports success through
     * onProSuccess2. A false status or a failure still goes to the shared onProFalse and
     * onFailure.
     */
    fun profession2(listener:OnLoginFinishedListener) {

        val client = ApiClient.getClient.getProfession()
        client.enqueue(object : Callback<ProfessionPojo> {

            override fun onFailure(call: Call<ProfessionPojo>, t: Throwable) {
                listener.onFailure()
            }

            override fun onResponse(call: Call<ProfessionPojo>, response: Response<ProfessionPojo>) {
                if(response.isSuccessful){

                    if(response.body()?.status!!){
                        listener.onProSuccess2(response.body()?.data!!)
                    }
                    else{
                        listener.onProFalse(response.body()?.message!!)
                    }
                }
                else{
                    listener.onFailure()
                }
            }


        })
    }

    /**
     * Mirrors qualification, with success going to onQualiSuccess2. The error callbacks are the
     * same ones qualification uses.
     */
    fun qualification2(listener:OnLoginFinishedListener) {

        val client = ApiClient.getClient.getQualification()
        client.enqueue(object : Callback<ProfessionPojo> {

            override fun onFailure(call: Call<ProfessionPojo>, t: Throwable) {
                listener.onFailure()
            }

            override fun onResponse(call: Call<ProfessionPojo>, response: Response<ProfessionPojo>) {
                if(response.isSuccessful){

                    if(response.body()?.status!!){
                        listener.onQualiSuccess2(response.body()?.data!!)
                    }
                    else{
                        listener.onProFalse(response.body()?.message!!)
                    }
                }
                else{
                    listener.onFailure()
                }
            }


        })
    }



    /**
     * Sends the same four arguments to the other endpoint as getType and delivers the details
     * through onSuccess2.
     */
    fun getType2(state:String,district:String,consti:String,constitutionid:String,listener:OnLoginFinishedListener) {

        val client = ApiClient.getClient.other(state,district,consti,constitutionid)
        client.enqueue(object : Callback<OtherPojo> {

            override fun onFailure(call: Call<OtherPojo>, t: Throwable) {
                listener.onFailure()
            }

            override fun onResponse(call: Call<OtherPojo>, response: Response<OtherPojo>) {
                if(response.isSuccessful){

                    if(response.body()?.status!!){
                        listener.onSuccess2(response.body()?.details!!)
                    }
                    else{
                        listener.onFalse()
                    }
                }
                else{
                    listener.onFailure()
                }
            }


        })
    }

    /**
     * Sends the same state and district request as getConstitutionType and delivers the details
     * through onConstiSuccess2.
     */
    fun getConstitutionType2(state:String,district:String,consti:String,listener:OnLoginFinishedListener) {

        val client = ApiClient.getClient.constuency(state,district)
        client.enqueue(object : Callback<OtherPojo> {

            override fun onFailure(call: Call<OtherPojo>, t: Throwable) {
                listener.onFailure()
            }

            override fun onResponse(call: Call<OtherPojo>, response: Response<OtherPojo>) {
                if(response.isSuccessful){

                    if(response.body()?.status!!){
                        listener.onConstiSuccess2(response.body()?.details!!)
                    }
                    else{
                        listener.onFalse()
                    }
                }
                else{
                    listener.onFailure()
                }
            }


        })
    }

}
