/*
 * Shows a paged, searchable list of archive posts and keeps the notification and message badges in
 * the toolbar current. onViewCreated reads the user's settings from preferences, asks
 * DashboardPresenter for the badge counts and the first page, and the presenter answers through
 * the DashboardlistView callbacks below. The first page builds a fresh ArchivesAdapter and scroll
 * listener. Scrolling to the end then asks for the next page and appends it. A search submit
 * resets the page counter and loads the first page again with the query as key. Share and download
 * taps in the adapter go back to the presenter, and a successful share refreshes the badges.
 */
package com.weldelin.smi.Archives

import android.app.Dialog
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.app.socialmarketing.Pagination.OnLoadMoreListener
import com.devs.readmoreoption.ReadMoreOption
import com.weldelin.greenexvendor.Manageproducts.DashboardInteractor
import com.weldelin.greenexvendor.Manageproducts.DashboardPresenter
import com.weldelin.greenexvendor.Manageproducts.DashboardlistView
import com.weldelin.smi.Adapter.ArchivesAdapter
import com.weldelin.smi.MainActivity.MainActivity
import com.weldelin.smi.Message.MessageFragment
import com.weldelin.smi.Pagination.RecyclerViewLoadMoreScroll
import com.weldelin.smi.Pojo.DashboardDetails
import com.weldelin.smi.Pojo.FrameCountDetail
import com.weldelin.smi.R
import com.weldelin.smi.Utils.PreferenceRequestHelper

import kotlinx.android.synthetic.main.fragment_dashboard.view.*

