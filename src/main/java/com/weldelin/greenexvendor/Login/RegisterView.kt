/*
 * Screen callbacks RegisterPresenter uses for progress toggling and a login error.
 */
package com.weldelin.greenexvendor.Login

interface RegisterView {

    fun showProgress()

    fun hideProgress()

    fun loginError()

}
