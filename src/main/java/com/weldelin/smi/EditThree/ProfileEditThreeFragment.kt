/*
 * Carries a user's profile values through a screen of a chained edit flow on which only the five
 * social handles are shown and edited. newInstance packs every value into the argument Bundle.
 * onCreateView unpacks them into lateinit fields, and onViewCreated prefills the five inputs from
 * those fields. Tapping the next label copies the edited text back into the fields and passes the
 * values to ProfileEditFourFragment, which replaces the content of fl_container and goes onto the
 * back stack. onCreateView must fill the fields before onViewCreated or the click handler reads
 * them.
 */
package com.weldelin.smi.EditThree

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.weldelin.smi.EditProfileFour.ProfileEditFourFragment
import com.weldelin.smi.MainActivity.MainActivity
import com.weldelin.smi.Pojo.Social
import com.weldelin.smi.R
import com.google.android.material.textfield.TextInputEditText

class ProfileEditThreeFragment : Fragment() {
    /**
     * Every field below is lateinit and is first assigned in onCreateView, and five of them are
     * assigned again on the next click, so reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var social: List<Social>
    private lateinit var name: String
    private lateinit var email: String
    private lateinit var mygender: String
    private lateinit var dob: String
    private lateinit var address: String
    private lateinit var userId: String
    private lateinit var pincode: String
    private lateinit var constitutionid: String
    private lateinit var corporationid: String
    private lateinit var work: String
    private lateinit var qualification: String
    private lateinit var ward: String
    private lateinit var mobile: String
    private lateinit var whatsapp: String
    private lateinit var telegram: String
    private lateinit var facebook: String
    private lateinit var instagram: String
    private lateinit var twitter: String
    private lateinit var corp_name: String

    companion object{
        /**
         * The keys written here are the ones onCreateView reads back, so a renamed key must change
         * in both places. Several keys differ from the parameter names: address is stored as
         * edtAddress, typeid as corporationid, workid as work, qualificationid as qualification
         * and mywardis as ward.
         */
        fun newInstance(name: String, email: String, mygender: String, dob: String,
                        address: String, userId: String, pincode: String, typeid: String, constitutionid: String, workid: String, qualificationid: String, mywardis: String, social: List<Social>, mobile: String, whatsapp: String, telegram: String, facebook: String, instagram: String, twitter: String, corp_name: String): ProfileEditThreeFragment{
            val args = Bundle()
            args.putSerializable("name",name)
            args.putSerializable("email",email)
            args.putSerializable("mygender",mygender)
            args.putSerializable("dob",dob)
            args.putSerializable("edtAddress",address)
            args.putSerializable("userId",userId)
            args.putSerializable("pincode",pincode)
            args.putSerializable("constitutionid",constitutionid)
            args.putSerializable("corporationid",typeid)
            args.putSerializable("work",workid)
            args.putSerializable("qualification",qualificationid)
            args.putSerializable("ward",mywardis)
            // This cast throws ClassCastException unless the runtime list class implements
            // Serializable, as java.util.ArrayList does.
            args.putSerializable("social",social as java.io.Serializable)
            args.putSerializable("mobile",mobile)
            args.putSerializable("whatsapp",whatsapp)
            args.putSerializable("telegram",telegram)
            args.putSerializable("facebook",facebook)
            args.putSerializable("instagram",instagram)
            args.putSerializable("twitter",twitter)
            args.putSerializable("corp_name",corp_name)
            val fragment = ProfileEditThreeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_profile_edit_three, container, false)
        // Each read casts to a non-null type, so a missing arguments Bundle or an absent key
        // throws here rather than leaving a field unset. The List cast is unchecked, so element
        // types are only verified when the elements are used.
        social= arguments?.getSerializable("social") as List<Social>
        name= arguments?.getSerializable("name") as String
        email= arguments?.getSerializable("email") as String
        mygender= arguments?.getSerializable("mygender") as String
        dob= arguments?.getSerializable("dob") as String
        address= arguments?.getSerializable("edtAddress") as String
        userId= arguments?.getSerializable("userId") as String
        pincode= arguments?.getSerializable("pincode") as String
        constitutionid= arguments?.getSerializable("constitutionid") as String
        corporationid= arguments?.getSerializable("corporationid") as String
        work= arguments?.getSerializable("work") as String
        qualification= arguments?.getSerializable("qualification") as String
        ward= arguments?.getSerializable("ward") as String
        mobile= arguments?.getSerializable("mobile") as String
        whatsapp= arguments?.getSerializable("whatsapp") as String
        telegram= arguments?.getSerializable("telegram") as String
        facebook= arguments?.getSerializable("facebook") as String
        instagram= arguments?.getSerializable("instagram") as String
        twitter= arguments?.getSerializable("twitter") as String
        corp_name= arguments?.getSerializable("corp_name") as String

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These prefills rely on the fields set in onCreateView, which the fragment lifecycle runs
        // before this method.
        requireView().findViewById<TextInputEditText>(R.id.edtwhatsapp).setText(whatsapp)
        requireView().findViewById<TextInputEditText>(R.id.edtTelegram).setText(telegram)
        requireView().findViewById<TextInputEditText>(R.id.edtFacebook).setText(facebook)
        requireView().findViewById<TextInputEditText>(R.id.edtInstagram).setText(instagram)
        requireView().findViewById<TextInputEditText>(R.id.edtTwitter).setText(twitter)
        (activity as MainActivity).hideActionbar("na")

        // The handler first copies the current input text back into the fields, so the edited
        // handles, not the ones received, go to the next screen.
        requireView().findViewById<TextView>(R.id.tvNextTwo).setOnClickListener {
            whatsapp = requireView().findViewById<TextInputEditText>(R.id.edtwhatsapp).text.toString()
            telegram = requireView().findViewById<TextInputEditText>(R.id.edtTelegram).text.toString()
            facebook = requireView().findViewById<TextInputEditText>(R.id.edtFacebook).text.toString()
            instagram = requireView().findViewById<TextInputEditText>(R.id.edtInstagram).text.toString()
            twitter = requireView().findViewById<TextInputEditText>(R.id.edtTwitter).text.toString()

            // The values other than the five handles are forwarded unchanged from this fragment's
            // arguments. fragmentManager is nullable, so a detached fragment skips the transaction
            // without error. addToBackStack lets Back pop the next screen and return here.
            val fragment = ProfileEditFourFragment.newInstance(name,email,mygender,dob,address,userId,pincode,corporationid,constitutionid,work,qualification,ward,social,whatsapp,telegram,facebook,instagram,twitter,corp_name)
            // Tag is the class name of the next fragment's companion object
            fragmentManager?.beginTransaction()?.replace(R.id.fl_container, fragment,
                ProfileEditFourFragment.javaClass.name)
                ?.addToBackStack("")?.commit()
        }

    }


}
