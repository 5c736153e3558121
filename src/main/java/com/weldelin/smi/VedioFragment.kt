/*
 * Loads a paged feed of dashboard entries through DashboardPresenter and shows the Video and Image
 * entries as rows in an autoplaying video list. onViewCreated reads stored preferences and
 * requests the first page. Answers come back through the DashboardlistView callbacks:
 * showProductSuccess builds the rows, the adapter and the list setup, and showMoreSuccess appends
 * later pages. Scrolling fires LoadMoreData, which raises position and asks for the next page.
 * Both result paths append to the same modelList. showMoreSuccess uses mAdapter and
 * scrollListener, which are first set in the first-page path.
 */
package com.weldelin.smi

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.allattentionhere.autoplayvideos.AAH_CustomRecyclerView
import com.app.socialmarketing.Pagination.OnLoadMoreListener
import com.weldelin.greenexvendor.Manageproducts.DashboardInteractor
import com.weldelin.greenexvendor.Manageproducts.DashboardPresenter
import com.weldelin.greenexvendor.Manageproducts.DashboardlistView
import com.weldelin.smi.Pagination.RecyclerViewLoadMoreScroll
import com.weldelin.smi.Pojo.DashboardDetails
import com.weldelin.smi.Pojo.FrameCountDetail
import com.weldelin.smi.Utils.PreferenceRequestHelper
import kotlinx.android.synthetic.main.fragment_vedio_activity.*

class VedioFragment : Fragment(),DashboardlistView {

    var recyclerView: AAH_CustomRecyclerView? = null

    // Set anew on each showDialog call. If dismissDialog runs before any showDialog, reading this
    // lateinit throws, and that exception is caught and ignored there.
    private lateinit var dialog: Dialog

    private lateinit var mAdapter: AHVedioAdapter

    private lateinit var mLayoutManager: LinearLayoutManager

    private var area: String = ""
    private var local: String = ""
    private var district: String = ""
    private var state: String = ""
    private var branch: String = ""

    private lateinit var preferenceObj: PreferenceRequestHelper

    private var userId = ""

    // The presenter is built with this fragment as its view, so its results arrive in the override
    // methods below.
    private val presenter = DashboardPresenter(this, DashboardInteractor())

    // Page index for load-more requests. The first request sends "0" and LoadMoreData increments
    // before sending, so the first load-more sends "1", the next "2", and so on.
    var position = 0
    private lateinit var scrollListener: RecyclerViewLoadMoreScroll

    // Every page is appended here and nothing in this class clears it, so a repeated first-page
    // answer adds its rows after the existing ones.
    private val modelList: MutableList<MyModel> = ArrayList()

    private var myuserName = ""



    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View
    {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_vedio_activity, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        preferenceObj = PreferenceRequestHelper(
                activity
        )


        // The non-null assertions throw if the helper returns null for a key.
        userId = preferenceObj.getStringValue("shopid", "")!!
        myuserName = preferenceObj.getStringValue("name", "")!!
        branch = preferenceObj.getStringValue("eventname", "")!!
        state = preferenceObj.getStringValue("eventstatus", "")!!
        district = preferenceObj.getStringValue("eventid", "")!!
        local = preferenceObj.getStringValue("local", "")!!
        area = preferenceObj.getStringValue("eventurl", "")!!



        // These four are cleared right after being read, so every request sends them empty. Of the
        // stored values, only district and userId reach the presenter.
        state = ""
        branch = ""
        area = ""
        local = ""

        presenter.getDashboard(
                "",
                district,
                branch,
                area,
                local,
                "0",
                "10",
                userId,
                "",
                ""
        )



    }

    // Stops the list's video playback whenever the fragment stops.
    override fun onStop() {
        super.onStop()
        rv_home.stopVideos()
    }

    override fun showProgress() {
        showDialog()
    }

    override fun hideProgress() {
        dismissDialog()
    }

    override fun hideSuccess() {
        TODO("Not yet implemented")
    }

