/*
 * Runs a two-step login by mobile number and one-time code. The typed number goes to the
 * presenter, which answers through navigateToHome with the member record and the expected code;
 * that call switches the screen to the code step and caches the record in fields. Tapping login
 * compares the typed code with the cached one on the device. On a match, a record without an
 * address is sent on to registration; otherwise the record is saved into preferences and
 * MainActivity starts. Progress and errors arrive through the LoginView overrides, and the
 * presenter is notified in onDestroy.
 */
package com.weldelin.smi.Login

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.weldelin.greenexvendor.Login.LoginInteractor
import com.weldelin.greenexvendor.Login.LoginPresenter
import com.weldelin.greenexvendor.Login.LoginView
import com.weldelin.smi.MainActivity.MainActivity
import com.weldelin.smi.R
import com.weldelin.smi.RegisterActivity.RegisterActivity
import com.weldelin.smi.Utils.PreferenceRequestHelper
import com.google.android.material.textfield.TextInputEditText

class LoginActivity : AppCompatActivity(), LoginView {

    /**
     * These fields cache the member record from the latest navigateToHome call and are read only
     * by the login tap.
     */
    private var myname=""
    private var myarea=""
    private var mybranch=""
    private var myid =""
    private var mylocal =""
    private var mystate=""
    private var mymobile =""
    private var myaddress = ""
    private var mydistrict =""
    private var myotp =""
    private var mycategory =""
    private var districtid =""
    private lateinit var preferenceObj: PreferenceRequestHelper
    private lateinit var dialog : Dialog
    private val presenter = LoginPresenter(this, LoginInteractor())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        preferenceObj=PreferenceRequestHelper(this)
        // The screen starts on the number step: the next arrow and terms are visible and the code
        // section is hidden.
        findViewById<ImageView>(R.id.ivNext).visibility= View.VISIBLE
        findViewById<LinearLayout>(R.id.llotp).visibility= View.GONE
        findViewById<LinearLayout>(R.id.llterms).visibility= View.VISIBLE

