package com.weldelin.smi.PhotoFrame

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.weldelin.smi.R

/**
 * Shows one photo frame: the image at the URL given to [newInstance], drawn into ivFrame. Callers
 * put it in fl_container on the back stack, so Back returns to the list that opened it.
 */
class FrameFragment : Fragment() {

    private var url: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        url = arguments?.getString(ARG_URL)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_frame, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ivFrame = view.findViewById<ImageView>(R.id.ivFrame)
        if (!url.isNullOrEmpty()) {
            Glide.with(this).load(url).into(ivFrame)
        }
    }

    companion object {
        private const val ARG_URL = "url"

        /** A FrameFragment that shows the frame image at [url]. */
        @JvmStatic
        fun newInstance(url: String): FrameFragment {
            val fragment = FrameFragment()
            fragment.arguments = Bundle().apply { putString(ARG_URL, url) }
            return fragment
        }
    }
}
