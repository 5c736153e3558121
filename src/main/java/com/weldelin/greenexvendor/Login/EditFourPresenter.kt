/*
 * Forwards a profile update to EditFourInteractor and turns its success or failure callback into
 * view calls, wrapping the request in show and hide progress.
 */
package com.weldelin.greenexvendor.Login

import com.weldelin.smi.EditProfileFour.EditFourInteractor

class EditFourPresenter(var view: EditFourView?, val interactor: EditFourInteractor) :
    EditFourInteractor.OnLoginFinishedListener {


    /**
     * Failure from the interactor is shown through loginError, the only error hook EditFourView
     * offers.
     */
    override fun onFailure() {
        view?.loginError()
        view?.hideProgress()
    }

    override fun onSuccess(message: String) {
        view?.navigateToHome(message)
        view?.hideProgress()
    }

    /**
     * All twenty-one fields are Strings passed by position, so their order here must match
     * EditFourInteractor.update; a swap would still compile and send values under the wrong
     * fields.
     */
    fun update(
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
        twitter: String,
        name: String,
        work_other: String,
        corp_name: String
    ) {
        view?.showProgress()
        interactor.update(
            userid, email, mygender, dob, work, qualification, address,
            corporationid, mywardis, constitutionid, myjobtype, sendsocial, pincode, whatsapp, telegram, facebook, instagram,
            twitter, name, work_other,corp_name, this
        )
    }

}
