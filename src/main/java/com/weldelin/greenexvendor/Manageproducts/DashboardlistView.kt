/*
 * Declares what the dashboard screen offers DashboardPresenter: progress control, first and later
 * pages of DashboardDetails, error text, message and share counts, and frame details.
 */
package com.weldelin.greenexvendor.Manageproducts

import com.weldelin.smi.Pojo.DashboardDetails
import com.weldelin.smi.Pojo.FrameCountDetail

interface DashboardlistView{
    fun showProgress()
    fun hideProgress()
    fun showProductSuccess(data: List<DashboardDetails>)
    fun showMoreSuccess(data: List<DashboardDetails>)
    fun onError(data:String)
    fun hideSuccess()
    fun onFailureCount()
    fun onSuccessCount(data:String,shareCount:String)
    fun onShareSuccess()
    fun onFrameCount(details: List<FrameCountDetail>?)
}
