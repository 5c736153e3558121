/*
 * Shows a list of district names in a dialog with no title bar and hands the chosen name back to
 * the caller. The caller supplies the names through the constructor and must call setBusId before
 * showing the dialog. onViewCreated builds an adapter callback that passes the tapped name on and
 * then dismisses the dialog, so each selection ends it.
 */
package com.weldelin.smi.Dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.weldelin.smi.Adapter.DistrictDialogAdapter
import com.weldelin.smi.R

/**
 * A simple [Fragment] subclass.
 */
class DistrictDialog(val data: List<String> = listOf()) : DialogFragment() {
    /**
     * Filled only by setBusId; if it is still empty when the view is created, the dialog dismisses
     * itself.
     */
    lateinit var onBusidval: OnBusIdvalue
    private lateinit var busdetailsval: DistrictDialogAdapter.OnBusdetails

    fun setBusId(busdetails: OnBusIdvalue) {
        this.onBusidval = busdetails

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Requesting the no-title feature is done before the dialog's content is set; done later,
        // it would not take effect.
        dialog?.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.fragment_type_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rebuilt by the system after a rotation or a restore, the dialog has lost its list and
        // its caller's callback, so it closes; a tap on the field opens a new one.
        if (!::onBusidval.isInitialized) return dismiss()
        // The shared list layout gets its district heading here.
        requireView().findViewById<TextView>(R.id.txtHeading).text = "Select District"

        // Only the name is forwarded, because districts are plain strings with no separate id.
        busdetailsval = object : DistrictDialogAdapter.OnBusdetails {
            override fun onBus(district: String ) {
                onBusidval.onBusId(district)
                dismiss()
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager =
            LinearLayoutManager(
                this.activity,
                LinearLayoutManager.VERTICAL,
                false
            )

        // The adapter works on a fresh mutable copy of data, not on the caller's list.
        val adapter = DistrictDialogAdapter(activity, fragmentManager, data.toMutableList())
        adapter.setBusInterface(busdetailsval)
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter

    }

    /**
     * Implemented by the caller to receive the picked district name.
     */
    interface OnBusIdvalue {
        fun onBusId(district : String)
    }
}
