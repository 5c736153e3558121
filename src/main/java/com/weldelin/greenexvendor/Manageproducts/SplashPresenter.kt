/*
 * Connects a SplashlistView to SplashInteractor: getSplash shows progress and starts the version
 * request, and each outcome closes the progress.
 */
package com.weldelin.greenexvendor.Manageproducts

class SplashPresenter(var manageview: SplashlistView?,
                      val productInteractor: SplashInteractor) :
        SplashInteractor.OnLoginFinishedListener {
    /**
     * Progress is hidden before onVersion runs, the reverse of the order onError uses.
     */
    override fun onProductsSuccess(versioncode: String, versionname: String) {
        if (manageview!=null) {
            manageview?.hideProgress()
            manageview?.onVersion(versioncode, versionname)
        }
    }
    override fun onError(data: String) {
        if (manageview!=null) {
            manageview?.onError(data)
            manageview?.hideProgress()
        }
    }
    fun getSplash() {
        if (manageview!=null) {
            manageview?.showProgress()
        }
        productInteractor.getSplash(this)
    }
}
