/*
 * Robolectric tests drive LoginActivity against a TestBackend whose login.aspx sends the success
 * answer only for one mobile number and a failure for any other. askOtp types a number, taps Next
 * and waits for the given total of login requests; enterOtp types an OTP, taps Login and returns
 * the next activity started, or null. The tests cover a successful sign-in and what it stores,
 * mobile length checks made before any request, and the refusals for an unknown number and a wrong
 * OTP.
 */
package com.weldelin.smi.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

/** Sign in with a mobile number and the OTP the server sent. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The answer wraps a single result object in a "status" array; it carries the OTP the app
     * compares against and the profile fields it stores.
     */
    static final String BEENA = "{\"status\":[{\"status\":\"Success\",\"Message\":\"OTP sent\",\"otp\":\"482913\","
            + "\"name\":\"Beena Thomas\",\"Category\":\"Member\",\"state\":\"Kerala\",\"district\":\"Ernakulam\","
            + "\"mobile\":\"9847000002\",\"area\":\"Ernakulam\",\"local\":\"Kaloor\",\"branch\":\"Kaloor North\","
            + "\"address\":\"House 22, Kaloor\",\"district id\":\"2\",\"id\":\"102\"}]}";

    private TestBackend backend;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        // Only "9847000002" gets the success answer; any other username gets status Failed.
        backend = new TestBackend().on("login.aspx", f -> f.get("username").equals("9847000002") ? BEENA
                : "{\"status\":[{\"status\":\"Failed\",\"Message\":\"Mobile number is not registered\"}]}");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.close();
    }

    private void askOtp(String mobile, int asked) {
        ((EditText) login.findViewById(R.id.edtusername)).setText(mobile);
        login.findViewById(R.id.ivNext).performClick();
        // asked is the cumulative number of login requests to wait for.
        backend.idleUntilAsked("login.aspx", asked);
    }

    private Intent enterOtp(String otp) {
        ((EditText) login.findViewById(R.id.edtpassword)).setText(otp);
        login.findViewById(R.id.tvLogin).performClick();
        // Returns null if no activity was started.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void memberSignsInWithTheOtpSent() {
        askOtp("9847000002", 1);
        // The OTP section becomes visible once the server answers with success.
        assertEquals(View.VISIBLE, login.findViewById(R.id.llotp).getVisibility());
        Intent next = enterOtp("482913");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        PreferenceRequestHelper stored = new PreferenceRequestHelper(login);
        assertEquals("102", stored.getStringValue("shopid", ""));
        assertEquals("Beena Thomas", stored.getStringValue("name", ""));
        // The server's "district id" is stored under the key districtid.
        assertEquals("2", stored.getStringValue("districtid", ""));
    }

    @Test
    public void mobileNeedsTenToTwelveDigits() {
        // Nine digits are too few and thirteen too many; both are rejected with a field error.
        for (String mobile : new String[] {"984700000", "9198470000021"}) {
            ((EditText) login.findViewById(R.id.edtusername)).setText(mobile);
            login.findViewById(R.id.ivNext).performClick();
            assertEquals("Enter Valid Mobile Number",
                    ((EditText) login.findViewById(R.id.edtusername)).getError().toString());
        }
        // Neither rejected number caused a request.
        assertEquals(0, backend.requests("login.aspx").size());
        askOtp("919847000002", 1);
        // A twelve-digit number is accepted and sent exactly as typed.
        assertEquals("919847000002", backend.requests("login.aspx").get(0).get("username"));
    }

    @Test
    public void wrongOtpAndUnlistedMobileAreRefused() {
        askOtp("9847000009", 1);
        // An unlisted number is reported with the app's own message, and the OTP section stays
        // hidden.
        assertEquals("Incorrect username/password", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.findViewById(R.id.llotp).getVisibility());
        askOtp("9847000002", 2);
        // An OTP one digit off starts no activity, shows a toast and leaves no user id stored.
        assertNull(enterOtp("482914"));
        assertEquals("Incorrect OTP", ShadowToast.getTextOfLatestToast());
        assertEquals("", new PreferenceRequestHelper(login).getStringValue("shopid", ""));
    }
}
