/*
 * Drives the post rows of the dashboard and archives lists against the test backend and checks
 * what each tap leaves behind: the clipboard, files in the SMI folder of external storage, the
 * share intent inside a chooser, count requests and the row's own views. setUp serves an 8x8 and
 * an 8x2 PNG drawn with ImageIO, a 20000-byte video and PNG bytes under an .mp4 name, and answers
 * both count endpoints with status true. Each test opens the app as a member, taps views in rows,
 * and waits for a request, a file or a view before it asserts.
 */
package com.weldelin.smi.Adapter;

import static com.weldelin.smi.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.smi.Dialog.VideoDialog;
import com.weldelin.smi.PhotoFrame.FrameFragment;
import com.weldelin.smi.Player.PlayerActivity;
import com.weldelin.smi.R;
import com.weldelin.smi.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** What a post row does lands on storage, in an intent to the platform app, and on the server. */
@Config(qualifiers = "h1600dp")
public class PostRowsTest extends SignedIn {

    /**
     * Source of the started activities and of the clipboard service that the asserts read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Base URL that every post's media path is built on.
     */
    private String media;
    /**
     * The folder the rows save into and that saved() seeds.
     */
    private File smi;

    @Before
    public void setUp() throws IOException {
        // The square image is 8x8 and the wide one 8x2, so a drawable's intrinsic width equals its
        // height only for the square one; the last check of downloadScrollAndCheck rests on this.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        ByteArrayOutputStream wide = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 2, BufferedImage.TYPE_INT_RGB), "png", wide);
        // The video is 20000 zero bytes, so a saved file of exactly that length shows the whole
        // body was written.
        backend.serve("media/1.png", png.toByteArray()).serve("media/2.mp4", new byte[20000])
                .serve("media/wide.png", wide.toByteArray()).serve("media/wide2.png", wide.toByteArray())
                .serve("media/4.mp4", png.toByteArray()) // a thumbnail Glide can draw
                .on("share_count.aspx", "{\"status\":true}").on("download_count.aspx", "{\"status\":true}");
        media = backend.url() + "media/";
        smi = new File(Environment.getExternalStorageDirectory(), "SMI");
    }

    /**
     * Waits until exactly count row views are attached to the list; this counts laid-out children,
     * not adapter items.
     */
    private RecyclerView rows(Fragment screen, int count) {
        RecyclerView list = screen.requireView().findViewById(R.id.rvList);
        idleUntil(() -> list.getChildCount() == count);
        return list;
    }

    /**
     * Reads the first platform icon of a row, so call it only on a row whose platform list has a
     * child at position 0.
     */
    private static ImageView icon(View row) {
        return ((RecyclerView) row.findViewById(R.id.rv_platform)).getChildAt(0).findViewById(R.id.ivplatform);
    }

