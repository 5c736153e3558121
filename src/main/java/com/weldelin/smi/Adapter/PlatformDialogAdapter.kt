/*
 * Lists plain strings as tappable text rows for a dialog; a tap reports the row's string together
 * with the fixed myposition to the listener given through setBusInterface, so that listener must
 * be set before any row is tapped.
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

class PlatformDialogAdapter(
    var activity: FragmentActivity?,
    val fragmentManager: FragmentManager?,
    val data: List<String>, var myposition: Int
) : RecyclerView.Adapter<PlatformDialogAdapter.BusListDialogViewHolder>() {
    interface OnBusdetails {
        fun onBus(platform: String, position: Int)
    }

    /**
     * lateinit, so a tap before setBusInterface throws.
     */
    lateinit var onBusdetailsval: OnBusdetails

    fun setBusInterface(busdetails: OnBusdetails) {
        this.onBusdetailsval = busdetails
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BusListDialogViewHolder {
        val view = activity?.let {
            LayoutInflater.from(it).inflate(
                R.layout.list_row,
                parent, false
            )
        }
        // activity must be non-null when rows are created.
        return BusListDialogViewHolder(view!!)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: BusListDialogViewHolder, position: Int) {
        holder.txtName.setText(data[position])

        holder.txtName.setOnClickListener {
            // myposition is the same for every row; it identifies the caller's item, while the
            // string identifies the chosen row.
            onBusdetailsval.onBus(data[position], myposition)
        }
    }

    class BusListDialogViewHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView) {
            txtName = itemView.findViewById(R.id.txtName)
        }

        var txtName: TextView
    }
}
