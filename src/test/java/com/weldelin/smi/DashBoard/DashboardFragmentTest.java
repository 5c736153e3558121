/*
 * Drives the member's dashboard fragment against the test backend: the fields of its first
 * request, badges filled from notification.aspx, the frame counter in the drawer, search, paging
 * past the first 40 posts in pages of 10, error toasts, and answers that land after the screen was
 * left. setUp holds the notification answer on menuBuilt until openAs has seen the fragment's own
 * menu, so the counts arrive after the badges exist. Tests open as a category, then wait with
 * idleUntil or backend.idleUntilAsked before asserting.
 */
package com.weldelin.smi.DashBoard;

import static com.weldelin.smi.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.weldelin.smi.Message.MessageFragment;
import com.weldelin.smi.PhotoFrame.FrameFragment;
import com.weldelin.smi.R;
import com.weldelin.smi.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/** The member's dashboard with its search, badges, message action and frame counter. */
public class DashboardFragmentTest extends SignedIn {

    /**
     * Released by openAs, or at once by the test that opens the app without it.
     */
    private final CountDownLatch menuBuilt = new CountDownLatch(1);
    private Menu menu;

    @Before
    public void setUp() {
        // as on a device, the counts arrive after the toolbar's menu (with its badges) is built
        backend.on("notification.aspx", f -> {
            held(menuBuilt);
            // The message count (3) goes to the message badge and the share count (5) to the
            // notification badge.
            return "{\"status\":true,\"Details\":[{\"message count\":\"3\"},{\"Share Count\":\"5\"}]}";
        });
    }

