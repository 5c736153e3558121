/*
 * Shows a paged feed of dashboard posts as video items in a RecyclerView, with a
 * DashboardPresenter doing the requests and calling back through the DashboardlistView overrides.
 * initView reads user and filter values from preferences, builds the adapter and asks for the
 * first page. showProductSuccess turns each DashboardDetails into a Feed/Video item, splitting its
 * comma lists, and then installs a load-more scroll listener. That listener requests further
 * batches through LoadMoreData, and showMoreSuccess appends them. onResume and onPause start and
 * stop the video holder the list reports, and a progress dialog is shown and dismissed around
 * presenter work.
 */
package com.weldelin.smi.FeedData

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.app.socialmarketing.Pagination.OnLoadMoreListener
import com.weldelin.greenexvendor.Manageproducts.DashboardInteractor
import com.weldelin.greenexvendor.Manageproducts.DashboardPresenter
import com.weldelin.greenexvendor.Manageproducts.DashboardlistView
import com.weldelin.smi.MainActivity.MainActivity
import com.weldelin.smi.Pagination.RecyclerViewLoadMoreScroll
import com.weldelin.smi.Pojo.DashboardDetails
import com.weldelin.smi.Pojo.FrameCountDetail
import com.weldelin.smi.R
import com.weldelin.smi.Utils.PreferenceRequestHelper
import kotlinx.android.synthetic.main.activity_main_feed.*

class MainActivityFeed : Fragment(), DashboardlistView {

    // Replaced with a new Dialog on each showDialog call; dismissDialog only affects the most
    // recent one.
    private lateinit var dialog: Dialog
    private lateinit var preferenceObj: PreferenceRequestHelper
    private var state: String = ""
    private var branch: String = ""
    private var district: String = ""
    private var local: String = ""
    private var area: String = ""

