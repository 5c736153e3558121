/*
 * Connects an EditOneView to EditOneInteractor: getView shows progress and starts the fetch, and
 * the interactor's callbacks pass the result or message to the view and then close the progress.
 */
package com.weldelin.greenexvendor.Manageproducts

import com.weldelin.smi.Pojo.ProfileViewPojo

/**
 * manageview is a var and may be null; every method checks it, so a view cleared to null gets no
 * calls while the request still runs to its end.
 */
class EditOnePresenter(var manageview: EditOneView?,
                       val productInteractor: EditOneInteractor) :
        EditOneInteractor.OnLoginFinishedListener {

    override fun onError(data: String) {
        if (manageview!=null) {
            manageview?.onError(data)
            manageview?.hideProgress()
        }
    }

    override fun onFailure(s: String) {
        if (manageview!=null) {
            manageview?.hideSuccess()
            manageview?.hideProgress()
        }
    }

    override fun onProductsSuccess(data: ProfileViewPojo?) {
        if (manageview!=null) {
            manageview?.showProductSuccess(data!!)
            manageview?.hideProgress()
        }
    }
    fun getView(regid: String) {
        if (manageview!=null) {
            manageview?.showProgress()
        }
        productInteractor.getEdit(regid,this)
    }
}
