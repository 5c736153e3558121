/*
 * Callbacks MessagePresenter uses to toggle progress and deliver messages or errors.
 */
package com.weldelin.greenexvendor.Login

import com.weldelin.smi.Pojo.MessageDetail

interface MessageView
{
    fun showProgress()

    fun hideProgress()

    fun messageSuccess(details:List<MessageDetail>)

    fun messageError()
}