    /** The ACTION_SEND in the chooser the row started. */
    private Intent sent() {
        // A one-element array lets the lambda keep the intent it polls; the chooser's EXTRA_INTENT
        // carries the real send.
        Intent[] chooser = new Intent[1];
        idleUntil(() -> (chooser[0] = shadowOf(app).getNextStartedActivity()) != null);
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    /**
     * Writes one byte per name, so a length of 1 afterwards shows the file was not written again.
     */
    private void saved(String... names) throws IOException {
        smi.mkdirs();
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(smi, name))) {
                out.write(1);
            }
        }
    }

    @Test
    public void dashboardRowsCopyDownloadShareAndPlay() {
        // Three rows: an image, a video and a frame; 3.png is not served and only the frame button
        // is used on that row.
        backend.on("dashboard.aspx", page(List.of(post(1, "Image", media + "1.png", "WhatsApp", ""),
                post(2, "Video", media + "2.mp4", "WhatsApp", ""), post(3, "Frame", media + "3.png", "", ""))));
        open("Member");
        RecyclerView list = rows(shown(), 3);
        View image = list.getChildAt(0), video = list.getChildAt(1);

        image.findViewById(R.id.tvCopy).performClick();
        // Copy puts the post's text on the clipboard.
        assertEquals("About 1", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());

        image.findViewById(R.id.lldownload).performClick();
        // The saved file is checked only once the download count request has arrived; the image is
        // served as 1.png but saved as 1.jpg.
        idleUntil(() -> backend.requests("download_count.aspx").size() == 1);
        assertTrue(new File(smi, "1.jpg").length() > 0);
        // fields joins the named request fields with single spaces in the order given.
        assertEquals("102 1 download", fields(backend.requests("download_count.aspx").get(0),
                "user_id", "post_id", "status"));

        icon(image).performClick();
        Intent send = sent();
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(Uri.fromFile(new File(smi, "1.jpg")), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The shared text is the post's text followed by " #SMI".
        assertEquals("About 1 #SMI", send.getStringExtra(Intent.EXTRA_TEXT));
        backend.idleUntilAsked("share_count.aspx", 1);
        assertEquals("WhatsApp", backend.requests("share_count.aspx").get(0).get("platform"));
        // After the share count is sent, the row's icon is redrawn from the grey drawable.
        shown();
        assertEquals(R.drawable.ic_whatsappgrey, shadowOf(icon(image).getBackground()).getCreatedFromResId());

        // Before the video is saved, tapping its thumbnail starts the player with the remote URL.
        video.findViewById(R.id.videoimage).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(media + "2.mp4", play.getStringExtra("url"));
        video.findViewById(R.id.ivDownload).performClick();
        // The video's count request is the third, at index 2.
        idleUntil(() -> backend.requests("download_count.aspx").size() == 3);
        assertEquals("2", backend.requests("download_count.aspx").get(2).get("post_id"));
        assertEquals(20000, new File(smi, "2.mp4").length());
        // Once the file is saved, the same tap shows a VideoDialog under the tag "name" instead of
        // the player.
        video.findViewById(R.id.videoimage).performClick();
        shown();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("name") instanceof VideoDialog);
        controller.recreate(); // a rotation: the dialog, rebuilt without its file, closes
        main = controller.get();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("name"));
        // The old list belongs to the destroyed activity, so rows are read again from the
        // recreated one.
        list = rows(shown(), 3);

        list.getChildAt(2).findViewById(R.id.tvFrame).performClick();
        assertTrue(shown() instanceof FrameFragment);
    }

    /** Archives rows: Youtube's package; a video not downloaded gets its remote thumbnail; no platform, no icons. */
    @Test
    public void archivesRowsShareToYoutubeAndKeepTheirOwnPlatforms() throws IOException {
        backend.on("dashboard.aspx", page(List.of(post(2, "Video", media + "2.mp4", "Youtube", ""),
                post(4, "Video", media + "4.mp4", "Youtube", null))));
        // Only post 2's video is on storage, so its row shares the local file while post 4's row
        // loads its thumbnail from the server.
        saved("2.mp4");
        open("Member");
        RecyclerView list = rows(drawer(R.id.nav_archives), 2);
        View remote = list.getChildAt(1);
        // The second row's platform list stays empty.
        assertEquals(0, ((RecyclerView) remote.findViewById(R.id.rv_platform)).getChildCount());
        idleUntil(() -> ((ImageView) remote.findViewById(R.id.videoimage)).getDrawable() != null);

        icon(list.getChildAt(0)).performClick();
        Intent send = sent();
        assertEquals("com.google.android.youtube", send.getPackage());
        assertEquals(Uri.fromFile(new File(smi, "2.mp4")), send.getParcelableExtra(Intent.EXTRA_STREAM));
        backend.idleUntilAsked("share_count.aspx", 1);
        assertEquals("Youtube", backend.requests("share_count.aspx").get(0).get("platform"));
    }

    @Test
    public void aFileAlreadySavedIsDownloadedNotAgain() throws IOException {
        backend.on("dashboard.aspx", page(List.of(post(1, "Image", media + "1.png", "WhatsApp", ""),
                post(2, "Video", media + "2.mp4", "WhatsApp", ""))));
        // Both files are seeded as one byte each.
        saved("1.jpg", "2.mp4");
        open("Member");
        RecyclerView list = rows(shown(), 2);
        for (int row = 0; row < 2; row++) {
            // Resetting before each tap makes the wait see this row's toast, not the previous one.
            ShadowToast.reset();
            list.getChildAt(row).findViewById(R.id.lldownload).performClick();
            idleUntil(() -> "Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        }
        // No count is reported and the seeded image keeps its length of 1.
        assertTrue(backend.requests("download_count.aspx").isEmpty());
        assertEquals(1, new File(smi, "1.jpg").length());
    }

    private static String title(View row) {
        TextView title = row.findViewById(R.id.tvTitle);
        // A row without a title view yields "", which no "Post" title matches.
        return title == null ? "" : title.getText().toString();
    }

    /** Twenty videos from id first: the first downloads, the seventh has a wide thumbnail, the others a square one. */
    private String videos(int first, String wide) {
        List<String> posts = new ArrayList<>();
        for (int id = first; id < first + 20; id++) {
            // Row first+6 gets the wide thumbnail, row first the real video, the rest the square
            // PNG.
            posts.add(post(id, "Video", media + (id == first ? "2.mp4" : id == first + 6 ? wide : "1.png"), "", ""));
        }
        return page(posts);
    }

    /**
     * Taps the first row's download, then scrolls down, with the answers held back (the main looper does not
     * run), until the views of the first row and of the wide thumbnail's row show other posts (square
     * thumbnails, not downloaded); then lets the download and the thumbnails arrive. Checks those views.
     */
    private void downloadScrollAndCheck(RecyclerView list, int downloads) {
        // Waits until thumbnails have started to land before any row is tapped.
        idleUntil(() -> ((ImageView) list.getChildAt(1).findViewById(R.id.videoimage)).getDrawable() != null);
        View first = list.getChildAt(0), wide = null;
        // Titles read "Post N", so substring(5) yields N; with first row "Post 1" the wide row is
        // "Post 7".
        String firstTitle = title(first), wideTitle = "Post " + (Integer.parseInt(firstTitle.substring(5)) + 6);
        first.findViewById(R.id.ivDownload).performClick();
        // Scrolls 100 px at a time, at most 200 times, until the first row's view and the wide
        // row's view are both attached again and bound to different titles.
        for (int i = 0; i < 200 && (first.getParent() != list || title(first).equals(firstTitle)
                || wide == null || wide.getParent() != list || title(wide).equals(wideTitle)); i++) {
            list.scrollBy(0, 100);
            // The wide row is looked for only until found, because it may not be on screen yet.
            for (int row = 0; wide == null && row < list.getChildCount(); row++) {
                if (title(list.getChildAt(row)).equals(wideTitle)) wide = list.getChildAt(row);
            }
        }
        ImageView thumbnail = wide.findViewById(R.id.videoimage);
        // Only now is the download count and the wide row's thumbnail awaited.
        idleUntil(() -> backend.requests("download_count.aspx").size() == downloads && thumbnail.getDrawable() != null);
        long end = System.currentTimeMillis() + 2000; // the wide thumbnail's answer has time to come
        idleUntil(() -> System.currentTimeMillis() > end);
        // The reused view must show its new post: download icon visible, progress 0 and a square
        // thumbnail.
        assertEquals(View.VISIBLE, first.findViewById(R.id.ivDownload).getVisibility());
        assertEquals(0, ((ProgressBar) first.findViewById(R.id.videoProgress)).getProgress());
        assertEquals(thumbnail.getDrawable().getIntrinsicWidth(), thumbnail.getDrawable().getIntrinsicHeight());
    }

    /** A row's views, reused for another post while a download or a thumbnail is under way, show that post only. */
    @Test
    public void reusedRowsShowTheirNewPostOnly() {
        // Page "0" (the dashboard) gets posts 1 to 20 with wide.png; any other index (the
        // archives) gets posts 21 to 40 with wide2.png.
        backend.on("dashboard.aspx", f -> f.get("index").equals("0") ? videos(1, "wide.png") : videos(21, "wide2.png"));
        open("Member");
        downloadScrollAndCheck(shown().requireView().findViewById(R.id.rvList), 1);
        RecyclerView archives = drawer(R.id.nav_archives).requireView().findViewById(R.id.rvList);
        idleUntil(() -> archives.getChildCount() > 1);
        // Two counts in total: the dashboard's one plus the archives' one.
        downloadScrollAndCheck(archives, 2);
    }
}
