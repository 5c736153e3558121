/*
 * Plays one video full screen in a BetterVideoPlayer with autoplay turned on. newInstance stores
 * the URL in the arguments bundle, onCreateView reads it back into url, and onViewCreated hides
 * the action bar and hands the parsed URI to the player. The host must be MainActivity, since
 * onViewCreated casts the activity to it.
 */
package com.weldelin.smi

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.weldelin.smi.MainActivity.MainActivity
import com.halilibo.bvpkotlin.BetterVideoPlayer

class FullScreenFragment : Fragment() {
    private lateinit var url: String

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView: View = inflater.inflate(R.layout.fragment_full_screen, container, false)
        // This throws when the arguments hold no "url" entry, because the cast is to a non-null
        // String, so create the fragment only through newInstance.
        url = arguments?.getSerializable("url") as String
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MainActivity).hideActionbar("hide")
        getView()!!.findViewById<BetterVideoPlayer>(R.id.bvp1).setAutoPlay(true);
        getView()!!.findViewById<BetterVideoPlayer>(R.id.bvp1).setSource(Uri.parse(url))
    }

    companion object {
        fun newInstance(url: String): FullScreenFragment {
            val args = Bundle()
            args.putSerializable("url", url)
            val fragment = FullScreenFragment()
            fragment.arguments = args
            return fragment
        }
    }


}
