/*
 * Holds the views of one add-more row: a platform text field plus the add and remove containers,
 * found once when the holder is built so that binding can reuse them.
 */
package com.weldelin.smi.Adapter

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.weldelin.smi.R
import com.google.android.material.textfield.TextInputEditText

class addmoreSelectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val tvPlatform: TextInputEditText = itemView.findViewById<View>(R.id.tvPlatform) as TextInputEditText



    val llAddmore: LinearLayout = itemView.findViewById<View>(R.id.llAddmore) as LinearLayout
    val llRemovemore: LinearLayout = itemView.findViewById<View>(R.id.llRemovemore) as LinearLayout
}
