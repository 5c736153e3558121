/*
 * Screen contract for EditTwoPresenter: each success method receives one Detail or ProfessionList
 * result list, two methods report errors, and a progress pair brackets requests.
 */
package com.weldelin.greenexvendor.Login

import com.weldelin.smi.Pojo.Detail
import com.weldelin.smi.Pojo.ProfessionList

interface EditTwoView {
    fun onProfessionFalse(message: String)
    fun onProfessionSuccess(data: List<ProfessionList>)
    fun QualiSuccess(data: List<ProfessionList>)
    fun DataConstiSuccess(details: List<Detail>)
    fun DataSuccess(details: List<Detail>)
    fun DataConstiSuccess2(details: List<Detail>)
    fun DataSuccess2(details: List<Detail>)
    fun onProfessionSuccess2(data: List<ProfessionList>)
    fun QualiSuccess2(data: List<ProfessionList>)
    fun showProgress()
    /**
     * Called after every result or error callback, including requests that never called
     * showProgress.
     */
    fun hideProgress()
    fun falseError()
    fun failureError()
}
