/*
 * Opens the dashboard as a stored member through SignedIn and checks that the drawer header shows
 * the stored name. It then taps the drawer's logout entry, confirms the dialog and idles until
 * MainActivity finishes. Finally it checks that shopid reads back empty and that LoginActivity was
 * the next activity started.
 */
package com.weldelin.smi.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.weldelin.smi.Login.LoginActivity;
import com.weldelin.smi.R;
import com.weldelin.smi.SignedIn;
import com.weldelin.smi.TestBackend;
import com.weldelin.smi.Utils.PreferenceRequestHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The drawer names the signed-in member and logs them out. */
public class LogoutTest extends SignedIn {

    @Test
    public void memberLogsOutFromTheDrawer() {
        Application app = RuntimeEnvironment.getApplication();
        open("");
        NavigationView drawer = main.findViewById(R.id.nav_view);
        TextView header = drawer.getHeaderView(0).findViewById(R.id.txtName);
        assertEquals("Beena Thomas", header.getText().toString());

        drawer(R.id.nav_logout);
        // The newest dialog Robolectric has seen is taken to be the logout question, so the cast
        // fails if a different kind of dialog came last.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.idleUntil(main::isFinishing);
        // The default passed is also empty, so the check holds whether the key was cleared or
        // removed.
        assertEquals("", new PreferenceRequestHelper(app).getStringValue("shopid", ""));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