        findViewById<TextView>(R.id.tvLogin)?.setOnClickListener {
            // The code is checked only against the value cached from navigateToHome; no request is
            // made at this point.
            if(myotp==findViewById<TextInputEditText>(R.id.edtpassword).text.toString())
            {
                // A member whose record has no address has not registered yet
                if (myaddress.isEmpty()) {
                    // Registration receives the identity fields as extras. Address, code and
                    // category are not passed, and nothing is written to preferences on this path.
                    startActivity(Intent(this, RegisterActivity::class.java)
                        .putExtra("userid", myid).putExtra("area", myarea).putExtra("branch", mybranch)
                        .putExtra("district", mydistrict).putExtra("local", mylocal).putExtra("name", myname)
                        .putExtra("mobile", mymobile).putExtra("state", mystate).putExtra("district_id", districtid))
                    finish()
                }
                else if (mycategory=="MLA") {
                    // This branch matches the general one below except that it also stores
                    // "category". Other members do not write that key.
                    Toast.makeText( this, "Login successfull", Toast.LENGTH_LONG).show()
                    // Preference keys differ from the field names: area is stored as "eventurl",
                    // branch as "eventname", state as "eventstatus" and district as "eventid". The
                    // id becomes "shopid", the key the frame list reads together with "category".
                    preferenceObj.setValue("eventurl",myarea)
                    preferenceObj.setValue("eventname",mybranch)
                    preferenceObj.setValue("eventstatus",mystate)
                    preferenceObj.setValue("name", myname)
                    preferenceObj.setValue("mobile", mymobile)
                    preferenceObj.setValue("eventid",mydistrict)
                    preferenceObj.setValue("shopid", myid)
                    preferenceObj.setValue("address", myaddress)
                    preferenceObj.setValue("local", mylocal)
                    preferenceObj.setValue("category",mycategory)
                    preferenceObj.setValue("districtid",districtid)
                    // Finishing removes the login screen from the back stack, so pressing back
                    // from MainActivity does not return here.
                    finish()
                    startActivity(Intent(this, MainActivity::class.java))
                }
                else {
                    Toast.makeText( this, "Login successfull", Toast.LENGTH_LONG).show()
                    preferenceObj.setValue("eventurl",myarea)
                    preferenceObj.setValue("eventname",mybranch)
                    preferenceObj.setValue("eventstatus",mystate)
                    preferenceObj.setValue("name", myname)
                    preferenceObj.setValue("mobile", mymobile)
                    preferenceObj.setValue("eventid",mydistrict)
                    preferenceObj.setValue("shopid", myid)
                    preferenceObj.setValue("address", myaddress)
                    preferenceObj.setValue("local", mylocal)
                    preferenceObj.setValue("districtid",districtid)
                    finish()
                    startActivity(Intent(this, MainActivity::class.java))
                }
            }
            else
            {
                Toast.makeText( this, "Incorrect OTP", Toast.LENGTH_LONG).show()
            }

        }
        findViewById<ImageView>(R.id.ivNext).setOnClickListener {
            // Only the length is checked here, not the characters: 10 to 12 characters are
            // accepted. For example, 10 digits calls the presenter, while 9 digits sets the field
            // error.
            if(findViewById<TextInputEditText>(R.id.edtusername)?.text?.toString()?.length != 0 && findViewById<TextInputEditText>(R.id.edtusername)?.text?.length!!<=12 && findViewById<TextInputEditText>(R.id.edtusername)?.text?.length!!>=10){
                validateCredentials()
            }
            else{
                findViewById<TextInputEditText>(R.id.edtusername).error="Enter Valid Mobile Number"
            }
        }
        findViewById<TextView>(R.id.tvResend).setOnClickListener {
            // Resend repeats the same check and request, so a new navigateToHome replaces every
            // cached field, including the code.
            if(findViewById<TextInputEditText>(R.id.edtusername)?.text?.toString()?.length != 0 && findViewById<TextInputEditText>(R.id.edtusername)?.text?.length!!<=12 && findViewById<TextInputEditText>(R.id.edtusername)?.text?.length!!>=10){
                validateCredentials()
            }
            else{
                findViewById<TextInputEditText>(R.id.edtusername).error="Enter Valid Mobile Number"
            }
        }
    }

    private fun validateCredentials() {
        // The password argument is always empty because the code is compared on the device in the
        // login tap.
        presenter.validateCredentials(findViewById<TextInputEditText>(R.id.edtusername)?.text.toString(), "")
    }

    override fun showProgress() {
        showDialog()
    }
    override fun hideProgress() {
        dismissDialog()
    }


    override fun setUsernameError() {
        findViewById<TextInputEditText>(R.id.edtusername)?.error = getString(R.string.username_error)
    }

    override fun setPasswordError() {
        findViewById<TextInputEditText>(R.id.edtpassword)?.error = getString(R.string.password_error)
    }

    /**
     * Called by the presenter with the member record. It switches the UI to the code step and
     * caches every argument for the login tap; district_id is stored in districtid.
     */
    override fun navigateToHome(area:String,branch: String,local:String,name:String,mobile:String,state:String,district:String,myid:String,address:String,otp: String,district_id : String,category:String) {
        findViewById<TextView>(R.id.tvTop).text="Sign in with OTP"
        findViewById<ImageView>(R.id.ivNext).visibility= View.GONE
        findViewById<LinearLayout>(R.id.llotp).visibility= View.VISIBLE
        findViewById<LinearLayout>(R.id.llterms).visibility= View.GONE
        findViewById<TextInputEditText>(R.id.edtpassword).isFocusable
        myarea=area
        mybranch=branch
        myname=name
        mystate=state
        mymobile=mobile
        mydistrict=district
        this.myid =myid
        myaddress=address
        myotp=otp
        mylocal=local
        districtid=district_id
        mycategory=category
    }

    override fun loginError() {
        Toast.makeText( this, "Incorrect username/password", Toast.LENGTH_LONG).show()
    }

    override fun onDestroy() {
        // The presenter is notified before super.onDestroy runs.
        presenter.onDestroy()
        super.onDestroy()
    }

    private fun showDialog(){
        // Each call replaces the field with a new non-cancelable dialog, and dismissDialog closes
        // whichever dialog was stored last.
        dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.progress)
        dialog.show()
    }

    private fun dismissDialog(){
        // Requires showDialog to have run first; otherwise the lateinit field is uninitialized and
        // accessing it throws.
        dialog.dismiss()
    }
}
