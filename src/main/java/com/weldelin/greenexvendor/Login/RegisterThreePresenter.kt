package com.weldelin.greenexvendor.Login

class RegisterThreePresenter(var loginview: RegisterThreeView?, val loginInteractor: RegisterThreeInteractor):RegisterThreeInteractor.OnLoginFinishedListener
{
    override fun onFailure() {

        if (loginview != null)
        {
            loginview!!.loginError()
            loginview!!.hideProgress()
        }

    }

    // Called for both accepted and rejected registrations; message holds the server text.
    override fun onSuccess(message: String) {

        if (loginview != null)
        {
            loginview!!.navigateToHome(message)
            loginview!!.hideProgress()
        }
    }

    // Forwards every argument in the same order, adding this as the listener.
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
        // Progress is shown before the call so that either callback's hideProgress closes it.
        if (loginview != null) {
            loginview!!.showProgress()
        }
        loginInteractor.register(userid,email,mygender,dob,work,qualification,address,corporationid,mywardis,constitutionid,myjobtype,sendsocial,pincode,whatsapp,telegram,facebook,instagram,twitter,work_other,corp_name,this)
    }
}
