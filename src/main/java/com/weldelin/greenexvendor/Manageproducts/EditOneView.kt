/*
 * Screen side of the profile fetch: EditOnePresenter calls showProgress first, then one result
 * method followed by hideProgress.
 */
package com.weldelin.greenexvendor.Manageproducts

import com.weldelin.smi.Pojo.ProfileViewPojo

interface EditOneView {
    fun showProgress()
    fun hideProgress()
    fun hideSuccess()
    fun onError(data: String?)
    fun showProductSuccess(data: ProfileViewPojo)
}
