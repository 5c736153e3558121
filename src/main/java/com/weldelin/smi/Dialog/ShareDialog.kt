/*
 * Shows the strings in data as a titleless list headed "Share on" and hands the tapped entry back
 * to the caller. The caller passes the entries and an item position to the constructor, then
 * registers an OnBusIdvalue through setBusId before showing the dialog. A tap reported by
 * ShareDialogAdapter reaches an inner listener, which forwards it to the caller and closes the
 * dialog.
 */
package com.weldelin.smi.Dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.weldelin.smi.Adapter.ShareDialogAdapter
import com.weldelin.smi.R
import kotlinx.android.synthetic.main.fragment_type_list.view.*

class ShareDialog(val data: List<String> = listOf(), val position: Int = 0) : DialogFragment() {

    // Set only through setBusId, which must be called before the dialog is shown; nothing here
    // keeps it in the fragment's saved state.
    lateinit var onBusidval: OnBusIdvalue


    interface OnBusIdvalue {
        fun onBusId(ward: String, position: Int)
    }


    fun setBusId(busdetails: OnBusIdvalue) {
        onBusidval = busdetails
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The no-title feature has to be requested before the dialog gets its content, and the
        // content is only set after this method returns the view.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.fragment_type_list, container, false)
    }

    // Connects the adapter's tap to onBusidval; it is built in onViewCreated, after the check that
    // the callback exists.
    private lateinit var busdetailsval: ShareDialogAdapter.OnBusdetails

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rebuilt by the system after a rotation or a restore, the dialog has lost its list and
        // its caller's callback, so it closes; a tap on share opens a new one.
        if (!::onBusidval.isInitialized) return dismiss()

        requireView().txtHeading.setText("Share on")

        busdetailsval = object : ShareDialogAdapter.OnBusdetails {

            override fun onBus(ward: String, myposition: Int) {
                // The caller gets the constructor's position rather than the adapter's myposition,
                // so it receives the same position it opened the dialog with.
                onBusidval.onBusId(ward, position)
                dismiss()
            }
        }

        requireView().rvList.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // The rows come only from the constructor's data, so a dialog built with the defaults
        // shows an empty list.
        val adapter = ShareDialogAdapter(requireActivity(), fragmentManager, data, position, ArrayList())
        adapter.setBusInterface(busdetailsval)
        requireView().rvList.adapter = adapter

    }


}
