/*
 * Serves a 4096-byte body at a media path and starts PlayerActivity with that URL as the "url"
 * extra. After setup the spinner is visible and the player's current item points at the URL. The
 * test waits until the server has been asked for the file, then pauses and stops the activity and
 * waits for the playback thread to end.
 */
package com.weldelin.smi.Player;

import static com.weldelin.smi.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.weldelin.smi.R;
import com.weldelin.smi.SignedIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** PlayerActivity streams the "url" extra, shows its spinner while buffering, releases the player in onStop. */
public class PlayerActivityTest extends SignedIn {

    @Test
    public void streamsTheUrlAndReleasesOnStop() {
        String url = backend.serve("media/video/2.mp4", new byte[4096]).url() + "media/video/2.mp4";
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("url", url)).setup();
        assertEquals(View.VISIBLE, player.get().findViewById(R.id.progressBar).getVisibility());
        ExoPlayer exo = (ExoPlayer) ((PlayerView) player.get().findViewById(R.id.video_player_view)).getPlayer();
        assertEquals(Uri.parse(url), exo.getCurrentMediaItem().playbackProperties.uri);
        idleUntil(() -> !backend.requests("media/video/2.mp4").isEmpty());

        // The thread is taken before stopping, because after onStop the player is released and
        // only this reference is left to watch it end.
        Thread playback = exo.getPlaybackLooper().getThread();
        player.pause().stop();
        idleUntil(() -> !playback.isAlive());
    }
}
