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
import com.weldelin.smi.Adapter.PlatformDialogAdapter
import com.weldelin.smi.R

/**
 * A simple [Fragment] subclass.
 */
class PlatformDialog(val data: List<String> = listOf(), var position: Int = 0) : DialogFragment() {
    /**
     * setBusId must be called before a row is tapped, because the row callback reads this lateinit
     * field.
     */
    lateinit var onBusidval: OnBusIdvalue
    private lateinit var busdetailsval: PlatformDialogAdapter.OnBusdetails

    fun setBusId(busdetails: OnBusIdvalue) {
        this.onBusidval = busdetails

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A title feature must be requested before the dialog's content is set. The !! throws if
        // this fragment has no dialog.
        dialog?.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.fragment_type_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rebuilt by the system after a rotation or a restore, the dialog has lost its list and
        // its caller's callback, so it closes; a tap on the field opens a new one.
        if (!::onBusidval.isInitialized) return dismiss()
        requireView().findViewById<TextView>(R.id.txtHeading).text = "Select Platform"

        // A tapped row reports the platform and its position to the caller, then dismisses the
        // dialog.
        busdetailsval = object : PlatformDialogAdapter.OnBusdetails {
            override fun onBus(platform: String, position: Int) {
                onBusidval.onBusId(platform, position)
                dismiss()
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager =
            LinearLayoutManager(
                this.activity,
                LinearLayoutManager.VERTICAL,
                false
            )

        // The position given to this dialog is passed unchanged to the adapter.
        val adapter = PlatformDialogAdapter(activity, fragmentManager, data, position)
        adapter.setBusInterface(busdetailsval)
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter

    }

    interface OnBusIdvalue {
        fun onBusId(platform: String, position: Int)
    }
}
