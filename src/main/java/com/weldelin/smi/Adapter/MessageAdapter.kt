/*
 * Shows one row_message row per MessageDetail, writing its heading into tvTitle and its details
 * into tvDesc. Both text views are looked up on every bind because MessageViewholder caches none.
 * The list is fixed at construction, and the activity supplies the layout inflater.
 */
package com.weldelin.smi.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.weldelin.smi.Pojo.MessageDetail
import com.weldelin.smi.R

class MessageAdapter(val activity: FragmentActivity?, val fragmentManager: FragmentManager?, val details:  List<MessageDetail>): RecyclerView.Adapter<MessageViewholder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewholder {
        val view: View = LayoutInflater.from(activity).inflate(R.layout.row_message, parent, false)
        return MessageViewholder(view)
    }

    override fun getItemCount(): Int {
        return details.size
    }

    override fun onBindViewHolder(holder: MessageViewholder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvTitle).setText(details.get(position).heading)
        holder.itemView.findViewById<TextView>(R.id.tvDesc).setText(details.get(position).details)
    }
    /**
     * Callback signature that pairs a platform string with a list position.
     */
    interface OnProductdetails {
        fun onProduct(platform: String, position: Int)
    }
}