    private void openAs(String category) {
        // The menu comes from the activity's toolbar, which the fragment's menu later fills.
        menu = ((Toolbar) open(category).findViewById(R.id.my_toolbar)).getMenu();
        // the fragment's menu, not the one MainActivity inflates first, gives the search its hint
        idleUntil(() -> menu.findItem(R.id.action_search) != null && "Search".equals(
                String.valueOf(((SearchView) menu.findItem(R.id.action_search).getActionView()).getQueryHint())));
        menuBuilt.countDown();
        // A badge of 5 shows the held counts have been applied.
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
        // An empty key answers both posts; any search key answers only the frame.
        backend.on("dashboard.aspx", f -> page(f.get("key").isEmpty() ? List.of(image, frame) : List.of(frame)))
                .on("frame_count.aspx", "{\"status\":true,\"Details\":[{\"Frame count\":\"4\"}]}");
        openAs("Member");
        idleUntil(() -> list().getAdapter() != null && list().getAdapter().getItemCount() == 2);
        // The first request asks page 0 of size 40 for the member's district and category.
        assertEquals("102 Ernakulam Member 0 40", fields(backend.requests("dashboard.aspx").get(0),
                "user_id", "district", "category", "index", "size"));
        assertEquals("3", badge(R.id.action_message, R.id.message_badge));
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The frame count "4" shows as the camp item's action view text.
        idleUntil(() -> ((TextView) nav.getMenu().findItem(R.id.nav_camp).getActionView()).getText().equals("4"));

        search("frame");
        idleUntil(() -> list().getAdapter().getItemCount() == 1);
        assertEquals("frame", backend.requests("dashboard.aspx").get(1).get("key"));
        assertEquals("Post 2", ((TextView) list().getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());

        // Tapping the message badge's action view opens the messages.
        menu.findItem(R.id.action_message).getActionView().performClick();
        assertTrue(shown() instanceof MessageFragment);
    }

    /** The MLA menu has no message item; its notification badge still shows the count. */
    @Test
    public void mlaMenuWithoutMessages() {
        openAs("MLA");
        assertNull(menu.findItem(R.id.action_message));
        // The notification request carries the category it was opened with.
        assertEquals("MLA", backend.requests("notification.aspx").get(0).get("category"));
    }

    /** A first page refused (no status message) or answered 404 closes the progress and says so. */
    @Test
    public void refusedFirstPageIsReported() {
        openAs("Member");
        // With no answer set for dashboard.aspx, this is the 404 case: the progress dialog closes
        // and the default text is toasted.
        backend.idleUntilAsked("dashboard.aspx", 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("There is some problem.Please try again", ShadowToast.getTextOfLatestToast());

        // status false with no Message must still add exactly one toast.
        backend.on("dashboard.aspx", "{\"status\":false}");
        int toasts = ShadowToast.shownToastCount();
        search("frame");
        backend.idleUntilAsked("dashboard.aspx", 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    /** Scrolls the list until dashboard.aspx has been asked the given number of times. */
    private Map<String, String> scrolledUntilAsked(int times) {
        // Up to 200 scrolls of 400 px, re-laying out each time, until enough requests have come.
        for (int i = 0; i < 200 && backend.requests("dashboard.aspx").size() < times; i++) {
            list().scrollBy(0, 400);
            shown();
        }
        backend.idleUntilAsked("dashboard.aspx", times);
        return backend.requests("dashboard.aspx").get(times - 1);
    }

    /** Past the first 40 posts, each scroll to the end asks the next 10 for the search in force. */
    @Test
    public void scrollingToTheEndLoadsTheNextPagesForTheSearch() {
        // 50 posts, page "index" of "size"
        Function<Map<String, String>, String> posts50 = f -> {
            // Page index of size serves posts index*size+1 to min(index*size+size, 50): index 0 of
            // 40 gives 1 to 40, index 4 of 10 gives 41 to 50.
            int size = Integer.parseInt(f.get("size")), from = Integer.parseInt(f.get("index")) * size;
            List<String> posts = new ArrayList<>();
            for (int i = from + 1; i <= Math.min(from + size, 50); i++) posts.add(post(i, "Frame", "", "", ""));
            return page(posts);
        };
        backend.on("dashboard.aspx", posts50);
        openAs("Member");
        idleUntil(() -> list().getAdapter() != null && list().getAdapter().getItemCount() == 40);
        // The second request is page "4" of 10 with an empty key, hence the trailing space.
        assertEquals("4 10 ", fields(scrolledUntilAsked(2), "index", "size", "key"));
        idleUntil(() -> list().getAdapter().getItemCount() == 50);
        list().scrollToPosition(40);
        shown();
        assertEquals("Post 41", ((TextView) list().findViewHolderForAdapterPosition(40).itemView
                .findViewById(R.id.tvTitle)).getText().toString());

        search("frame");
        idleUntil(() -> list().getAdapter().getItemCount() == 40);
        // Request 3 is the searched first page, request 4 its page "4" with the key.
        assertEquals("4 frame", fields(scrolledUntilAsked(4), "index", "key"));
        idleUntil(() -> list().getAdapter().getItemCount() == 50);

        // a page answered 404 takes its loading row away again
        backend.off("dashboard.aspx");
        // Request 5 asks page "5"; the item count falls back to 50 once the loading row is
        // removed.
        assertEquals("5", scrolledUntilAsked(5).get("index"));
        idleUntil(() -> list().getAdapter().getItemCount() == 50);

        // back from a frame: the first page again, the search cleared, then pages from "4" again
        backend.on("dashboard.aspx", posts50);
        list().scrollToPosition(0);
        shown();
        list().getChildAt(0).findViewById(R.id.tvFrame).performClick();
        assertTrue(shown() instanceof FrameFragment);
        main.onBackPressed();
        idleUntil(() -> list().getAdapter() != null && list().getAdapter().getItemCount() == 40);
        // Request 6 is the first page again; request 7 pages from "4" with the key cleared.
        assertEquals("4 ", fields(scrolledUntilAsked(7), "index", "key"));
    }

    /** Answers that arrive after the member has left the dashboard, then the archives, reach neither. */
    @Test
    public void answersAfterLeavingReachNoScreen() {
        // openAs is not used here, so the menu latch is released up front.
        menuBuilt.countDown();
        CountDownLatch leftDashboard = new CountDownLatch(1), leftArchives = new CountDownLatch(1);
        AtomicInteger answered = new AtomicInteger();
        backend.on("frame_count.aspx", f -> {
            held(leftDashboard);
            answered.incrementAndGet();
            return "{\"status\":true,\"Details\":[{\"Frame count\":\"4\"}]}";
        }).on("dashboard.aspx", f -> {
            // The dashboard's first page (index "0") waits for leftDashboard; the archives' page
            // waits for leftArchives.
            held(f.get("index").equals("0") ? leftDashboard : leftArchives);
            answered.incrementAndGet();
            return "{\"status\":false,\"Message\":\"No posts\"}";
        });
        open("Member");
        // The dashboard is left while both of its answers are still held.
        assertTrue(drawer(R.id.nav_alert) instanceof MessageFragment);
        leftDashboard.countDown();
        // Both held answers, frame count and first page, have been sent.
        idleUntil(() -> answered.get() == 2);
        backend.idleUntilAsked("dashboard.aspx", 1);

        drawer(R.id.nav_archives);
        backend.idleUntilAsked("dashboard.aspx", 2);
        assertTrue(drawer(R.id.nav_alert) instanceof MessageFragment);
        leftArchives.countDown();
        // The archives' held answer has now been sent too.
        idleUntil(() -> answered.get() == 3);
        backend.idleUntilAsked("dashboard.aspx", 2);
        // It reaches no screen: the messages stay shown.
        assertTrue(shown() instanceof MessageFragment);
    }
}
