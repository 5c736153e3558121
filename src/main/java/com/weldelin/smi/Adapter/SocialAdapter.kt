/*
 * Manages a variable number of row_social rows, where data holds one entry per row and only its
 * size drives the list, since new entries are empty strings. Only the last row shows add and
 * remove controls; add appends a row and remove drops the bound position while more than one row
 * remains. Tapping a row's platform field opens PlatformDialog with four names and that row's
 * position. The dialog calls back platformvalues, which finds the row view by position in rvSocial
 * and fills in the platform and a starting URL. The callback reads the row through the layout
 * manager, so that row must be laid out when it fires.
 */
package com.weldelin.smi.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import com.weldelin.smi.Dialog.PlatformDialog
import com.weldelin.smi.R
import com.google.android.material.textfield.TextInputEditText

class SocialAdapter(var data: MutableList<String>, var activity: FragmentActivity, var rvSocial:RecyclerView,
                    var fragmentManager: FragmentManager) : RecyclerView.Adapter<addmoreSelectionViewHolder>() {

    private var areaObj: OnArea? = null
    private var picodeObj: OnPincode? = null
    /**
     * Reassigned on every bind, so all rows share whichever object was made last; this works
     * because the callback takes the row from myposition instead of capturing a holder.
     */
    private lateinit var platformvalues:PlatformDialog.OnBusIdvalue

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



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): addmoreSelectionViewHolder {
        val inflater = LayoutInflater.from(activity)
        val view: View = inflater.inflate(R.layout.row_social, parent, false)
        return addmoreSelectionViewHolder(view)
    }

    override fun getItemCount(): Int {
        println("data size..."+data.size)
        return  data.size
    }

    override fun onBindViewHolder(holder: addmoreSelectionViewHolder, position: Int) {
        platformvalues = object : PlatformDialog.OnBusIdvalue {
            override fun onBusId(social: String, myposition: Int) {

                println("$myposition.....posi")


                // Both !! throw NullPointerException if rvSocial has no layout manager or the row
                // at myposition is not currently laid out.
                val layoutManager: RecyclerView.LayoutManager = rvSocial.layoutManager!!
                val row: View = layoutManager.findViewByPosition(myposition)!!
                val tvPlatform: TextInputEditText = row.findViewById(R.id.tvPlatform)
                val eturl: TextInputEditText = row.findViewById(R.id.edtUrl)
                tvPlatform.setText(social)
                // Only four names get a URL prefix; any other name leaves edtUrl as it was while
                // still setting the platform text.
                if(social=="Facebook"){
                    eturl.setText("https://www.facebook.com/")
                }
                else if(social=="Instagram"){
                    eturl.setText("https://www.instagram.com/")
                }
                else if(social=="Twitter"){
                    eturl.setText("https://twitter.com/")
                }
                else if(social=="Youtube"){
                    eturl.setText("https://www.youtube.com/")
                }

            }
        }



        // With 3 rows only position 2 shows the controls and positions 0 and 1 hide them. Adding
        // or removing a row changes which row is last, so the full rebind below is needed to move
        // the controls.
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

                // The new row's entry is empty; its field values live only in the row's views.
                data.add("")
                notifyDataSetChanged()

            }

        })

        holder.llRemovemore.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                // Keeps at least one row, so remove does nothing on a single-row list.
                if (data.size>1) {
                    data.removeAt(position)

                    val layoutManager: RecyclerView.LayoutManager = rvSocial.layoutManager!!
                    val row: View = layoutManager.findViewByPosition(position)!!
                    val edtUrl:EditText = row.findViewById(R.id.edtUrl)
                    val edtFollowers:EditText = row.findViewById(R.id.edtFollowers)
                    val tvPlatform:TextView = row.findViewById(R.id.tvPlatform)


                    edtUrl.setText("")
                    tvPlatform.setText("")
                    tvPlatform.setHint("select Platform")
                    edtFollowers.setText("")
                    // A full rebind refreshes every row's captured position and the add/remove
                    // visibility after the list shrank.
                    notifyDataSetChanged()
                }

            }

        })


        holder.tvPlatform.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
               // Builds a fresh list on each tap; these four names are the only ones the callback
               // above maps to a URL.
               var list:MutableList<String> = ArrayList()
                list.add("Facebook")
                list.add("Instagram")
                list.add("Twitter")
                list.add("Youtube")
                val dialogFragment = PlatformDialog(list,position)
                // platformvalues is always set by this point, because it is assigned at the start
                // of every bind.
                dialogFragment.setBusId(platformvalues)
                val ft: FragmentTransaction = fragmentManager.beginTransaction()
                dialogFragment.show(ft, "name")
            }

        })


    }
}
