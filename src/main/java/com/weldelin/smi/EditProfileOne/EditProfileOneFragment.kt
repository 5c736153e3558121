/*
 * Shows the first page of the profile editor: it loads the profile for the id stored under
 * "shopid", fills the form with it and passes the edited fields on to EditProfileTwoFragment.
 * onViewCreated starts the load through EditOnePresenter, which holds this fragment as its
 * EditOneView. showProductSuccess fills the inputs and keeps the loaded ProfileViewPojo in mydata,
 * while showProgress and hideProgress open and close a blocking dialog. The gender radio group,
 * the date picker and the loaded profile all write into the shared fields mygender and dob.
 * valid() checks these fields before Next builds the second page from the form and from mydata.
 */
package com.weldelin.smi.EditProfileOne

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.DatePicker
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.weldelin.greenexvendor.Manageproducts.EditOneInteractor
import com.weldelin.greenexvendor.Manageproducts.EditOnePresenter
import com.weldelin.greenexvendor.Manageproducts.EditOneView
import com.weldelin.smi.EditProfileTwo.EditProfileTwoFragment
import com.weldelin.smi.MainActivity.MainActivity
import com.weldelin.smi.Pojo.ProfileViewPojo
import com.weldelin.smi.R
import com.weldelin.smi.Utils.PreferenceRequestHelper
import kotlinx.android.synthetic.main.fragment_edit_profile_one.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class EditProfileOneFragment:Fragment(), EditOneView {
    private lateinit var preferenceObj: PreferenceRequestHelper
    /**
     * Holds the id read from preferences under "shopid". It stays "" when nothing is stored, and
     * that empty id is still passed to the presenter and the next page.
     */
    private var userId: String? = ""
    /**
     * Stays null until showProductSuccess runs, and Next does nothing while it is null.
     */
    private var mydata: ProfileViewPojo?=null
    private var calendar: Calendar? = null
    private var datevalue: String? = null

    private var day = 0
    private var month = 0
    private var year = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_edit_profile_one, container, false)
    }
    /**
     * Built when the fragment is constructed, with this fragment as its view, so it already exists
     * when onViewCreated calls getView.
     */
    private val presenter = EditOnePresenter(this, EditOneInteractor())

    /**
     * Gender label sent to the next page. It is empty until the radio group or the loaded profile
     * sets it, and valid() rejects the empty value.
     */
    private var mygender:String=""
    /**
     * Copied from the loaded profile and passed on unchanged, because this page has no input for
     * it.
     */
    private var mobile:String?=""
    private var name = ""
    private var local = ""
    private var district = ""
    private var branch = ""
    private var area = ""
    private var state = ""
    /**
     * Date of birth in the server pattern MM/dd/yyyy, for example "03/05/1990", as opposed to the
     * display pattern shown in tvdob.
     */
    private var dob :String= ""
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        preferenceObj = PreferenceRequestHelper(activity)
        userId = preferenceObj.getStringValue("shopid", "")
        this.calendar = Calendar.getInstance();
        // The !! cannot fail here, since getStringValue is given "" as its default.
        presenter.getView(userId!!)
        (activity as MainActivity).hideActionbar("na")
        // Maps each checked radio id to its label. Any other id leaves mygender as it was.
        gender.setOnCheckedChangeListener { group, checkedId ->
            if(checkedId == R.id.male)
            {
                mygender = "Male"

            }
            else if(checkedId == R.id.female )
            {
                mygender = "Female"
            }
            else if(checkedId == R.id.trans)
            {
                mygender = "Transgender"
            }
        }
        // Next goes on only once the profile has loaded, because the later steps carry its ids.
        tvNext.setOnClickListener {
            if(mydata != null && valid()) {
                // These lines print the collected values to standard output. Because several of
                // them use !!, a null field such as qualification throws here, before newInstance
                // is reached.
                println(edtName.text.toString() + "..........uuu...........name")
                println(edtEmail.text.toString() + ".....................email")
                println(mygender + "...........uuu..........mygender")
                println(dob + "............uuu.........dob")
                println(userId + "............uuu.........userId")
                println(mydata?.district + "............uuu.........district")
                println(edtPincode.text.toString() + "............uuu.........edtPincode")
                println(mydata?.qualification!! + "...........uuu..........qualification")
                println(mydata?.work!! + "............uuu.........work")
                println(mydata?.corpName!! + "............uuu.........corpName")
                println(mydata?.constituency + "............uuu.........constituency")
                println(mydata?.ward!! + "...........uuu..........ward")
                println(mydata?.social?.size.toString() + "............uuu.........social")
                println(mydata?.whatsapp!! + "............uuu.........whatsapp")
                println(mydata?.telegram + "............uuu.........telegram")
                println(mydata?.facebook!! + "............uuu.........facebook")
                println(mydata?.instagram + "............uuu.........instagram")
                println(mydata?.twitter!! + "............uuu.........twitter")
                println(mydata?.district_id + "......disitrict id")
                // Every mydata field asserted with !! here must be non-null. A profile without
                // "social" goes on with no rows.
                val fragment = EditProfileTwoFragment.newInstance(
                    edtName.text.toString(),
                    edtEmail.text.toString(),
                    mygender,
                    dob,
                    edtAddress.text.toString(),
                    userId!!,
                    mydata?.district,
                    edtPincode.text.toString(),
                    mydata?.constituency!!,
                    mydata?.corpName!!,
                    mydata?.corpType!!,
                    mydata?.work!!,
                    mydata?.qualification!!,
                    mydata?.ward!!,
                    mydata?.social ?: ArrayList(),
                    mobile,
                    mydata?.whatsapp!!,
                    mydata?.telegram!!,
                    mydata?.facebook!!,
                    mydata?.instagram!!,
                    mydata?.twitter!!,
                    mydata?.constituency_id!!,
                    mydata?.local_body_id!!,
                    mydata?.district_id!!
                )
                // If fragmentManager is null, the safe-call chain skips the transaction and
                // nothing happens. Adding to the back stack lets Back return to this page with its
                // inputs.
                fragmentManager?.beginTransaction()
                    ?.replace(R.id.fl_container, fragment, EditProfileTwoFragment.javaClass.name)
                    ?.addToBackStack("")
                    ?.commit()
            }
        }
        // Writes the picked date into cal and then refreshes both the label and dob. DatePicker
        // months start at 0, so monthOfYear 2 means March.
        val dateSetListener = object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(
                view: DatePicker, year: Int, monthOfYear: Int,
                dayOfMonth: Int
            ) {
                cal.set(Calendar.YEAR, year)
                cal.set(Calendar.MONTH, monthOfYear)
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                updateDateInView()
            }
        }
        tvdob.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The dialog opens on cal's current date, which is today until a date has been
                // picked. Picking a date moves cal, so the next opening starts from that date.
                DatePickerDialog(context!!,
                    dateSetListener,
                    cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH)).show()
            }
        })

    }

    /**
     * Formats the same instant twice. For 5 March 1990, tvdob shows "05 Mar 1990" and dob becomes
     * "03/05/1990".
     */
    private fun updateDateInView() {
        val myFormat = "dd MMM yyyy"
        // Locale.US keeps the month abbreviation in English whatever the device language is.
        val sdf = SimpleDateFormat(myFormat, Locale.US)

        val myServerFormat = "MM/dd/yyyy"
        val serverFormat = SimpleDateFormat(myServerFormat, Locale.US)
        tvdob!!.text = sdf.format(cal.getTime())
        this.dob = serverFormat.format(cal.getTime())
    }
    var cal = Calendar.getInstance()
    private val myDateListener = object : DatePickerDialog.OnDateSetListener {
        override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
            calendar?.set(Calendar.YEAR, year)
            calendar?.set(Calendar.MONTH, monthOfYear)
            calendar?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            showDate(year, monthOfYear + 1, dayOfMonth)
        }
    }
    /**
     * Builds the label from the fragment-level calendar, while dob is taken from cal.
     */
    private fun showDate(year: Int, month: Int, day: Int) {
        datevalue = "$month/$day/$year"
        val myFormat = "dd/MM/yyyy"
        val sdf = SimpleDateFormat(myFormat, Locale.US)

        val myServerFormat = "MM/dd/yyyy"
        val serverFormat = SimpleDateFormat(myServerFormat, Locale.US)
        tvdob.text = sdf.format(calendar!!.getTime())
        this.dob = serverFormat.format(cal.getTime())
    }

    /**
     * The checks run in the order of the form, and only the first failing one reports its message.
     * For example, an empty name together with an empty email marks only edtName. The method
     * returns true only when every check passes.
     */
    private fun valid(): Boolean {
        if(edtName.text?.length == 0)
        {
            edtName.setError("Enter Name")
        }
        else if(edtEmail.text?.length == 0)
        {
            edtEmail.setError("Enter Email Address")
        }
        else if(mygender.length == 0)
        {
            Toast.makeText(activity, "Select gender", Toast.LENGTH_SHORT).show()
        }
        else if(dob.length == 0)
        {
            Toast.makeText(activity, "Select date of birth", Toast.LENGTH_SHORT).show()
        }

        else if(edtAddress.text?.length == 0)
        {
            edtAddress.setError("Enter Address")
        }
        else
        {
            return true
        }
        return false
    }
    override fun onError(data: String?) {
        // Shows the presenter's message as a short toast. A null message gives an empty toast.
        Toast.makeText(activity, data, Toast.LENGTH_SHORT).show()
    }

    /**
     * The !! on name and email throws if the loaded profile lacks either one. Address and pincode
     * are passed to setText without that check.
     */
    override fun showProductSuccess(data: ProfileViewPojo) {

        mobile = data.mobile
        mydata = data
        edtName.setText(data.name!!)
        edtEmail.setText(data.email!!)
        // mygender is set directly as well, so valid() sees the loaded gender without depending on
        // the group listener. Any other value checks no button, and valid() asks for a gender.
        if (data.gender.equals("Male")) {
            male.isChecked = true
            female.isChecked = false
            trans.isChecked = false
            mygender = "Male"
        } else if (data.gender.equals("Female")) {
            mygender ="Female"
            male.isChecked = false
            female.isChecked = true
            trans.isChecked = false
        } else if (data.gender.equals("Transgender")) {
            mygender ="Transgender"
            male.isChecked = false
            female.isChecked = false
            trans.isChecked = true
        }
        // Reads the stored date in the same MM/dd/yyyy pattern that updateDateInView writes. These
        // formatters use the device's default locale, so the month name in tvdob follows the
        // device language.
        val sdf = SimpleDateFormat("MM/dd/yyyy")
        val sdf2 = SimpleDateFormat("dd MMM yyyy")
        // Null or empty dob skips parsing and leaves tvdob and dob unchanged.
        if (data.dob != null && data.dob != "") {
            // A dob that does not match MM/dd/yyyy makes parse throw a ParseException.
            val dobDate = sdf.parse(data.dob!!)
            val shownDob = sdf2.format(dobDate)
            tvdob.setText(shownDob)
            // The server-pattern string is kept as it is, so valid() passes even if the user never
            // opens the picker.
            dob = data.dob
        }


        edtAddress.setText(data.address)
        edtPincode.setText(data.pincode)

    }

    override fun hideSuccess() {

    }

    private var dialog: Dialog? = null
    /**
     * Each call builds a new non-cancelable Dialog and keeps only the latest one in dialog. Any
     * exception, such as a null activity failing the !!, is swallowed, and then no dialog appears.
     */
    private fun showDialog() {
        try {
            dialog = Dialog (activity!!)
            dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog?.setCancelable(false);
            dialog?.setContentView(R.layout.progress)
            dialog?.show()
        } catch (e: Exception) {

        }
    }

    private fun dismissDialog() {
        try {
            // Closes only the dialog stored in dialog, and does nothing if showDialog never
            // created one.
            dialog?.dismiss()
        } catch (e: Exception) {
        }
    }

    override fun showProgress() {
        showDialog()
    }

    override fun hideProgress() {
        dismissDialog()
    }
}
