/*
 * Loads the list of FrameDetail records for a category, and sends a separate read for a userid and
 * category, both as asynchronous Retrofit calls. getFrame turns the reply into a list or a message
 * for the listener. getFrameRead sends its request and reports only transport failures.
 */
package com.weldelin.greenexvendor.Manageproducts

import com.weldelin.smi.Pojo.FrameDetail
import com.weldelin.smi.Pojo.FramePojo
import com.weldelin.smi.Pojo.SuccessPojo
import com.study.firebasecrash.Retrofit.ApiClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FrameInteractor {

    interface OnLoginFinishedListener {
        fun onError(s: String)
        fun onFailure(s: String)
        fun onProductsSuccess(details: List<FrameDetail>?)
    }

    fun getFrame(category: String, listener: FrameInteractor.OnLoginFinishedListener) {
        ApiClient.getClient.getFrame(category)
                .enqueue(object : Callback<FramePojo> {
                    override fun onResponse(call: Call<FramePojo>, response: Response<FramePojo>) {
                        if (response.isSuccessful) {
                            // A 2xx reply can still carry status false, which becomes the "No
                            // Frame" message. status and details must both be present, since each
                            // is read with !!.
                            if (response.body()?.status!!) {
                                listener.onProductsSuccess(response.body()?.details!!)
                            } else {
                                listener.onError("No Frame")
                            }
                        } else {
                            listener.onError("There is some problem.Please try again")
                        }
                    }
                    override fun onFailure(call: Call<FramePojo>, t: Throwable) {
                        listener.onError("There is some problem.Please try again")
                    }
                })
    }

    /**
     * Only a transport failure reaches the listener, as onError; replies of any HTTP code end
     * without a listener call.
     */
    fun getFrameRead(userid: String,
                     category: String,
                     listener: FrameInteractor.OnLoginFinishedListener) {
        ApiClient.getClient.frameRead(userid,category)
                .enqueue(object : Callback<SuccessPojo> {
                    override fun onResponse(call: Call<SuccessPojo>, response:
                    Response<SuccessPojo>) {
                        if (response.isSuccessful) {
                            response.body()?.status!!
                        }
                    }
                    override fun onFailure(call: Call<SuccessPojo>, t: Throwable) {
                        listener.onError("There is some problem.Please try again")
                    }
                })
    }
}
