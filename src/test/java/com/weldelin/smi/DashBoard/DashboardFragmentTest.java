package com.weldelin.smi.DashBoard;

import static com.weldelin.smi.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.weldelin.smi.Message.MessageFragment;
import com.weldelin.smi.R;
import com.weldelin.smi.SignedIn;

import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/** J5: the member's dashboard with its search, badges, message action and frame counter. */
public class DashboardFragmentTest extends SignedIn {

    private final CountDownLatch menuBuilt = new CountDownLatch(1);
    private Menu menu;

    @Before
    public void setUp() {
        // as on a device, the counts arrive after the toolbar's menu (with its badges) is built
        backend.on("notification.aspx", f -> {
            held(menuBuilt);
            return "{\"status\":true,\"Details\":[{\"message count\":\"3\"},{\"Share Count\":\"5\"}]}";
        });
    }

    private void openAs(String category) {
        menu = ((Toolbar) open(category).findViewById(R.id.my_toolbar)).getMenu();
        // the fragment's menu, not the one MainActivity inflates first, gives the search its hint
        idleUntil(() -> menu.findItem(R.id.action_search) != null && "Search".equals(
                String.valueOf(((SearchView) menu.findItem(R.id.action_search).getActionView()).getQueryHint())));
        menuBuilt.countDown();
        idleUntil(() -> badge(R.id.action_notification, R.id.notification_badge).equals("5"));
    }

    private String badge(int item, int badge) {
        return ((TextView) menu.findItem(item).getActionView().findViewById(badge)).getText().toString();
    }

    private RecyclerView list() {
        return shown().requireView().findViewById(R.id.rvList);
    }

    @Test
    public void listsSearchesCountsAndOpensMessages() {
        String image = post(1, "Image", "", "", ""), frame = post(2, "Frame", "", "", "");
        backend.on("dashboard.aspx", f -> page(f.get("key").isEmpty() ? List.of(image, frame) : List.of(frame)))
                .on("frame_count.aspx", "{\"status\":true,\"Details\":[{\"Frame count\":\"4\"}]}");
        openAs("Member");
        idleUntil(() -> list().getAdapter() != null && list().getAdapter().getItemCount() == 2);
        assertEquals("102 Ernakulam Member 0 40", fields(backend.requests("dashboard.aspx").get(0),
                "user_id", "district", "category", "index", "size"));
        assertEquals("3", badge(R.id.action_message, R.id.message_badge));
        NavigationView nav = main.findViewById(R.id.nav_view);
        idleUntil(() -> ((TextView) nav.getMenu().findItem(R.id.nav_camp).getActionView()).getText().equals("4"));

        search("frame");
        idleUntil(() -> list().getAdapter().getItemCount() == 1);
        assertEquals("frame", backend.requests("dashboard.aspx").get(1).get("key"));
        assertEquals("Post 2", ((TextView) list().getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());

        menu.findItem(R.id.action_message).getActionView().performClick();
        assertTrue(shown() instanceof MessageFragment);
    }

    /** The MLA menu has no message item; its notification badge still shows the count. */
    @Test
    public void mlaMenuWithoutMessages() {
        openAs("MLA");
        assertNull(menu.findItem(R.id.action_message));
        assertEquals("MLA", backend.requests("notification.aspx").get(0).get("category"));
    }
}
