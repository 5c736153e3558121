/*
 * Relays the registration data from the earlier steps and adds the user's social-media handles
 * before opening RegistrationActivityFour. onCreate copies the incoming extras into fields and
 * pre-fills the WhatsApp and Telegram boxes with the mobile number. The next button then reads all
 * five handle boxes and forwards them with the stored fields. Only that click listener reads the
 * fields, so onCreate must fill them before it runs.
 */
package com.weldelin.smi.RegisterActivityNewPage

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.weldelin.smi.R
import com.weldelin.smi.RegisterActivityThree.RegistrationActivityFour
import kotlinx.android.synthetic.main.activity_register_second_after.*

class RegisterThreeActivity : AppCompatActivity() {

    // Each field holds one extra from the starting Intent. getStringExtra gives null for a missing
    // key, so any field may be null and is passed on to the next step as null.
    private var corp_name: String? = ""
    private var mobile: String? = ""
    private var userid: String? = ""
    private var myjobtype: String? = ""
    private var constitutionid: String? = ""
    private var mywardis: String? = ""
    private var corporationid: String? = ""
    private var address: String? = ""
    private var qualification: String? = ""
    private var work: String? = ""
    private var dob: String? = ""
    private var mygender: String? = ""
    private var email: String? = ""
    private var pincode: String? = ""
    private var name: String? = ""
    private var local: String? = ""
    private var branch: String? = ""
    private var area: String? = ""
    private var state: String? = ""
    private var district: String? = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_second_after)
        if (intent != null) {
            userid = intent.getStringExtra("userid")
            email = intent.getStringExtra("email")
            mygender = intent.getStringExtra("gender")
            dob = intent.getStringExtra("dob")
            work = intent.getStringExtra("work")
            qualification = intent.getStringExtra("qualification")
            address = intent.getStringExtra("address")
            // The key is read and written as "corparationid", so the steps before and after this
            // one must use that exact spelling for the value to arrive.
            corporationid = intent.getStringExtra("corparationid")
            mywardis = intent.getStringExtra("mywardis")
            constitutionid = intent.getStringExtra("constitutionid")
            myjobtype = intent.getStringExtra("myjobtype")
            pincode = intent.getStringExtra("pincode")
            mobile = intent.getStringExtra("mobile")
            corp_name = intent.getStringExtra("corp_name")
            name = intent.getStringExtra("name")
            area = intent.getStringExtra("area")
            branch = intent.getStringExtra("branch")
            local = intent.getStringExtra("local")
            state = intent.getStringExtra("state")
            district = intent.getStringExtra("district")
            // Both boxes start with the mobile number, so the user only changes them when the
            // handle differs. A null mobile leaves the boxes empty.
            edtwhatsapp.setText(mobile)
            edtTelegram.setText(mobile)

        }

        // The handles are read when the button is tapped, not in onCreate, so edits made after the
        // screen opens are included. The string template turns each Editable into a plain String,
        // which is empty if the box is blank.
        tvNextTwo.setOnClickListener {
            val intent = Intent(this@RegisterThreeActivity, RegistrationActivityFour::class.java)
            intent.putExtra("userid", userid)
            intent.putExtra("email", email)
            intent.putExtra("gender", mygender)
            intent.putExtra("dob", dob)
            intent.putExtra("work", work)
            intent.putExtra("qualification", qualification)
            intent.putExtra("address", address)
            intent.putExtra("address", address)
            intent.putExtra("corparationid", corporationid)
            intent.putExtra("mywardis",mywardis)
            intent.putExtra("constitutionid", constitutionid)
            intent.putExtra("myjobtype", myjobtype)
            intent.putExtra("pincode", pincode)
            intent.putExtra("whatsapp", "${edtwhatsapp.text}")
            intent.putExtra("telegram", "${edtTelegram.text}")
            intent.putExtra("facebook", "${edtFacebook.text}")
            intent.putExtra("twitter", "${edtTwitter.text}")
            intent.putExtra("instagram", "${edtInstagram.text}")
            intent.putExtra("area",area)
            intent.putExtra("branch",branch)
            intent.putExtra("local",local)
            intent.putExtra("state",state)
            intent.putExtra("name",name)
            intent.putExtra("mobile",mobile)
            intent.putExtra("district",district)
            intent.putExtra("corp_name",corp_name)

            // This activity is not finished here, so going back from step four returns to this
            // screen.
            startActivity(intent)
        }
    }
}
