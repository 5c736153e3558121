package com.weldelin.greenexvendor.Login

/**
 * Shows and hides no progress. Results go straight to the view and are skipped once view is
 * null.
 */
class MainActivityPresenter(var view: MainActivityView?,
                            val interactor: MainActivityInteractor
) : MainActivityInteractor.OnLoginFinishedListener {
    override fun onFailure() {
        view?.onError()
    }

    override fun onSuccess(
            messageCount: String,
            shareCount: String
    ) {
        view?.onSuccess(
                messageCount,
                shareCount
        )
    }

    fun getCount(userid: String, category: String) {

        interactor.count(userid, category, this)




    }


}
