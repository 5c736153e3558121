/*
 * Connects a FrameView to FrameInteractor. getFrame wraps the list request in showProgress and
 * hideProgress, while getReadFrame sends the read without showing progress.
 */
package com.weldelin.greenexvendor.Manageproducts

import com.weldelin.smi.Pojo.FrameDetail

class FramePresenter(var manageview: FrameView?,
                         val productInteractor: FrameInteractor) :
        FrameInteractor.OnLoginFinishedListener{

    /**
     * Both requests end here on a transport failure, so a failed getReadFrame also reaches the
     * view's onError and hideProgress.
     */
    override fun onError(data: String) {
        if (manageview!=null) {
            manageview?.onError(data)
            manageview?.hideProgress()
        }
    }

    override fun onFailure(s: String) {
        if (manageview!=null) {
            manageview?.hideProgress()
            manageview?.onFail(s)
        }
    }
    override fun onProductsSuccess(details: List<FrameDetail>?) {
        if (manageview!=null) {
            manageview?.showProductSuccess(details!!)
            manageview?.hideProgress()
        }
    }

    fun getFrame(category: String) {
        if (manageview!=null) {
            manageview?.showProgress()
        }
        productInteractor.getFrame(category,this)
    }

    fun getReadFrame(userid: String,category: String) {
       productInteractor.getFrameRead(userid,category,this)
    }
}
