/*
 * Shows ward names as a titleless list headed "Select Ward" and returns the tapped name. The
 * caller passes the names to the constructor and registers an OnBusIdvalue with setBusId before
 * showing the dialog. WardDialogAdapter reports the tap to an inner listener, which forwards the
 * ward and closes the dialog.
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
import com.weldelin.smi.Adapter.WardDialogAdapter
import com.weldelin.smi.R
import kotlinx.android.synthetic.main.fragment_type_list.view.*

class WardDialog(val data: List<String> = listOf()) : DialogFragment() {

    // Assigned only by setBusId, which has to run before show; the fragment's saved state does not
    // carry it.
    lateinit var onBusidval: OnBusIdvalue


    interface OnBusIdvalue {
        fun onBusId(ward: String)
    }


    fun setBusId(busdetails: OnBusIdvalue) {
        onBusidval = busdetails
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The feature request must come before the dialog's content is set, which happens after
        // this view is returned.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.fragment_type_list, container, false)
    }

    private lateinit var busdetailsval: WardDialogAdapter.OnBusdetails

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rebuilt by the system after a rotation or a restore, the dialog has lost its list and
        // its caller's callback, so it closes; a tap on the field opens a new one.
        if (!::onBusidval.isInitialized) return dismiss()

        requireView().txtHeading.setText("Select Ward")

        busdetailsval = object : WardDialogAdapter.OnBusdetails {
            override fun onBus(ward: String) {
                // Only the ward string comes back. The caller's handler finishes before dismiss
                // runs, so the dialog is still attached during the handler.
                onBusidval.onBusId(ward)
                dismiss()
            }
        }

        requireView().rvList.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // The rows come from the constructor's list alone; an empty list opens an empty dialog.
        val adapter = WardDialogAdapter(activity, fragmentManager, data)
        adapter.setBusInterface(busdetailsval)
        requireView().rvList.adapter = adapter

    }


}
