/*
 * Plays one video from a URL handed over in the launching intent, with an ExoPlayer that is built
 * anew on every onStart and released on every onStop. onCreate reads the "url" extra once.
 * initializePlayer builds a short-buffer load control, creates the player, prepares a progressive
 * media source for the URL, attaches the player to the view and seeks to the saved position.
 * releasePlayer stores the position before releasing, so playback resumes there when the activity
 * starts again. The activity listens to its own player to show the progress bar while buffering
 * and hide it once ready or ended.
 */
package com.weldelin.smi.Player

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

import com.weldelin.smi.R
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

class PlayerActivity: AppCompatActivity(), Player.EventListener {
    private var playbackPosition: Long = 0
    private lateinit var simpleExoplayer: SimpleExoPlayer
    private var url: String? = ""
    private var mediaDataSourceFactory: DefaultDataSourceFactory? = null
    override fun onStart() {
        super.onStart()
        initializePlayer()
    }

    override fun onStop() {
        super.onStop()
        releasePlayer()
    }
     /**
      * Millisecond thresholds passed in this order to setBufferDurationsMs: keep at least 2 s and
      * at most 5 s buffered, start playing after 1.5 s, and resume after a rebuffer once 2 s are
      * loaded.
      */
     val MIN_BUFFER_DURATION = 2000
     val MAX_BUFFER_DURATION = 5000
     val MIN_PLAYBACK_START_BUFFER = 1500
     val MIN_PLAYBACK_RESUME_BUFFER = 2000
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)
        // With no extras, url keeps its "" default; extras without a "url" key set it to null, and
        // url!! in initializePlayer then throws.
        if (intent?.extras != null) {
            url = intent?.getStringExtra("url")
        }


    }

    private fun initializePlayer() {
        val loadControl = DefaultLoadControl.Builder()
            .setAllocator(DefaultAllocator(true, 16))
            .setBufferDurationsMs(
                MIN_BUFFER_DURATION,
                MAX_BUFFER_DURATION,
                MIN_PLAYBACK_START_BUFFER,
                MIN_PLAYBACK_RESUME_BUFFER
            )
            .setTargetBufferBytes(DefaultLoadControl.DEFAULT_TARGET_BUFFER_BYTES)
            .setPrioritizeTimeOverSizeThresholds(true).createDefaultLoadControl()
        val prgBar=findViewById<ProgressBar>(R.id.progressBar)
        // Made visible before prepare so it covers the first load; onPlayerStateChanged hides it
        // when the player reaches READY or ENDED.
        prgBar.visibility=View.VISIBLE
        simpleExoplayer = SimpleExoPlayer.Builder(this)
            .setLoadControl(loadControl)
            .build()
        preparePlayer(url!!)
        val video_player_view=findViewById<PlayerView>(R.id.video_player_view)
        video_player_view.player=simpleExoplayer
        // playbackPosition is 0 on the first start and the value saved by releasePlayer on later
        // starts.
        simpleExoplayer.seekTo(playbackPosition)
        simpleExoplayer.playWhenReady = true
        // Each onStart creates a new player, so the listener is added again to that instance.
        simpleExoplayer.addListener(this)

    }
    private val dataSourceFactory: DataSource.Factory by lazy {
        DefaultDataSourceFactory(this, "exoplayer-sample")
    }
    private fun buildMediaSource(uri: Uri): MediaSource {
        return ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(uri)
    }
    private fun preparePlayer(videoUrl: String) {
        val uri = Uri.parse(videoUrl)
        val mediaSource = buildMediaSource(uri)
        simpleExoplayer.prepare(mediaSource)
    }
    private fun releasePlayer() {
        // The position has to be read before release, because the released player is discarded and
        // the next one is built from scratch.
        playbackPosition = simpleExoplayer.currentPosition
        simpleExoplayer.release()
    }

    override fun onPlayerError(error: ExoPlaybackException) {
    }

    /**
     * STATE_IDLE matches neither branch and leaves the bar as it is.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {

        if (playbackState == Player.STATE_BUFFERING) {
            val prgBar=findViewById<ProgressBar>(R.id.progressBar)
            prgBar.visibility=View.VISIBLE
        } else if (playbackState == Player.STATE_READY || playbackState == Player.STATE_ENDED) {
            val prgBar=findViewById<ProgressBar>(R.id.progressBar)
            prgBar.visibility=View.INVISIBLE
        }
    }

}
