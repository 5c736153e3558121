/*
 * Shows one icon per platform name in items, picking a coloured or greyed drawable by whether that
 * name already appears in the comma-joined platform string. Tapping an icon first reports the name
 * and myposition through shareinterface, then, if the name is not yet in the string, appends it,
 * writes the new string into itemsCells[myposition] and rebinds every row so the icon turns grey.
 * The platform string is the only selection state, so it must be non-null before the first bind.
 */
package com.weldelin.smi.Adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.weldelin.smi.Pojo.DashboardDetails
import com.weldelin.smi.R

/**
 * myposition indexes itemsCells, the caller's list, not a row of this adapter; every icon tap
 * updates that same entry.
 */
class PlatformAdapter(
    val items: ArrayList<String>,
    val context: FragmentActivity?,
    val fragmentManager: FragmentManager?,
    val platformshared: ArrayList<String>,
    var shareinterface: OnProductdetails,
    var myposition: Int,
    var platform: String?,
    var itemsCells: MutableList<DashboardDetails?>
) : RecyclerView.Adapter<HomeViewholder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeViewholder {
        val view = context?.let {
            LayoutInflater.from(it).inflate(R.layout.row_platform,
                parent, false)
        }
        return HomeViewholder(view!!)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Names are matched exactly against seven fixed strings; an item with any other name gets no
     * background set here, but still gets the click listener below.
     */
    override fun onBindViewHolder(holder: HomeViewholder, position: Int) {
        // Platforms already chosen are shown greyed out
        if (items[position].equals("Instagram")) {
            // contains is a substring test on the joined string, so "Telegram" is greyed for
            // platform "Youtube,Telegram" regardless of its place in the list.
            if (platform!!.contains("Instagram")) {
                holder.ivplatform.setBackgroundResource(R.drawable.ic_instagramgrey)
            } else {
                holder.ivplatform.setBackgroundResource(R.drawable.ic_instagram)
            }
        } else if (items[position].equals("Twitter")) {
            if (platform!!.contains("Twitter")) {
                holder.ivplatform.setBackgroundResource(R.drawable.ic_twittergrey)
            } else {
                holder.ivplatform.setBackgroundResource(R.drawable.ic_twitter)
            }
        } else if (items[position].equals("Youtube")) {
            if (platform!!.contains("Youtube")) {
                holder.ivplatform.setBackgroundResource(R.drawable.ic_youtubegrey)
            } else {
                holder.ivplatform.setBackgroundResource(R.drawable.ic_youtube)
            }
        } else if (items[position].equals("Telegram")) {
            if (platform!!.contains("Telegram")) {
                holder.ivplatform.setBackgroundResource(R.drawable.ic_telegramgrey)
            } else {
                holder.ivplatform.setBackgroundResource(R.drawable.ic_telegram)
            }
        } else if (items[position].equals("WhatsApp")) {
            if (platform!!.contains("WhatsApp")) {
                holder.ivplatform.setBackgroundResource(R.drawable.ic_whatsappgrey)
            } else {
                holder.ivplatform.setBackgroundResource(R.drawable.ic_whatsapp)
            }
        } else if (items[position].equals("Facebook")) {
            if (platform!!.contains("Facebook")) {
                holder.ivplatform.setBackgroundResource(R.drawable.ic_facebookgrey)
            } else {
                holder.ivplatform.setBackgroundResource(R.drawable.ic_facebook)
            }
        } else if (items[position].equals("Business Suite")) {
            if (platform!!.contains("Business Suite")) {
                holder.ivplatform.setBackgroundResource(R.drawable.business_blur)
            } else {
                holder.ivplatform.setBackgroundResource(R.drawable.business)
            }
        }
        holder.ivplatform.setOnClickListener {
            // The callback fires on every tap, including taps on already chosen platforms, and
            // runs before the string is extended.
            shareinterface.onProduct(items[position], myposition)
            if (!platform!!.contains(items[position])) {
                // For platform "Facebook", tapping "Twitter" gives "Facebook,Twitter"; a repeated
                // tap is stopped by the contains check, so no name is appended twice.
                platform = "${platform},${items[position]}"
                // The safe call skips the write when the itemsCells entry is null, but the
                // adapter's own string is still updated.
                itemsCells[myposition]?.platform = platform!!
                // A full rebind is used because every row's drawable reads the shared string.
                notifyDataSetChanged()
            }
        }
    }


    interface OnProductdetails {
        fun onProduct(platform: String, position: Int)
    }
}
