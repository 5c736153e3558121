package com.weldelin.greenexvendor.Login

class RegisterPresenter(var loginview: RegisterView?, val loginInteractor: RegisterInteractor) :RegisterInteractor.OnLoginFinishedListener
{
    // Shows the error, then hides progress; does nothing once loginview is null.
    override fun onFailure() {

        if (loginview != null)
        {
            loginview!!.loginError()
            loginview!!.hideProgress()
        }

    }
}
