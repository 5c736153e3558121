/*
 * Shows platform names as rows with an icon and a label, and reports a tap on a label back to the
 * caller through an OnBusdetails listener. The icon is chosen by exact string match on the name,
 * then swapped for a grey variant when the name is in platformshared, a list shared with the
 * caller. The tap reports the tapped name together with myposition, the value fixed at
 * construction, rather than the tapped row index.
 */
package com.weldelin.smi.Adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.weldelin.smi.R

class ShareDialogAdapter( var activity: Activity,
                          val fragmentManager: FragmentManager?,
                          val data: List<String>,
                          val myposition: Int,
                          val platformshared: MutableList<String>) : RecyclerView.Adapter<ShareDialogAdapter.BusListDialogViewHolder>() {

    /**
     * Lateinit, so setBusInterface must run before any label is tapped, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onBusdetailsval: OnBusdetails

    interface OnBusdetails {
        /**
         * ward is the tapped row's name; myposition is the constructor value and is the same for
         * every row.
         */
        fun onBus(ward: String, myposition: Int)
    }

    fun setBusInterface(busdetails: OnBusdetails) {
        this.onBusdetailsval = busdetails
    }

    /**
     * Looks up the three row views once per inflated row, so binding reuses them instead of
     * searching the view tree again.
     */
    class BusListDialogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtName: TextView = itemView.findViewById(R.id.txtName)
        var ivicon: ImageView = itemView.findViewById(R.id.ivicon)
        var llcover: LinearLayout =itemView.findViewById(R.id.llcover)

    }

    /**
     * Inflates with the parent but without attaching, so the parent's layout params apply and
     * RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BusListDialogViewHolder {
        val inflater = LayoutInflater.from(activity)
        val view: View = inflater.inflate(R.layout.list_row, parent, false)
        return BusListDialogViewHolder(view)

    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: BusListDialogViewHolder, position: Int) {

        // Matching is exact and case-sensitive; a name with no branch here sets no icon, so a
        // reused holder keeps the background it had before.
        if(data[position]=="Facebook"){
            holder.ivicon.setBackgroundResource(R.drawable.ic_facebook)
            platformshared.add("Facebook")
            notifyDataSetChanged()
        }
        else if(data[position]=="Instagram"){
            holder.ivicon.setBackgroundResource(R.drawable.ic_instagram)
        }
        else if(data[position]=="Twitter"){
            holder.ivicon.setBackgroundResource(R.drawable.ic_twitter)
        }
        else if(data[position]=="Youtube"){
            holder.ivicon.setBackgroundResource(R.drawable.ic_youtube)
        }
        else if(data[position]=="Telegram"){
            holder.ivicon.setBackgroundResource(R.drawable.ic_telegram)
        }
        else if(data[position]=="WhatsApp"){
            holder.ivicon.setBackgroundResource(R.drawable.ic_whatsapp)
        }

        // Platforms already shared get the grey icon
        if(platformshared.contains(data[position])){

            if(data[position]=="Facebook"){
                holder.ivicon.setBackgroundResource(R.drawable.ic_facebookgrey)
            }
            else if(data[position]=="Instagram"){
                holder.ivicon.setBackgroundResource(R.drawable.ic_instagramgrey)
            }
            else if(data[position]=="Twitter"){
                holder.ivicon.setBackgroundResource(R.drawable.ic_twittergrey)
            }
            else if(data[position]=="Youtube"){
                holder.ivicon.setBackgroundResource(R.drawable.ic_youtubegrey)
            }
            else if(data[position]=="Telegram"){
                holder.ivicon.setBackgroundResource(R.drawable.ic_telegramgrey)
            }
            else if(data[position]=="WhatsApp"){
                holder.ivicon.setBackgroundResource(R.drawable.ic_whatsappgrey)
            }

        }

        holder.txtName.text = data[position]

        // The listener is replaced on each bind and captures this bind's position to read the
        // name.
        holder.txtName.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                onBusdetailsval.onBus(data.get(position), myposition)
            }

        })

    }
}
