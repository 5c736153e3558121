/*
 * Drives the login screen: validateCredentials shows progress and passes the credentials to
 * LoginInteractor with this presenter as listener, and every listener callback updates LoginView
 * and then hides progress.
 */
package com.weldelin.greenexvendor.Login

class LoginPresenter(var loginview: LoginView?,
                     val loginInteractor: LoginInteractor) : LoginInteractor.OnLoginFinishedListener {
    override fun onSuccess(area: String,
                           branch: String,
                           local: String,
                           name: String,
                           mobile: String,
                           state: String,
                           district: String,
                           id: String,
                           address: String,
                           otp: String,
                           district_id: String,
                           category: String
    ) {
        // The view navigates first and hides progress afterwards, receiving the twelve values in
        // unchanged order.
        loginview?.navigateToHome(
                area, branch, local, name, mobile, state, district, id, address, otp, district_id, category)
        loginview?.hideProgress()
    }

    override fun onPasswordError() {
        loginview?.setPasswordError()
        loginview?.hideProgress()
    }

    override fun onFailure() {
        loginview?.loginError()
        loginview?.hideProgress()
    }


    override fun onUsernameError() {

        loginview?.setUsernameError()
        loginview?.hideProgress()
    }

    fun validateCredentials(username: String, password: String) {
        loginview?.showProgress()

        loginInteractor.login(username, password, this)


    }


    /**
     * After this every callback skips the view, so a login reply arriving once the screen is gone
     * does nothing.
     */
    fun onDestroy() {
        loginview = null
    }


}
