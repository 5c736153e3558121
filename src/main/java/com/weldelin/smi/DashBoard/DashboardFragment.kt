/*
 * Shows a searchable, paged feed of dashboard posts in a RecyclerView and keeps the notification
 * and message badge counts current, all through a presenter. The fragment is the presenter's
 * DashboardlistView. onViewCreated reads the user and place values from preferences, then asks for
 * the counts, the frame count and the first page. The presenter answers through the show and on
 * callbacks. A first-page result replaces the adapter, and a load-more request from the scroll
 * listener goes through LoadMoreData, whose result showMoreSuccess appends. Share and download
 * taps in the adapter come back through sharecount, and onShareSuccess then reloads the badge
 * counts.
 */
package com.weldelin.smi.DashBoard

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
import com.weldelin.smi.Adapter.DashboardAdapterNew
import com.weldelin.smi.MainActivity.MainActivity
import com.weldelin.smi.Message.MessageFragment
import com.weldelin.smi.Pagination.RecyclerViewLoadMoreScroll
import com.weldelin.smi.Pojo.DashboardDetails
import com.weldelin.smi.Pojo.FrameCountDetail
import com.weldelin.smi.R
import com.weldelin.smi.Utils.PreferenceRequestHelper

import kotlinx.android.synthetic.main.fragment_dashboard.*

class DashboardFragment : Fragment(), DashboardlistView {

    // Search text sent with every first-page and load-more request, so paging keeps the same
    // filter until a new query is submitted or the view is made again.
    private var key = ""
    // Page counter for load-more. Every place that requests the first page also resets it to 3.
    var position = 3

    private  var area: String? = ""
    private var local: String? = ""
    private var userId: String? = ""
    private var state: String? = ""
    private var myuserName : String? = ""
    private  var messagetextItemCount: TextView? = null
    private  var notificationtextItemCount: TextView?  = null
    private var branch: String? = ""
    private var district: String? = ""
    // Read from preferences. The value "MLA" selects the menu without a message item and leaves
    // messagetextItemCount null.
    private var category= ""
    // Only handed to each new adapter.
    private var pm: PackageManager? = null