    // Runs for the first page: it builds the rows, creates the adapter and configures the list.
    override fun showProductSuccess(data: List<DashboardDetails>) {
        // An answer that arrives after the screen's view is gone has no list to show in.
        if (view == null) return

        for (i in data.indices) {

            // Only the exact types "Video" and "Image" are kept and any other type is skipped. A
            // null image1, heading or date is kept as null; the row shows it empty.
            if (data[i].type == "Video") {
                // Video rows use the four-argument constructor with null in the second slot, while
                // Image rows below use the three-argument one.
                modelList.add(
                        MyModel(
                                data[i].image1,
                                null,
                                data[i].heading,
                                data[i].date
                        )
                )
            } else {
                if (data[i].type == "Image") {
                    modelList.add(
                            MyModel(
                                    data[i].image1,
                                    data[i].heading,
                                    data[i].date
                            )
                    )
                }
            }

        }


        // activity!! throws if the fragment is no longer attached.
        mAdapter = AHVedioAdapter(modelList, activity!!)

        val manager = LinearLayoutManager(activity)

        // This manager is replaced by setRVLayoutManager a few lines below.
        rv_home.layoutManager = manager
        rv_home.itemAnimator = DefaultItemAnimator()
        rv_home.setActivity(activity)
        rv_home.setPlayOnlyFirstVideo(true)
        rv_home.setCheckForMp4(false)

        val url = ArrayList<String>()
        for (i in modelList) {
            if (i.video_url != null && i.video_url!!.contains("http")) {
                url.add(i.video_url!!)
            }
        }
        // With 50f, a row's video can autoplay once half of that row is on screen.
        rv_home.setVisiblePercent(50f) // percentage of View that needs to be visible to start autoplay
        rv_home.setAdapter(mAdapter)
        // The scroll of one pixel down and one back leaves the position unchanged.
        rv_home.smoothScrollBy(0, 1) // causes recyclerview to check which view should start playing
        rv_home.smoothScrollBy(0, -1)
        setRVLayoutManager()
        setRVScrollListener()


    }


    // setHasFixedSize tells the list that changes to its items do not change its own size.
    private fun setRVLayoutManager() {
        mLayoutManager = LinearLayoutManager(activity)
        rv_home?.layoutManager = mLayoutManager
        rvList?.setHasFixedSize(true)
    }

    private fun setRVScrollListener() {
        mLayoutManager = LinearLayoutManager(activity)

        // The load-more listener is built over a new manager of its own, separate from the one set
        // in setRVLayoutManager.
        scrollListener = RecyclerViewLoadMoreScroll(mLayoutManager)
        scrollListener.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                System.out.println("working..........")
                LoadMoreData()
            }
        })

        rvList?.addOnScrollListener(scrollListener)
    }

    // Sends the same arguments as the first request, with the page index taken from position in
    // place of "0".
    private fun LoadMoreData() {
        position += 1
        System.out.println("start....." + position)
        presenter.getMoreDashboard(
                state,
                district,
                branch,
                area,
                local,
                position.toString(),
                "10",
                userId,
                "",
                ""
        )
    }

    // Any exception in this path, including one from reading an unset mAdapter or scrollListener,
    // is printed and the page is dropped.
    override fun showMoreSuccess(data: List<DashboardDetails>) {
        // Items with a missing field are kept as in showProductSuccess.
        try{
            System.out.println("works more........")
            for (i in data.indices) {

                if (data[i].type == "Video") {
                    modelList.add(
                            MyModel(
                                    data[i].image1,
                                    null,
                                    data[i].heading,
                                    data[i].date
                            )
                    )
                } else {
                    if (data[i].type == "Image") {
                        modelList.add(
                                MyModel(
                                        data[i].image1,
                                        data[i].heading,
                                        data[i].date
                                )
                        )
                    }
                }

            }
            mAdapter.addData(modelList)
            // Clears the listener's loading state so that a later scroll can trigger another load.
            scrollListener.setLoaded()
            // The refresh is posted to the list's message queue, so notifyDataSetChanged runs
            // after the current callback returns.
            rv_home.post(Runnable {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged()
                }
            }
            )
        }
        catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun onSuccessCount(data: String, shareCount: String) {
    }

    override fun onFailureCount() {
        TODO("Not yet implemented")
    }

    override fun onFrameCount(details: List<FrameCountDetail>?) {
        TODO("Not yet implemented")
    }

    override fun onShareSuccess() {

    }

    override fun onError(data: String) {
    }

    // Opens a non-cancelable progress dialog with no title. If it fails, for example when activity
    // is null, no dialog is shown and nothing is reported.
    private fun showDialog() {
        try {
            dialog = Dialog(activity!!)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.progress)
            dialog.show()
        } catch (e: Exception) {
        }


    }

    // Closes the dialog made by the latest showDialog call.
    private fun dismissDialog() {
        try {
            dialog.dismiss()
        } catch (e: Exception) {
        }
    }

}
