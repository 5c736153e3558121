/*
 * Screen contract for login: progress toggling, three error displays, and navigateToHome, which
 * receives the twelve profile strings of a successful login in the order LoginInteractor reads
 * them.
 */
package com.weldelin.greenexvendor.Login

interface LoginView {
    fun showProgress()
    fun hideProgress()
    fun setUsernameError()
    fun setPasswordError()
    fun loginError()
    fun navigateToHome(area: String,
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
    )
}