    private lateinit var dialog : Dialog
    private lateinit var sharecount: DashboardAdapterNew.OnProductdetails
    private lateinit var readMoreOption: ReadMoreOption
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var adapter: DashboardAdapterNew
    private lateinit var scrollListener: RecyclerViewLoadMoreScroll
    private lateinit var preferenceObj : PreferenceRequestHelper
    // Built with the fragment as its view. onDestroy detaches it by clearing manageview.
    private val presenter = DashboardPresenter(this, DashboardInteractor())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_dashboard, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu is never invoked.
        setHasOptionsMenu(true)
    }

    override fun onDestroy() {
        // Answers that arrive after the screen is gone reach no view.
        presenter.manageview = null
        super.onDestroy()
    }
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (category != "MLA"){
            inflater.inflate(R.menu.home_menu, menu)
            val messageItem: MenuItem = menu.findItem(R.id.action_message)
            // The message badge only exists in home_menu, so the badge updates below also check
            // category before touching it.
            messagetextItemCount = messageItem.actionView.findViewById<View>(R.id.message_badge) as TextView
        }else{
            inflater.inflate(R.menu.home_menu_mla, menu)
        }



        // Both menu resources need action_notification and action_search items, since the findItem
        // results are used as non-null values.
        val notificationItem: MenuItem = menu.findItem(R.id.action_notification)
        val notificationView: View = notificationItem.actionView
        notificationtextItemCount=notificationView.findViewById<View>(R.id.notification_badge) as TextView
        val iv_notification: ImageView =notificationView.findViewById<View>(R.id.ivnotification) as ImageView
        val searchItem: MenuItem = menu.findItem(R.id.action_search)


       if (category != "MLA"){
           val messageItem: MenuItem = menu.findItem(R.id.action_message)
           // The item shows a custom action view, so taps are handled on that view and open
           // MessageFragment in fl_container. onOptionsItemSelected does the same for
           // action_message.
           messageItem.actionView.setOnClickListener(object : View.OnClickListener{
               override fun onClick(v: View?) {
                   fragmentManager?.beginTransaction()?.replace(R.id.fl_container, MessageFragment())?.commit()
               }

           })
       }


            searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)

            val searchView: SearchView = searchItem.actionView as SearchView
            // Integer.MAX_VALUE lets the expanded search field take the whole toolbar width.
            searchView.setMaxWidth(Integer.MAX_VALUE)
            searchView.setQueryHint("Search")
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(key: String?): Boolean {
                    println("$key.......key")
                    // A submitted query restarts at page "0" with 40 items, and later pages keep the
                    // query. Returning false leaves the SearchView's default submit handling in place.
                    this@DashboardFragment.key = key!!
                    position = 3
                    presenter.getDashboard(state!!, district!!, branch!!, area!!, local!!, "0", "40", userId!!, key,category)

                    return false
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // Typing alone sends no request; only a submit reloads the list.
                    return false
                }

            })


    }



    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId)
        {
            R.id.action_message -> {
                fragmentManager?.beginTransaction()?.replace(R.id.fl_container, MessageFragment())?.commit()
                return true
            }
            else->return super.onOptionsItemSelected(item)
        }
    }





    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Opening the dashboard removes every notification this app has posted.
        val notificationManager = activity?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        notificationManager?.cancelAll()
        preferenceObj = PreferenceRequestHelper(activity)
        // Throws if the fragment is not attached to an activity.
        pm = activity!!.packageManager



        userId = preferenceObj.getStringValue("shopid", "")

        myuserName = preferenceObj.getStringValue("name", "")
        branch = preferenceObj.getStringValue("eventname", "")
        state = preferenceObj.getStringValue("eventstatus", "")
        district = preferenceObj.getStringValue("eventid", "")
        local = preferenceObj.getStringValue("local", "")
        area = preferenceObj.getStringValue("eventurl", "")

        category=preferenceObj.getStringValue("category","")

        // Only userId, district and category keep their stored values in requests. state, branch,
        // area and local are always sent as empty strings.
        state = ""
        branch = ""
        area = ""
        local = ""
        readMoreOption = ReadMoreOption.Builder(activity)
                .build()


        // The adapter reports a post id and a status. "download" goes to the download counter, and
        // any other status is passed on as the share type.
        sharecount=object :DashboardAdapterNew.OnProductdetails{
            override fun onProduct(post_id: String, status: String) {

                if (status == "download"){
                    presenter.getdownloadCount(userId!!,post_id,category)
                }else{
                    presenter.getshareCount(userId!!,post_id,"share",status,category)
                }
            }
        }
        // The badge counts and the frame count are requested separately from the feed, so their
        // answers can arrive in any order relative to showProductSuccess.
        presenter.getCount(userId!!,category)
        presenter.getframe(userId!!,category)
        // The first page requests 40 items starting at "0"; load-more pages request 10. When the
        // view is made again on return from a frame, the search shows cleared and so is the key,
        // and pages start again from "4".
        key = ""
        position = 3
        presenter.getDashboard(state!!, district!!, branch!!, area!!, local!!, "0", "40", userId!!, key,category)

    }

    override fun showProgress() {
        showDialog()
    }

    override fun hideProgress() {
        dismissDialog()
    }

    override fun hideSuccess() {
      // Assumes a result has already set adapter. Otherwise the lateinit access throws.
      adapter.removeLoadingView()
    }

    override fun onShareSuccess() {
        // After a share is recorded, the badges are reloaded so the new count shows.
        presenter.getCount(userId!!,category)
    }

    override fun showProductSuccess(data: List<DashboardDetails>) {
        try {
            // Each result builds a new adapter, so any rows appended by load-more are replaced.
            // setRVLayoutManager then replaces this layout manager.
            rvList?.setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
            adapter = DashboardAdapterNew(data.toMutableList<DashboardDetails?>(),requireActivity(),requireFragmentManager(), pm, sharecount,readMoreOption)
            rvList?.setAdapter(adapter)
            setRVLayoutManager()
            setRVScrollListener()

        }catch (e : Exception){
            // Exceptions such as requireActivity failing after detach are only printed, so the old
            // list stays on screen.
            e.printStackTrace()
        }

    }

    override fun showMoreSuccess(data: List<DashboardDetails>) {
        try {

            // The loading row is removed before the new rows are added, so it never ends up
            // between old and new items.
            adapter.removeLoadingView()
            adapter.addData(data)
            // Marks the pending load as finished, so the scroll listener can request the next
            // page.
            scrollListener.setLoaded()
            // The notify is posted to run after the current RecyclerView pass, not from inside the
            // scroll or layout callback that started the load.
            rvList.post(Runnable {
                adapter.notifyDataSetChanged()
            })
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    override fun onError(data: String) {
      // The presenter's error text is shown as is.
      Toast.makeText(activity,data,Toast.LENGTH_SHORT).show()
    }


    override fun onSuccessCount(message: String,shareCount :String) {
        println("$message.........ms........$shareCount")
        println("$message.........message........$message")

        // The notification badge shows shareCount, and the message badge shows message. For
        // example, ("2", "5") shows 5 on notifications and 2 on messages.
        notificationtextItemCount?.setText(shareCount)
        if (category != "MLA"){
            messagetextItemCount?.text = message
        }

    }

    override fun onFailureCount() {
        // On failure both badges show "0", not a stale value.
        notificationtextItemCount?.setText("0")
        if (category != "MLA") {
            messagetextItemCount?.text = "0"
        }
    }

    override fun onFrameCount(details: List<FrameCountDetail>?) {

        (activity as MainActivity).frameCount(details?.get(0)?.frameCount!!)
    }
    private fun setRVLayoutManager() {
        mLayoutManager = LinearLayoutManager(activity)
        rvList?.setLayoutManager(mLayoutManager)
        // A fresh LinearLayoutManager is made on every first-page result, and setRVScrollListener
        // must run after this so it watches the new manager.
        rvList?.setHasFixedSize(true)
    }

    private fun setRVScrollListener() {
        scrollListener = RecyclerViewLoadMoreScroll(mLayoutManager)
        scrollListener.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                println("working..........")
                LoadMoreData()
            }
        })
        // Clearing first keeps repeated first-page results from stacking listeners, which would
        // otherwise fire several load-more requests per scroll.
        rvList?.clearOnScrollListeners()
        rvList?.addOnScrollListener(scrollListener)
    }
    private  fun LoadMoreData(){
        // The loading row is shown until showMoreSuccess or hideSuccess removes it.
        adapter.addLoadingView()
        // The first page's 40 rows are pages "0" to "3" of 10, so the first scroll sends "4"
        // with size "10".
        position += 1
        println("start.....$position")
        presenter.getMoreDashboard(state!!, district!!, branch!!, area!!, local!!, position.toString(), "10",userId!!,key,category)

    }
    private fun showDialog() {
        try {

            dialog = Dialog(requireActivity())
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Back presses cannot close the dialog, so only hideProgress removes it.
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.progress)

            dialog.show()

        } catch (e: Exception) {
        }

    }
    private fun dismissDialog() {
        try {
            // If hideProgress comes before any showProgress, the lateinit dialog is unset, and the
            // exception is swallowed here.
            dialog.dismiss()

        } catch (e: Exception) {
        }
    }
}
