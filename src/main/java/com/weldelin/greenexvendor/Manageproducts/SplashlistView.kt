/*
 * Screen side of the version check, driven by SplashPresenter.
 */
package com.weldelin.greenexvendor.Manageproducts

interface SplashlistView {
    fun showProgress()
    fun hideProgress()
    fun onError(data: String?)
    fun onVersion(versioncode: String, versionname: String)
}
