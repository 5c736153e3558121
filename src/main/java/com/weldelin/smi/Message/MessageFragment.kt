/*
 * Lists messages for the stored shop id in a RecyclerView. onViewCreated sets the list's layout
 * manager and asks the presenter for messages. The presenter's callbacks show and hide a modal
 * progress dialog, attach an adapter on success, or show a toast on error.
 */
package com.weldelin.smi.Message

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
import com.weldelin.greenexvendor.Login.MessageInteractor
import com.weldelin.greenexvendor.Login.MessagePresenter
import com.weldelin.greenexvendor.Login.MessageView
import com.weldelin.smi.Adapter.MessageAdapter
import com.weldelin.smi.Pojo.MessageDetail
import com.weldelin.smi.R
import com.weldelin.smi.Utils.PreferenceRequestHelper

class MessageFragment : Fragment(), MessageView {

    private lateinit var preferenceObj: PreferenceRequestHelper
    private var userId: String = ""
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var dialog: Dialog

    private val presenter = MessagePresenter(this@MessageFragment, MessageInteractor())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {


        return inflater.inflate(R.layout.fragment_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        preferenceObj = PreferenceRequestHelper(activity)
        // The "shopid" key with a "" default, so a missing id is still passed to the presenter.
        userId = preferenceObj.getStringValue("shopid", "")
        linearLayoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rvMessage).layoutManager = linearLayoutManager
        presenter.getMessage(userId)
    }

    override fun showProgress() {
        showDialog()
    }

    override fun hideProgress() {
        dismissDialog()
    }

    /**
     * The adapter replaces any earlier one, and getread is requested only after the list is bound.
     */
    override fun messageSuccess(details: List<MessageDetail>) {
        val adapter = MessageAdapter(activity, fragmentManager, details)
        requireView().findViewById<RecyclerView>(R.id.rvMessage).adapter = adapter
        presenter.getread(userId)
    }

    override fun messageError() {
        Toast.makeText(activity, "No message", Toast.LENGTH_SHORT).show()
    }

    private fun showDialog() {
        // Each call creates a new dialog and overwrites the field, so dismissDialog closes only
        // the latest one. hideProgress before any showProgress throws, because dialog is lateinit.
        dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so only hideProgress closes it; the user cannot dismiss it with back.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.progress)
        dialog.show()
    }

    private fun dismissDialog(){
        dialog.dismiss()
    }
}
