/*
 * Screen side of the frame list; FramePresenter always passes showProductSuccess a non-null list.
 */
package com.weldelin.greenexvendor.Manageproducts

import com.weldelin.smi.Pojo.FrameDetail

interface FrameView {
    fun showProgress()
    fun hideProgress()
    fun onFail(data: String)
    fun onError(data: String?)
    fun showProductSuccess(details: List<FrameDetail>)
}
