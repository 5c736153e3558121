/*
 * Drives the repeated row_social rows from a shared mutable string list whose length alone sets
 * the row count. The add and remove controls appear only on the final row. Add appends a blank
 * entry. Remove, when more than one entry exists, deletes the entry at the bound position. Either
 * one rebinds the whole list.
 */
package com.weldelin.smi.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.weldelin.smi.R

class InstagramAdapter(var data: MutableList<String>, var activity: FragmentActivity, var rvSocial: RecyclerView) :
    RecyclerView.Adapter<InstagramViewHolder>() {

    private var picodeObj: OnPincode? = null
    private var areaObj: OnArea? = null
    fun setPincodeObj(pincodeobj: OnPincode) {
        this.picodeObj = pincodeobj
    }
    fun setAreaInterface(areaListener: OnArea) {
        this.areaObj = areaListener
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstagramViewHolder {
        val view: View = LayoutInflater.from(activity).inflate(R.layout.row_social, parent, false)
        return InstagramViewHolder(view)
    }

    override fun getItemCount(): Int {
        println("data size..."+data.size)
        return data.size
    }

    override fun onBindViewHolder(holder: InstagramViewHolder, position: Int) {


        // Example: with two entries, position 1 shows both controls; removing it leaves one entry,
        // whose row then shows them and whose remove tap now does nothing.
        if (position==data.size-1){
            holder.llAddmore.visibility=View.VISIBLE
            holder.llRemovemore.visibility=View.VISIBLE
        }else{
            holder.llAddmore.visibility=View.GONE
            holder.llRemovemore.visibility=View.GONE
        }

        holder.llAddmore.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                data.add("")
                // Every row is rebound so the controls move from the previous last row to the new
                // one.
                notifyDataSetChanged()
            }

        })


        holder.llRemovemore.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Removal needs at least two entries, which keeps one row on screen.
                if(data.size>1) {
                    data.removeAt(position)
                    val selectedView = rvSocial.layoutManager!!.findViewByPosition(position)
                    val edtURL=selectedView!!.findViewById<View>(R.id.edtUrl) as EditText
                    val edtFol=selectedView.findViewById<View>(R.id.edtFollowers) as EditText
                    // Text typed into these fields is held only by the views, not by the list, so
                    // clearing them stops a reused row from showing the deleted entry's values.
                    edtURL.setText("")
                    edtFol.setText("")
                    notifyDataSetChanged()
                }
            }

        })
    }

    interface OnPincode {
        fun onPincode(id: String, name: String)
    }
    interface OnArea {
        fun onBus(id: String, area: String)
    }

}