    // Built at construction with this fragment as its view, so every result reaches the override
    // methods below.
    private val presenter: DashboardPresenter =
        DashboardPresenter(this@MainActivityFeed, DashboardInteractor())
    private var myuserName: String = ""
    private var userId: String = ""
    // Created only once the first page arrives (setRVScrollListener); showMoreSuccess calls
    // setLoaded on it and depends on that order.
    private lateinit var scrollListener: RecyclerViewLoadMoreScroll
    private lateinit var mLayoutManager: LinearLayoutManager
    // Load-more counter: the first request sends "0", then LoadMoreData increments before sending,
    // so later requests send "1", "2" and so on.
    var position = 0


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.activity_main_feed, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The host must be a MainActivity. Any other host throws a ClassCastException, and a
        // detached fragment fails the cast as well.
        (activity as MainActivity).hideActionbar("na")
        initView()


    }

    private fun initView() {
        // Handed to the adapter; forwards a post id and status to getshareCount with the "share"
        // type and the userId field as it stands when the callback runs.
        sharecount = object : MyFeedAdapter.OnProductdetails {
            override fun onProduct(post_id: String, status: String) {
                presenter.getshareCount(
                    userId, post_id,
                    "share", status, ""
                )
            }

        }
        // The !! on activity and fragmentManager throws if the fragment is not attached.
        adapter = MyFeedAdapter(
            activity!!,
            fragmentManager!!,
            progress,
            sharecount
        )
        // This CenterLayoutManager is replaced by a plain LinearLayoutManager in
        // setRVLayoutManager once the first page arrives.
        listFeed!!.layoutManager = CenterLayoutManager(activity)
        listFeed!!.adapter = adapter
        preferenceObj = PreferenceRequestHelper(activity)
        // Each !! throws a NullPointerException if getStringValue returns null.
        userId = preferenceObj.getStringValue("shopid", "")!!
        myuserName = preferenceObj.getStringValue("name", "")!!
        branch =
            preferenceObj.getStringValue("eventname", "")!!
        state =
            preferenceObj.getStringValue("eventstatus", "")!!
        district =
            preferenceObj.getStringValue("eventid", "")!!
        local =
            preferenceObj.getStringValue("local", "")!!
        area =
            preferenceObj.getStringValue("eventurl", "")!!

        // Overwrites four of the values just read, so only district, userId and myuserName keep
        // stored values for the requests.
        state = ""
        branch = ""
        area = ""
        local = ""

        // Called last so the adapter already exists when showProductSuccess adds to it; passes ""
        // for state directly, while LoadMoreData passes the state field, which is also "" after
        // the reset above.
        presenter.getDashboard(
            "", district, branch,
            area, local, "0", "10",
            userId, "", ""
        )
    }

    override fun onResume() {
        super.onResume()
        (activity as MainActivity).hideActionbar("na")
        // Restarts the holder the list reports, if any, so playback resumes when the fragment
        // comes back.
        if (listFeed!!.getHandingVideoHolder() != null) {
            listFeed!!.getHandingVideoHolder().playVideo()
        }
    }


    override fun onPause() {
        super.onPause()
        // Stops that holder so its video does not keep playing while the fragment is paused.
        if (listFeed!!.getHandingVideoHolder() != null) {
            listFeed!!.getHandingVideoHolder().stopVideo()
        }
    }

    override fun showProgress() {
        showDialog()
    }

    override fun hideProgress() {
        dismissDialog()
    }

    // Null until initView; both success callbacks dereference it with !!, so they must not run
    // before initView.
    private var adapter: MyFeedAdapter? = null

    override fun showProductSuccess(data: List<DashboardDetails>) {
        var ii = 0
        while (data.indices.contains(ii))
        {
            val structureslist = java.util.ArrayList<String>()

            // A null other1 throws a NullPointerException here; a null platform reads as "". "a,b"
            // becomes ["a","b"], "a" becomes ["a"] and "" becomes an empty list. Empty pieces are
            // kept, so "a,,b" becomes ["a","","b"].
            val split = data[ii]!!.other1!!
            if (split.isNotEmpty())
            {
                if (split.contains(",")) {
                    val structures: List<String> = split.split(",")
                    if (structures.isNotEmpty()) {
                        for (element in structures) {
                            structureslist.add(element)
                        }
                    }
                } else {
                    structureslist.add(data[ii]!!.other1!!)
                }
            }

            val socialplatform = java.util.ArrayList<String>()
            val split1 = data[ii]!!.platform.orEmpty()
            if (split1.isNotEmpty())
            {
                if (split1.contains(",")) {
                    val structures: List<String> = split1.split(",")
                    if (structures.isNotEmpty()) {
                        for (element in structures) {
                            socialplatform.add(element)
                        }
                    }
                } else {
                    socialplatform.add(data[ii]!!.platform!!)
                }
            }

            // Each item gets ii, its index within this batch, plus the whole batch list; both
            // restart with every batch, so the first item of a second batch of 10 again gets 0.
            adapter!!.add(
                Feed(
                    Video(
                        data[ii]!!.image1,
                        data[ii]!!.image1,
                        0,
                        data[ii]!!.descri,
                        data[ii]!!.heading,
                        data[ii]!!.date,
                        data[ii]!!.hashtag,
                        structureslist,
                        ii,
                        data,
                        data[ii]!!.id,
                        socialplatform
                    ),
                    Feed.Model.M1
                )
            )

            ii++
        }

        // The layout manager must come first, because RecyclerViewLoadMoreScroll is built from
        // mLayoutManager.
        setRVLayoutManager()
        setRVScrollListener()



    }

    private fun setRVLayoutManager() {
        mLayoutManager = LinearLayoutManager(activity)
        listFeed?.layoutManager = mLayoutManager
        listFeed?.setHasFixedSize(true)
    }

    /** Sets RecyclerView's ScrollListener*/
    private fun setRVScrollListener() {
        scrollListener = RecyclerViewLoadMoreScroll(mLayoutManager)
        scrollListener.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                System.out.println("working..........")
                LoadMoreData()

            }

        })
        listFeed?.addOnScrollListener(scrollListener)
    }


    // Uses the same filter fields as the first request; only the counter and the fixed "10" change
    // between calls.
    private fun LoadMoreData() {
        position++
        presenter.getMoreDashboard(
            state, district, branch,
            area, local, position.toString(),
            "10", userId, "", ""
        )
    }


    override fun showMoreSuccess(data: List<DashboardDetails>) {
        var ii = 0
        // Builds items the same way as showProductSuccess and appends them after the existing
        // ones.
        while (data.indices.contains(ii))
        {
            val structureslist = java.util.ArrayList<String>()

            val split = data[ii]!!.other1!!
            // Checks for a comma before checking for emptiness, which gives the same results as
            // showProductSuccess: "x" gives ["x"], "" gives an empty list, and a null other1
            // throws.
            if (split.contains(","))
            {
                val structures: List<String> = split.split(",")
                if (structures.isNotEmpty())
                {
                    for (element in structures) {
                        structureslist.add(element)
                    }
                }
            } else if (split.isNotEmpty()) {
                structureslist.add(split)
            }
            val socialplatform = java.util.ArrayList<String>()
            val split1 = data[ii]!!.platform.orEmpty()
            if (split1.isNotEmpty())
            {
                if (split1.contains(","))
                {
                    val structures: List<String> = split1.split(",")
                    if (structures.isNotEmpty())
                    {
                        for (element in structures) {
                            socialplatform.add(element)
                        }
                    }
                } else {
                    socialplatform.add(data[ii]!!.platform!!)
                }
            }


            adapter!!.add(
                Feed(
                    Video(
                        data[ii]!!.image1,
                        data[ii]!!.image1,
                        0,
                        data[ii]!!.descri,
                        data[ii]!!.heading,
                        data[ii]!!.date,
                        data[ii]!!.hashtag,
                        structureslist,
                        ii,
                        data,
                        data[ii]!!.id,
                        socialplatform,
                    ),
                    Feed.Model.M1
                )
            )
            ii++
        }
        // Runs only after every item has been appended; an exception in the loop skips it.
        scrollListener.setLoaded()
    }

    override fun hideSuccess() {

    }


    override fun onShareSuccess() {

    }

    // The message is dropped and nothing is shown to the user.
    override fun onError(data: String) {

    }

    override fun onSuccessCount(data: String, shareCount: String) {
        TODO("Not yet implemented")
    }

    override fun onFailureCount() {
        TODO("Not yet implemented")
    }

    override fun onFrameCount(details: List<FrameCountDetail>?) {
        TODO("Not yet implemented")
    }


    // Assigned in initView before the adapter is built, since the adapter constructor receives it.
    private lateinit var sharecount: MyFeedAdapter.OnProductdetails


    // The dialog cannot be cancelled with back, so it stays until dismissDialog runs; any
    // exception, such as the !! on a detached activity, is swallowed and then no dialog appears.
    private fun showDialog() {
        try {

            dialog = Dialog(activity!!)
            dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog?.setCancelable(false)
            dialog?.setContentView(R.layout.progress)
            dialog?.show()
        } catch (e: Exception) {

        }

    }

    // If showDialog never assigned the lateinit, reading it throws
    // UninitializedPropertyAccessException, which the catch absorbs, so nothing happens.
    private fun dismissDialog() {
        try {

            if (null != dialog)
                dialog!!.dismiss()
        } catch (e: Exception) {

        }

    }
}
