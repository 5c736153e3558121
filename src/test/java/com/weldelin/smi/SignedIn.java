package com.weldelin.smi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.provider.FirebaseInitProvider;
import com.weldelin.smi.MainActivity.MainActivity;
import com.weldelin.smi.Utils.PreferenceRequestHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Tests of a member signed in as LoginActivity leaves one, against a TestBackend, in the app's screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class SignedIn {

    protected TestBackend backend;
    protected MainActivity main;
    protected ActivityController<MainActivity> controller;

    @Before
    public void startBackend() throws Exception {
        backend = new TestBackend();
    }

    @After
    public void closeBackend() {
        backend.close();
    }

    /** Stores the member as LoginActivity does and opens MainActivity (the dashboard). */
    protected MainActivity open(String category) {
        PreferenceRequestHelper prefs = new PreferenceRequestHelper(RuntimeEnvironment.getApplication());
        prefs.setValue("shopid", "102");
        prefs.setValue("eventid", "Ernakulam");
        prefs.setValue("category", category);
        prefs.setValue("name", "Beena Thomas");
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return main = controller.get();
    }

    /** Taps a drawer entry and returns the screen it shows. */
    protected Fragment drawer(int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return shown();
    }

    /** The screen in fl_container. */
    protected Fragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    /** Types a query into the toolbar's search and submits it. */
    protected void search(String query) {
        Menu menu = ((Toolbar) main.findViewById(R.id.my_toolbar)).getMenu();
        menu.findItem(R.id.action_search).expandActionView();
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery(query, true);
    }

    /** In a backend answer: holds it until the test lets it go (ten seconds at most). */
    protected static void held(CountDownLatch release) {
        try {
            release.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The values of these form fields, joined by spaces. */
    protected static String fields(Map<String, String> form, String... names) {
        List<String> values = new ArrayList<>();
        for (String name : names) values.add(form.get(name));
        return String.join(" ", values);
    }

    /** One post of dashboard.aspx; platform may be null. */
    protected static String post(int id, String type, String image1, String other1, String platform) {
        return "{\"id\":\"" + id + "\",\"heading\":\"Post " + id + "\",\"descri\":\"About " + id
                + "\",\"hashtag\":\"#SMI\",\"type\":\"" + type + "\",\"image1\":\"" + image1 + "\",\"other1\":\""
                + other1 + "\",\"platform\":" + (platform == null ? "null" : "\"" + platform + "\"") + "}";
    }

    /** A dashboard.aspx answer of these posts. */
    protected static String page(Iterable<String> posts) {
        return "{\"status\":true,\"data\":[" + String.join(",", posts) + "]}";
    }
}
