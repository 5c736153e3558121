/*
 * Robolectric tests, built on the backend, open, drawer, shown and fields members from SignedIn,
 * open the frame list from the drawer. The first serves two frames, checks that the list and the
 * frame_read.aspx request carry the member's category and user id, and that tapping a frame opens
 * FrameFragment with its image URL. The second leaves get_frame.aspx unregistered and checks that
 * the progress closes and an error toast appears. The 1200dp-tall configuration gives the screen
 * the height both rows need to be laid out as children.
 */
package com.weldelin.smi.FrameListFragment;

import static com.weldelin.smi.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.smi.PhotoFrame.FrameFragment;
import com.weldelin.smi.R;
import com.weldelin.smi.SignedIn;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The frames from get_frame.aspx, frame_read.aspx clears their count, a row opens its frame. */
@Config(qualifiers = "h1200dp")
public class FrameListFragmentTest extends SignedIn {

    @Test
    public void listsFramesMarksThemReadAndOpensOne() {
        // The image URL points at the test backend, and it must reach FrameFragment unchanged.
        String url = backend.url() + "media/frame/2.png";
        backend.on("get_frame.aspx", "{\"status\":true,\"Details\":[{\"id\":\"1\",\"heading\":\"Onam\",\"image1\":\"\","
                + "\"date\":\"1 Sep\"},{\"id\":\"2\",\"heading\":\"Kerala Piravi\",\"image1\":\"" + url + "\",\"date\":\"1 Nov\"}]}")
                .on("frame_read.aspx", "{\"status\":true}");
        open("Member");
        RecyclerView list = drawer(R.id.nav_camp).requireView().findViewById(R.id.rvFrame);
        // Waits until both rows are laid out and the read request has been made.
        idleUntil(() -> list.getChildCount() == 2 && backend.requests("frame_read.aspx").size() == 1);
        assertEquals("Member", backend.requests("get_frame.aspx").get(0).get("category"));
        // fields joins the named values with a space, giving "102 Member".
        assertEquals("102 Member", fields(backend.requests("frame_read.aspx").get(0), "user_id", "category"));
        assertEquals("Kerala Piravi", ((TextView) list.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());

        // Tapping the frame button on the second row opens that frame.
        list.getChildAt(1).findViewById(R.id.tvFrame).performClick();
        Fragment frame = shown();
        assertTrue(frame instanceof FrameFragment);
        assertEquals(url, frame.getArguments().getString("url"));
    }

    /** Frames the server answers 404 stop the progress and say so. */
    @Test
    public void refusedFramesAreReported() {
        // Only dashboard.aspx is answered, so the frame request is refused.
        backend.on("dashboard.aspx", "{\"status\":true,\"data\":[]}");
        open("Member");
        drawer(R.id.nav_camp);
        backend.idleUntilAsked("get_frame.aspx", 1);
        // The progress dialog is closed after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("There is some problem.Please try again", ShadowToast.getTextOfLatestToast());
    }
}
