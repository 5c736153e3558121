package com.weldelin.greenexvendor.Login

import com.weldelin.smi.Pojo.Detail
import com.weldelin.smi.Pojo.ProfessionList

/**
 * loginview is nullable and reached only through ?. calls, so results that arrive after it is set
 * to null are dropped.
 */
class ActivityTwoPresenter(
    var loginview: ActivityTwoView?,
    val loginInteractor: ActivityTwoInteractor
) : ActivityTwoInteractor.OnLoginFinishedListener {


    /**
     * Every callback hides progress after handing the result to the view, on success and on
     * failure alike.
     */
    override fun onFalse() {
        loginview?.falseError()
        loginview?.hideProgress()
    }

    override fun onSuccess(details: List<Detail>) {
        loginview?.DataSuccess(details)
        loginview?.hideProgress()
    }

    override fun onConstiSuccess(details: List<Detail>) {
        loginview?.DataConstiSuccess(details)
        loginview?.hideProgress()
    }

    override fun onFailure() {
        loginview?.failureError()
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

    /**
     * showProgress runs before the async request is enqueued, so the matching hideProgress from
     * the callback always comes after it.
     */
    fun getType(state: String, district: String, consti: String, constitutionid: String) {
        loginview?.showProgress()
        loginInteractor.getType(state, district, consti, constitutionid, this)
    }

    fun getConstitutionType(state: String, district: String) {
        loginview?.showProgress()
        loginInteractor.getConstitutionType(state, district, this)
    }

    fun getProffesion() {
        loginview?.showProgress()
        loginInteractor.profession(this)
    }

    fun getQualification() {
        loginview?.showProgress()
        loginInteractor.qualification(this)
    }

}
