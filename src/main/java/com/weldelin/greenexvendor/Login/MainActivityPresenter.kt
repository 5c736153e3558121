package com.weldelin.greenexvendor.Login

/**
 * Shows and hides no progress. Results go straight to the view and are skipped once loginview is
 * null.
 */
class MainActivityPresenter(var loginview: MainActivityView?,
                            val loginInteractor: MainActivityInteractor
) : MainActivityInteractor.OnLoginFinishedListener {
    override fun onFailure() {
        loginview?.onError()
    }

    override fun onSuccess(
            messageCount: String,
            shareCount: String
    ) {
        loginview?.onSuccess(
                messageCount,
                shareCount
        )
    }

    fun getCount(userid: String, category: String) {

        loginInteractor.count(userid, category, this)




    }


}
