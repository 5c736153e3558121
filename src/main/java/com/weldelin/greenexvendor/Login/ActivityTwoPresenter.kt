/*
 * Sits between ActivityTwoView and ActivityTwoInteractor. Each request method shows progress and
 * passes the presenter itself to the interactor as the listener. Each callback forwards the result
 * to the matching view method and then calls hideProgress, so every request that reaches a
 * callback clears the indicator.
 */
package com.weldelin.greenexvendor.Login

import com.weldelin.smi.Pojo.Detail
import com.weldelin.smi.Pojo.ProfessionList

/**
 * view is nullable and reached only through ?. calls, so results that arrive after it is set
 * to null are dropped.
 */
class ActivityTwoPresenter(
    var view: ActivityTwoView?,
    val interactor: ActivityTwoInteractor
) : ActivityTwoInteractor.OnLoginFinishedListener {


    override fun onFalse() {
        view?.falseError()
        view?.hideProgress()
    }

    override fun onSuccess(details: List<Detail>) {
        view?.DataSuccess(details)
        view?.hideProgress()
    }

    override fun onConstiSuccess(details: List<Detail>) {
        view?.DataConstiSuccess(details)
        view?.hideProgress()
    }

    override fun onFailure() {
        view?.failureError()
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

    /**
     * Reached for a false status from either the profession or the qualification request, so the
     * view cannot tell from this call alone which one failed.
     */
    override fun onProFalse(message: String) {
        view?.onProfessionFalse(message)
        view?.hideProgress()
    }

    /**
     * showProgress comes before the call because the matching hideProgress only runs once a
     * callback arrives asynchronously.
     */
    fun getType(state: String, district: String, consti: String, constitutionid: String) {
        view?.showProgress()
        interactor.getType(state, district, consti, constitutionid, this)
    }

    fun getConstitutionType(state: String, district: String) {
        view?.showProgress()
        interactor.getConstitutionType(state, district, this)
    }

    fun getProffesion() {
        view?.showProgress()
        interactor.profession(this)
    }

    fun getQualification() {
        view?.showProgress()
        interactor.qualification(this)
    }

}
