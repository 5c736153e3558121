/*
 * Issues the dashboard's network requests through ApiClient.getClient and turns each asynchronous
 * Retrofit result into a call on OnLoginFinishedListener. Every method enqueues one request and
 * returns at once, so results reach the listener later, in no fixed order between methods. Each
 * callback checks the outcomes in turn: a transport failure, a non-2xx response, and a 2xx body
 * whose status flag is true or false. The class keeps no state, and the listener passed into each
 * method is the only receiver of that request's results.
 */
package com.weldelin.greenexvendor.Manageproducts

import com.weldelin.smi.Pojo.CountPojo
import com.weldelin.smi.Pojo.DashboardDetails
import com.weldelin.smi.Pojo.DashboardPojo
import com.weldelin.smi.Pojo.FrameCountDetail
import com.weldelin.smi.Pojo.FrameCountPojo
import com.weldelin.smi.Pojo.SuccessPojo
import com.study.firebasecrash.Retrofit.ApiClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DashboardInteractor {

    /**
     * Callbacks the request methods report into. getProducts uses onProductsSuccess and onError,
     * getmoreProducts uses onmoreSuccess and onFailure, and count uses onSuccess and onCountError.
     * getShare uses onshareSuccess and getFrameCount uses onFrameSuccess, while getShare,
     * getDownload and getFrameCount send transport failures to onFailure.
     */
    interface OnLoginFinishedListener {
        fun onProductsSuccess(data: List<DashboardDetails>)
        fun onmoreSuccess(data: List<DashboardDetails>)
        fun onError(s:String)
        fun onFailure(s: String)
        fun onSuccess(messageCount:String,shareCount:String)
        fun onCountError()
        fun onshareSuccess()
        fun onFrameSuccess(details: List<FrameCountDetail>?)
    }


     /**
      * Loads the first page. Transport failures, server-side rejections and non-2xx responses go
      * to onError.
      */
     fun getProducts(state: String, district: String, branch: String, area: String, local: String, index: String, size: String, userId: String, key: String, category: String, listener: DashboardInteractor.OnLoginFinishedListener) {
       ApiClient.getClient.dashboard(state,district,area,local,branch,index,size,userId,key,category).enqueue(object : Callback<DashboardPojo>
       {
           override fun onFailure(call: Call<DashboardPojo>, t: Throwable) {

               listener.onError("There is some problem.Please try again")

           }

           override fun onResponse(call: Call<DashboardPojo>, response: Response<DashboardPojo>) {
               if(response.isSuccessful)
               {
                   // Only a 2xx response whose body reports status true counts as a loaded page,
                   // and its data is handed over as a non-null list.
                   if(response.body()?.status!!)
                   {
                       listener.onProductsSuccess(response.body()?.data!!)
                   }
                   else{
                       // The server's own rejection message is passed on when the body carries
                       // one, otherwise the generic text.
                       listener.onError(response.body()?.message ?: "There is some problem.Please try again")
                   }
               }
               else{
                   listener.onError("There is some problem.Please try again")
               }
           }
       })
    }

    /**
     * Loads a later page for the given index. Unlike getProducts, errors (a non-2xx response too)
     * go to onFailure, and a rejection without a message calls nothing.
     */
    fun getmoreProducts(state: String, district: String, branch: String, area: String, local: String, index: String, size: String, userId: String, key: String,category: String, listener: DashboardInteractor.OnLoginFinishedListener) {
        ApiClient.getClient.dashboard(state,district,area,local,branch,index,size,userId,key,category).enqueue(object : Callback<DashboardPojo>
        {
            override fun onFailure(call: Call<DashboardPojo>, t: Throwable) {

                listener.onFailure("There is some problem.Please try again")
                // Writes the requested page index to standard output for each outcome of a
                // later-page load, so an outcome can be matched to its request.
                println("hhh.................Onfailure ........."+index)
            }

            override fun onResponse(call: Call<DashboardPojo>, response: Response<DashboardPojo>) {
                if(response.isSuccessful)
                {
                    if(response.body()?.status!!)
                    {
                        println("hhh.................success ........."+index)
                        listener.onmoreSuccess(response.body()?.data!!)
                    }
                    else{
                        println("hhh.................failed ........."+index)
                        response.body()?.message?.let { listener.onFailure(it) }
                    }
                }
                else
                {
                    println("hhh.................isSuccessful......failed ........."+index)
                    listener.onFailure("There is some problem.Please try again")
                }
            }
        })
    }

    /**
     * Records a share of postId on the given platform, always sending the fixed action text share.
     * Only a 2xx response with status true calls onshareSuccess; other server replies call
     * nothing, while a transport failure goes to onFailure.
     */
    fun getShare(userId: String, postId: String, status: String, platform: String, category: String, listener: DashboardInteractor.OnLoginFinishedListener) {
        ApiClient.getClient.sendCount(userId,postId,"share",platform,category).enqueue(object : Callback<SuccessPojo>
        {
            override fun onFailure(call: Call<SuccessPojo>, t: Throwable) {
                listener.onFailure("There is some problem.Please try again")
            }

            override fun onResponse(call: Call<SuccessPojo>, response: Response<SuccessPojo>) {
                if(response.isSuccessful)
                {
                    if(response.body()?.status!!)
                    {
                        listener.onshareSuccess()
                    }
                }
            }
        })
    }

    /**
     * Records a download of postId with the fixed action text download. A transport failure calls
     * onFailure, and neither branch of onResponse calls the listener.
     */
    fun getDownload(userId: String, postId: String, category: String, listener: DashboardInteractor.OnLoginFinishedListener) {
        ApiClient.getClient.downloadCount(userId,postId,"download",category).enqueue(object : Callback<SuccessPojo>
        {
            override fun onFailure(call: Call<SuccessPojo>, t: Throwable) {
                listener.onFailure("There is some problem.Please try again")
            }

            override fun onResponse(call: Call<SuccessPojo>, response: Response<SuccessPojo>) {
                if(response.isSuccessful)
                {
                    if(response.body()?.status!!)
                    {

                    }
                }
            }
        })
    }

    /**
     * Fetches message and share counts; a transport failure, a non-2xx reply and status false all
     * go to onCountError.
     */
    fun count(user_id: String, category: String, listener: DashboardInteractor.OnLoginFinishedListener) {
        ApiClient.getClient.getCount(user_id,category).enqueue(object : Callback<CountPojo>
        {
            override fun onFailure(call: Call<CountPojo>, t: Throwable) {
                listener.onCountError()
            }

            override fun onResponse(call: Call<CountPojo>, response: Response<CountPojo>) {
                if(response.isSuccessful)
                {
                    if(response.body()?.status!!)
                    {
                        // details is read by position: index 1 always supplies shareCount, and
                        // index 0 supplies messageCount except for category MLA, which gets an
                        // empty message count. For example, with details [a, b], category MLA
                        // yields onSuccess("", b.shareCount) and any other category yields
                        // onSuccess(a.messageCount, b.shareCount).
                        if(category=="MLA")
                        {
                            listener.onSuccess("",response.body()?.details?.get(1)?.shareCount!!)
                        }
                        else{
                            listener.onSuccess(response.body()?.details?.get(0)?.messageCount!!,response.body()?.details?.get(1)?.shareCount!!)
                        }
                    }
                    else{
                        listener.onCountError()
                    }
                }
                else{
                    listener.onCountError()
                }
            }
        })
    }

    /**
     * Fetches frame counts and passes details on as it comes, possibly null; a non-2xx or
     * status-false reply calls nothing.
     */
    fun getFrameCount(userId: String, category: String, listener: DashboardInteractor.OnLoginFinishedListener) {
        ApiClient.getClient.frameCount(userId,category).enqueue(object : Callback<FrameCountPojo>
            {
                override fun onFailure(call: Call<FrameCountPojo>, t: Throwable) {
                    listener.onFailure("There is some problem.Please try again")
                }

                override fun onResponse(call: Call<FrameCountPojo>, response: Response<FrameCountPojo>) {
                    if(response.isSuccessful)
                    {
                        if(response.body()?.status!!)
                        {
                            listener.onFrameSuccess(response.body()?.details)
                        }
                    }
                }
            })
    }
}
