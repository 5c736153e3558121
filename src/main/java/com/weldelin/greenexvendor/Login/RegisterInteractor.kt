/*
 * Declares a listener with just a failure callback, used by RegisterPresenter.
 */
package com.weldelin.greenexvendor.Login

class RegisterInteractor
{
    interface OnLoginFinishedListener {


        fun onFailure()
    }


}
