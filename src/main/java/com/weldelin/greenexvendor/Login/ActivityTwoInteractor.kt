/*
 * Fetches location and profession data from the server over Retrofit and reports each outcome
 * through one listener interface. Each public method enqueues one call from ApiClient.getClient,
 * so it returns at once, and the result arrives later on a listener callback. All four sort
 * responses the same way: a non-2xx code or transport error goes to onFailure, a status of true
 * goes to that method's own success callback, and a status of false goes to onFalse or onProFalse.
 * No state is kept between calls.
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

class ActivityTwoInteractor {
    /**
     * getType and getConstitutionType share onFalse, while profession and qualification share
     * onProFalse, which also carries the server's message.
     */
    interface OnLoginFinishedListener {
        fun onFailure()
        fun onFalse()
        fun onProFalse(message : String)
        fun onSuccess(details : List<Detail>)
        fun onProSuccess(data: List<ProfessionList>)
        fun onQualiSuccess(data: List<ProfessionList>)
        fun onConstiSuccess(details : List<Detail>)
    }

    fun getType(
        state: String,
        district: String,
        consti: String,
        constitutionid: String,
        listener: OnLoginFinishedListener
    ) {

        ApiClient.getClient.other(state,district,consti,constitutionid).enqueue(object : Callback<OtherPojo?> {
            override fun onResponse(call: Call<OtherPojo?>, response: Response<OtherPojo?>) {
                // isSuccessful covers HTTP codes 200 to 299; for example a 404 skips the status
                // check and goes straight to onFailure.
                if (response.isSuccessful) {
                    if (response.body()?.status!!) {
                        listener.onSuccess(response.body()?.details!!)
                    } else
                        listener.onFalse()
                } else
                    listener.onFailure()
            }

            // Network errors and conversion failures land here and are reported like a non-2xx
            // code, with the Throwable dropped.
            override fun onFailure(call: Call<OtherPojo?>, t: Throwable) {
                listener.onFailure()
            }

        })
    }

    fun getConstitutionType(
        state: String,
        district: String,
        listener: OnLoginFinishedListener
    ) {

        // Same branching as getType, except that a true status goes to onConstiSuccess so the
        // caller can tell the two lists apart.
        ApiClient.getClient.constuency(state,district).enqueue(object : Callback<OtherPojo?> {
            override fun onResponse(call: Call<OtherPojo?>, response: Response<OtherPojo?>) {
                if (response.isSuccessful) {
                    if (response.body()?.status!!) {
                        listener.onConstiSuccess(response.body()?.details!!)
                    } else
                        listener.onFalse()
                } else
                    listener.onFailure()
            }

            override fun onFailure(call: Call<OtherPojo?>, t: Throwable) {
                listener.onFailure()
            }

        })
    }


    fun profession(listener: ActivityTwoInteractor.OnLoginFinishedListener) {

        ApiClient.getClient.getProfession().enqueue(object : Callback<ProfessionPojo?> {
            override fun onResponse(
                call: Call<ProfessionPojo?>,
                response: Response<ProfessionPojo?>
            ) {
                if (response.isSuccessful) {
                    // A false status passes the body's message to onProFalse instead of the
                    // generic onFalse used by the location requests.
                    if (response.body()?.status!!) {
                        listener.onProSuccess(response.body()?.data!!)
                    } else
                        listener.onProFalse(response.body()?.message!!)
                } else
                    listener.onFailure()
            }

            override fun onFailure(call: Call<ProfessionPojo?>, t: Throwable) {
                listener.onFailure()
            }

        })
    }

    /**
     * Shares ProfessionPojo and onProFalse with profession; only the success callback,
     * onQualiSuccess, differs.
     */
    fun qualification(listener: ActivityTwoInteractor.OnLoginFinishedListener) {

        ApiClient.getClient.getQualification().enqueue(object : Callback<ProfessionPojo?> {
            override fun onResponse(
                call: Call<ProfessionPojo?>,
                response: Response<ProfessionPojo?>
            ) {
                if (response.isSuccessful) {
                    if (response.body()?.status!!) {
                        listener.onQualiSuccess(response.body()?.data!!)
                    } else
                        listener.onProFalse(response.body()?.message!!)
                } else
                    listener.onFailure()
            }

            override fun onFailure(call: Call<ProfessionPojo?>, t: Throwable) {
                listener.onFailure()
            }

        })
    }
}
