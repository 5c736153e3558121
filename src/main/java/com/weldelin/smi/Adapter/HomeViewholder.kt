/*
 * Holds a row's ivplatform image, looked up once at creation and reused by every bind.
 */
package com.weldelin.smi.Adapter

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.weldelin.smi.R

class HomeViewholder(itemView: View) : RecyclerView.ViewHolder(itemView){
    val ivplatform = itemView.findViewById<View>(R.id.ivplatform) as ImageView
}
