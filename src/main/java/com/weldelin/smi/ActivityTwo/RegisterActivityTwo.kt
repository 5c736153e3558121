/*
 * Runs the second step of a registration form. It collects occupation, qualification, job type,
 * constituency, the kind of local body, the local body and its ward, then passes them on to
 * RegisterThreeActivity. Clicking a picker field asks ActivityTwoPresenter for data. The presenter
 * answers through the ActivityTwoView overrides, which open a dialog fragment. Each dialog reports
 * the user's choice through an OnBusIdvalue listener built in onCreate, and that listener writes
 * into shared fields. Choices depend on each other: constituency and kind come before the local
 * body, and the local body comes before the ward.
 */
package com.weldelin.smi.ActivityTwo

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.weldelin.greenexvendor.Login.ActivityTwoInteractor
import com.weldelin.greenexvendor.Login.ActivityTwoPresenter
import com.weldelin.greenexvendor.Login.ActivityTwoView
import com.weldelin.smi.Dialog.ConstiDialog
import com.weldelin.smi.Dialog.DistrictDialog
import com.weldelin.smi.Dialog.ProffessionDialog
import com.weldelin.smi.Dialog.QualificationDialog
import com.weldelin.smi.Dialog.TypeDialog
import com.weldelin.smi.Dialog.WardDialog
import com.weldelin.smi.Pojo.Detail
import com.weldelin.smi.Pojo.ProfessionList
import com.weldelin.smi.R
import com.weldelin.smi.RegisterActivityNewPage.RegisterThreeActivity
import com.google.android.material.textfield.TextInputLayout
import kotlinx.android.synthetic.main.activity_register_two.*

