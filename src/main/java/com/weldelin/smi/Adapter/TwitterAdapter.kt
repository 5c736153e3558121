/*
 * Manages a variable number of row_social rows with the same add and remove behaviour as
 * SocialAdapter, but with no platform picker. The size of data decides the row count, and new
 * entries are empty strings. Only the last row shows the add and remove controls, held by
 * TwitterViewHolder. Removing a row also clears the URL and followers fields of the view found at
 * that position.
 */
package com.weldelin.smi.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.weldelin.smi.R

class TwitterAdapter(var data: MutableList<String>, var activity: FragmentActivity,var rvSocial:RecyclerView) : RecyclerView.Adapter<TwitterViewHolder>() {

    private var areaObj: OnArea? = null
    private var picodeObj: OnPincode? = null

    interface OnPincode {
        fun onPincode(id: String, name: String)

    }
    fun setPincodeObj(pincodeobj: OnPincode) {
        this.picodeObj = pincodeobj
    }
    interface OnArea {
        fun onBus(id: String, area: String)

    }
    fun setAreaInterface(areaListener: OnArea) {
        this.areaObj = areaListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TwitterViewHolder {
        val inflater = LayoutInflater.from(activity)
        val view: View = inflater.inflate(R.layout.row_social, parent, false)
        return TwitterViewHolder(view)
    }

    override fun getItemCount(): Int {
        println("data size..."+data.size)
        return  data.size
    }

    override fun onBindViewHolder(holder: TwitterViewHolder, position: Int) {
        // Only the final position shows add and remove; e.g. with 2 rows, position 1 shows them
        // and position 0 hides them.
        if(position == data.size-1)
        {
            holder.llAddmore.visibility = View.VISIBLE
            holder.llRemovemore.visibility = View.VISIBLE
        }
        else
        {
            holder.llAddmore.visibility = View.GONE
            holder.llRemovemore.visibility = View.GONE
        }

        holder.llAddmore.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

              // Appends an empty entry; the full rebind moves the controls to the new last row.
              data.add("")
                notifyDataSetChanged()

            }

        })

        holder.llRemovemore.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                // A single remaining row is never removed.
                if (data.size>1) {
                    data.removeAt(position)

                    val layoutManager: RecyclerView.LayoutManager = rvSocial.layoutManager!!
                    // !! throws NullPointerException if the row at position is not currently laid
                    // out in rvSocial.
                    val row: View = layoutManager.findViewByPosition(position)!!
                    val edtUrl:EditText = row.findViewById(R.id.edtUrl)
                    val edtFollowers:EditText = row.findViewById(R.id.edtFollowers)


                    edtUrl.setText("")
                    edtFollowers.setText("")
                    // Rebinds all rows so their captured positions and control visibility match
                    // the shorter list.
                    notifyDataSetChanged()
                }

            }

        })


    }
}
