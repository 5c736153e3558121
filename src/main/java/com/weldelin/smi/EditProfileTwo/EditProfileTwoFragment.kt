/*
 * Second step of a profile edit: it reads the first step's values from its arguments, lets the
 * user pick occupation, qualification, constituency, local body type and name, and ward, then
 * passes the chosen ids with the carried-over values to ProfileEditThreeFragment. Each picker
 * works in two rounds: a click asks the presenter for a list, an EditTwoView method opens a dialog
 * with it, and that dialog's OnBusIdvalue callback stores the picked id in a field and shows the
 * name. The fields typeid, constitutionid, mywardis, workid, qualificationid, consti and myward
 * hold the current picks and are shared by those callbacks, the radio group and valid(). The
 * callback objects are assigned in onViewCreated before any request is made, because the
 * dialog-opening methods read them.
 */
package com.weldelin.smi.EditProfileTwo

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.weldelin.greenexvendor.Login.EditTwoInteractor
import com.weldelin.greenexvendor.Login.EditTwoPresenter
import com.weldelin.greenexvendor.Login.EditTwoView
import com.weldelin.smi.Dialog.ConstiDialog
import com.weldelin.smi.Dialog.ProffessionDialog
import com.weldelin.smi.Dialog.QualificationDialog
import com.weldelin.smi.Dialog.TypeDialog
import com.weldelin.smi.Dialog.WardDialog
import com.weldelin.smi.EditThree.ProfileEditThreeFragment
import com.weldelin.smi.MainActivity.MainActivity
import com.weldelin.smi.Pojo.Detail
import com.weldelin.smi.Pojo.ProfessionList
import com.weldelin.smi.Pojo.Social
import com.weldelin.smi.R
import kotlinx.android.synthetic.main.fragment_edit_profile_two.view.*
import java.io.Serializable

/**
 * Implements EditTwoView so the presenter, built with this fragment, can report progress, errors
 * and lists back to it.
 */
class EditProfileTwoFragment : Fragment(), EditTwoView {
    private lateinit var qualification: String
    private lateinit var ward: String
    /**
     * Starts empty, is seeded from the carried-over constituency in onViewCreated, and is replaced
     * on every constituency pick.
     */
    private var constitutionpass:String = ""
    private lateinit var instagram: String
    private lateinit var twitter: String
    private lateinit var facebook: String
    private lateinit var telegram: String
    private lateinit var whatsapp: String
    private lateinit var mobile: String
    private lateinit var work: String
    private lateinit var corpName: String
    private lateinit var corpType: String
    private lateinit var constituency: String
    private lateinit var pincode: String
    private lateinit var district: String
    private lateinit var userId: String
    private lateinit var address: String
    private lateinit var dob: String
    private lateinit var mygender: String
    private lateinit var name: String
    private lateinit var email: String
    /**
     * Carried through unchanged to the next step.
     */
    private lateinit var social: List<Social>

    /**
     * These ids come from the first step; constituencyid and localBodyid seed constitutionid and
     * typeid, and districtId bounds the constituency list.
     */
    private var localBodyid=""
    private var constituencyid=""
    private var districtId=""


    private var dialog : Dialog?= null
    /**
     * Built when the fragment is constructed, with this fragment as its view.
     */
    private val presenter = EditTwoPresenter(this, EditTwoInteractor())
    private var constitutionid: String = ""
    private var mywardis: String = ""
    private var typeid: String = ""

    /**
     * Ward choices of the local body picked in this screen; it is filled only in the statusvalues
     * callback, so the ward picker stays closed until a local body is chosen here.
     */
    var myward: MutableList<String> = mutableListOf()

