/*
 * Shows the name of each Detail in a list_row_two row and reports the tapped item's id and name
 * through the OnBusdetails callback. The listener must be registered with setBusInterface before
 * any row is tapped, because the field that holds it is lateinit and is read only inside the click
 * handler.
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

class ConstiDialogAdapter(
    var activity: FragmentActivity?, val fragmentManager: FragmentManager?,
    val data: MutableList<Detail>
) :
    RecyclerView.Adapter<ConstiDialogAdapter.BusListDialogViewHolder>() {

    /**
     * Holds the callback that setBusInterface assigns; if a tap arrives before assignment, reading
     * it throws.
     */
    lateinit var onBusdetailsval: OnBusdetails
    interface OnBusdetails{
        fun onBus(id:String,name:String)
    }
    fun setBusInterface(busdetails: OnBusdetails)
    {
        onBusdetailsval=busdetails
    }

    class BusListDialogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var txtName: TextView = itemView.findViewById(R.id.txtName)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BusListDialogViewHolder {

        // The activity is used as the inflater context, and the row is not attached yet, so the
        // RecyclerView can add it later.
        val view = LayoutInflater.from(activity).inflate(R.layout.list_row_two, parent, false)
        return BusListDialogViewHolder(view)

    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: BusListDialogViewHolder, position: Int) {

        holder.txtName.text = data.get(position).name
        holder.txtName.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // Both id and name are asserted non-null, so tapping a Detail that lacks either
                // throws instead of calling back.
                onBusdetailsval.onBus(data.get(position).id!!,data.get(position).name!!)
            }
        })
    }


}
