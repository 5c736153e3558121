/*
 * Sends a login request through the shared Retrofit client and reports the outcome to an
 * OnLoginFinishedListener. An empty username is rejected before any network call; otherwise the
 * request runs asynchronously and the listener is called from Retrofit's callback. A reply counts
 * as a login only when its first status entry carries the text "Success", and its twelve profile
 * fields are then passed on in listener order.
 */
package com.weldelin.greenexvendor.Login

import com.weldelin.smi.Pojo.LoginDatamodel
import com.study.firebasecrash.Retrofit.ApiClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginInteractor {

    interface OnLoginFinishedListener {
        fun onUsernameError()
        fun onPasswordError()
        fun onFailure()
        fun onSuccess(area: String,
                      branch: String,
                      local: String,
                      name: String,
                      mobile: String,
                      state: String,
                      district: String,
                      id: String,
                      address: String,
                      otp: String,
                      district_id: String,
                      category: String
        )

    }


    fun login(username: String, password: String, listener: OnLoginFinishedListener) {
        // Only the username is checked; an empty password still reaches the server.
        if (username.isEmpty()) {
            listener.onUsernameError()
            return
        } else {
            print("user...." + "jjj..." + username)

            ApiClient.getClient.userLogin(username, password).enqueue(object : Callback<LoginDatamodel> {
                override fun onFailure(call: Call<LoginDatamodel>, t: Throwable) {
                    listener.onFailure()
                }

                override fun onResponse(call: Call<LoginDatamodel>, response: Response<LoginDatamodel>) {
                    if (response.isSuccessful) {
                        // Safe calls make a missing body or status list compare as null rather
                        // than "Success", which falls to onFailure below.
                        if (response.body()?.status?.get(0)?.status == "Success") {
                            // Arguments follow the onSuccess parameter order exactly; the response
                            // field Category supplies category, and every field is asserted
                            // non-null with !!.
                            listener.onSuccess(
                                    response.body()?.status!![0]?.area!!,
                                    response.body()?.status!![0]?.branch!!,
                                    response.body()?.status!![0]?.local!!,
                                    response.body()?.status!![0]?.name!!,
                                    response.body()?.status!![0]?.mobile!!,
                                    response.body()?.status!![0]?.state!!,
                                    response.body()?.status!![0]?.district!!,
                                    response.body()?.status!![0]?.id!!,
                                    response.body()?.status!![0]?.address!!,
                                    response.body()?.status!![0]?.otp!!,
                                    response.body()?.status!![0]?.district_id!!,
                                    response.body()?.status!![0]?.Category!!
                            )
                        }
                        else
                        {
                            listener.onFailure()
                        }


                    }else
                    {
                        // Non-2xx HTTP responses, a non-"Success" status and transport failures
                        // all end as onFailure, so the listener cannot tell them apart.
                        listener.onFailure()
                    }

                }

            })
        }

    }
}
