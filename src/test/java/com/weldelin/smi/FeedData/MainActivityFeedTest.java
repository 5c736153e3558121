/*
 * Robolectric tests start MainActivity, open the feed from the drawer and check its list against a
 * TestBackend that serves dashboard.aspx pages built by page. openFeed registers the page function
 * and a share_count.aspx answer, waits for the start screen's own dashboard request, then opens
 * the feed and waits until rows are laid out. The tests check the user and district sent, which
 * rows get video holders and play, how play follows scrolling and pause/resume, and the fields of
 * the share report.
 */
package com.weldelin.smi.FeedData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.evbenex.autoplayvideorecyclerview.AutoPlayVideoRecyclerView;
import com.evbenex.autoplayvideorecyclerview.VideoHolder;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.provider.FirebaseInitProvider;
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
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** The feed, opened from the drawer, lists the member's posts, plays one video, reports shares. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityFeedTest {

    private TestBackend backend;
    /**
     * A controller rather than the activity itself, so tests can pause and resume it.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        // Nothing is registered until openFeed, which adds the feed's endpoints.
        backend = new TestBackend();
        PreferenceRequestHelper prefs = new PreferenceRequestHelper(RuntimeEnvironment.getApplication());
        prefs.setValue("shopid", "102");
        // The stored eventid is what the feed sends as district.
        prefs.setValue("eventid", "Ernakulam");
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
    }

    @After
    public void tearDown() {
        backend.close();
    }

    /** Posts "1:Video", "2:Image"... as dashboard.aspx lists them. */
    private static String page(String... posts) {
        StringBuilder data = new StringBuilder();
        for (String post : posts) {
            // Each post is written "id:type", and both parts go into the JSON as they are.
            String id = post.split(":")[0];
            String type = post.split(":")[1];
            // other1 lists WhatsApp and then Telegram as the post's share platforms, so the second
            // platform icon is Telegram.
            data.append(data.length() == 0 ? "" : ",").append("{\"id\":\"").append(id).append("\",\"type\":\"")
                    .append(type).append("\",\"heading\":\"Post ").append(id).append("\",\"descri\":\"About ").append(id)
                    .append("\",\"image1\":\"http://127.0.0.1:9/").append(id).append(".mp4\",\"date\":\"01 Jan 2026\",")
                    .append("\"other1\":\"WhatsApp,Telegram\",\"platform\":\"\",\"hashtag\":\"#SMI\"}");
        }
        // The status is true only when at least one post is given; page() with no posts gives
        // status false and an empty data array, which ends the paging.
        return "{\"status\":" + (posts.length > 0) + ",\"Message\":\"Success\",\"data\":[" + data + "]}";
    }

    /** Starts MainActivity and opens the feed from the drawer; dashboard.aspx answers by page index. */
    private AutoPlayVideoRecyclerView openFeed(Function<String, String> pages) {
        // The page function receives the index field of each request, for example "0" for the
        // first page.
        backend.on("dashboard.aspx", fields -> pages.apply(fields.get("index")));
        backend.on("share_count.aspx", "{\"status\":true,\"Message\":\"Share recorded\"}");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The activity's start screen makes one dashboard request of its own; it is waited for
        // before the feed is opened.
        backend.idleUntilAsked("dashboard.aspx", 1);
        NavigationView drawer = main.get().findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_feed, 0);
        // Polls until the feed list exists and has at least one laid-out row.
        TestBackend.idleUntil(() -> {
            RecyclerView list = main.get().findViewById(R.id.listFeed);
            return list != null && list.getChildCount() > 0;
        });
        TestBackend.idleUntil(() -> true); // the laid-out list picks the row to play
        return main.get().findViewById(R.id.listFeed);
    }

    private static VideoView video(RecyclerView list, int position) {
        // Returns the video of a laid-out row; findViewHolderForAdapterPosition gives null for
        // rows that are not laid out.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.videoView);
    }

    @Test
    public void drawerOpensFeedThatPlaysAVideoAndReportsAShare() {
        AutoPlayVideoRecyclerView list = openFeed(index -> page("7:Video", "8:Image"));
        List<Map<String, String>> requests = backend.requests("dashboard.aspx");
        // The last dashboard request is the feed's, since the first came from the start screen.
        Map<String, String> asked = requests.get(requests.size() - 1);
        assertEquals("102", asked.get("user_id"));
        assertEquals("Ernakulam", asked.get("district"));
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("Post 7", ((TextView) first.itemView.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(video(list, 0).isPlaying());

        RecyclerView platforms = first.itemView.findViewById(R.id.rv_platform);
        // Child 1 is the Telegram icon, following the order in other1.
        platforms.getChildAt(1).findViewById(R.id.ivplatform).performClick();
        backend.idleUntilAsked("share_count.aspx", 1);
        Map<String, String> share = backend.requests("share_count.aspx").get(0);
        assertEquals("102", share.get("user_id"));
        assertEquals("7", share.get("post_id"));
        assertEquals("Telegram", share.get("platform"));
    }

    @Test
    public void everyPostOfEveryPageBecomesARowAndOnlyVideoPostsPlay() {
        // Pages 0, 1 and 2 hold three, two and one posts; any later index gets the empty page that
        // stops loading.
        AutoPlayVideoRecyclerView list = openFeed(index -> index.equals("0") ? page("1:Video", "2:Image", "3:Frame")
                : index.equals("1") ? page("4:Image", "5:Video") : index.equals("2") ? page("6:Frame") : page());
        TestBackend.idleUntil(() -> {
            // Each poll scrolls further so the list asks for the next page, until all six posts
            // are loaded.
            list.scrollBy(0, 1000);
            return list.getAdapter().getItemCount() == 6;
        });
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            // Holders are created with each row's own view type, so only posts of type Video get a
            // VideoHolder; the Image and Frame posts do not.
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(row, i);
            rows.append(((TextView) row.itemView.findViewById(R.id.tvTitle)).getText())
                    .append(row instanceof VideoHolder ? " plays, " : ", ");
        }
        assertEquals("Post 1 plays, Post 2, Post 3, Post 4, Post 5 plays, Post 6, ", rows.toString());
    }

    @Test
    public void mostVisibleVideoPlaysAsListScrollsAndStopsWhileScreenIsPaused() {
        AutoPlayVideoRecyclerView list = openFeed(index -> page("1:Video", "2:Video", "3:Image"));
        assertTrue(video(list, 0).isPlaying());

        // After 300 pixels the second video is the most visible, so play moves to it.
        list.scrollBy(0, 300);
        assertFalse(video(list, 0).isPlaying());
        assertTrue(video(list, 1).isPlaying());

        // Pausing the activity stops the playing video, and resuming starts the same one again.
        main.pause();
        assertFalse(video(list, 1).isPlaying());
        main.resume();
        assertTrue(video(list, 1).isPlaying());
    }

    /** A post not yet shared anywhere comes with a null platform: it is a row all the same. */
    @Test
    public void unsharedPostIsARow() {
        // Only the platform is changed to JSON null; the post must still bind as a row.
        AutoPlayVideoRecyclerView list = openFeed(index -> page("3:Image").replace("\"platform\":\"\"", "\"platform\":null"));
        assertEquals("Post 3", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tvTitle)).getText().toString());
    }
}
