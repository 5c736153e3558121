/*
 * Keeps the add and remove containers of one row, found when the holder is created and reused on
 * each bind.
 */
package com.weldelin.smi.Adapter

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.weldelin.smi.R

class InstagramViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
    val llAddmore = itemView.findViewById<View>(R.id.llAddmore) as LinearLayout
    val llRemovemore = itemView.findViewById<View>(R.id.llRemovemore) as LinearLayout
}
