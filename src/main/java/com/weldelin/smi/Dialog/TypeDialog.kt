/*
 * Lets the user pick one Detail from a titleless list headed "Select" and returns the choice to
 * the caller. The caller builds the dialog with the Detail list, calls setBusId and then shows it.
 * TypeDialogAdapter reports a tap as id, name and ward strings to an inner listener, which passes
 * them on unchanged and dismisses the dialog.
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
import com.weldelin.smi.Adapter.TypeDialogAdapter
import com.weldelin.smi.Pojo.Detail
import com.weldelin.smi.R
import kotlinx.android.synthetic.main.fragment_type_list.view.*

class TypeDialog(val data: List<Detail> = listOf()) : DialogFragment() {

    // Must be assigned through setBusId before show; the fragment's saved state does not carry it.
    lateinit var onBusidval: OnBusIdvalue


    interface OnBusIdvalue {
        fun onBusId(id: String, name: String, ward: String)
    }


    fun setBusId(busdetails: OnBusIdvalue) {
        onBusidval = busdetails
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Requested here because the feature must be set before the dialog's content, which is
        // attached after this view is returned.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.fragment_type_list, container, false)
    }

    private lateinit var busdetailsval: TypeDialogAdapter.OnBusdetails

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rebuilt by the system after a rotation or a restore, the dialog has lost its list and
        // its caller's callback, so it closes; a tap on the field opens a new one.
        if (!::onBusidval.isInitialized) return dismiss()

        requireView().txtHeading.setText("Select")

        busdetailsval = object : TypeDialogAdapter.OnBusdetails {
            // The three strings keep the adapter's order. The caller's handler runs before
            // dismiss, so the dialog is still attached while the handler runs.
            override fun onBus(id: String, name: String, ward: String) {
                onBusidval.onBusId(id, name, ward)
                dismiss()
            }
        }

        requireView().rvList.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // With an empty data list the dialog still opens, but it has no rows to tap and can only
        // be closed the normal way.
        val adapter = TypeDialogAdapter(activity, fragmentManager, data)
        adapter.setBusInterface(busdetailsval)
        requireView().rvList.adapter = adapter

    }


}
