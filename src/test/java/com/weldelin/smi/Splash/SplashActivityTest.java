/*
 * Starts SplashActivity against a TestBackend that answers app_version.aspx and checks where it
 * hands on. An answer of version 19 leads to LoginActivity, or to MainActivity when a shopid is
 * stored. An answer of 20 leaves an update dialog showing and the splash open. With no answer
 * registered, the server replies 404 and the splash shows a toast and hides its progress bar.
 */
package com.weldelin.smi.Splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.weldelin.smi.Login.LoginActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher asks for the version, then hands on to the login or the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
    }

    @After
    public void tearDown() {
        backend.close();
    }

    /**
     * Waits until the splash finishes or any dialog exists, whichever the answer leads to, then
     * returns the intent it started, or null if it started none.
     */
    private Intent next(ActivityController<SplashActivity> splash) {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.idleUntil(() -> splash.get().isFinishing() || ShadowDialog.getLatestDialog() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void currentVersionWithoutMemberOpensLogin() {
        backend.on("app_version.aspx", "{\"status\":true,\"versionname\":\"1.19\",\"versioncode\":\"19\"}");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent intent = next(splash);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void storedMemberOpensMain() {
        // Storing a shopid before the splash starts is what makes it open the dashboard instead of
        // the login.
        new PreferenceRequestHelper(RuntimeEnvironment.getApplication()).setValue("shopid", "102");
        backend.on("app_version.aspx", "{\"status\":true,\"versionname\":\"1.19\",\"versioncode\":\"19\"}");
        Intent intent = next(Robolectric.buildActivity(SplashActivity.class).setup());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void newerVersionStaysOnItsDialog() {
        backend.on("app_version.aspx", "{\"status\":true,\"versionname\":\"1.20\",\"versioncode\":\"20\"}");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // A null intent shows that nothing started before the dialog appeared.
        assertNull(next(splash));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        // The message must name the newer version from the answer.
        assertTrue(message.getText().toString().contains("1.20"));
        assertFalse(splash.get().isFinishing());
    }

    /** A version request the server answers 404 stops the progress and says so; the splash stays. */
    @Test
    public void refusedVersionRequestIsReported() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // No answer is registered, so TestBackend replies 404 with an empty body.
        backend.idleUntilAsked("app_version.aspx", 1);
        assertEquals("There is some problem.Please try again", ShadowToast.getTextOfLatestToast());
        // The failure sets the bar to INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, splash.get().findViewById(R.id.pbSplash).getVisibility());
        assertFalse(splash.get().isFinishing());
    }
}
