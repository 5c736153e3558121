/*
 * Runs two asynchronous requests through ApiClient, one fetching a user's messages and one marking
 * them read, and reports each outcome to an OnLoginFinishedListener. Each method returns right
 * after enqueue, and the listener is called later, once Retrofit has a response or an error. A
 * failed read-mark reaches the same onFailure as a failed fetch.
 */
package com.weldelin.greenexvendor.Login

import com.weldelin.smi.Pojo.MessageDetail
import com.weldelin.smi.Pojo.MessagePojo
import com.weldelin.smi.Pojo.SuccessPojo
import com.study.firebasecrash.Retrofit.ApiClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MessageInteractor
{
    interface OnLoginFinishedListener {
        fun onSuccess(details:List<MessageDetail>)
        fun onFailure()

        fun onMessageReadSuccess()
    }

    fun message(user_id: String, listener: OnLoginFinishedListener) {
        val call = ApiClient.getClient.getMessage(user_id)
        call.enqueue(object : Callback<MessagePojo> {
            override fun onResponse(call: Call<MessagePojo>, response: Response<MessagePojo>) {
                // Non-2xx replies also arrive in onResponse, so isSuccessful is checked before the
                // body's status. A non-2xx code, a false status and a transport error all end in
                // onFailure.
                if (response.isSuccessful) {
                    if (response.body()?.status!!) {

                            listener.onSuccess(response.body()?.details!!)

                    } else {
                        listener.onFailure()
                    }
                } else {
                    listener.onFailure()
                }

            }

            override fun onFailure(call: Call<MessagePojo>, t: Throwable) {
                listener.onFailure()
            }
        })
    }

    // Success here passes no data, only onMessageReadSuccess.
    fun messageRead(user_id: String, listener: OnLoginFinishedListener) {
        val call = ApiClient.getClient.messageRead(user_id)
        call.enqueue(object : Callback<SuccessPojo> {
            override fun onResponse(call: Call<SuccessPojo>, response: Response<SuccessPojo>) {
                if (response.isSuccessful) {
                    if (response.body()?.status!!) {
                        listener.onMessageReadSuccess()
                    } else {
                        listener.onFailure()
                    }
                } else {
                    listener.onFailure()
                }
            }

            override fun onFailure(call: Call<SuccessPojo>, t: Throwable) {

                listener.onFailure()

            }
        })
    }

}