    /**
     * One of "corporation", "panchayath" or "muncipality", set from corpType or the radio group;
     * it stays empty for any other corpType.
     */
    private var consti = ""
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_edit_profile_two, container, false)
        // Every key is cast to a non-null type, so the fragment must be built through newInstance;
        // a missing key makes the cast throw.
        social = arguments?.getSerializable("social") as List<Social>
        name = arguments?.getSerializable("name") as String
        email = arguments?.getSerializable("email") as String
        mygender = arguments?.getSerializable("mygender") as String
        dob = arguments?.getSerializable("dob") as String
        address = arguments?.getSerializable("edtAddress") as String
        userId = arguments?.getSerializable("userId") as String
        district = arguments?.getSerializable("district") as String
        pincode = arguments?.getSerializable("pincode") as String
        constituency = arguments?.getSerializable("constituency") as String
        corpType = arguments?.getSerializable("corpType") as String
        corpName = arguments?.getSerializable("corpName") as String
        work = arguments?.getSerializable("work") as String
        qualification = arguments?.getSerializable("qualification") as String
        ward = arguments?.getSerializable("ward") as String

        mobile = arguments?.getSerializable("mobile") as String
        whatsapp = arguments?.getSerializable("whatsapp") as String
        telegram = arguments?.getSerializable("telegram") as String
        facebook = arguments?.getSerializable("facebook") as String
        instagram = arguments?.getSerializable("instagram") as String
        twitter = arguments?.getSerializable("twitter") as String
        constituencyid = arguments?.getSerializable("constituencyid") as String
        localBodyid = arguments?.getSerializable("localBodyid") as String
        districtId = arguments?.getSerializable("districtId") as String

        return view
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MainActivity).hideActionbar("na")

        // Seeding the picks with the loaded ids lets an untouched form pass valid() without
        // reopening every picker.
        constitutionid = constituencyid
        typeid = localBodyid

        println("$districtId......disitrict id")
        // Picking a local body replaces typeid and the ward choices, and clears the ward of the
        // previous body.
        statusvalues = object : TypeDialog.OnBusIdvalue {
            @SuppressLint("SetTextI18n")
            override fun onBusId(id: String, name: String, ward_data: String) {
                myward.clear()
                requireView().tvWard.setText("")
                mywardis = ""
                requireView().tvType.setText(name)
                println("local..........hh........." + id)
                typeid = id
                // For ward_data "1,2,3" the split gives "1", "2" and "3" as three choices; for "5"
                // the single value is added as is, and an empty string adds one empty choice.
                if (ward_data.contains(",")) {
                    val wards: List<String> = ward_data.split(",".toRegex())
                    for (i in wards.indices) {
                        myward.add(wards[i])
                    }
                } else {
                    myward.add(ward_data)
                }

            }
        }
        // constitutionid is the id sent on to the next screen. constitutionpass is the name used
        // to filter local bodies. The local body of the previous constituency is cleared.
        constivalues = object : ConstiDialog.OnBusIdvalue {
            @SuppressLint("SetTextI18n")
            override fun onBusId(id: String, name: String) {
                println("constivalues.......hh............" + id)
                requireView().tvconstituency.setText(name)
                constitutionid = id
                constitutionpass = name
                typeid = ""
                requireView().tvType.setText("")

            }
        }
        // Only the ward text and mywardis change; the local body and constituency stay as picked.
        wardvalues = object : WardDialog.OnBusIdvalue {
            @SuppressLint("SetTextI18n")
            override fun onBusId(ward: String) {
                requireView().tvWard.setText(ward)
                mywardis = ward


            }
        }
        // workid is what valid() checks and what goes to the next step; the text field only shows
        // the name.
        jobvalues = object : ProffessionDialog.OnBusIdvalue {
            override fun onBusId(id: String, name: String) {
                workid = id
                requireView().edtWork.setText(name)
            }
        }
        qualificationvalues=object :QualificationDialog.OnBusIdvalue{
            override fun onBusId(id: String, name: String) {
                qualificationid=id
                requireView().edtQualification.setText(name)
            }
        }
        // If onProfessionSuccess2 or QualiSuccess2 finds no id equal to the carried-over work or
        // qualification, workid or qualificationid stays empty and valid() stops there until the
        // user picks one.
        presenter.getProffesion2(

        )
        presenter.getQualification2()

        println(corpType+"..................type")
        // The strings must match exactly, including the spelling "muncipality"; any other corpType
        // leaves the radios as the layout sets them and consti empty.
        if (corpType == "corporation") {
            requireView().corporation.isChecked = true
            requireView().municipality.isChecked = false
            requireView().panchayath.isChecked = false
            consti = "corporation"

        } else if (corpType == "panchayath") {
            requireView().corporation.isChecked = false
            requireView().municipality.isChecked = false
            requireView().panchayath.isChecked = true
            consti = "panchayath"
        } else if (corpType == "muncipality") {
            requireView().corporation.isChecked = false
            requireView().municipality.isChecked = true
            requireView().panchayath.isChecked = false
            consti = "muncipality"
        }



        // The loaded names are shown as they came; the ids behind them are in constitutionid and
        // typeid.
        requireView().tvType.setText(corpName)
        requireView().tvWard.setText(ward)
        requireView().tvconstituency.setText(constituency)

        // Seeded so an untouched ward and constituency still go forward and still filter the local
        // body request.
        mywardis = ward
        constitutionpass = constituency

        // Attached only after the radios are set from corpType, so that setup does not fire this
        // listener and wipe the loaded local body and ward.
        requireView().constitution.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.municipality) {
                requireView().outlinedTextField7.hint = "Select Division"
                requireView().outlinedTextField6.hint = "Select Muncipality"
                // A new body type makes the old local body and wards invalid; valid() then fails
                // on typeid until a new local body is picked.
                typeid = ""
                myward.clear()
                consti = "muncipality"
                requireView().tvType.setText("")
                requireView().tvWard.setText("")
            } else if (checkedId == R.id.panchayath) {
                requireView().outlinedTextField7.hint = "Select Ward"
                requireView().outlinedTextField6.hint = "Select Panchayath"
                typeid = ""
                myward.clear()
                consti = "panchayath"
                requireView().tvType.setText("")
                requireView().tvWard.setText("")
            } else if (checkedId == R.id.corporation) {
                requireView().outlinedTextField6.hint = "Select Corporation"
                requireView().outlinedTextField7.hint = "Select Division"
                typeid = ""
                myward.clear()
                consti = "corporation"
                requireView().tvType.setText("")
                requireView().tvWard.setText("")
            }


        }
        requireView().edtWork.setOnClickListener {
            presenter.getProffesion()

        }
        requireView().edtQualification.setOnClickListener{
            presenter.getQualification()
        }
        requireView().tvconstituency.setOnClickListener {

            // The constituency list is bounded by districtId; the result opens ConstiDialog
            // through DataConstiSuccess.
            presenter.getConstitutionType("1", districtId,"constituency")

        }
        requireView().tvType.setOnClickListener {
            println("$constitutionid................con")
            // Both a constituency and a body type are needed first, because the request filters by
            // them.
            if (constitutionid.isEmpty()) {
                Toast.makeText(activity, "Select Constituency", Toast.LENGTH_SHORT).show()
            } else if (consti.isEmpty()) {
                Toast.makeText(activity, "Select Local Body", Toast.LENGTH_SHORT).show()
            } else {
                // Passes the district name, not districtId, together with the body type and the
                // constituency name.
                presenter.getType("Kerala", district, consti,constitutionpass)
            }
        }
        requireView().tvWard.setOnClickListener {

            // The toast names the body type, e.g. "Select panchayath"; with consti empty it reads
            // "Select ".
            if (typeid.isEmpty()) {
                Toast.makeText(activity, "Select $consti", Toast.LENGTH_SHORT).show()
            } else {

                // With no ward choices the click does nothing, which is the case for a local body
                // loaded from the first step and not re-picked.
                if (myward.size > 0) {
                    val dialog = WardDialog(myward)
                    dialog.setBusId(wardvalues)
                    dialog.show(fragmentManager!!.beginTransaction(), "name")
                }

            }
        }


        requireView().tvNextTwo.setOnClickListener {
            // On failure valid() has already shown a toast naming the first missing field.
            if (valid()) {
                // Only ids move on for the local body, constituency, occupation and qualification;
                // consti goes too, while the district and the carried names do not.
                val fragment = ProfileEditThreeFragment.newInstance(
                    name,
                    email,
                    mygender,
                    dob,
                    address,
                    userId,
                    pincode,
                    typeid,
                    constitutionid,
                    workid,
                    qualificationid,
                    mywardis,
                    social,
                    mobile,
                    whatsapp,
                    telegram,
                    facebook,
                    instagram,
                    twitter,
                    consti
                )


                // Added to the back stack so Back returns to this step.
                fragmentManager?.beginTransaction()
                    ?.replace(
                        R.id.fl_container, fragment, ProfileEditThreeFragment.javaClass.name
                    )?.addToBackStack("")?.commit()
            }
        }


    }


    override fun showProgress() {
        showDialog()
    }

    override fun hideProgress() {
        dismissDialog()
    }

    /**
     * Shown when the presenter reports that a request returned no data.
     */
    override fun falseError() {
        Toast.makeText(activity, "No Data", Toast.LENGTH_SHORT).show()
    }

    @SuppressLint("SetTextI18n")
    override fun DataSuccess(details: List<Detail>) {
        // Opens the local body picker; its picks arrive in statusvalues, which replaces typeid and
        // the ward choices.
        val dialog = TypeDialog(details)
        dialog.setBusId(statusvalues)
        dialog.show(fragmentManager!!.beginTransaction(), "name")
    }

    /**
     * Resolves corpName to an id; the loop does not stop, so the last equal name wins, no match
     * keeps the previous typeid, and a null id throws.
     */
    override fun DataSuccess2(details: List<Detail>) {
        for(i in details.indices){
            if(corpName==details[i].name){
                typeid= details[i].id!!
            }
        }
    }


    /**
     * Opens the constituency picker; its picks arrive in constivalues.
     */
    override fun DataConstiSuccess(details: List<Detail>) {
        val dialog = ConstiDialog(details)
        dialog.setBusId(constivalues)
        dialog.show(fragmentManager!!.beginTransaction(), "name")
    }

    /**
     * Same matching as DataSuccess2, for the carried-over constituency name into constitutionid.
     */
    override fun DataConstiSuccess2(details: List<Detail>) {
        for(i in details.indices){
            if(constituency==details[i].name){
                constitutionid =details[i].id!!
            }
        }
    }


    override fun failureError() {
        Toast.makeText(activity, "please try later", Toast.LENGTH_SHORT).show()
    }

    /**
     * Opens the qualification picker; its picks arrive in qualificationvalues.
     */
    override fun QualiSuccess(data: List<ProfessionList>) {
        val dialog = QualificationDialog(data)
        dialog.setBusId(qualificationvalues)
        dialog.show(fragmentManager!!.beginTransaction(), "name")
    }

    /**
     * Empty until a picker callback or an id match fills them; valid() rejects either while empty.
     */
    private var workid: String = ""
    private var qualificationid: String = ""

    private lateinit var jobvalues: ProffessionDialog.OnBusIdvalue
    private lateinit var qualificationvalues: QualificationDialog.OnBusIdvalue

    /**
     * These lateinit callbacks are read by the dialog-opening methods, so they must be assigned in
     * onViewCreated before any of those runs.
     */
    private lateinit var statusvalues: TypeDialog.OnBusIdvalue
    private lateinit var wardvalues: WardDialog.OnBusIdvalue
    private lateinit var constivalues: ConstiDialog.OnBusIdvalue
    override fun onProfessionFalse(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Opens the occupation picker; its picks arrive in jobvalues.
     */
    override fun onProfessionSuccess(data: List<ProfessionList>) {
        val dialog = ProffessionDialog(data)
        dialog.setBusId(jobvalues)
        dialog.show(fragmentManager!!.beginTransaction(), "name")
    }

    @SuppressLint("SetTextI18n")
    override fun onProfessionSuccess2(data: List<ProfessionList>) {
        // Matches by id, unlike DataSuccess2 and DataConstiSuccess2, which match by name; a match
        // fills both the shown name and workid.
        for(i in data.indices){
            if(work==data[i].id){
                requireView().edtWork.setText(data[i].name)
                workid = data[i].id!!
            }
        }
    }

    /**
     * Same id match as onProfessionSuccess2, for the carried-over qualification.
     */
    override fun QualiSuccess2(data: List<ProfessionList>) {
        for(i in data.indices){
            if(qualification==data[i].id){
                requireView().edtQualification.setText(data[i].name)
                qualificationid=data[i].id!!
            }
        }
    }

    /**
     * A new dialog is created on every call, replacing the reference to any earlier one; any
     * exception, such as a missing activity, is swallowed and no progress is shown.
     */
    private fun showDialog() {
        try {
            dialog = Dialog(activity!!)
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog!!.setContentView(R.layout.progress)
            dialog!!.show()
        } catch (e: Exception) {
        }
    }

    /**
     * If no dialog was ever shown the null check throws, and the exception is swallowed.
     */
    private fun dismissDialog() {
        try {
            dialog!!.dismiss()
        } catch (e: Exception) {
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is shown; e.g. with workid and typeid
     * both empty the user sees "Select Occupation" only.
     */
    private fun valid(): Boolean {
        if (workid.isEmpty()) {
            Toast.makeText(activity, "Select Occupation", Toast.LENGTH_SHORT).show()
        } else if (qualificationid.isEmpty()) {
            Toast.makeText(activity, "Select Qualification", Toast.LENGTH_SHORT).show()
        } else if (consti.isEmpty()) {
            Toast.makeText(activity, "Select Local Body", Toast.LENGTH_SHORT).show()
        } else if (typeid.isEmpty()) {
            Toast.makeText(activity, "Select $consti", Toast.LENGTH_SHORT).show()
        } else if (requireView().tvWard.text?.length == 0) {
            Toast.makeText(activity, "Select Ward", Toast.LENGTH_SHORT).show()
        } else if (constitutionid.isEmpty()) {
            Toast.makeText(activity, "Select Constitution", Toast.LENGTH_SHORT).show()
        } else {
            return true
        }
        return false
    }

    companion object {
        fun newInstance(
            name: String,
            email: String,
            mygender: String,
            dob: String,
            edtAddress: String,
            userId: String,
            district: String?,
            pincode: String,
            constituency: String,
            corpName: String,
            corpType: String,
            work: String,
            qualification: String,
            ward: String,
            social: List<Social>,
            mobile: String?,
            whatsapp: String,
            telegram: String,
            facebook: String,
            instagram: String,
            twitter: String,
            constituencyid: String,
            localBodyid:String,
            districtId:String
        ): EditProfileTwoFragment {

            // Each key here must match the one read in onCreateView; the address is stored under
            // "edtAddress".
            val bundle = Bundle()
            bundle.putSerializable("name", name)
            bundle.putSerializable("email", email)
            bundle.putSerializable("mygender", mygender)
            bundle.putSerializable("dob", dob)
            bundle.putSerializable("edtAddress", edtAddress)
            bundle.putSerializable("userId", userId)
            // district and mobile are nullable parameters, but the cast to Serializable throws on
            // null, so callers must pass values.
            bundle.putSerializable("district", district as Serializable)
            bundle.putSerializable("pincode", pincode)
            bundle.putSerializable("constituency", constituency)
            bundle.putSerializable("corpType", corpType)
            bundle.putSerializable("corpName", corpName)
            bundle.putSerializable("work", work)
            bundle.putSerializable("qualification", qualification)
            bundle.putSerializable("ward", ward)
            bundle.putSerializable("social", social as Serializable)
            bundle.putSerializable("mobile", mobile as Serializable)
            bundle.putSerializable("whatsapp", whatsapp)
            bundle.putSerializable("telegram", telegram)
            bundle.putSerializable("facebook", facebook)
            bundle.putSerializable("instagram", instagram)
            bundle.putSerializable("twitter", twitter)
            bundle.putSerializable("constituencyid", constituencyid)
            bundle.putSerializable("localBodyid", localBodyid)
            bundle.putSerializable("districtId", districtId)

            val fragment = EditProfileTwoFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
