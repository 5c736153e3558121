/*
 * Caches a row's add and remove containers once in init, so TwitterAdapter can toggle their
 * visibility and set listeners on each bind.
 */
package com.weldelin.smi.Adapter

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.weldelin.smi.R

class TwitterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val llAddmore : LinearLayout
    val llRemovemore : LinearLayout

    init{
        llAddmore = itemView.findViewById(R.id.llAddmore)
        llRemovemore = itemView.findViewById(R.id.llRemovemore)

    }
}
