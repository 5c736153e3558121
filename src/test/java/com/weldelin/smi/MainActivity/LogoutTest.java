package com.weldelin.smi.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.provider.FirebaseInitProvider;
import com.weldelin.smi.Login.LoginActivity;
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

/** J4: the drawer names the signed-in member and logs them out. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
    }

    @After
    public void tearDown() {
        backend.close();
    }

    @Test
    public void memberLogsOutFromTheDrawer() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceRequestHelper stored = new PreferenceRequestHelper(app);
        stored.setValue("shopid", "102");
        stored.setValue("name", "Beena Thomas");
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        TextView header = drawer.getHeaderView(0).findViewById(R.id.txtName);
        assertEquals("Beena Thomas", header.getText().toString());

        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_logout));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.idleUntil(main::isFinishing);
        assertEquals("", stored.getStringValue("shopid", ""));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
