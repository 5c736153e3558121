package com.weldelin.smi.Adapter;

import static com.weldelin.smi.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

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
import java.util.List;

import javax.imageio.ImageIO;

/** J6: what a post row does lands on storage, in an intent to the platform app, and on the server. */
@Config(qualifiers = "h1600dp")
public class PostRowsTest extends SignedIn {

    private final Application app = RuntimeEnvironment.getApplication();
    private String media;
    private File smi;

    @Before
    public void setUp() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        backend.serve("media/1.png", png.toByteArray()).serve("media/2.mp4", new byte[20000])
                .serve("media/4.mp4", png.toByteArray()) // a thumbnail Glide can draw
                .on("share_count.aspx", "{\"status\":true}").on("download_count.aspx", "{\"status\":true}");
        media = backend.url() + "media/";
        smi = new File(Environment.getExternalStorageDirectory(), "SMI");
    }

    private RecyclerView rows(Fragment screen, int count) {
        RecyclerView list = screen.requireView().findViewById(R.id.rvList);
        idleUntil(() -> list.getChildCount() == count);
        return list;
    }

    private static ImageView icon(View row) {
        return ((RecyclerView) row.findViewById(R.id.rv_platform)).getChildAt(0).findViewById(R.id.ivplatform);
    }

    /** The ACTION_SEND in the chooser the row started. */
    private Intent sent() {
        Intent[] chooser = new Intent[1];
        idleUntil(() -> (chooser[0] = shadowOf(app).getNextStartedActivity()) != null);
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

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
        backend.on("dashboard.aspx", page(List.of(post(1, "Image", media + "1.png", "WhatsApp", ""),
                post(2, "Video", media + "2.mp4", "WhatsApp", ""), post(3, "Frame", media + "3.png", "", ""))));
        open("Member");
        RecyclerView list = rows(shown(), 3);
        View image = list.getChildAt(0), video = list.getChildAt(1);

        image.findViewById(R.id.tvCopy).performClick();
        assertEquals("About 1", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());

        image.findViewById(R.id.lldownload).performClick();
        idleUntil(() -> backend.requests("download_count.aspx").size() == 1);
        assertTrue(new File(smi, "1.jpg").length() > 0);
        assertEquals("102 1 download", fields(backend.requests("download_count.aspx").get(0),
                "user_id", "post_id", "status"));

        icon(image).performClick();
        Intent send = sent();
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(Uri.fromFile(new File(smi, "1.jpg")), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("About 1 #SMI", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("WhatsApp", backend.requests("share_count.aspx").get(0).get("platform"));
        shown();
        assertEquals(R.drawable.ic_whatsappgrey, shadowOf(icon(image).getBackground()).getCreatedFromResId());

        video.findViewById(R.id.videoimage).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(media + "2.mp4", play.getStringExtra("url"));
        video.findViewById(R.id.ivDownload).performClick();
        idleUntil(() -> backend.requests("download_count.aspx").size() == 3);
        assertEquals("2", backend.requests("download_count.aspx").get(2).get("post_id"));
        assertEquals(20000, new File(smi, "2.mp4").length());
        video.findViewById(R.id.videoimage).performClick();
        shown();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("name") instanceof VideoDialog);

        list.getChildAt(2).findViewById(R.id.tvFrame).performClick();
        assertTrue(shown() instanceof FrameFragment);
    }

    /** Archives rows: Youtube's package; a video not downloaded gets its remote thumbnail; no platform, no icons. */
    @Test
    public void archivesRowsShareToYoutubeAndKeepTheirOwnPlatforms() throws IOException {
        backend.on("dashboard.aspx", page(List.of(post(2, "Video", media + "2.mp4", "Youtube", ""),
                post(4, "Video", media + "4.mp4", "Youtube", null))));
        saved("2.mp4");
        open("Member");
        RecyclerView list = rows(drawer(R.id.nav_archives), 2);
        View remote = list.getChildAt(1);
        assertEquals(0, ((RecyclerView) remote.findViewById(R.id.rv_platform)).getChildCount());
        idleUntil(() -> ((ImageView) remote.findViewById(R.id.videoimage)).getDrawable() != null);

        icon(list.getChildAt(0)).performClick();
        Intent send = sent();
        assertEquals("com.google.android.youtube", send.getPackage());
        assertEquals(Uri.fromFile(new File(smi, "2.mp4")), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Youtube", backend.requests("share_count.aspx").get(0).get("platform"));
    }

    @Test
    public void aFileAlreadySavedIsDownloadedNotAgain() throws IOException {
        backend.on("dashboard.aspx", page(List.of(post(1, "Image", media + "1.png", "WhatsApp", ""),
                post(2, "Video", media + "2.mp4", "WhatsApp", ""))));
        saved("1.jpg", "2.mp4");
        open("Member");
        RecyclerView list = rows(shown(), 2);
        for (int row = 0; row < 2; row++) {
            ShadowToast.reset();
            list.getChildAt(row).findViewById(R.id.lldownload).performClick();
            idleUntil(() -> "Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        }
        assertTrue(backend.requests("download_count.aspx").isEmpty());
        assertEquals(1, new File(smi, "1.jpg").length());
    }
}
