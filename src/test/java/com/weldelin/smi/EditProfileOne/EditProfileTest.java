/*
 * Robolectric tests drive the four-step profile editor in MainActivity against a TestBackend that
 * answers each .aspx endpoint with canned JSON. view_profile.aspx serves the mutable profile
 * field, and update_profile.aspx writes the saved name back into it, so reopening the profile
 * after a save shows what was sent. Helpers idle the main looper, read the fragment in
 * R.id.fl_container, tap its views, and wait until an endpoint has been asked a given total number
 * of times. A test that changes profile must do so before openProfile, because the profile is
 * fetched when the editor opens.
 */
package com.weldelin.smi.EditProfileOne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.provider.FirebaseInitProvider;
import com.weldelin.smi.DashBoard.DashboardFragment;
import com.weldelin.smi.EditProfileFour.ProfileEditFourFragment;
import com.weldelin.smi.EditProfileTwo.EditProfileTwoFragment;
import com.weldelin.smi.EditThree.ProfileEditThreeFragment;
import com.weldelin.smi.MainActivity.MainActivity;
import com.weldelin.smi.R;
import com.weldelin.smi.TestBackend;
import com.weldelin.smi.Utils.PreferenceRequestHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The profile edited in four steps from the drawer's profile entry, saved, and shown again. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    /**
     * Written with single quotes and turned into JSON by json; the social array is the last key,
     * so the tests can edit it with replace("]}", ...) and a regex ending in \\].
     */
    static final String PROFILE = "{'name':'Beena Thomas','mobile':'9847000002','email':'beena@example.org',"
            + "'gender':'Female','dob':'11/02/1990','work':'1','qualification':'4','address':'House 22',"
            + "'pincode':'682017','district':'Ernakulam','corp_name':'Kochi Corporation','corp_type':'corporation',"
            + "'constituency':'Ernakulam','ward':'45','whatsapp':'9847000002','telegram':'','facebook':'',"
            + "'instagram':'beena.t','twitter':'','constituency id':'81','local body id':'2001','district id':'2',"
            + "'social':[{'status':'insta','followers':'850','url':'https://www.instagram.com/beena.t'}]}";

    private TestBackend backend;
    private MainActivity main;
    /**
     * Reset to PROFILE for each test; tests may reassign it before opening, and the update handler
     * rewrites it.
     */
    private String profile = PROFILE;

    @Before
    public void setUp() throws Exception {
        // Handlers written as f -> ... run on each request, so later changes to profile are
        // served; the plain strings are fixed at setup.
        backend = new TestBackend()
                .on("view_profile.aspx", f -> json(profile))
                .on("get_profession.aspx", json("{'status':true,'data':[{'id':'1','name':'Teacher'},{'id':'2','name':'Farmer'}]}"))
                .on("get_education.aspx", json("{'status':true,'data':[{'id':'4','name':'Degree'},{'id':'5','name':'PG'}]}"))
                .on("get_constituency.aspx", json("{'status':true,'Details':[{'id':'81','name':'Ernakulam'},{'id':'82','name':'Thrikkakara'}]}"))
                .on("other.aspx", json("{'status':true,'Details':[{'id':'2002','name':'Thrikkakara Municipality','no_of_ward':'1,2,3'}]}"))
                .on("dashboard.aspx", json("{'status':true,'data':[]}")) // the dashboard the member comes back to
                .on("update_profile.aspx", f -> {
                    // Only the name goes back into the profile, and only while the original name
                    // is still in it, so a second save in one test changes nothing here.
                    profile = profile.replace("Beena Thomas", f.get("name"));
                    return json("{'status':true,'Message':'Updated Successfully'}");
                });
        // The stored id and category are what the screens read; the id comes back as reg_id "102"
        // in update requests.
        PreferenceRequestHelper prefs = new PreferenceRequestHelper(RuntimeEnvironment.getApplication());
        prefs.setValue("shopid", "102");
        prefs.setValue("category", "Member");
        // Firebase is initialised through its content provider before the activity is built.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.close();
    }

    /**
     * Every single quote becomes a double quote, so test values cannot contain an apostrophe.
     */
    static String json(String s) {
        return s.replace('\'', '"');
    }

    private Fragment shown() {
        // Idling first lets pending fragment transactions commit before the container is read.
        TestBackend.idleUntil(() -> true);
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    private <T extends View> T view(int id) {
        // requireView throws if the shown fragment has no view yet.
        return shown().requireView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    private void tap(int id) {
        view(id).performClick();
        TestBackend.idleUntil(() -> true);
    }

    /**
     * times is the cumulative count of requests to wait for, not a number of new ones; for
     * example, step two fetches professions once on entry, so tapping the occupation field waits
     * for a total of 2.
     */
    private void tapAfter(int id, String endpoint, int times) {
        tap(id);
        backend.idleUntilAsked(endpoint, times);
    }

    private static <T extends View> T row(RecyclerView rows, int position, int id) {
        // findViewByPosition returns null for rows that are not laid out, so only on-screen rows
        // can be used.
        return rows.getLayoutManager().findViewByPosition(position).findViewById(id);
    }

    /** Taps the row with this text in the pick dialog that is showing. */
    private void pick(String row) {
        // The pick dialogs are found by the fragment tag "name".
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("name");
        RecyclerView list = dialog.requireView().findViewById(R.id.rvList);
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position is bound into a fresh holder instead of reading laid-out children, so
            // rows that are off screen can still be matched and clicked.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            TextView label = holder.itemView.findViewById(R.id.txtName);
            if (label.getText().toString().equals(row)) {
                label.performClick();
                TestBackend.idleUntil(() -> true);
                return;
            }
        }
        // Fails the test if no row has that exact label.
        throw new AssertionError("no row " + row);
    }

    private void openProfile() {
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_profile));
        // Waits for one more view_profile request than have already been made, so the profile can
        // be reopened several times in one test.
        backend.idleUntilAsked("view_profile.aspx", backend.requests("view_profile.aspx").size() + 1);
    }

    /**
     * Goes through all four steps without editing and returns the fields of the update request
     * this save made; saved is the count before the tap, which makes it the index of the new
     * request.
     */
    private Map<String, String> saveUnchanged() {
        openProfile();
        tapAfter(R.id.tvNext, "get_education.aspx", backend.requests("get_education.aspx").size() + 1);
        // Steps two and three both use R.id.tvNextTwo as their Next button, so it is tapped once
        // for each step.
        tap(R.id.tvNextTwo);
        tap(R.id.tvNextTwo);
        int saved = backend.requests("update_profile.aspx").size();
        tapAfter(R.id.tvRegister, "update_profile.aspx", saved + 1);
        return backend.requests("update_profile.aspx").get(saved);
    }

    private void toastAfterNext(int next, String toast) {
        tap(next);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editsInFourStepsAndSaves() {
        openProfile();
        // The stored dob "11/02/1990" is read as month/day/year and shown as "02 Nov 1990"; it is
        // sent back unchanged.
        assertEquals("02 Nov 1990", text(R.id.tvdob));
        type(R.id.edtName, "Beena T");
        // Entering step two loads the education list, so one get_education request marks its
        // arrival.
        tapAfter(R.id.tvNext, "get_education.aspx", 1);

        assertEquals("Teacher", text(R.id.edtWork));
        assertEquals("Degree", text(R.id.edtQualification));
        assertEquals("Ernakulam", text(R.id.tvconstituency));
        assertEquals("Kochi Corporation", text(R.id.tvType));
        assertEquals("45", text(R.id.tvWard));
        tapAfter(R.id.edtWork, "get_profession.aspx", 2);
        pick("Farmer");
        tapAfter(R.id.tvconstituency, "get_constituency.aspx", 1);
        pick("Thrikkakara");
        // Selecting the municipality kind is what later sends corp_name as "muncipality".
        tap(R.id.municipality);
        tapAfter(R.id.tvType, "other.aspx", 1);
        pick("Thrikkakara Municipality");
        tap(R.id.tvWard);
        // Ward choices come from the local body's no_of_ward "1,2,3".
        pick("3");
        tap(R.id.tvNextTwo);

        assertEquals("beena.t", text(R.id.edtInstagram));
        type(R.id.edtTelegram, "9847000099");
        tap(R.id.tvNextTwo);

        RecyclerView rows = view(R.id.rvSocial);
        ((TextView) row(rows, 0, R.id.edtFollowers)).setText("900");
        // Add-more on row 0 creates row 1, which starts without a platform.
        row(rows, 0, R.id.llAddmore).performClick();
        TestBackend.idleUntil(() -> true);
        row(rows, 1, R.id.tvPlatform).performClick();
        TestBackend.idleUntil(() -> true);
        pick("Youtube");
        ((TextView) row(rows, 1, R.id.edtUrl)).append("smi");
        row(rows, 1, R.id.llAddmore).performClick();
        TestBackend.idleUntil(() -> true);
        // A third row is added and removed again, so only two rows are sent.
        row(rows, 2, R.id.llRemovemore).performClick();
        tapAfter(R.id.tvRegister, "update_profile.aspx", 1);

        Map<String, String> sent = backend.requests("update_profile.aspx").get(0);
        // Traced: Farmer has id 2, Thrikkakara is 82, the municipality is 2002 and ward 3 is
        // picked; qualification 4 and the dob stay as stored.
        assertEquals("Beena T|11/02/1990|2|4|2002|3|82|muncipality|9847000099", String.join("|", sent.get("name"),
                sent.get("dob"), sent.get("work"), sent.get("quali"), sent.get("corporation"), sent.get("ward"),
                sent.get("consti"), sent.get("corp_name"), sent.get("telegram")));
        // Each row is sent as url~followers~code and rows are joined by "&"; the new Youtube row
        // has no follower count, so its middle part is empty.
        assertEquals("https://www.instagram.com/beena.t~900~insta&https://www.youtube.com/smi~~youtube",
                sent.get("platform"));
        // The toast differs in case from the server's Message, so it is the app's own text.
        assertEquals("Updated successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof DashboardFragment);

        // The backend now serves the saved name, so reopening shows it.
        openProfile();
        assertEquals("Beena T", text(R.id.edtName));
    }

    /** Step one: name, email, gender, date of birth, address, first missing one reported. */
    @Test
    public void stepOneChecksInOrderAndTakesAPickedDate() {
        // An empty dob leaves the date unset, so the check reaches the date.
        profile = PROFILE.replace("'dob':'11/02/1990'", "'dob':''");
        openProfile();
        type(R.id.edtName, "");
        type(R.id.edtEmail, "");
        // Only the first missing field is marked: the name gets an error and the email does not
        // yet.
        tap(R.id.tvNext);
        assertEquals("Enter Name", ((TextView) view(R.id.edtName)).getError().toString());
        assertNull(((TextView) view(R.id.edtEmail)).getError());
        type(R.id.edtName, "Beena");
        tap(R.id.tvNext);
        assertEquals("Enter Email Address", ((TextView) view(R.id.edtEmail)).getError().toString());
        type(R.id.edtEmail, "b@example.org");
        type(R.id.edtAddress, "");
        // A missing date is reported by a toast instead of a field error, and it is checked before
        // the address that was emptied above.
        toastAfterNext(R.id.tvNext, "Select date of birth");

        tap(R.id.tvdob);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 2 is March and the field shows "05 Mar 2001".
        picker.updateDate(2001, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("05 Mar 2001", text(R.id.tvdob));
        tap(R.id.tvNext);
        assertEquals("Enter Address", ((TextView) view(R.id.edtAddress)).getError().toString());
        type(R.id.edtAddress, "House 22");
        tap(R.id.tvNext);
        assertTrue(shown() instanceof EditProfileTwoFragment);
    }

    /** Step two: occupation, qualification, local body kind, local body, ward, first missing one reported. */
    @Test
    public void stepTwoChecksInOrder() {
        // Ids 9 match nothing in the served lists, so occupation and qualification count as
        // unselected, and the kind, ward and local body are cleared.
        profile = PROFILE.replace("'work':'1'", "'work':'9'").replace("'qualification':'4'", "'qualification':'9'")
                .replace("'corp_type':'corporation'", "'corp_type':''").replace("'ward':'45'", "'ward':''")
                .replace("'local body id':'2001'", "'local body id':''");
        openProfile();
        tapAfter(R.id.tvNext, "get_education.aspx", 1);
        toastAfterNext(R.id.tvNextTwo, "Select Occupation");
        // This is the second profession request; step two made the first on entry.
        tapAfter(R.id.edtWork, "get_profession.aspx", 2);
        pick("Teacher");
        toastAfterNext(R.id.tvNextTwo, "Select Qualification");
        tapAfter(R.id.edtQualification, "get_education.aspx", 2);
        pick("PG");
        toastAfterNext(R.id.tvNextTwo, "Select Local Body");
        // Choosing the corporation kind alone leaves the local body missing.
        tap(R.id.corporation);
        toastAfterNext(R.id.tvNextTwo, "Select corporation");
        tapAfter(R.id.tvType, "other.aspx", 1);
        pick("Thrikkakara Municipality");
        toastAfterNext(R.id.tvNextTwo, "Select Ward");
        tap(R.id.tvWard);
        // Picking a ward fills the last required field, so Next moves on to step three.
        pick("2");
        tap(R.id.tvNextTwo);
        assertTrue(shown() instanceof ProfileEditThreeFragment);
    }

    /**
     * Unchanged steps carry the stored ids to update_profile.aspx; social rows go as
     * "url~followers~code" joined by "&", a row with no platform with an empty code, and a
     * single blank row as nothing.
     */
    @Test
    public void carriesStoredIdsAndEncodesSocialRows() {
        // Adds a second social row with an empty status, which tests how a row without a platform
        // is encoded.
        profile = PROFILE.replace("]}", ",{'status':'','followers':'5','url':'x.org'}]}");
        Map<String, String> sent = saveUnchanged();
        assertEquals("102|1|4|2001|45|81|corporation|Female", String.join("|", sent.get("reg_id"), sent.get("work"),
                sent.get("quali"), sent.get("corporation"), sent.get("ward"), sent.get("consti"),
                sent.get("corp_name"), sent.get("gender")));
        // The row without a platform keeps its url and followers and ends with an empty code.
        assertEquals("https://www.instagram.com/beena.t~850~insta&x.org~5~", sent.get("platform"));

        // With an empty social array the update is sent with platform "".
        profile = PROFILE.replaceAll("'social':\\[.*\\]", "'social':[]");
        assertEquals("", saveUnchanged().get("platform"));
    }

    /** A picked constituency clears the local body shown, and a picked local body the ward. */
    @Test
    public void stepTwoPicksClearWhatTheyReplace() {
        openProfile();
        tapAfter(R.id.tvNext, "get_education.aspx", 1);
        tapAfter(R.id.tvconstituency, "get_constituency.aspx", 1);
        pick("Thrikkakara");
        // Picking a new constituency clears the local body shown, so Next reports it as missing.
        assertEquals("", text(R.id.tvType));
        toastAfterNext(R.id.tvNextTwo, "Select corporation");
        tapAfter(R.id.tvType, "other.aspx", 1);
        pick("Thrikkakara Municipality");
        // Picking a new local body clears the ward in the same way.
        assertEquals("", text(R.id.tvWard));
        toastAfterNext(R.id.tvNextTwo, "Select Ward");
        tap(R.id.tvWard);
        pick("1");
        tap(R.id.tvNextTwo);
        tap(R.id.tvNextTwo);
        tapAfter(R.id.tvRegister, "update_profile.aspx", 1);
        Map<String, String> sent = backend.requests("update_profile.aspx").get(0);
        // The update carries the newly picked constituency 82, local body 2002 and ward 1.
        assertEquals("82 2002 1", String.join(" ", sent.get("consti"), sent.get("corporation"), sent.get("ward")));
    }

    /**
     * A save the server refuses is reported and keeps step four; a profile without social rows
     * goes on with none; a profile that fails to load closes the progress and keeps step one.
     */
    @Test
    public void refusedSaveMissingRowsAndFailedLoad() throws Exception {
        // From here on the update is answered with status false.
        backend.on("update_profile.aspx", json("{'status':false,'Message':'Not updated'}"));
        saveUnchanged();
        // The refusal is shown with the app's own text, not the server's Message.
        assertEquals("please try later", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof ProfileEditFourFragment);

        backend.on("update_profile.aspx", json("{'status':true,'Message':'Updated Successfully'}"));
        // Removes the social key and its leading comma, so the profile has no social field at all.
        profile = PROFILE.replaceAll(",'social':\\[.*\\]", "");
        assertEquals("", saveUnchanged().get("platform"));

        backend.close();
        // A fresh backend with nothing registered, so loading the profile fails.
        backend = new TestBackend();
        openProfile();
        // The progress dialog is dismissed after the failed load.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(R.id.edtName, "Beena");
        type(R.id.edtEmail, "b@example.org");
        // Nothing was loaded, so every step-one field is filled by hand, and the gender is tapped.
        tap(R.id.female);
        tap(R.id.tvdob);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.idleUntil(() -> true);
        type(R.id.edtAddress, "House 22");
        tap(R.id.tvNext);
        // Even with all step-one fields filled, Next keeps step one after a failed load.
        assertTrue(shown() instanceof EditProfileOneFragment);
    }
}