class RegisterActivityTwo : AppCompatActivity(), ActivityTwoView {
    private lateinit var qualificationvalues: QualificationDialog.OnBusIdvalue
    private lateinit var constivalues: ConstiDialog.OnBusIdvalue
    private lateinit var jobvalues: ProffessionDialog.OnBusIdvalue
    // Holds the constituency name, which is sent to presenter.getType; constitutionid holds the
    // matching id, which gates the pickers.
    private var constitutionname: String = ""
    private var district_id: String? = ""
    private var mobile: String? = ""
    private var district: String? = ""
    private var qualificationid: String = ""
    private var jobid: String = ""
    private var userid: String? = ""
    // Holds the picked ward. It is cleared whenever a new local body is picked and is sent on
    // under the key "mywardis".
    private var mywardis: String = ""
    // Empty until a constituency is picked. While it is empty, the local-body picker and valid()
    // both refuse to continue.
    private var constitutionid: String = ""
    // Set to "fulltime" or "parttime" by the jobtype radio group and left empty if neither is
    // checked; valid() does not look at it.
    private var myjobtype: String = ""
    // Holds the ward choices of the current local body. statusvalues fills it, switching the kind
    // of local body empties it, and the ward dialog opens only when it is non-empty.
    var myward = mutableListOf<String>()
    // Id of the picked local body; empty means none is picked. It is sent on under the key
    // "corparationid".
    private var typeid: String = ""
    // Holds "corporation", "muncipality" or "panchayath" once a kind is checked. It is passed to
    // getType, used in "Select $consti" toasts, and sent on as "corp_name".
    private var consti: String = ""
    private var authority: String = ""
    private var address: String? = ""
    private var pincode: String? = ""
    private var qualification: String? = ""
    private var work: String? = ""
    private var dob: String? = ""
    private var mygender: String? = ""
    private var email: String? = ""
    private var name: String? = ""
    private var local: String? =""
    private var branch: String? = ""
    private var area: String? = ""
    private var state: String? = ""
    // Progress dialog, replaced with a new instance on every showDialog call.
    private lateinit var dialog: Dialog
    private lateinit var wardvalues: WardDialog.OnBusIdvalue
    private lateinit var statusvalues: TypeDialog.OnBusIdvalue
    private lateinit var districtvalues: DistrictDialog.OnBusIdvalue
    // Receives this activity as its view, so every request's result comes back through the
    // override methods below.
    private val presenter = ActivityTwoPresenter(this, ActivityTwoInteractor())


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_two)


        // Picking a local body replaces typeid and rebuilds myward. Clearing first keeps the
        // previous body's wards from mixing in, and a ward picked in the previous body is cleared.
        // For example, ward_data "1,2,3" gives ["1","2","3"] and "5" gives ["5"].
        statusvalues = object : TypeDialog.OnBusIdvalue {
            override fun onBusId(id: String, name: String, ward_data: String) {
                myward.clear()
                tvWard.setText("")
                mywardis = ""
                tvType.setText(name)
                println("local..........hh........." + id)
                typeid = id
                // ward_data holds one ward or a comma-separated list of wards
                if (ward_data.contains(",")){
                    val arrData = ward_data.split(",").toTypedArray()
                    for (i in arrData.indices) {
                        myward.add(arrData[i])
                    }
                }else{
                    myward.add(ward_data)

                }
            }

        }
        // A local body picked in the previous constituency is cleared, so valid() asks for one
        // of the new constituency.
        constivalues = object : ConstiDialog.OnBusIdvalue {
            override fun onBusId(id: String, name: String) {
                println("constivalues.......hh............" + id)
                tvconstituency.setText(name)
                constitutionid = id
                // The id and the name are kept apart because valid() and the tvType click check
                // the id, while getType needs the name.
                constitutionname = name
                typeid = ""
                tvType.setText("")
            }

        }

        wardvalues = object : WardDialog.OnBusIdvalue {
            override fun onBusId(ward: String) {
                tvWard.setText(ward)
                mywardis = ward
            }

        }

        // Updates only the visible district text; getType keeps using the district value read from
        // the intent.
        districtvalues = object : DistrictDialog.OnBusIdvalue {
            override fun onBusId(district: String) {
                tvDistrict.setText(district)
            }

        }
        // Stores the profession id in work and shows its name, which lets the occupation check in
        // valid() pass.
        jobvalues = object : ProffessionDialog.OnBusIdvalue {
            override fun onBusId(id: String, name: String) {
                work = id
                edtWork.setText(name)
            }

        }
        // Stores the qualification id and shows its name, which lets the qualification check in
        // valid() pass.
        qualificationvalues = object : QualificationDialog.OnBusIdvalue {
            override fun onBusId(id: String, name: String) {
                qualification = id
                edtQualification.setText(name)
            }

        }

        // Reads the values the earlier registration step put in the intent. A missing extra gives
        // null, which is why these fields are nullable.
        if (intent != null) {
            this.email = intent.getStringExtra("email")
            this.mygender = intent.getStringExtra("gender")
            this.dob = intent.getStringExtra("dob")
            this.address = intent.getStringExtra("address")
            this.userid = intent.getStringExtra("userid")
            this.pincode = intent.getStringExtra("pincode")
            this.district = intent.getStringExtra("district")
            this.mobile = intent.getStringExtra("mobile")
            this.district_id=intent.getStringExtra("district_id")
            this.name=intent.getStringExtra("name")
            this.area=intent.getStringExtra("area")
            this.branch=intent.getStringExtra("branch")
            this.local=intent.getStringExtra("local")
            this.state=intent.getStringExtra("state")

        }

        // Switching the kind renames the two picker hints and clears typeid and myward, so a local
        // body of the previous kind is never submitted. For example, checking panchayath shows
        // "Select Panchayath" and "Select Ward" and sets consti to "panchayath".
        constitution.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.corparation) {
                findViewById<TextInputLayout>(R.id.outlinedTextField6).hint = "Select Corporation"
                findViewById<TextInputLayout>(R.id.outlinedTextField7).hint = "Select Division"
                typeid = ""
                myward.clear()
                consti = "corporation"
            } else if (checkedId == R.id.muncipality) {
                findViewById<TextInputLayout>(R.id.outlinedTextField7).hint = "Select Division"
                findViewById<TextInputLayout>(R.id.outlinedTextField6).hint = "Select Muncipality"
                typeid = ""
                myward.clear()
                consti = "muncipality"
            } else if (checkedId == R.id.panchayath) {
                findViewById<TextInputLayout>(R.id.outlinedTextField7).hint = "Select Ward"
                findViewById<TextInputLayout>(R.id.outlinedTextField6).hint = "Select Panchayath"
                typeid = ""
                myward.clear()
                consti = "panchayath"
            }
        }
        jobtype.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.fulltime){
                myjobtype = "fulltime"
            }else if(checkedId == R.id.parttime){
                myjobtype = "parttime"
            }
        }

        // Fetching local bodies needs both a constituency and a kind. They are checked in that
        // order, so the toast names the first one that is missing. A successful fetch arrives in
        // DataSuccess.
        tvType.setOnClickListener {
            if (constitutionid.length==0){
                Toast.makeText(applicationContext,"Select Constitution",Toast.LENGTH_SHORT).show()

            }else  if (consti.length==0){
                Toast.makeText(applicationContext,"Select Local Body",Toast.LENGTH_SHORT).show()

            }else{
                // Sends the fixed state "Kerala", the district from the intent, the chosen kind
                // and the constituency name; district must not be null here or !! throws.
                presenter.getType("Kerala", district!!, consti, constitutionname)

            }

        }

        // The ward dialog opens only after a local body has set typeid and filled myward. With no
        // local body picked, the toast reads, for example, "Select panchayath", or just "Select "
        // if no kind is checked yet.
        tvWard.setOnClickListener {

            if (typeid.length>0){
                if (myward.size>0){
                val dialog=WardDialog(myward)
                dialog.setBusId(wardvalues)
                val fragmentManager = supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()
                dialog.show(fragmentTransaction,"name")
                }
            }else{
                Toast.makeText(applicationContext,"Select $consti",Toast.LENGTH_SHORT).show()
            }
        }

        tvconstituency.setOnClickListener {
            // The result arrives in DataConstiSuccess. district_id must have come with the intent,
            // or !! throws here.
            presenter.getConstitutionType("1", district_id!!)
        }

        // Rebuilds the fixed district list on every click and hands it to DistrictDialog; the
        // choice comes back through districtvalues.
        tvDistrict.setOnClickListener {
            var districtlist = ArrayList<String>()
            districtlist.add("Alappuzha")
            districtlist.add("Ernakulam")
            districtlist.add("Idukki")
            districtlist.add("Kannur")
            districtlist.add("Kasaragod")
            districtlist.add("Kollam")
            districtlist.add("Kottayam")
            districtlist.add("Kozhikode")
            districtlist.add("Malappuram")
            districtlist.add("Palakkad")
            districtlist.add("Pathanamthitta")
            districtlist.add("Thiruvananthapuram")
            districtlist.add("Thrissur")
            districtlist.add("Wayanad")
            var dialog = DistrictDialog(districtlist)
            dialog.setBusId(districtvalues)
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            dialog.show(fragmentTransaction, "name")

        }

        // Moves on only when valid() passes. Besides the values chosen here, it forwards the
        // values received from the earlier step, so the next screen must read them under these
        // same keys.
        tvNextTwo.setOnClickListener {
            if (valid()) {
                val intent = Intent(this, RegisterThreeActivity::class.java)
                intent.putExtra("userid", userid)
                intent.putExtra("email", email)
                intent.putExtra("gender", mygender)
                intent.putExtra("dob", dob)
                intent.putExtra("work",  work)
                intent.putExtra("qualification", qualification)
                intent.putExtra("address", address)
                intent.putExtra("address", address)
                intent.putExtra("corparationid",typeid)
                intent.putExtra("mywardis",mywardis)
                intent.putExtra("constitutionid",constitutionid)
                intent.putExtra("myjobtype",myjobtype)
                intent.putExtra("pincode",pincode)
                intent.putExtra("mobile",mobile)
                intent.putExtra("area",area)
                intent.putExtra("branch",branch)
                intent.putExtra("local",local)
                intent.putExtra("state",state)
                intent.putExtra("name",name)
                intent.putExtra("district",district)
                intent.putExtra("corp_name",consti)

                startActivity(intent)
            }

        }
        // The profession list arrives in onProfessionSuccess, or an error in onProfessionFalse.
        edtWork.setOnClickListener {
            presenter.getProffesion()
        }
        // The qualification list arrives in QualiSuccess.
        edtQualification.setOnClickListener {
            presenter.getQualification()
        }
    }

    // Checks the fields in a fixed order and stops at the first gap with a toast naming it:
    // occupation, qualification, kind, local body, ward, constituency. The ward check reads the
    // visible tvWard text, not mywardis. For example, with work set but qualification still "", it
    // shows "Select Qualification" and returns false.
    private fun valid(): Boolean {
        return if (work?.length==0){
            Toast.makeText(applicationContext,"Select Occupation",Toast.LENGTH_SHORT).show()
            false
        }else if (qualification?.length == 0) {
            Toast.makeText(applicationContext, "Select Qualification", Toast.LENGTH_SHORT).show()
            false
        }else if(consti.length==0){
            Toast.makeText(applicationContext,"Select Local Body",Toast.LENGTH_SHORT).show()
            false

        }else if(typeid.length==0){
            Toast.makeText(applicationContext,"Select $consti",Toast.LENGTH_SHORT).show()
            false

        }else if (tvWard.text?.length==0){
            Toast.makeText(applicationContext,"Select Ward",Toast.LENGTH_SHORT).show()
            false

        }else if (constitutionid.length==0){
            Toast.makeText(applicationContext,"Select Constitution",Toast.LENGTH_SHORT).show()
            false

        } else true
    }


    // Opens the qualification picker. The items arrive as ProfessionList objects, and the choice
    // comes back through qualificationvalues.
    override fun QualiSuccess(data: List<ProfessionList>) {
        var dialog=QualificationDialog(data)
        dialog.setBusId(qualificationvalues)
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        dialog.show(fragmentTransaction, "name")
    }

    // Shows the message supplied by the presenter as it is.
    override fun onProfessionFalse(message: String) {
        Toast.makeText(applicationContext,message,Toast.LENGTH_SHORT).show()

    }

    // Opens the profession picker; the choice comes back through jobvalues, which fills work.
    override fun onProfessionSuccess(data: List<ProfessionList>) {
        var dialog=ProffessionDialog(data)
        dialog.setBusId(jobvalues)
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        dialog.show(fragmentTransaction, "name")
    }

    // The presenter calls this around its requests; a new progress dialog is shown each time.
    override fun showProgress() {
        showDialog()
    }

    override fun hideProgress() {
        dismissDialog()
    }

    // Shown when a request succeeds but returns nothing; failureError covers requests that fail.
    override fun falseError() {
        Toast.makeText(applicationContext, "No Data", Toast.LENGTH_SHORT).show()
    }

    // Opens the local-body picker for the list fetched by getType. The choice goes to
    // statusvalues, which sets typeid and rebuilds myward.
    override fun DataSuccess(details: List<Detail>) {


        val dialog=TypeDialog(details)
        dialog.setBusId(statusvalues)
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        dialog.show(fragmentTransaction, "name")
    }

    // Opens the constituency picker. The choice goes to constivalues, which also clears any local
    // body picked earlier.
    override fun DataConstiSuccess(details: List<Detail>) {
        val dialog=ConstiDialog(details)
        dialog.setBusId(constivalues)
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        dialog.show(fragmentTransaction, "name")
    }

    override fun failureError() {
        Toast.makeText(applicationContext, "please try later", Toast.LENGTH_SHORT).show()
    }

    // The dialog has no title and cannot be cancelled, so the user stays on it until hideProgress.
    // Each call overwrites the dialog field, so dismissDialog closes only the most recent dialog.
    private fun showDialog() {
        dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.progress);
        dialog.show()

    }

    // Needs showDialog to have run first, because dialog is lateinit and reading it before
    // assignment throws.
    private fun dismissDialog() {
        dialog.dismiss()
    }
}