class ArchivesFragment : Fragment(), DashboardlistView {
    private var notificationtextItemCount: TextView? = null
    private var messagetextItemCount: TextView? = null
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var dialog: Dialog
    private lateinit var adapter: ArchivesAdapter
    private lateinit var preferenceObj: PreferenceRequestHelper
    private lateinit var pm: PackageManager
    // Passed to every adapter built in showProductSuccess. It turns a row's post id and status
    // into a download-count or share-count call.
    private lateinit var sharecount:ArchivesAdapter.OnProductdetails
    private var userId: String=""
    private var branch: String=""
    private var state: String=""
    private var district: String=""
    private var area: String=""
    private var local: String=""
    private var category: String = ""
    private var myuserName: String = ""
    // Search text sent with every page request. It stays empty until a query is submitted and
    // keeps its value when the view is made again.
    private var key: String = ""
    // Page number of the last page asked for. The first page is always "4", and each load-more
    // adds one before the request.
    var position:Int=4
    private lateinit var scrollListener:RecyclerViewLoadMoreScroll
    private val presenter = DashboardPresenter(this, DashboardInteractor())
    private lateinit var readMoreOption: ReadMoreOption

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dashboard, container, false)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onDestroy() {
        // Answers that arrive after the screen is gone reach no view.
        presenter.manageview = null
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // On the "MLA" menu the message badge is never looked up, so messagetextItemCount stays
        // null. The count callbacks skip it for that category.
        if (category.equals("MLA")) {
            inflater.inflate(R.menu.home_menu_mla, menu)
        } else {
            inflater.inflate(R.menu.home_menu, menu)
            val item = menu.findItem(R.id.action_message)
            val messageView = item.actionView
            messagetextItemCount = messageView.findViewById(R.id.message_badge) as TextView
        }
        val notificationItem = menu.findItem(R.id.action_notification)
        val notificationView = notificationItem.actionView
        notificationtextItemCount = notificationView.findViewById(R.id.notification_badge) as TextView
        val ivnotification = notificationView.findViewById(R.id.ivnotification) as ImageView
        val searchItem = menu.findItem(R.id.action_search)
        if (!category.equals("MLA")) {
            val item = menu.findItem(R.id.action_message)
            item.actionView.setOnClickListener {
                fragmentManager?.beginTransaction()?.replace(R.id.fl_container, MessageFragment())?.commit()
            }
        }
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
        val sv = searchItem.actionView as SearchView
        sv.setMaxWidth(Integer.MAX_VALUE)
        sv.setQueryHint("Search")
        val queryTextListener: SearchView.OnQueryTextListener = object : SearchView.OnQueryTextListener {
            // A submit replaces the whole list: getDashboard leads to showProductSuccess, which
            // builds a new adapter. Returning false lets SearchView run its own submit handling
            // too.
            override fun onQueryTextSubmit(s: String): Boolean {
                println("$s.......key")
                key = s
                // Resets paging so that load-more after the new results asks for page 5 again.
                position = 4
                presenter.getDashboard(state, district, branch, area, local, "4", "10", userId, s, category)
                return false
            }
            override fun onQueryTextChange(s: String): Boolean {
                return false
            }
        }
        sv.setOnQueryTextListener(queryTextListener)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_message -> {
                val myFragmentManager = fragmentManager
                if (myFragmentManager != null) {
                    val myFragmentTransaction = myFragmentManager.beginTransaction()
                    myFragmentTransaction?.replace(R.id.fl_container, MessageFragment())?.commit()
                }
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears every notification this app has posted. A null activity or service is tolerated
        // through the safe calls.
        val notificationManager = activity?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        notificationManager?.cancelAll()
        preferenceObj = PreferenceRequestHelper(activity)
        pm = activity!!.packageManager
        userId = preferenceObj.getStringValue("shopid", "")
        myuserName = preferenceObj.getStringValue("name", "")
        branch = preferenceObj.getStringValue("eventname", "")
        state = preferenceObj.getStringValue("eventstatus", "")
        district = preferenceObj.getStringValue("eventid", "")
        local = preferenceObj.getStringValue("local", "")
        area = preferenceObj.getStringValue("eventurl", "")
        category = preferenceObj.getStringValue("category", "")
        // These four settings are read above and then sent empty in every list request. Only
        // district, userId, key and category carry stored values.
        state = ""
        branch = ""
        area = ""
        local = ""

        readMoreOption=ReadMoreOption.Builder(activity)
            .build()

        sharecount= object :ArchivesAdapter.OnProductdetails{
            // A status of "download" counts a download. Any other status is sent as a "share"
            // count together with that status.
            override fun onProduct(post_id: String, status: String) {
                if(status.equals("download")){
                    presenter.getdownloadCount(userId,post_id,category)
                }else
                    presenter.getshareCount(userId,post_id,"share",status,category)
            }
        }
        presenter.getCount(userId,category)

        // The view is made again on return from a frame: paging starts again after page "4".
        position = 4
        presenter.getDashboard(state,district,branch,area,local,"4","10",userId,key,category)
    }

    override fun showProgress() {
        showDialog()
    }

    override fun hideProgress() {
        dismissDialog()
    }

    override fun hideSuccess() {
        // Takes off the loading row that LoadMoreData added, for an answer that brings no more
        // rows.
        adapter.removeLoadingView()
    }

    override fun onShareSuccess() {
        // A recorded share changes the counts, so the badges are fetched again.
        presenter.getCount(userId,category)

    }

    override fun showProductSuccess(data: List<DashboardDetails>) {
        try {
            // Each first page or search result gets a new adapter holding a mutable copy of the
            // rows, which addData can later extend.
            view!!.rvList?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            adapter= ArchivesAdapter(data.toMutableList<DashboardDetails?>(),activity!!,fragmentManager!!,pm,sharecount,readMoreOption)


            view!!.rvList?.adapter = adapter

            // Runs after the adapter is set. It installs the layout manager that the scroll
            // listener below measures against.
            setRVLayoutManager()
            setRVScrollListener()
        }catch (e:Exception){
            // Failures here, such as the view or activity already being gone, are only printed,
            // and the list stays as it was.
            e.printStackTrace()
        }

    }

        override fun showMoreSuccess(data: List<DashboardDetails>) {
            try {
                // The loading row is taken off before the new rows are added, so it never ends up
                // between old and new rows.
                adapter.removeLoadingView()
                adapter.addData(data)
                // Marks the load as finished, so the scroll listener can ask for the next page
                // again.
                scrollListener.setLoaded()
                // The refresh is posted to run on a later pass rather than inside the current
                // scroll or layout callback.
                view!!.rvList.post(Runnable { adapter.notifyDataSetChanged() })
            }catch (e:Exception){
                e.printStackTrace()
            }

    }

    override fun onError(data: String) {
        Toast.makeText(activity, data, Toast.LENGTH_SHORT).show()
    }
    override  fun onSuccessCount(message: String, shareCount: String) {
        println("$message.........ms........$shareCount")
        notificationtextItemCount?.text = shareCount
        if (!category.equals("MLA")) {
            messagetextItemCount?.text = message
        }

    }
    override  fun onFailureCount() {
        notificationtextItemCount?.text ="0"
        if (!category.equals("MLA")) {
            messagetextItemCount?.text = "0"
        }

    }

    override fun onFrameCount(details: List<FrameCountDetail>?) {
        // Expects a non-null list with at least one entry and a non-null frameCount, and it needs
        // the host to be MainActivity. Otherwise a null or cast exception is thrown.
        var frmcount=details!!.get(0).frameCount
        (activity as MainActivity).frameCount(frmcount!!)
    }

    private fun setRVLayoutManager() {
        mLayoutManager= LinearLayoutManager(activity)
        view!!.rvList?.layoutManager = mLayoutManager
        // Items do not change the RecyclerView's own size, so adapter updates need no full
        // re-measure of the list.
        view!!.rvList.setHasFixedSize(true)
    }
    private fun setRVScrollListener() {
        scrollListener= RecyclerViewLoadMoreScroll(mLayoutManager)
        scrollListener.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                println("working..........")
                LoadMoreData()

            }
        })
        // Earlier listeners are removed first, so only the listener bound to the current layout
        // manager can trigger load-more.
        view!!.rvList?.clearOnScrollListeners()
        view!!.rvList?.addOnScrollListener(scrollListener)
    }

    // Adds a loading row, then asks for the next page. For example, after the first page of "4"
    // the first call sends "5" and the next one sends "6".
    private fun LoadMoreData() {
        adapter.addLoadingView()
        position = position + 1
        println("start....."+position)
        presenter.getMoreDashboard(state,district,branch,area,local,position.toString(),"10",userId,key,category)

    }


    // Each call makes a new dialog and stores only the latest one. Errors, such as a missing
    // activity, are silently ignored.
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

    private fun dismissDialog() {
        try {
            // If hideProgress comes before any showDialog, the lateinit dialog is uninitialized.
            // The exception that follows is caught and ignored.
            dialog.dismiss()
        } catch (e: Exception) {
        }
    }



}
