/*
 * Caches the row's title and time views; FrameAdapter still finds ivImage and tvFrame on each
 * bind.
 */
package com.weldelin.smi.Adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.weldelin.smi.R

class FrameViewholder(itemView: View) : RecyclerView.ViewHolder(itemView){
    val tvTitle = itemView.findViewById<View>(R.id.tvTitle) as TextView
    val tvTime = itemView.findViewById<View>(R.id.tvTime) as TextView
}
