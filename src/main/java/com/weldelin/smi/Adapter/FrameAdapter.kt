/*
 * Lists frame entries, each row loading the entry's image1 string as a URI into ivImage with Glide
 * and showing its heading and date. Tapping tvFrame puts a FrameFragment built from that entry's
 * image1 into fl_container. The swap goes on the back stack, so Back returns to the list.
 */
package com.weldelin.smi.Adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.weldelin.smi.PhotoFrame.FrameFragment
import com.weldelin.smi.Pojo.FrameDetail
import com.weldelin.smi.R

class FrameAdapter(val context: FragmentActivity?, val fragmentManager: FragmentManager?, val details: List<FrameDetail>?): RecyclerView.Adapter<FrameViewholder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FrameViewholder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.row_frame, parent, false)
        return FrameViewholder(view)
    }

    override fun getItemCount(): Int {
        // The list must be non-null here; a null list throws instead of giving zero rows.
        return details?.size!!
    }

    override fun onBindViewHolder(holder: FrameViewholder, position: Int) {
        Glide.with(context!!).load(Uri.parse(details?.get(position)?.image1)).into(holder.itemView.findViewById<ImageView>(
            R.id.ivImage))
        holder.itemView.findViewById<TextView>(R.id.tvFrame).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {

                // image1 must be non-null for this entry or the tap throws.
                val frag = FrameFragment.newInstance(details?.get(position)?.image1!!)

                fragmentManager?.beginTransaction()
                    ?.replace(R.id.fl_container,frag, FrameFragment.javaClass.getName())?.addToBackStack("")?.commit()
            }

        })
        // heading and date are asserted non-null, so a missing one throws during binding.
        holder.tvTitle.setText(details?.get(position)?.heading!!)
        holder.tvTime.setText(details?.get(position)?.date!!)
    }
}
