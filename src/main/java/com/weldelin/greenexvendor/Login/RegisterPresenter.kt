package com.weldelin.greenexvendor.Login

class RegisterPresenter(var view: RegisterView?, val interactor: RegisterInteractor) :RegisterInteractor.OnLoginFinishedListener
{
    // Shows the error, then hides progress; does nothing once view is null.
    override fun onFailure() {

        if (view != null)
        {
            view!!.loginError()
            view!!.hideProgress()
        }

    }
}
