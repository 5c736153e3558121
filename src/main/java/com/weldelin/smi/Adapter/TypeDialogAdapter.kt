/*
 * Shows a list of Detail entries as single-text rows and reports a tapped row back to the host.
 * The host passes in the list, calls setBusInterface before any tap, and then receives the row's
 * id, name and number of wards.
 */
package com.weldelin.smi.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.weldelin.smi.Pojo.Detail
import com.weldelin.smi.R

class TypeDialogAdapter(
    var activity: FragmentActivity?,
    val fragmentManager: FragmentManager?,
    val data: List<Detail>
) : RecyclerView.Adapter<TypeDialogAdapter.BusListDialogViewHolder>() {

    // Called when a row is tapped, with the selected item's id, name and number of wards
    interface OnBusdetails {
        fun onBus(
            id: String,
            name: String,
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
        holder.txtName.text = data[position].name

        // The id, name and noOfWard values are forced non-null, so tapping a Detail that lacks any
        // of them throws NullPointerException.
        holder.txtName.setOnClickListener {
            onBusdetailsval.onBus(
                data[position].id!!,
                data[position].name!!,
                data[position].noOfWard!!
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
