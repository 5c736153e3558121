package com.weldelin.smi.Archives;

import static com.weldelin.smi.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.smi.PhotoFrame.FrameFragment;
import com.weldelin.smi.R;
import com.weldelin.smi.SignedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/** The archives, pages of 10 from page "4", with load-more, for the search in force. */
public class ArchivesFragmentTest extends SignedIn {

    private final CountDownLatch pageArrives = new CountDownLatch(1);
    private RecyclerView list;

    @Before
    public void setUp() {
        // ten posts a page; a page after "4" waits until the test lets it come
        backend.on("dashboard.aspx", f -> {
            int index = Integer.parseInt(f.get("index"));
            if (index > 4) held(pageArrives);
            List<String> posts = new ArrayList<>();
            for (int i = 1; i <= 10; i++) posts.add(post(index * 10 + i, "Frame", "", "", ""));
            return page(posts);
        });
        open("Member");
        list = drawer(R.id.nav_archives).requireView().findViewById(R.id.rvList);
    }

    @After
    public void release() {
        pageArrives.countDown();
    }

    /** The archives' requests (the first of dashboard.aspx is the dashboard's). */
    private List<Map<String, String>> asked() {
        List<Map<String, String>> all = backend.requests("dashboard.aspx");
        return all.subList(1, all.size());
    }

    private Map<String, String> searched(String key) {
        RecyclerView.Adapter<?> shown = list.getAdapter();
        search(key);
        idleUntil(() -> list.getAdapter() != shown);
        return asked().get(asked().size() - 1);
    }

    /** Scrolls to the end and returns the page that asks for. */
    private Map<String, String> nextPage() {
        int before = asked().size();
        for (int i = 0; i < 30 && asked().size() == before; i++) {
            list.scrollBy(0, 400);
            shown();
        }
        idleUntil(() -> asked().size() > before);
        return asked().get(before);
    }

    /** Page "4" first; each scroll to the end asks the next page once, behind a loading row, with the search's key. */
    @Test
    public void pagesLoadOnceEachFromFourForTheSearch() {
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        assertEquals("4 10 ", fields(asked().get(0), "index", "size", "key"));
        assertEquals("4 update", fields(searched("update"), "index", "key"));
        assertEquals("5 update", fields(nextPage(), "index", "key"));
        int pages = asked().size();
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        for (int i = 0; i < 10; i++) list.scrollBy(0, 400);
        shown();
        assertNull(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tvTitle)); // the loading row

        pageArrives.countDown();
        idleUntil(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(pages, asked().size());
        assertEquals("6", nextPage().get("index"));
        idleUntil(() -> list.getAdapter().getItemCount() == 30);
        searched("camp");
        assertEquals("5 camp", fields(nextPage(), "index", "key"));
    }

    /** Back from a frame the archives open, paging starts again after page "4". */
    @Test
    public void backFromAFramePagesOnFromFour() {
        pageArrives.countDown();
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        assertEquals("5", nextPage().get("index"));
        idleUntil(() -> list.getAdapter().getItemCount() == 20);
        list.scrollToPosition(0);
        shown();
        list.getChildAt(0).findViewById(R.id.tvFrame).performClick();
        assertTrue(shown() instanceof FrameFragment);
        main.onBackPressed();
        list = shown().requireView().findViewById(R.id.rvList);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        assertEquals("4", asked().get(asked().size() - 1).get("index"));
        assertEquals("5", nextPage().get("index"));
    }
}
