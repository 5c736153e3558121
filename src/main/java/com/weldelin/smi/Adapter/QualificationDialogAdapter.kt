/*
 * Presents ProfessionList entries as name rows in a dialog, and on a tap passes the entry's id and
 * name to the listener installed with setBusInterface. The list is fixed at construction and read
 * by position at both bind and click time; the listener has to be installed before rows can be
 * tapped.
 */
package com.weldelin.smi.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.weldelin.smi.Pojo.ProfessionList
import com.weldelin.smi.R

class QualificationDialogAdapter(
    var activity: FragmentActivity?,
    val fragmentManager: FragmentManager?,
    val data: List<ProfessionList>
) : RecyclerView.Adapter<QualificationDialogAdapter.BusListDialogViewHolder>() {
    interface OnBusdetails {
        fun onBus(id: String, name: String)
    }

    /**
     * lateinit; any tap before setBusInterface throws on access.
     */
    lateinit var onBusdetailsval: OnBusdetails

    fun setBusInterface(busdetails: OnBusdetails) {
        this.onBusdetailsval = busdetails
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BusListDialogViewHolder {
        val view = activity?.let {
            LayoutInflater.from(it).inflate(
                R.layout.list_row_two,
                parent, false
            )
        }
        // activity must be non-null here, or row creation fails.
        return BusListDialogViewHolder(view!!)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: BusListDialogViewHolder, position: Int) {
        holder.txtName.setText(data[position].name)

        holder.txtName.setOnClickListener {
            // A tapped entry needs both id and name set; either being null throws before the
            // listener is called.
            val id = data[position].id!!
            val name = data[position].name!!
            onBusdetailsval.onBus(id, name)
        }
    }

    class BusListDialogViewHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView) {
            txtName = itemView.findViewById(R.id.txtName)
        }

        var txtName: TextView
    }
}
