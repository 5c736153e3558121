package com.weldelin.greenexvendor.Login

import com.weldelin.smi.Pojo.MessageDetail

/**
 * Setting loginview to null makes results that arrive later be ignored.
 */
class MessagePresenter(var loginview: MessageView?, val loginInteractor: MessageInteractor):MessageInteractor.OnLoginFinishedListener
{
    override fun onSuccess(details: List<MessageDetail>) {

        if (loginview != null)
        {
            loginview!!.messageSuccess(details)
            loginview!!.hideProgress()
        }

    }

    override fun onMessageReadSuccess() {
        if (loginview != null)
        {
            loginview!!.hideProgress()
        }
    }

    override fun onFailure() {

        if (loginview != null)
        {
            loginview!!.messageError()
            loginview!!.hideProgress()
        }

    }

    fun getMessage(username: String) {
        if (loginview != null) {
            loginview!!.showProgress()
        }

        loginInteractor.message(username,this)
    }

    // Shows no progress, yet success and failure still call hideProgress; failure also triggers
    // messageError.
    fun getread(username: String) {
        loginInteractor.messageRead(username,this)
    }
}
