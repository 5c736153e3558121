/*
 * Requests message and share counts for a user and category through the Retrofit client and
 * reports them, or a failure, to an OnLoginFinishedListener. The result arrives asynchronously
 * through Retrofit's callback, so the caller returns before the listener is called.
 */
package com.weldelin.greenexvendor.Login

import com.weldelin.smi.Pojo.CountPojo
import com.study.firebasecrash.Retrofit.ApiClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivityInteractor {

    interface OnLoginFinishedListener {
        fun onFailure()
        fun onSuccess(
                messageCount: String,
                shareCount: String
        )

    }


    fun count(user_id: String, category: String, listener: OnLoginFinishedListener) {


        ApiClient.getClient.getCount(user_id, category).enqueue(object : Callback<CountPojo> {
            override fun onFailure(call: Call<CountPojo>, t: Throwable) {
                listener.onFailure()
            }

            override fun onResponse(call: Call<CountPojo>, response: Response<CountPojo>) {
                if (response.isSuccessful) {
                    // Here status is a Boolean flag, unlike the login reply's text status; false
                    // goes to onFailure.
                    if (response.body()?.status!!) {
                        // The two counts come from different entries, messageCount from details[0]
                        // and shareCount from details[1], so the reply must hold at least two.
                        listener.onSuccess(
                                response.body()?.details!![0]?.messageCount!!,
                                response.body()?.details!![1]?.shareCount!!
                        )
                    } else {
                        listener.onFailure()
                    }


                } else {
                    listener.onFailure()
                }

            }

        })
    }
}
