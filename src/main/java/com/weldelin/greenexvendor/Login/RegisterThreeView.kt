/*
 * RegisterThreePresenter drives progress, errors and home navigation through these callbacks.
 */
package com.weldelin.greenexvendor.Login

interface RegisterThreeView
{

    fun showProgress()

    fun hideProgress()

    fun loginError()

    fun navigateToHome(message: String)
}
