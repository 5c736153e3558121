/*
 * Bridges RegisterThreeView and RegisterThreeInteractor: register shows progress and starts the
 * request, and the interactor's callbacks later update the view and hide progress.
 */
package com.weldelin.greenexvendor.Login

class RegisterThreePresenter(var view: RegisterThreeView?, val interactor: RegisterThreeInteractor):RegisterThreeInteractor.OnLoginFinishedListener
{
    override fun onFailure() {

        if (view != null)
        {
            view!!.loginError()
            view!!.hideProgress()
        }

    }

    // The server message reaches navigateToHome before progress is hidden, and with a null view
    // the result is dropped.
    override fun onSuccess(message: String) {

        if (view != null)
        {
            view!!.navigateToHome(message)
            view!!.hideProgress()
        }
    }

    // Takes the same fields as RegisterThreeInteractor.register minus the listener and passes
    // itself as that listener. The request is sent even when view is null.
    fun register(
        userid: String,
        email: String,
        mygender: String,
        dob: String,
        work: String,
        qualification: String,
        address: String,
        corporationid: String,
        mywardis: String,
        constitutionid: String,
        myjobtype: String,
        sendsocial: String,
        pincode: String,
        whatsapp: String,
        telegram: String,
        facebook: String,
        instagram: String,
        twitter: String,work_other:String,corp_name:String
    ) {
        if (view != null) {
            view!!.showProgress()
        }
        interactor.register(userid,email,mygender,dob,work,qualification,address,corporationid,mywardis,constitutionid,myjobtype,sendsocial,pincode,whatsapp,telegram,facebook,instagram,twitter,work_other,corp_name,this)
    }
}
