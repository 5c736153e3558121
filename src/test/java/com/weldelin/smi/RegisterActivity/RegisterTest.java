/*
 * Drives registration from the end of sign-in through four screens, each one built from the intent
 * the screen before it started. A TestBackend answers login and the pick lists, and registration
 * fails on its first request and succeeds after that. Helpers keep the current activity in screen,
 * tap a view and drain the main looper, and pick a row from the dialog fragment tagged "name". The
 * tests check validation messages in order, the form fields sent, and that pick dialogs do not
 * survive a rebuilt screen.
 */
package com.weldelin.smi.RegisterActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.smi.ActivityTwo.RegisterActivityTwo;
import com.weldelin.smi.Login.LoginActivity;
import com.weldelin.smi.MainActivity.MainActivity;
import com.weldelin.smi.R;
import com.weldelin.smi.RegisterActivityNewPage.RegisterThreeActivity;
import com.weldelin.smi.RegisterActivityThree.RegistrationActivityFour;
import com.weldelin.smi.TestBackend;
import com.weldelin.smi.Utils.PreferenceRequestHelper;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A listed member with no address signs in and registers in four screens. Next is tapped
 * before each field is given, so each screen's checks are seen in their order.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Used to read the started intents and the stored preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created in setUp and closed in tearDown, so each test gets its own server.
     */
    private TestBackend backend;
    /**
     * The activity the helpers act on; next() replaces it and the rotation test rereads it after
     * recreate().
     */
    private Activity screen;
    /**
     * Kept so that the current screen can be recreated.
     */
    private ActivityController<? extends Activity> controller;

    /**
     * Lets the JSON be written with single quotes: every ' becomes ", so a value here cannot hold
     * an apostrophe.
     */
    static String json(String s) {
        return s.replace('\'', '"');
    }

    @Before
    public void setUp() throws Exception {
        // The registration handler runs after the server has recorded the request, so the first
        // call sees a count of 1 and gets the failure, and every later call gets success.
        backend = new TestBackend()
                .on("login.aspx", json("{'status':[{'status':'Success','Message':'OTP sent','otp':'105577',"
                        + "'name':'Chandran P','Category':'Member','state':'Kerala','district':'Thiruvananthapuram',"
                        + "'mobile':'9847000003','area':'Nemom','local':'Karamana','branch':'Kaladi','address':'',"
                        + "'district id':'12','id':'103'}]}"))
                .on("get_profession.aspx", json("{'status':true,'data':[{'id':'1','name':'Teacher'},{'id':'2','name':'Farmer'}]}"))
                .on("get_education.aspx", json("{'status':true,'data':[{'id':'4','name':'Degree'}]}"))
                .on("get_constituency.aspx", json("{'status':true,'Details':[{'id':'131','name':'Vattiyoorkavu'},{'id':'132','name':'Nemom'}]}"))
                .on("other.aspx", json("{'status':true,'Details':[{'id':'1001','name':'Thiruvananthapuram Corporation','no_of_ward':'1,2,3'}]}"))
                .on("registration.aspx", f -> backend.requests("registration.aspx").size() == 1
                        ? json("{'status':false,'Message':'Please try again'}")
                        : json("{'status':true,'Message':'Inserted Successfully','id':'103'}"));
    }

    @After
    public void tearDown() {
        // Stops this test's server at once.
        backend.close();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call moves one screen on.
     * Building the activity from that intent carries the extras passed between screens.
     */
    private void next(Class<? extends Activity> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(expected, intent).setup();
        screen = controller.get();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private void tap(int id) {
        screen.findViewById(id).performClick();
        // With a condition that is always true, idleUntil idles the looper once and returns.
        TestBackend.idleUntil(() -> true);
    }

    private void tapExpecting(int id, String toast) {
        tap(id);
        // Compared with the latest toast after the tap's looper work has run.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Waits for the pick dialog, checks its heading and taps the row with this text. */
    private void pick(String heading, String row) {
        FragmentActivity activity = (FragmentActivity) screen;
        // The list may wait on a backend answer before the dialog appears, so the fragment is
        // polled for.
        TestBackend.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("name") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("name");
        assertEquals(heading, ((TextView) dialog.requireView().findViewById(R.id.txtHeading)).getText().toString());
        RecyclerView list = dialog.requireView().findViewById(R.id.rvList);
        // Only the rows the RecyclerView has laid out are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.txtName);
            if (label.getText().toString().equals(row)) {
                label.performClick();
                // Returns only once the dialog is gone, so the picked value is on screen for the
                // caller's next check.
                TestBackend.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("name") == null);
                return;
            }
        }
        // The row count in the message tells an empty list from a missing row.
        throw new AssertionError("no row " + row + " in " + list.getChildCount());
    }

    /** Signs in as the listed member with the OTP sent, as far as the first screen of four. */
    private void signIn() {
        screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(R.id.edtusername, "9847000003");
        // ivNext sends the number to login.aspx, and the OTP is typed only after that request.
        tap(R.id.ivNext);
        // Waits for the request and then another half second of looper time for its answer to be
        // handled.
        backend.idleUntilAsked("login.aspx", 1);
        type(R.id.edtpassword, "105577");
        tap(R.id.tvLogin);
        next(RegisterActivity.class);
    }

    @Test
    public void newMemberRegistersInFourScreens() {
        signIn();
        assertEquals("Chandran P", text(R.id.edtName));
        assertEquals("9847000003", text(R.id.tvMobile));
        // With no email given, the first Next shows that email is checked before gender, date of
        // birth and address.
        tap(R.id.tvNext);
        assertEquals("Enter Email Address", ((EditText) screen.findViewById(R.id.edtEmail)).getError().toString());
        type(R.id.edtEmail, "chandran@example.org");
        tapExpecting(R.id.tvNext, "Select gender");
        tap(R.id.Male);
        tapExpecting(R.id.tvNext, "Select date of birth");
        tap(R.id.tvdob);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 2 is March: shown as 05 Mar 1990 and later sent as
        // 03/05/1990.
        date.updateDate(1990, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.idleUntil(() -> true);
        assertEquals("05 Mar 1990", text(R.id.tvdob));
        tap(R.id.tvNext);
        assertEquals("Enter Address", ((EditText) screen.findViewById(R.id.edtAddress)).getError().toString());
        type(R.id.edtAddress, "TC 4/12, Karamana");
        type(R.id.edtPincode, "695002");
        tap(R.id.tvNext);

        // Reaching the second screen proves the first screen's checks all passed.
        next(RegisterActivityTwo.class);
        tapExpecting(R.id.tvNextTwo, "Select Occupation");
        tap(R.id.edtWork);
        // Farmer has id 2 in the profession answer, and that id is what goes out as work.
        pick("Select Profession", "Farmer");
        assertEquals("Farmer", text(R.id.edtWork));
        tapExpecting(R.id.tvNextTwo, "Select Qualification");
        tap(R.id.edtQualification);
        pick("Select Qualification", "Degree");
        tapExpecting(R.id.tvNextTwo, "Select Local Body");
        tap(R.id.tvconstituency);
        pick("Select Constitution", "Nemom");
        // Chooses the corporation type, which other.aspx receives as type and registration
        // receives as corp_name.
        tap(R.id.corparation);
        tapExpecting(R.id.tvNextTwo, "Select corporation");
        tap(R.id.tvType);
        pick("Select", "Thiruvananthapuram Corporation");
        tapExpecting(R.id.tvNextTwo, "Select Ward");
        tap(R.id.tvWard);
        // Only no_of_ward holds the values 1, 2 and 3, and it is the ward 2 picked here that is
        // sent as ward.
        pick("Select Ward", "2");
        tap(R.id.tvNextTwo);
        // 12 is the district id from the login answer, while other.aspx receives the district name
        // instead.
        assertEquals("12", backend.requests("get_constituency.aspx").get(0).get("district"));
        Map<String, String> asked = backend.requests("other.aspx").get(0);
        assertEquals("Thiruvananthapuram|corporation|Nemom",
                asked.get("district") + "|" + asked.get("type") + "|" + asked.get("constituency"));

        next(RegisterThreeActivity.class);
        // Prefilled with the mobile number from the login answer.
        assertEquals("9847000003", text(R.id.edtwhatsapp));
        type(R.id.edtFacebook, "chandran.p");
        tap(R.id.tvNextTwo);

        // one row with Facebook picked, then a row with no platform
        next(RegistrationActivityFour.class);
        RecyclerView rows = screen.findViewById(R.id.rvSocial);
        tap(R.id.tvPlatform);
        // Picking Facebook fills the row's URL with the site's base address, which the test then
        // extends.
        pick("Select Platform", "Facebook");
        EditText url = rows.getChildAt(0).findViewById(R.id.edtUrl);
        assertEquals("https://www.facebook.com/", url.getText().toString());
        url.append("chandran.p");
        ((EditText) rows.getChildAt(0).findViewById(R.id.edtFollowers)).setText("120");
        // llAddmore adds a second row, whose platform is left unpicked.
        rows.getChildAt(0).findViewById(R.id.llAddmore).performClick();
        TestBackend.idleUntil(() -> rows.getChildCount() == 2);
        ((EditText) rows.getChildAt(1).findViewById(R.id.edtUrl)).setText("https://example.org/chandran");
        ((EditText) rows.getChildAt(1).findViewById(R.id.edtFollowers)).setText("15");

        // The first request gets the failure: its message is toasted and no activity starts.
        tap(R.id.tvRegister);
        backend.idleUntilAsked("registration.aspx", 1);
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        tap(R.id.tvRegister);
        backend.idleUntilAsked("registration.aspx", 2);
        // Index 1 is the second request, the one that succeeded.
        Map<String, String> sent = backend.requests("registration.aspx").get(1);
        // dob is sent as month/day/year, and work and quali carry the ids 2 and 4 rather than the
        // names.
        assertEquals("103|chandran@example.org|Male|03/05/1990|2|4|TC 4/12, Karamana|695002",
                String.join("|", sent.get("reg_id"), sent.get("email"), sent.get("gender"), sent.get("dob"),
                        sent.get("work"), sent.get("quali"), sent.get("address"), sent.get("pincode")));
        // 1001 and 132 are the ids of the picked local body and constituency. telegram carries the
        // mobile number although no Telegram field was typed.
        assertEquals("1001|2|132|corporation|9847000003|chandran.p",
                String.join("|", sent.get("corporation"), sent.get("ward"), sent.get("consti"),
                        sent.get("corp_name"), sent.get("telegram"), sent.get("facebook")));
        // Rows are joined by &, each as url~followers~code: fb for Facebook, and an empty code for
        // the unpicked row.
        assertEquals("https://www.facebook.com/chandran.p~120~fb&https://example.org/chandran~15~",
                sent.get("platform"));
        // MainActivity starts only after the successful answer, and shopid is then stored as 103.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        PreferenceRequestHelper stored = new PreferenceRequestHelper(app);
        assertEquals("103|Chandran P|TC 4/12, Karamana", String.join("|", stored.getStringValue("shopid", ""),
                stored.getStringValue("name", ""), stored.getStringValue("address", "")));
    }

    /** Signs in and fills the first screen, as far as the second one. */
    private void toStepTwo() {
        signIn();
        type(R.id.edtEmail, "chandran@example.org");
        tap(R.id.Male);
        tap(R.id.tvdob);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.idleUntil(() -> true);
        type(R.id.edtAddress, "TC 4/12, Karamana");
        tap(R.id.tvNext);
        next(RegisterActivityTwo.class);
    }

    /**
     * A picked constituency or local body clears the picks made under the one it replaces, and
     * the job type picked is sent.
     */
    @Test
    public void picksClearWhatTheyReplaceAndJobTypeIsSent() {
        // other.aspx answers by the constituency sent: Vattiyoorkavu gets wards 44 and 45 and any
        // other gets Nemom Town with wards 1 to 3, so a stale pick would show.
        backend.on("other.aspx", f -> f.get("constituency").equals("Vattiyoorkavu")
                ? json("{'status':true,'Details':[{'id':'1001','name':'Thiruvananthapuram Corporation','no_of_ward':'44,45'}]}")
                : json("{'status':true,'Details':[{'id':'2002','name':'Nemom Town','no_of_ward':'1,2,3'}]}"));
        toStepTwo();
        tap(R.id.edtWork);
        pick("Select Profession", "Farmer");
        tap(R.id.edtQualification);
        pick("Select Qualification", "Degree");
        // Sets the job type, later checked as work_type.
        tap(R.id.fulltime);
        tap(R.id.tvconstituency);
        pick("Select Constitution", "Vattiyoorkavu");
        tap(R.id.corparation);
        tap(R.id.tvType);
        pick("Select", "Thiruvananthapuram Corporation");
        tap(R.id.tvWard);
        pick("Select Ward", "45");

        tap(R.id.tvconstituency);
        pick("Select Constitution", "Nemom");
        // Picking a new constituency must clear the local body picked under the old one, so Next
        // complains about the corporation.
        assertEquals("", text(R.id.tvType));
        tapExpecting(R.id.tvNextTwo, "Select corporation");
        tap(R.id.tvType);
        pick("Select", "Nemom Town");
        // A new local body also clears ward 45, which its own list does not hold.
        assertEquals("", text(R.id.tvWard));
        tapExpecting(R.id.tvNextTwo, "Select Ward");
        tap(R.id.tvWard);
        pick("Select Ward", "3");
        tap(R.id.tvNextTwo);

        next(RegisterThreeActivity.class);
        tap(R.id.tvNextTwo);
        next(RegistrationActivityFour.class);
        // The first Register meets the failing answer from setUp, so only the second request is
        // inspected.
        tap(R.id.tvRegister);
        backend.idleUntilAsked("registration.aspx", 1);
        tap(R.id.tvRegister);
        backend.idleUntilAsked("registration.aspx", 2);
        Map<String, String> sent = backend.requests("registration.aspx").get(1);
        // 132 and 2002 are the ids of the new picks, not 131 and 1001 from the first ones.
        assertEquals("fulltime|132|2002|3", String.join("|", sent.get("work_type"), sent.get("consti"),
                sent.get("corporation"), sent.get("ward")));
    }

    /** A pick dialog open when the screen is rebuilt (a rotation) closes, and opens again on a tap. */
    @Test
    public void pickDialogsCloseWhenTheScreenIsRebuilt() {
        toStepTwo();
        // The fields, headings and rows are matched by index.
        int[] fields = {R.id.edtWork, R.id.edtQualification, R.id.tvDistrict, R.id.tvconstituency};
        String[] headings = {"Select Profession", "Select Qualification", "Select District", "Select Constitution"};
        String[] rows = {"Teacher", "Degree", "Alappuzha", "Nemom"};
        for (int i = 0; i < fields.length; i++) {
            tap(fields[i]);
            TestBackend.idleUntil(() -> ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("name") != null);
            // Destroys and rebuilds the activity as a rotation does, so screen must be read again
            // because the old instance is gone.
            controller.recreate();
            screen = controller.get();
            TestBackend.idleUntil(() -> true);
            // No fragment tagged "name" may be restored into the new instance.
            assertNull(((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("name"));
            tap(fields[i]);
            pick(headings[i], rows[i]);
            // The picked row's text lands in the field that was tapped.
            assertEquals(rows[i], text(fields[i]));
        }
    }
}
