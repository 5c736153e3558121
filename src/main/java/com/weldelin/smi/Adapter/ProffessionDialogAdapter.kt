/*
 * Shows a list of ProfessionList entries by name in a dialog and hands the tapped entry's id and
 * name to the listener registered with setBusInterface. Rows only display the name; the id reaches
 * the caller solely through the click callback, so the listener must be registered before the
 * first tap.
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

class ProffessionDialogAdapter(
    var activity: FragmentActivity?,
    val fragmentManager: FragmentManager?,
    val data: List<ProfessionList>
) : RecyclerView.Adapter<ProffessionDialogAdapter.BusListDialogViewHolder>() {
    interface OnBusdetails {
        fun onBus(id: String, name: String)
    }

    /**
     * lateinit; reading it before setBusInterface throws, which would happen on a tap.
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
        // Inflation needs a non-null activity, otherwise no view exists to wrap.
        return BusListDialogViewHolder(view!!)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: BusListDialogViewHolder, position: Int) {
        holder.txtName.setText(data[position].name)

        holder.txtName.setOnClickListener {
            // Both id and name must be non-null on the tapped entry, since each is forced before
            // the callback runs.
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
