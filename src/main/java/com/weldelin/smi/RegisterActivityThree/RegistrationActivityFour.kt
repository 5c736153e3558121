/*
 * Collects the last step of a registration. onCreate copies the earlier steps' values from Intent
 * extras into fields and shows a RecyclerView of social-media rows built by SocialAdapter over
 * socialList. Tapping tvRegister reads each row's URL, follower count and platform label, packs
 * them into one string, and passes it with the stored fields to RegisterThreePresenter. The
 * presenter is given this activity as its view. showProgress and hideProgress wrap a blocking
 * dialog, and navigateToHome saves some fields to preferences and opens MainActivity on the
 * success message.
 */
package com.weldelin.smi.RegisterActivityThree

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.weldelin.greenexvendor.Login.RegisterThreeInteractor
import com.weldelin.greenexvendor.Login.RegisterThreePresenter
import com.weldelin.greenexvendor.Login.RegisterThreeView
import com.weldelin.smi.Adapter.SocialAdapter
import com.weldelin.smi.MainActivity.MainActivity
import com.weldelin.smi.R
import com.weldelin.smi.Utils.PreferenceRequestHelper

import java.util.ArrayList

class RegistrationActivityFour  : AppCompatActivity(), RegisterThreeView {

    private lateinit var preferenceObj: PreferenceRequestHelper
    /**
     * Scratch value for the row being encoded; it is reset for every row, so one row's platform
     * never carries into the next.
     */
    private var platform = ""
    private var userid: String? = ""
    private var sendinstagram = ""
    private var sendfacebook = ""
    private var sendtwitter = ""
    private var sendsocial: String? = ""
    private var myjobtype: String? = ""
    private  var constitutionid: String? = ""
    private var mywardis: String? = ""
    private var corporationid: String? = ""
    private var address: String? = ""
    private var qualification: String? = ""
    private var work: String? = ""
    private var dob: String? = ""
    private var mygender: String? = ""
    private var email: String? = ""
    private var twitter: String? = ""
    private var instagram: String? = ""
    private var facebook: String? = ""
    private var telegram: String? = ""
    private var whatsapp: String? = ""
    private var name: String? = ""
    private var local: String? = ""
    private var branch: String? = ""
    private var area: String? = ""
    private var state: String? = ""
    private var district: String? = ""
    private var mobile: String? = ""
    private var corp_name: String? = ""
    private var pincode: String? = ""
    /**
     * Nothing in this class sets this, so register always gets an empty string for it.
     */
    private var work_other=""
    /**
     * Built when the activity object is created, with this activity as the view it reports back
     * to.
     */
    private val presenter = RegisterThreePresenter(this, RegisterThreeInteractor())
    /**
     * Assigned only in showDialog, so hideProgress must never run before showProgress or the
     * lateinit access throws.
     */
    private lateinit var dialog: Dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_activity3)
        // Set before the click listener exists, so navigateToHome can rely on it being
        // initialised.
        preferenceObj = PreferenceRequestHelper(this)

        if (intent != null) {
            userid = intent.getStringExtra("userid")
            email = intent.getStringExtra("email")
            mygender = intent.getStringExtra("gender")
            dob = intent.getStringExtra("dob")
            work = intent.getStringExtra("work")
            qualification = intent.getStringExtra("qualification")
            address = intent.getStringExtra("address")
            // The extra is read under the key "corparationid", so the sending screen must use that
            // exact spelling or the field stays null.
            corporationid = intent.getStringExtra("corparationid")
            mywardis = intent.getStringExtra("mywardis")
            constitutionid = intent.getStringExtra("constitutionid")
            myjobtype = intent.getStringExtra("myjobtype")
            pincode = intent.getStringExtra("pincode")

            whatsapp = intent.getStringExtra("whatsapp")
            telegram = intent.getStringExtra("telegram")
            facebook = intent.getStringExtra("facebook")
            twitter = intent.getStringExtra("twitter")
            instagram = intent.getStringExtra("instagram")

            corp_name = intent.getStringExtra("corp_name")

            name = intent.getStringExtra("name")
            area = intent.getStringExtra("area")
            branch = intent.getStringExtra("branch")
            local = intent.getStringExtra("local")
            state = intent.getStringExtra("state")
            district = intent.getStringExtra("district")
            mobile = intent.getStringExtra("mobile")

        }
        val socialList = ArrayList<String>()
        // Starts with one entry, so the form shows one social row at first. The adapter gets this
        // same list, and the click loop walks its size.
        socialList.add("")

        val urlList = ArrayList<String>()
        urlList.add("")

        val followersList = ArrayList<String>()
        followersList.add("")

        val platfromList = ArrayList<String>()
        platfromList.add("")

        findViewById<RecyclerView>(R.id.rvSocial)?.setLayoutManager(LinearLayoutManager(this, RecyclerView.VERTICAL, false))

        // The adapter receives the RecyclerView and the fragment manager along with the list.
        val adapter = SocialAdapter(socialList, this, findViewById(R.id.rvSocial), supportFragmentManager)
        findViewById<RecyclerView>(R.id.rvSocial)?.adapter = adapter

        findViewById<TextView>(R.id.tvRegister).setOnClickListener {

            // Each row is encoded as "url~followers~platform", rows joined with "&"
            var s =""
            for (i in 0 until socialList.size) {
                // The row view is looked up by position in the layout manager, so each index in
                // socialList must have a laid-out row or the !! throws.
                val holder = findViewById<RecyclerView>(R.id.rvSocial)?.layoutManager!!.findViewByPosition(i)!!
                val edtURL = holder.findViewById(R.id.edtUrl) as EditText
                val followers = holder.findViewById(R.id.edtFollowers) as EditText
                val platformView = holder.findViewById(R.id.tvPlatform) as TextView

                    // A row whose label is none of these four is sent with no platform.
                    platform = ""
                    // Matching is exact and case-sensitive on the label text.
                    if (platformView.text.toString() == "Facebook") {
                        platform = "fb"
                    } else if (platformView.text.toString() == "Instagram") {
                        platform = "insta"
                    } else if (platformView.text.toString() == "Twitter") {
                        platform = "twitter"
                    }
                    else if (platformView.text.toString() == "Youtube") {
                        platform = "youtube"
                    }

                // For example, a row with URL "a", followers "10" and label "Facebook" adds
                // "a~10~fb&".
                s += edtURL.text.toString() + "~" + followers.text.toString() + "~" + platform + "&"

            }

            val length = s.length - 1
            // Drops the trailing "&". For example, "a~10~fb&b~5~insta&" becomes
            // "a~10~fb&b~5~insta".
            sendsocial = s.substring(0, length)

            println("userid..........ggg........." + userid)
            println("email..........ggg........." + email)
            println("mygender..........ggg........." + mygender)
            println("dob..........ggg........." + dob)
            println("work..........ggg........." + work)
            println("qualification..........ggg........." + qualification)
            println("address..........ggg........." + address)
            println("corporationid..........ggg........." + corporationid)
            println("mywardis..........ggg........." + mywardis)
            println("sendsocial..........ggg........." + sendsocial)
            println("constitutionid..........ggg........." + constitutionid)
            println("pincode..........ggg........." + pincode)
            println("whatsapp..........ggg........." + whatsapp)
            println("telegram..........ggg........." + telegram)
            println("instagram..........ggg........." + instagram)
            println("facebook..........ggg........." + facebook)
            println("twitter..........ggg........." + twitter)
            println("corp_name..........ggg........." + corp_name)

            // "~~" is one row with empty URL and followers and no platform picked; that is sent
            // as an empty social list.
            if(sendsocial=="~~")
            {
                sendsocial=""
            }

            // Every extra read in onCreate except name, area, branch, local, state, district and
            // mobile is unwrapped with !!, so a missing extra throws NullPointerException on tap
            // instead of reaching the presenter.
            presenter.register(
                userid!!,
                email!!, mygender!!, dob!!, work!!, qualification!!, address!!, corporationid!!, mywardis!!,
                constitutionid!!,myjobtype!!,sendsocial!!, pincode!!,whatsapp!!,telegram!!,facebook!!,instagram!!,twitter!!,work_other,corp_name!!)

        }

    }

    /**
     * Each call builds a new dialog, so the field always holds the most recent one.
     */
    override fun showProgress() {
        showDialog()
    }

    override fun hideProgress() {
        dismissDialog()
    }


    override fun navigateToHome(message: String) {
        // Only this exact text counts as success. Any other message is just shown as a toast and
        // the user stays on the form.
        if (message.equals("Inserted Successfully")) {
            Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()

            // Values are stored under the keys shown, which differ from the field names. For
            // example, area is saved as "eventurl" and userid as "shopid". Code reading these
            // preferences must use these keys.
            preferenceObj.setValue("eventurl",area)
            preferenceObj.setValue("eventname",branch)
            preferenceObj.setValue("eventstatus",state)
            preferenceObj.setValue("name",name)
            preferenceObj.setValue("mobile",mobile)
            preferenceObj.setValue("eventid",district)
            preferenceObj.setValue("shopid",userid)
            preferenceObj.setValue("address",address)
            preferenceObj.setValue("local",local)

            // finish only marks the activity for closing, so the startActivity call that follows
            // still runs from this context. The result is that MainActivity opens and this screen
            // is not left on the back stack.
            finish()
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
        } else {
            Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()

        }
    }

    override fun loginError() {
        // The message is fixed text and does not depend on what failed.
        Toast.makeText(applicationContext, "please try later", Toast.LENGTH_SHORT).show()
    }

    private fun showDialog() {
        dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so the back key cannot close the dialog. It goes away only through
        // hideProgress.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.progress)
        dialog.show()
    }

    private fun dismissDialog() {
        // Dismisses only the dialog from the latest showProgress call. Any earlier dialog that was
        // replaced in the field stays on screen.
        dialog.dismiss()
    }

}
