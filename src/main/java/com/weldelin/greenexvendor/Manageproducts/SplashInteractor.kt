/*
 * Asks the server for its version code and name through the shared Retrofit client and hands both
 * strings to a listener. A non-2xx reply, a status of false and a transport failure all end in
 * onError with the same message.
 */
package com.weldelin.greenexvendor.Manageproducts

import com.weldelin.smi.Pojo.VersionPojo
import com.study.firebasecrash.Retrofit.ApiClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SplashInteractor {

    interface OnLoginFinishedListener {
        fun onError(s: String)
        fun onProductsSuccess(versioncode: String, versionname: String)
    }

    fun getSplash(listener: SplashInteractor.OnLoginFinishedListener) {
        ApiClient.getClient.getVersion()
                .enqueue(object : Callback<VersionPojo> {
                    override fun onResponse(call: Call<VersionPojo>, response: Response<VersionPojo>) {
                        if (response.isSuccessful) {
                            // status, versioncode and versionname are each read with !!, so a 2xx
                            // reply must carry all three to reach onProductsSuccess.
                            if (response.body()?.status!!) {
                                listener.onProductsSuccess(response.body()?.versioncode!!,
                                        response.body()?.versionname!!)
                            } else {
                                listener.onError("There is some problem.Please try again")
                            }
                        } else {
                            listener.onError("There is some problem.Please try again")
                        }
                    }
                    override fun onFailure(call: Call<VersionPojo>, t: Throwable) {
                        listener.onError("There is some problem.Please try again")
                    }
                })
    }
}
