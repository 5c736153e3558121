/*
 * Forwards message fetch and read-mark requests to MessageInteractor and turns its callbacks into
 * MessageView updates.
 */
package com.weldelin.greenexvendor.Login

import com.weldelin.smi.Pojo.MessageDetail

/**
 * Setting view to null makes results that arrive later be ignored.
 */
class MessagePresenter(var view: MessageView?, val interactor: MessageInteractor):MessageInteractor.OnLoginFinishedListener
{
    override fun onSuccess(details: List<MessageDetail>) {

        if (view != null)
        {
            view!!.messageSuccess(details)
            view!!.hideProgress()
        }

    }

    override fun onMessageReadSuccess() {
        if (view != null)
        {
            view!!.hideProgress()
        }
    }

    override fun onFailure() {

        if (view != null)
        {
            view!!.messageError()
            view!!.hideProgress()
        }

    }

    // Progress shown here is hidden by whichever of onSuccess or onFailure arrives, and the
    // request goes out even with no view.
    fun getMessage(username: String) {
        if (view != null) {
            view!!.showProgress()
        }

        interactor.message(username,this)
    }

    // Shows no progress, yet a failed read-mark still triggers messageError through onFailure.
    fun getread(username: String) {
        interactor.messageRead(username,this)
    }
}
