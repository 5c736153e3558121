/*
 * Shows a vertical list of frame records for the stored shop and category. Once the view exists,
 * it reads the "shopid" and "category" preferences and sends requests to a presenter that was
 * built with this fragment as its FrameView. The presenter's callbacks drive the screen:
 * showProgress and hideProgress open and close a non-cancelable progress dialog.
 * showProductSuccess binds the received list to the rvFrame RecyclerView through a FrameAdapter,
 * and onFail and onError show the message as a short toast.
 */
package com.weldelin.smi.FrameListFragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.weldelin.greenexvendor.Manageproducts.FrameInteractor
import com.weldelin.greenexvendor.Manageproducts.FramePresenter
import com.weldelin.greenexvendor.Manageproducts.FrameView
import com.weldelin.smi.Adapter.FrameAdapter
import com.weldelin.smi.Pojo.FrameDetail
import com.weldelin.smi.R
import com.weldelin.smi.Utils.PreferenceRequestHelper

class FrameListFragment : Fragment(), FrameView {

    private lateinit var preferenceObj: PreferenceRequestHelper
    private var userId: String? = ""
    private var category =""
    private lateinit var dialog : Dialog

    /**
     * Built when the fragment is constructed, so callbacks can arrive at any time after the
     * requests made in onViewCreated.
     */
    private val presenter = FramePresenter(this, FrameInteractor())

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_frame_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Preferences are read here because the fragment is attached and activity is available at
        // this point; a missing key yields the empty-string default.
        preferenceObj = PreferenceRequestHelper(activity)
        userId = preferenceObj.getStringValue("shopid","")
        category = preferenceObj.getStringValue("category","")
        // Two requests go out with the same category, and only the second also passes the shop id.
        presenter.getFrame(category)
        presenter.getReadFrame(userId!!,category)
    }

    override fun showProgress() {
        showDialog()
    }

    override fun hideProgress() {
        dismissDialog()
    }

    override fun showProductSuccess(details: List<FrameDetail>) {
        try {
            // The layout manager is set before the adapter so that the items lay out vertically.
            // Any exception, such as requireView throwing once the view is gone, is printed rather
            // than rethrown.
            if(requireView().findViewById<RecyclerView>(R.id.rvFrame)!=null){
                requireView().findViewById<RecyclerView>(R.id.rvFrame)
                    .layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            }
            requireView().findViewById<RecyclerView>(R.id.rvFrame)
                ?.adapter = FrameAdapter(activity!!,fragmentManager!!,details)

        }catch (e: Exception) {
            e.printStackTrace()
        }
    }
    override fun onFail(data: String) {
        Toast.makeText(activity,data, Toast.LENGTH_SHORT).show()
    }
    override fun onError(data: String?) {
        Toast.makeText(activity,data, Toast.LENGTH_SHORT).show()
    }
    private fun showDialog(){
        try{
            // Each call creates a fresh dialog and stores it in the shared field that
            // dismissDialog closes. Failures, such as a null activity, are ignored.
            dialog = Dialog(activity!!)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.progress)
            dialog.show()
        }catch (e:Exception){

        }
    }
    private fun dismissDialog(){
        try{
            // If showDialog never ran, the lateinit field is uninitialized, and the exception that
            // access throws is swallowed here.
            dialog.dismiss()
        }catch (e:Exception){

        }
    }

}
