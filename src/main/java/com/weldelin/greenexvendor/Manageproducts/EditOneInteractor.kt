/*
 * Fetches a ProfileViewPojo for a regid through the shared Retrofit client and reports it to a
 * listener. getEdit only enqueues the call and returns at once, so the outcome arrives later
 * through the listener.
 */
package com.weldelin.greenexvendor.Manageproducts

import com.weldelin.smi.Pojo.ProfileViewPojo
import com.study.firebasecrash.Retrofit.ApiClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditOneInteractor {

    /**
     * Each getEdit call ends in exactly one of onProductsSuccess or onError.
     */
    interface OnLoginFinishedListener {
        fun onError(s: String)
        fun onFailure(s: String)
        fun onProductsSuccess(data: ProfileViewPojo?)
    }

    fun getEdit(regid: String, listener: OnLoginFinishedListener) {
        ApiClient.getClient.viewProfile(regid)
                .enqueue(object : Callback<ProfileViewPojo> {
                    override fun onResponse(call: Call<ProfileViewPojo>, response:
                    Response<ProfileViewPojo>) {
                        // A 2xx response reaches the listener, and its body may be null. Other HTTP
                        // codes end as a failure does, so the progress closes.
                        if (response.isSuccessful) {
                            listener.onProductsSuccess(response.body())
                        } else {
                            listener.onError("There is some problem.Please try again")
                        }
                    }

                    override fun onFailure(call: Call<ProfileViewPojo>, t: Throwable) {
                        // A transport or conversion failure gets the same message as a non-2xx
                        // reply, so the listener cannot tell the two apart.
                        listener.onError("There is some problem.Please try again")
                    }
                })
    }
}
