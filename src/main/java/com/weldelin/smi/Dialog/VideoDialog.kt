/*
 * Plays a local video file full screen with playback controls. onCreate picks the full-screen
 * style, and onStart stretches the window to its parent and sets the slide animation.
 * onViewCreated points the VideoView at the file, starts playback and moves the MediaController
 * into the layout's wrapper. Only videoFile decides what plays, and it is read once when the view
 * is created.
 */
package com.weldelin.smi.Dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController
import androidx.fragment.app.DialogFragment
import com.weldelin.smi.R
import kotlinx.android.synthetic.main.fragment_video.view.*
import java.io.File

class VideoDialog(var videoFile: File? = null) : DialogFragment(), View.OnClickListener {

    /**
     * Created in onViewCreated; it stays uninitialised if the dialog closes early because
     * videoFile is null.
     */
    private lateinit var mediaController: MediaController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect when it is called before the dialog is built, so it belongs
        // in onCreate and not later.
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog);
    }

    override fun onStart() {
        super.onStart()
        // dialog is null when the fragment is not shown as a dialog, and the window calls are
        // skipped in that case.
        if (dialog != null) {
            dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            dialog!!.window!!.setWindowAnimations(R.style.Slide)
        }
    }

    /**
     * Returns the base dialog unchanged; the full-screen look comes from the style set in
     * onCreate.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Rebuilt by the system after a rotation or a restore, the dialog has lost its file, so it
        // closes; a tap on the row plays it again.
        if (videoFile == null) return dismiss()

        mediaController = MediaController(activity)

        requireView().videoView.setVideoPath(videoFile!!.absolutePath)            // <- set the path of the video


        // The controller is anchored to the VideoView and attached to it before being moved, so it
        // still drives this playback once it sits in the wrapper.
        mediaController.setAnchorView(requireView().videoView)
        requireView().videoView.setMediaController(mediaController)

        requireView().videoView.requestFocus()
        requireView().videoView.start()


        // The cast expects the controller to already have a parent. A view that has a parent
        // cannot be added to another ViewGroup, so it is removed from that parent first.
        val mediaControllerParent = mediaController.parent as ViewGroup

    // Remove the media controller from the ViewGroup
        mediaControllerParent.removeView(mediaController)
        val videoControllerWrapper = requireView().videoViewWrapper

        // From here on the controls are laid out inside the dialog's own view rather than in a
        // separate window.
        videoControllerWrapper.addView(mediaController)


    }

    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }


}
