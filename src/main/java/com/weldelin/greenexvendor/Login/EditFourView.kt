/*
 * Screen-side contract EditFourPresenter drives: progress, success message, single error hook.
 */
package com.weldelin.greenexvendor.Login

interface EditFourView {

    fun showProgress()
    fun hideProgress()
    fun navigateToHome(message : String)
    fun loginError()
}
