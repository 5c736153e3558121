/*
 * Edits a variable number of social-media rows, each with a platform, a URL and a follower count,
 * stored in four parallel lists indexed by adapter position. The size of data sets the row count;
 * followers, url and platformstatus are grown and shrunk in step with it. platformstatus keeps
 * short codes, and binding turns them into the display names shown in tvPlatform. Picking a
 * platform opens PlatformDialog, whose callback writes the chosen name and a matching URL prefix
 * straight into that row's views. Before any add or remove, keepRows copies the on-screen text
 * back into the lists, so the following notifyDataSetChanged rebinds every row from current
 * values.
 */
package com.weldelin.smi.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.weldelin.smi.Dialog.PlatformDialog
import com.weldelin.smi.Pojo.Social
import com.weldelin.smi.R
import com.google.android.material.textfield.TextInputEditText

class EditorSocialAdapter(
    var data: MutableList<String>,
    var activity: FragmentActivity?,
    var rvSocial: RecyclerView,
    var fragmentManager: FragmentManager?,
    var followers: MutableList<String>,
    var platformstatus: MutableList<String>,
    var url: MutableList<String>,
    var social: List<Social>
) :
    RecyclerView.Adapter<editorViewHolder>() {
    private var areaObj: OnArea? = null

    private var picodeObj: OnPincode? = null


    fun setPincodeObj(pincodeobj: OnPincode) {
        picodeObj = pincodeobj
    }

    interface OnPincode {
        fun onPincode(id: String, name: String)

    }

    fun setAreaInterface(areaListener: OnArea) {
        areaObj = areaListener
    }

    interface OnArea {
        fun onBus(id: String, area: String)

    }




/**
 * Reassigned on every bind. The callback relies on the position that the dialog passes back, not
 * on a captured position, so whichever instance was stored last still updates the correct row.
 */
private lateinit var platformvalues:PlatformDialog.OnBusIdvalue
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): editorViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.row_social, parent, false)
        return editorViewHolder(view)
    }

    override fun getItemCount(): Int {

        println("data size..." + data.size)
        return data.size
    }

    override fun onBindViewHolder(holder: editorViewHolder, position: Int) {

        platformvalues=object :PlatformDialog.OnBusIdvalue{
            override fun onBusId(social: String, myposition: Int) {
                println("$myposition.....posi")
                var layoutManager = rvSocial.layoutManager
                // The row's views are found through the layout manager, so the row at myposition
                // must be laid out when the dialog reports a choice.
                var row = layoutManager?.findViewByPosition(myposition)!!
                var platform=row.findViewById<TextInputEditText>(R.id.tvPlatform)
                var edtUrl=row.findViewById<TextInputEditText>(R.id.edtUrl)
                platform.setText(social)

                // Each of the four dialog names sets a URL prefix; any other name changes the
                // platform text and leaves the URL field as it was.
                if (social=="Facebook")
                {
                    edtUrl.setText("https://www.facebook.com/")

                }
else if (social=="Instagram")
                {
                    edtUrl.setText("https://www.instagram.com/")

                }
                else if (social=="Twitter")
                {
                    edtUrl.setText("https://twitter.com/")

                }
                else if (social=="Youtube")
                {
                    edtUrl.setText("https://www.youtube.com/")

                }
            }

        }

// Only the last row shows the add and remove controls; with three rows, for example, only position
// 2 does.
if (position==(data.size)-1)
{
    holder.llAddmore.visibility = View.VISIBLE

    holder.llRemovemore.visibility = View.VISIBLE

}
else{
    holder.llAddmore.visibility = View.GONE

    holder.llRemovemore.visibility = View.GONE
}


        holder.llAddmore.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Edits are saved first, then an empty entry is appended to all four lists so they
                // stay the same length for the rebind.
                keepRows()
                data.add("")
                followers.add("")
                url.add("")
                platformstatus.add("")


                notifyDataSetChanged()
            }
        })

        // If a list is shorter than data, the exception is swallowed and the row keeps whatever
        // text its views already held.
        try {
            if (platformstatus.get(position)!=null)
            {
                // Codes are turned into display names here; an empty or unknown code clears the
                // platform field.
                if (platformstatus.get(position)=="fb")
                {
                    holder.tvPlatform.setText("Facebook")
                }
                else if (platformstatus.get(position)=="insta")
                {
                    holder.tvPlatform.setText("Instagram")
                }
                else if (platformstatus.get(position)=="youtube")
                {
                    holder.tvPlatform.setText("Youtube")
                }
                else if (platformstatus.get(position)=="twitter")
                {
                    holder.tvPlatform.setText("Twitter")
                }
                else
                {
                    holder.tvPlatform.setText("")
                }


                holder.edtUrl.setText(url.get(position))
                holder.edtFollowers.setText(followers.get(position))

            }

        }
        catch (e:Exception)



        {



        }
        holder.llRemovemore.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {

                // The list never drops below one row.
                if (data.size > 1) {
                    keepRows()
                    data.removeAt(position)


                    followers.removeAt(position)

                    url.removeAt(position)
                    platformstatus.removeAt(position)
                    // After the lists shrink, the views at this position are cleared before
                    // notifyDataSetChanged rebinds the rows from the lists.
                    var layoutManager = rvSocial.layoutManager
                    var row = layoutManager?.findViewByPosition(position)!!
                    var edtUrl=row.findViewById<EditText>(R.id.edtUrl)
                    var follower=row.findViewById<EditText>(R.id.edtFollowers)
                    var platform=row.findViewById<TextView>(R.id.tvPlatform)

                        edtUrl.setText("")
                    platform.setText("")
                    platform.setHint("select Platform")


                    follower.setText("")

                    notifyDataSetChanged()
                }
            }
        })





  
        holder.tvPlatform.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // The order of this list sets the dialog's choices, and passing the row position
                // lets the callback fill this row.
                var platformname= java.util.ArrayList<String>()
                platformname.add("Facebook")
                platformname.add("Instagram")
                platformname.add("Twitter")
                platformname.add("Youtube")
                var alertdialog=PlatformDialog(platformname,position)
                alertdialog.setBusId(platformvalues)
                // fragmentManager must be non-null when the platform field is tapped.
                alertdialog.show(fragmentManager!!.beginTransaction(), "name")
            }
        })

        println("${data.size}..........sss.......size")
    }

    /**
     * Writes what each laid-out row shows back into the lists onBindViewHolder fills it from, so
     * the rebind after an add or a remove keeps the member's edits.
     */
    private fun keepRows() {
        // This is the inverse of the binding mapping; platform text that is not one of these four
        // names is stored as an empty string.
        val codes = mapOf("Facebook" to "fb", "Instagram" to "insta", "Twitter" to "twitter", "Youtube" to "youtube")
        for (i in data.indices) {
            // Every position in data must currently have a laid-out row, because each lookup is
            // asserted non-null.
            val row = rvSocial.layoutManager!!.findViewByPosition(i)!!
            url[i] = row.findViewById<EditText>(R.id.edtUrl).text.toString()
            followers[i] = row.findViewById<EditText>(R.id.edtFollowers).text.toString()
            platformstatus[i] = codes[row.findViewById<EditText>(R.id.tvPlatform).text.toString()] ?: ""
        }
    }
}
