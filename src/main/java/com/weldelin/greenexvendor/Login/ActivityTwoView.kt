/*
 * Screen-side contract for ActivityTwoPresenter: progress control, a result list for each request,
 * and separate hooks for HTTP or network failure and for a false status.
 */
package com.weldelin.greenexvendor.Login

import com.weldelin.smi.Pojo.Detail
import com.weldelin.smi.Pojo.ProfessionList

interface ActivityTwoView {

    fun showProgress()
    fun hideProgress()
    fun DataSuccess(details: List<Detail>)
    fun DataConstiSuccess(details: List<Detail>)
    fun failureError()
    fun falseError()
    fun onProfessionSuccess(data: List<ProfessionList>)
    fun onProfessionFalse(message: String)
    fun QualiSuccess(data: List<ProfessionList>)
}
