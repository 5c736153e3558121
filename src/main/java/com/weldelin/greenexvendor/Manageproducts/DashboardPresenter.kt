/*
 * Sits between DashboardlistView and DashboardInteractor: each get method forwards its arguments
 * to the interactor with the presenter itself as listener, and the listener methods relay results
 * to the view. manageview is nullable and mutable, and every callback checks it first, so results
 * that arrive after it is set to null are dropped. Only getDashboard shows progress before its
 * request; most result callbacks hide it again, though onmoreSuccess and onshareSuccess leave it
 * alone.
 */
package com.weldelin.greenexvendor.Manageproducts

import com.weldelin.smi.Pojo.DashboardDetails
import com.weldelin.smi.Pojo.FrameCountDetail

class DashboardPresenter(var manageview: DashboardlistView?, val productInteractor: DashboardInteractor) : DashboardInteractor.OnLoginFinishedListener {
    override fun onError(data: String) {
        if (manageview!=null){
            manageview!!.onError(data)
            manageview!!.hideProgress()
        }

    }

    override fun onSuccess(messageCount: String, shareCount: String) {
        if (manageview!=null){
            manageview!!.onSuccessCount(messageCount,shareCount)
            manageview!!.hideProgress()
        }
    }

    override fun onCountError() {
        if (manageview!=null){
            manageview!!.onFailureCount()
            manageview!!.hideProgress()
        }
    }

    override fun onFrameSuccess(details: List<FrameCountDetail>?) {
        if (manageview!=null){
            manageview!!.onFrameCount(details)
            manageview!!.hideProgress()
        }
    }

    /**
     * Reached from the later-page, share, download and frame requests; the message s is not passed
     * to the view, which only hides its success state and progress.
     */
    override fun onFailure(s: String) {
        if (manageview!=null)
        {
            manageview!!.hideSuccess()
            manageview!!.hideProgress()
        }
    }

    override fun onProductsSuccess(data: List<DashboardDetails>) {
        if (manageview!=null)
        {
            manageview!!.showProductSuccess(data)
            manageview!!.hideProgress()
        }
    }

    override fun onmoreSuccess(data: List<DashboardDetails>) {
        if (manageview!=null)
        {
            manageview!!.showMoreSuccess(data)
        }
    }

    override fun onshareSuccess() {
        if (manageview!=null)
        {
            manageview!!.onShareSuccess()
        }
    }

    /**
     * The progress shown here is hidden again by onProductsSuccess or onError.
     */
    fun getDashboard(state: String, district: String, branch: String, area: String, local: String, index: String, size: String, UserId: String, key: String, category: String) {
        if (manageview!=null){
            manageview!!.showProgress()
        }
        productInteractor.getProducts(state,district,branch,area,local,index,size,UserId,key,category,this)
    }


    /**
     * No progress indicator is shown for later pages, which matches onmoreSuccess never hiding
     * one.
     */
    fun getMoreDashboard(state: String, district: String, branch: String, area: String, local: String, index: String, size: String, userId: String, key: String, category: String) {
        productInteractor.getmoreProducts(state,district,branch,area,local,index,size,userId,key,category,this)
    }

    fun getshareCount(user_id: String, post_id: String, status: String, platform: String, category: String) {
        productInteractor.getShare(user_id,post_id,status,platform,category,this)
    }

    fun getdownloadCount(user_id: String, post_id: String, category: String) {
        productInteractor.getDownload(user_id,post_id,category,this)
    }

    fun getCount(userid: String, category: String) {
        productInteractor.count(userid,category,this)
    }

    fun getframe(userid: String, category: String) {
        productInteractor.getFrameCount(userid,category,this)
    }


}
