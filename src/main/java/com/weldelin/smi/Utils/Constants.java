/*
 * String keys shared across the app for user, event and student details, plus one fixed base web
 * address for user files.
 */
package com.weldelin.smi.Utils;

public class Constants {
    public static final String PRES_NAME = "name";

    public static final String PRES_EMAIL = "email";

    public static final String PRES_MOBILE = "mobile";

    public static final String PRES_USER_ROLE = "userrole";
    /**
     * The stored key text is "shopid", so reads and writes through this constant use that string.
     */
    public static final String PRES_USERID = "shopid";

    public static final String PRES_PREFERENCE_NAME = "USERDETAILS";

    /**
     * From here to PRES_STATE the key strings are event keys ("eventurl", "eventname", "eventid",
     * "eventstatus") that differ from the constant names, so refer to them only through the
     * constants.
     */
    public static final String PRES_AREA = "eventurl";

    public static final String PRES_BRANCH ="eventname";

    public static final String PRES_DISTRICT = "eventid";

    public static final String PRES_STATE = "eventstatus";

    public static final String PRES_DISTRICT_ID = "districtid";

    public static final String PRES_OTP = "otpstatus";

    public static final String PRES_LOCAL = "local";

    public static final String PRES_Category = "category";
    public static final String PRES_ADDRESS = "address";

    public static final String PRES_EVENT_SELECTED = "selectedeventposition";

    public static final String PRES_IMAGE = "image";

    /**
     * Unlike its neighbours, this value is a web address prefix rather than a key name.
     */
    public static final String PRES_IMAGE_URL = "https://demo.erp.example/school/userfiles/";

    public static final String PRES_STUDENT_NAME = "student_name";

    public static final String PRES_STUDENT_ROLL_NO = "student_roll_no";

    public static final String PRES_STUDENT_ADMISSION_NO = "student_admission_no";

    public static final String PRES_STUDENT_CLASS = "student_class";

    public static final String PRES_STUDENT_CLASS_ID = "student_class_id";

    public static final String PRES_STUDENT_SECTION = "student_section";

    public static final String PRES_STUDENT_SECTION_ID = "student_section_id";

    public static final String PRES_STUDENT_ID = "student_id";

}
