/*
 * Connects an EditTwoView to an EditTwoInteractor for the location, profession and qualification
 * lookups behind an edit screen. Each request method passes this presenter to the interactor as
 * its listener, and the answers come back through the overrides. Those hand lists of Detail or
 * ProfessionList, or an error, to the matching view method. Requests come in pairs, a plain one
 * and one suffixed 2, and the view has separate callbacks for each, so the two result streams
 * reach different view methods.
 */
package com.weldelin.greenexvendor.Login

import com.weldelin.smi.Pojo.Detail
import com.weldelin.smi.Pojo.ProfessionList

class EditTwoPresenter(var view: EditTwoView?, val interactor: EditTwoInteractor) : EditTwoInteractor.OnLoginFinishedListener {

    // Each callback forwards its data to the view and then hides the progress indicator. view
    // is nullable, so once it is null every call here is skipped.
    override fun onConstiSuccess(details: List<Detail>) {
        view?.DataConstiSuccess(details)
        view?.hideProgress()
    }

    override fun onConstiSuccess2(details: List<Detail>) {
        view?.DataConstiSuccess2(details)
        view?.hideProgress()
    }

    override fun onFailure() {
        view?.failureError()
        view?.hideProgress()
    }




    override fun onProSuccess2(data: List<ProfessionList>) {
        view?.onProfessionSuccess2(data)
        view?.hideProgress()
    }

    override fun onQualiSuccess(data: List<ProfessionList>) {
        view?.QualiSuccess(data)
        view?.hideProgress()
    }

    override fun onProSuccess(data: List<ProfessionList>) {
        view?.onProfessionSuccess(data)
        view?.hideProgress()
    }

    override fun onProFalse(message: String) {
        view?.onProfessionFalse(message)
        view?.hideProgress()
    }

    override fun onSuccess(details: List<Detail>) {
        view?.DataSuccess(details)
        view?.hideProgress()
    }

    override fun onSuccess2(details: List<Detail>) {
        view?.DataSuccess2(details)
        view?.hideProgress()
    }
    override fun onFalse() {
        view?.falseError()
        view?.hideProgress()
    }

    override fun onQualiSuccess2(data: List<ProfessionList>) {
        view?.QualiSuccess2(data)
        view?.hideProgress()
    }

    /**
     * Shows progress before the request; the matching hideProgress comes from whichever callback
     * the interactor fires for it.
     */
    fun getType(state: String, district: String, consti: String,constitutionid:String) {
        view?.showProgress()

        interactor.getType(state, district, consti,constitutionid, this)
    }
    fun getConstitutionType(state: String, district: String, consti: String) {
        view?.showProgress()

        interactor.getConstitutionType(state, district, consti, this)
    }
    fun getProffesion() {
        view?.showProgress()

        interactor.profession(this)
    }
    fun getQualification() {
        view?.showProgress()

        interactor.qualification(this)
    }



    fun getProffesion2() {
        view?.showProgress()

        interactor.profession2(this)
    }
    /**
     * No showProgress here, yet the result callbacks still call hideProgress, so the view gets a
     * hide without a show from this call.
     */
    fun getQualification2() {
        interactor.qualification2(this)
    }

    /**
     * Like getQualification2, this and getConstitutionType2 run without showing progress.
     */
    fun getType2(state: String, district: String, consti: String,constitutionid:String) {
        interactor.getType2(state, district, consti,constitutionid, this)
    }
    fun getConstitutionType2(state: String, district: String, consti: String) {
        interactor.getConstitutionType2(state, district, consti, this)
    }
}
