/*
 * Final profile-edit screen: it takes every profile field from its arguments bundle, shows the
 * user's social-media links as editable rows in a RecyclerView, and on tapping the register button
 * packs all rows into one delimited string and passes it, with the other fields, to the
 * presenter's update. The arguments must be read in onCreateView before onViewCreated builds the
 * rows from social. The EditFourView callbacks handle the outcome: showProgress and hideProgress
 * open and close a blocking dialog, navigateToHome swaps in the dashboard, and loginError shows a
 * toast.
 */
package com.weldelin.smi.EditProfileFour

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.weldelin.greenexvendor.Login.EditFourPresenter
import com.weldelin.greenexvendor.Login.EditFourView
import com.weldelin.smi.Adapter.EditorSocialAdapter
import com.weldelin.smi.DashBoard.DashboardFragment
import com.weldelin.smi.MainActivity.MainActivity
import com.weldelin.smi.Pojo.Social
import com.weldelin.smi.R

class ProfileEditFourFragment: Fragment(),
    EditFourView {
    /**
     * Set only by showDialog, so hideProgress must not run before showProgress or the lateinit
     * access throws.
     */
    private lateinit var dialog: Dialog
    private lateinit var dob: String
    private lateinit var address: String
    private lateinit var userId: String
    private lateinit var pincode: String
    private lateinit var email: String
    private lateinit var mygender: String
    private lateinit var name: String
    private lateinit var constitutionid: String
    private lateinit var corporationid: String
    private lateinit var work: String
    private var corp_name = ""
    private var work_other = ""
    private lateinit var qualification: String
    private lateinit var ward: String
    private lateinit var sendsocial: String
    /**
     * Read from the arguments; it seeds the editable rows and is also handed to the adapter.
     */
    private lateinit var social: List<Social>
    private lateinit var whatsapp: String
    private lateinit var telegram: String
    private lateinit var facebook: String
    private lateinit var instagram: String
    private lateinit var twitter: String
    /**
     * Short code for the row being encoded in the click loop; reset to empty for each row before
     * the label is matched.
     */
    private var platform = ""


    companion object {
        /**
         * Each value is stored under a key equal to its parameter name, and onCreateView reads
         * them back by those same keys, so a renamed key must change in both places. The social
         * list is cast to Serializable, which throws ClassCastException if the list passed in does
         * not implement it.
         */
        fun newInstance(
            name: String, email: String, mygender: String, dob: String, address: String, userId: String,
            pincode: String, corporationid: String, constitutionid: String, work: String, qualification: String,
            ward: String, social: List<Social>, whatsapp: String, telegram: String, facebook: String,
            instagram: String, twitter: String, corp_name: String
        ): ProfileEditFourFragment {
            val args = Bundle()
            args.putSerializable("name", name)
            args.putSerializable("email", email)
            args.putSerializable("mygender", mygender)
            args.putSerializable("dob", dob)
            args.putSerializable("address", address)
            args.putSerializable("userId", userId)
            args.putSerializable("pincode", pincode)
            args.putSerializable("constitutionid", constitutionid)
            args.putSerializable("corporationid", corporationid)
            args.putSerializable("work", work)
            args.putSerializable("qualification", qualification)
            args.putSerializable("ward", ward)
            args.putSerializable("social", (social as java.io.Serializable))
            args.putSerializable("whatsapp",whatsapp)
            args.putSerializable("telegram",telegram)
            args.putSerializable("facebook",facebook)
            args.putSerializable("instagram",instagram)
            args.putSerializable("twitter",twitter)
            args.putSerializable("corp_name",corp_name)
            val fragment = ProfileEditFourFragment()
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Built when the fragment is constructed, with this fragment as the view that receives its
     * callbacks.
     */
    private val presenter = EditFourPresenter(this, EditFourInteractor())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_profile_edit_four, container, false)
        // Throws if the fragment was made without newInstance, since arguments is then null; the
        // cast to List<Social> is unchecked, so a wrong element type would only fail later, on
        // use.
        social = arguments!!.getSerializable("social") as List<Social>
        name = arguments!!.getSerializable("name") as String
        email = arguments!!.getSerializable("email") as String
        mygender = arguments!!.getSerializable("mygender") as String
        dob = arguments!!.getSerializable("dob") as String
        address = arguments!!.getSerializable("address") as String
        userId = arguments!!.getSerializable("userId") as String
        pincode = arguments!!.getSerializable("pincode") as String
        constitutionid = arguments!!.getSerializable("constitutionid") as String
        corporationid = arguments!!.getSerializable("corporationid") as String
        work = arguments!!.getSerializable("work") as String
        qualification = arguments!!.getSerializable("qualification") as String
        ward = arguments!!.getSerializable("ward") as String
        whatsapp = arguments!!.getSerializable("whatsapp") as String
        telegram = arguments!!.getSerializable("telegram") as String
        facebook = arguments!!.getSerializable("facebook") as String
        instagram = arguments!!.getSerializable("instagram") as String
        twitter = arguments!!.getSerializable("twitter") as String
        corp_name = arguments!!.getSerializable("corp_name") as String

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Parallel lists: index i in each of the four describes the same row, so they must always
        // stay the same length.
        val temp_social: MutableList<String> = ArrayList()
        val temp_url: MutableList<String> = ArrayList()
        val temp_followers: MutableList<String> = ArrayList()
        val temp_platform: MutableList<String> = ArrayList()
        val activity = activity as MainActivity
        activity.hideActionbar("na")
        // With no saved links, one blank row is still added so the user has a row to fill in.
        if(social.size>0){
            for (i in social.indices) {
                temp_social.add("")
                // Each of followers, status and url must be non-null, or the !! throws.
                temp_followers.add(social.get(i).followers!!)
                temp_platform.add(social.get(i).status!!)
                temp_url.add(social.get(i).url!!)
            }
        } else{
            temp_social.add("")
            temp_followers.add("")
            temp_platform.add("")
            temp_url.add("")
        }
        val rvSocial: RecyclerView = requireView().findViewById(R.id.rvSocial)
        rvSocial.apply { layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false) }
        // The adapter gets the parallel lists, the RecyclerView and the fragment manager, along
        // with the original social list.
        val adapter = EditorSocialAdapter(temp_social,activity,rvSocial,fragmentManager,temp_followers,temp_platform,temp_url,social)
        rvSocial.adapter = adapter

        // Reads the current text back from each visible row's views rather than from the lists, so
        // edits typed into the rows are what gets sent.
        requireView().findViewById<TextView>(R.id.tvRegister).setOnClickListener {
                var sendsocial1 = ""
                for (i in temp_social.indices) {
                    val linearLayoutManager = rvSocial.layoutManager as LinearLayoutManager
                    // Rows are looked up by adapter position, which matches the index i of the
                    // parallel lists.
                    val itemview = linearLayoutManager.findViewByPosition(i)
                    val url = itemview!!.findViewById<EditText>(R.id.edtUrl)
                    val followers =
                        itemview.findViewById<EditText>(R.id.edtFollowers)
                    val platformView = itemview.findViewById<TextView>(R.id.tvPlatform)

                    // Only these four labels set platform. Any other label, such as a row with no
                    // platform picked, leaves it empty.
                    platform = ""
                    if(platformView.text.toString()=="Facebook"){
                        platform="fb"
                    } else if(platformView.text.toString()=="Instagram"){
                        platform="insta"
                    } else if(platformView.text.toString()=="Twitter"){
                        platform="twitter"
                    } else if(platformView.text.toString()=="Youtube"){
                        platform="youtube"
                    }

                    // Each row becomes url~followers~code followed by an ampersand; for example,
                    // url "a", followers "10" and label Facebook give "a~10~fb&".
                    sendsocial1 += "${url.text}~${followers.text}~${platform}&"

                }
                // Drops the trailing ampersand: "a~10~fb&b~5~insta&" becomes "a~10~fb&b~5~insta".
                // There is always at least one row, so the string is never empty here.
                sendsocial = sendsocial1.substring(0,(sendsocial1.length)-1)
                // Writes every field to standard output before sending.
                println("userid..........ggg........." + userId)
                println("email..........ggg........." + email)
                println("mygender..........ggg........." + mygender)
                println("dob..........ggg........." + dob)
                println("work..........ggg........." + work)
                println("qualification..........ggg........." + qualification)
                println("address..........ggg........." + address)
                println("corporationid..........ggg........." + corporationid)
                println("mywardis..........ggg........." + ward)
                println("sendsocial..........ggg........." + sendsocial)
                println("constitutionid..........ggg........." + constitutionid)
                println("pincode..........ggg........." + pincode)
                println("whatsapp..........ggg........." + whatsapp)
                println("telegram..........ggg........." + telegram)
                println("instagram..........ggg........." + instagram)
                println("facebook..........ggg........." + facebook)
                println("twitter..........ggg........." + twitter)
                // A single row with empty url, empty followers and no matched platform encodes as
                // "~~"; it is cleared so that no social data is sent.
                if (sendsocial.equals("~~")) sendsocial = ""
            // Arguments are positional, so their order must match the presenter's update
            // signature; work_other and the literal "" are passed as they stand.
            presenter.update(
                userId, email, mygender, dob, work, qualification, address, corporationid, ward, constitutionid, "",
                sendsocial, pincode,whatsapp,telegram,facebook,instagram,twitter,name,work_other,corp_name)

        }


    }


    override fun showProgress() {
        showDialog()
    }

    override fun hideProgress() {
        dismissDialog()
    }

    /**
     * The message parameter is ignored and a fixed text is shown. The dashboard then replaces
     * whatever is in fl_container; nothing happens when no fragment manager is available.
     */
    override fun navigateToHome(message: String) {
        Toast.makeText(activity, "Updated successfully", Toast.LENGTH_SHORT).show()
        val fm = fragmentManager
        if (fm != null) {
            val transaction = fm.beginTransaction()
            transaction.replace(R.id.fl_container, DashboardFragment())
            transaction.commit()
        }
    }

    /**
     * Only shows a toast, so the user stays on this screen with their edits and can tap register
     * again.
     */
    override fun loginError() {
        Toast.makeText(activity, "please try later", Toast.LENGTH_SHORT).show()
    }

    /**
     * Creates a new dialog on every call and overwrites the field. It cannot be cancelled, so it
     * blocks input until dismissDialog runs; activity!! throws if the fragment is detached.
     */
    private fun showDialog() {
        dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.progress)
        dialog.show()
    }

    private fun dismissDialog() {
        dialog.dismiss()
    }
}
