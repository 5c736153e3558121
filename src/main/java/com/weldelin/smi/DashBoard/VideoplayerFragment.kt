/*
 * Plays one video whose path is given at creation. newInstance stores the path in the arguments
 * Bundle, onCreate reads it back into param1, and onViewCreated hands it to the VideoView once the
 * layout exists, then attaches a MediaController and starts playback. Because the path travels in
 * the arguments, it survives the system recreating the fragment.
 */
package com.weldelin.smi.DashBoard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController
import android.widget.VideoView
import androidx.fragment.app.Fragment
import com.weldelin.smi.R

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"


class VideoplayerFragment : Fragment() {
    private var param1: String? = null
    private lateinit var mediaController:MediaController
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Left null when the fragment was built without arguments instead of through
            // newInstance.
            param1 = it.getString(ARG_PARAM1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_videoplayer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mediaController= MediaController(this.activity)
        requireView().findViewById<VideoView>(R.id.videoView).setVideoPath(param1)
        // Anchoring to the VideoView positions the playback controls relative to the video.
        mediaController.setAnchorView(requireView().findViewById<VideoView>(R.id.videoView))
        requireView().findViewById<VideoView>(R.id.videoView).setMediaController(mediaController)
        requireView().findViewById<VideoView>(R.id.videoView).requestFocus()
        // Playback begins as soon as the view is ready, with no tap from the user.
        requireView().findViewById<VideoView>(R.id.videoView).start()
    }

    companion object {

        /**
         * Lets Java callers write VideoplayerFragment.newInstance(path) without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance(param1: String) =
            VideoplayerFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                }
            }
    }
}
