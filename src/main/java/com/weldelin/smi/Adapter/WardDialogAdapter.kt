/*
 * Shows a list of ward strings as single-text rows and hands the tapped string to a listener. The
 * host passes in the list and must call setBusInterface before the user taps any row.
 */
package com.weldelin.smi.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.weldelin.smi.R

class WardDialogAdapter(
    var activity: FragmentActivity?,
    val fragmentManager: FragmentManager?,
    val data: List<String>
) : RecyclerView.Adapter<WardDialogAdapter.BusListDialogViewHolder>() {

    // Called when a row is tapped, with the selected ward
    interface OnBusdetails {
        fun onBus(
            ward: String
        )
    }


    /**
     * Must be set through setBusInterface before any row is tapped; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onBusdetailsval: OnBusdetails

    fun setBusInterface(busdetails: OnBusdetails) {
        onBusdetailsval = busdetails
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BusListDialogViewHolder {
        // The activity is the inflater context, so it must be non-null by the time rows are
        // created.
        val layoutInflater = LayoutInflater.from(activity)
        val view: View = layoutInflater.inflate(R.layout.list_row_two, parent, false)
        return BusListDialogViewHolder(view)
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: BusListDialogViewHolder, position: Int) {
        holder.txtName.text = data[position]

        // Sends the same string that the row displays, so the listener gets exactly the ward text
        // the user saw.
        holder.txtName.setOnClickListener {
            onBusdetailsval.onBus(
                data[position]
            )
        }

    }

    class BusListDialogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtName: TextView

        init {
            txtName = itemView.findViewById<View>(R.id.txtName) as TextView
        }
    }

}
