/*
 * Collects email, gender, date of birth and address on the first registration screen, alongside
 * identity fields taken from the launching Intent, and forwards all of them as extras to
 * RegisterActivityTwo. When no Intent is present, the values are read from preferences instead and
 * the screen hands control to MainActivity. Progress and error callbacks arrive through
 * RegisterView. hideProgress must only follow showProgress, because the dialog is created there.
 */
package com.weldelin.smi.RegisterActivity

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.weldelin.greenexvendor.Login.RegisterInteractor
import com.weldelin.greenexvendor.Login.RegisterPresenter
import com.weldelin.greenexvendor.Login.RegisterView
import com.weldelin.smi.ActivityTwo.RegisterActivityTwo
import com.weldelin.smi.MainActivity.MainActivity
import com.weldelin.smi.R
import com.weldelin.smi.Utils.PreferenceRequestHelper
import kotlinx.android.synthetic.main.activity_register.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class RegisterActivity : AppCompatActivity(), RegisterView {
    /**
     * These fields hold values from the Intent or preferences and are passed on unchanged when
     * Next is tapped.
     */
    private var userid: String? = ""
    private var mygender: String = ""
    private var mobile: String? = ""
    private var name: String? = ""
    private var local: String? = ""
    private var district: String? = ""
    private var branch: String? = ""
    private var district_id: String = ""
    private var area: String? = ""
    private var state: String? = ""
    /**
     * dob stays empty until a date is picked, which valid() relies on to demand a choice. It holds
     * the MM/dd/yyyy form, not the displayed text.
     */
    private var dob: String = ""
    /**
     * Shared by the picker and its listener, so the dialog reopens on the last chosen date, or on
     * today before any choice.
     */
    var cal = Calendar.getInstance()
    private lateinit var preferenceObj: PreferenceRequestHelper
    private val presenter: RegisterPresenter = RegisterPresenter(this, RegisterInteractor())
    /**
     * Assigned only in showDialog, so calling dismissDialog before any showDialog throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dialog: Dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)

        preferenceObj = PreferenceRequestHelper(this)

        if (intent != null) {
            userid = intent.getStringExtra("userid")
            area = intent.getStringExtra("area")
            branch = intent.getStringExtra("branch")
            district = intent.getStringExtra("district")
            local = intent.getStringExtra("local")
            name = intent.getStringExtra("name")
            mobile = intent.getStringExtra("mobile")
            state = intent.getStringExtra("state")
            district_id = intent.getStringExtra("district_id")

            edtName.setText(name)
            tvCommitte.setText(local)
            tvBranch.text = branch
            tvMobile.setText(mobile)
            tvDistrict.setText(district)
        } else {
            // Preference keys differ from the field names, for example shopid fills userid and
            // eventname fills branch. The values are shown in the views, then the activity
            // finishes and opens MainActivity.
            userid = preferenceObj.getStringValue("shopid", "")
            area = preferenceObj.getStringValue("eventurl", "")
            branch = preferenceObj.getStringValue("eventname", "")
            district = preferenceObj.getStringValue("eventid", "")
            local = preferenceObj.getStringValue("local", "")
            name = preferenceObj.getStringValue("name", "")
            mobile = preferenceObj.getStringValue("mobile", "")
            state = preferenceObj.getStringValue("eventstatus", "")
            district_id = preferenceObj.getStringValue("districtid", "")

            edtName.setText(name)
            tvCommitte.setText(local)
            tvBranch.text = branch
            tvMobile.setText(mobile)
            tvDistrict.setText(district)
            finish()
            startActivity(Intent(this,MainActivity::class.java))
        }
        // mygender stays empty until one of the three buttons is checked. Any other id leaves the
        // previous value in place.
        gender.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.Male) {
                mygender = "Male"
            } else if (checkedId == R.id.Female) {
                mygender = "Female"
            } else if (checkedId == R.id.Transgender) {
                mygender = "Transgender"
            }
        }
        // A failed check keeps the user on this screen. On success, every field is forwarded under
        // the same keys, including the ones not edited here.
        tvNext.setOnClickListener {
            if (valid()) {

                val intent = Intent(this,RegisterActivityTwo::class.java)
                intent.putExtra("email",edtEmail.text.toString())
                intent.putExtra("gender",mygender)
                intent.putExtra("dob",dob)
                intent.putExtra("address",edtAddress.text.toString())
                intent.putExtra("userid",userid)
                intent.putExtra("district",district)
                intent.putExtra("pincode",edtPincode.text.toString())
                intent.putExtra("mobile",mobile)
                intent.putExtra("area",area)
                intent.putExtra("branch",branch)
                intent.putExtra("local",local)
                intent.putExtra("name",name)
                intent.putExtra("state",state)
                intent.putExtra("district_id",district_id)
                startActivity(intent)

            }
        }
        // DatePickerDialog reports a zero-based month, which matches Calendar.MONTH, so the value
        // is stored as is. For example, 5 March 2001 arrives as 2001, 2, 5.
        val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            cal.set(Calendar.YEAR, year)
            cal.set(Calendar.MONTH, monthOfYear)
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            updateDateInView()
        }

        tvdob.setOnClickListener {
            DatePickerDialog(this, dateSetListener, cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH)).show()


        }
    }
    /**
     * Formats the same instant twice. The view gets text such as 05 Mar 2001, while dob gets
     * 03/05/2001, the form sent to the next screen.
     */
    private fun updateDateInView() {
        val myFormat = "dd MMM yyyy" // day of the month(dd), short month name(MMM) and year(yyyy)
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        tvdob!!.text = sdf.format(cal.time)
        val myFormat1 = "MM/dd/yyyy" // month of the year(MM), day of the month(dd) and year(yyyy)
        val sdf1 = SimpleDateFormat(myFormat1, Locale.US)
        dob = sdf1.format(cal.time)
    }

    /**
     * Checks email, gender, date of birth and address in that order and reports only the first
     * missing one, as a field error or a Toast. It returns true only when all four are present. A
     * null text is not treated as empty, because the null-safe comparison yields false.
     */
    private fun valid(): Boolean {

        if (edtEmail.text?.isEmpty() == true) {
            edtEmail.error = "Enter Email Address"
        } else if (mygender.isEmpty()) {
            Toast.makeText(applicationContext, "Select gender", Toast.LENGTH_SHORT).show()
        } else if (dob.isEmpty()) {
            Toast.makeText(applicationContext, "Select date of birth", Toast.LENGTH_SHORT).show()
        } else if (edtAddress.text?.isEmpty() == true) {
            edtAddress.error = "Enter Address"
        } else {
            return true
        }
        return false
    }


    override fun showProgress() {
        showDialog()
    }

    override fun hideProgress() {
        dismissDialog()
    }

    /**
     * Shows the same generic message whatever the failure.
     */
    override fun loginError() {
        Toast.makeText(applicationContext, "Please try later", Toast.LENGTH_SHORT).show()

    }

    /**
     * Builds a new untitled, non-cancelable dialog on each call and replaces the reference. Only
     * the latest dialog can then be dismissed through dismissDialog.
     */
    private fun showDialog() {

        dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.progress)
        dialog.show()


    }

    private fun dismissDialog() {
        dialog.dismiss()

    }

}
