/*
 * Screen callbacks for MainActivityPresenter: both counts as strings, or an error.
 */
package com.weldelin.greenexvendor.Login

interface MainActivityView {
    fun onSuccess(
            messageCount: String,
            shareCount: String
    )

    fun onError()

}
