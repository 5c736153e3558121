/*
 * Holder with no cached views; MessageAdapter finds the text views on each bind.
 */
package com.weldelin.smi.Adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class MessageViewholder(itemView: View) : RecyclerView.ViewHolder(itemView){

}
