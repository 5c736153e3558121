package com.weldelin.greenexvendor.Login

import com.weldelin.smi.Pojo.Detail
import com.weldelin.smi.Pojo.ProfessionList

/**
 * Presenter between EditTwoView and EditTwoInteractor. It passes itself as the listener, so every
 * interactor result comes back through the overrides below.
 */
class EditTwoPresenter(var loginview: EditTwoView?, val loginInteractor: EditTwoInteractor) : EditTwoInteractor.OnLoginFinishedListener {

    // Each callback forwards its data to the view and then hides the progress indicator. loginview
    // is nullable, so once it is null every call here is skipped.
    override fun onConstiSuccess(details: List<Detail>) {
        loginview?.DataConstiSuccess(details)
        loginview?.hideProgress()
    }

    override fun onConstiSuccess2(details: List<Detail>) {
        loginview?.DataConstiSuccess2(details)
        loginview?.hideProgress()
    }

    override fun onFailure() {
        loginview?.failureError()
        loginview?.hideProgress()
    }




    override fun onProSuccess2(data: List<ProfessionList>) {
        loginview?.onProfessionSuccess2(data)
        loginview?.hideProgress()
    }

    override fun onQualiSuccess(data: List<ProfessionList>) {
        loginview?.QualiSuccess(data)
        loginview?.hideProgress()
    }

    override fun onProSuccess(data: List<ProfessionList>) {
        loginview?.onProfessionSuccess(data)
        loginview?.hideProgress()
    }

    override fun onProFalse(message: String) {
        loginview?.onProfessionFalse(message)
        loginview?.hideProgress()
    }

    override fun onSuccess(details: List<Detail>) {
        loginview?.DataSuccess(details)
        loginview?.hideProgress()
    }

    override fun onSuccess2(details: List<Detail>) {
        loginview?.DataSuccess2(details)
        loginview?.hideProgress()
    }
    override fun onFalse() {
        loginview?.falseError()
        loginview?.hideProgress()
    }

    override fun onQualiSuccess2(data: List<ProfessionList>) {
        loginview?.QualiSuccess2(data)
        loginview?.hideProgress()
    }

    // Shows progress before the request; the matching callback hides it.
    fun getType(state: String, district: String, consti: String,constitutionid:String) {
        loginview?.showProgress()

        loginInteractor.getType(state, district, consti,constitutionid, this)
    }
    fun getConstitutionType(state: String, district: String, consti: String) {
        loginview?.showProgress()

        loginInteractor.getConstitutionType(state, district, consti, this)
    }
    fun getProffesion() {
        loginview?.showProgress()

        loginInteractor.profession(this)
    }
    fun getQualification() {
        loginview?.showProgress()

        loginInteractor.qualification(this)
    }



    fun getProffesion2() {
        loginview?.showProgress()

        loginInteractor.profession2(this)
    }
    // From here on, the methods start the request without first showing progress.
    fun getQualification2() {
        loginInteractor.qualification2(this)
    }

    fun getType2(state: String, district: String, consti: String,constitutionid:String) {
        loginInteractor.getType2(state, district, consti,constitutionid, this)
    }
    fun getConstitutionType2(state: String, district: String, consti: String) {
        loginInteractor.getConstitutionType2(state, district, consti, this)
    }
}
