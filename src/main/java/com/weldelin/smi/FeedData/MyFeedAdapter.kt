package com.weldelin.smi.FeedData

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evbenex.autoplayvideorecyclerview.VideoHolder
import com.weldelin.smi.Adapter.PlatformAdapter
import com.weldelin.smi.PhotoFrame.FrameFragment
import com.weldelin.smi.Pojo.DashboardDetails
import com.weldelin.smi.R

/**
 * The feed's rows, one per [Feed]. A video post (a [Video] whose post type is "Video") is a
 * [VideoRowHolder], which the AutoPlayVideoRecyclerView plays when it is the most visible; every
 * other item (a [Photo], or an Image or Frame post) shows its picture, and a Frame post opens
 * [FrameFragment] when its picture is tapped. Under each post, the platforms it may be shared to:
 * a tap opens that app's share and reports the post id and the platform through
 * [OnProductdetails].
 *
 * [progress] is shown while the playing video gets ready, and hidden once it plays or stops.
 */
class MyFeedAdapter(
    private val context: FragmentActivity,
    private val fm: FragmentManager,
    private val progress: View?,
    private val sharecount: OnProductdetails
) : BaseAdapter<Feed>(context) {

    /**
     * A share from a row: the post's id, and the platform it went to (as named in the post's
     * list, such as "WhatsApp").
     */
    interface OnProductdetails {
        fun onProduct(post_id: String, status: String)
    }

    override fun getItemViewType(position: Int): Int =
        if (isVideoRow(list[position])) TYPE_VIDEO else TYPE_PHOTO

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_VIDEO) {
            VideoRowHolder(inflater.inflate(R.layout.row_feed_video, parent, false))
        } else {
            PhotoRowHolder(inflater.inflate(R.layout.row_feed_photo, parent, false))
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val feed = list[position]
        when (holder) {
            is VideoRowHolder -> holder.bind(feed)
            is PhotoRowHolder -> holder.bind(feed)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is VideoRowHolder) {
            holder.stopVideo()
        }
    }

    /** A row plays only for a video post with a URL to play. */
    private fun isVideoRow(feed: Feed): Boolean {
        val info = feed.info
        if (info !is Video || info.urlVideo.isNullOrEmpty()) return false
        val post = postOf(info) ?: return true
        return post.type.equals("Video", ignoreCase = true)
    }

    /** The dashboard post a Video was made from, if it carries one. */
    private fun postOf(video: Video): DashboardDetails? =
        video.data?.getOrNull(video.position)

    /** The heading, time and description every row shows. */
    private fun bindTexts(itemView: View, info: Info) {
        val heading = (info as? Video)?.heading
        itemView.findViewById<TextView>(R.id.tvTitle)?.let {
            it.text = heading ?: ""
            it.visibility = if (heading.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        itemView.findViewById<TextView>(R.id.tvTime)?.let {
            val date = info.date
            it.text = date ?: ""
            it.visibility = if (date.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        itemView.findViewById<TextView>(R.id.tvDesc)?.let {
            val description = info.description
            it.text = description ?: ""
            it.visibility = if (description.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    /**
     * The post's share platforms, a shared one greyed (PlatformAdapter). A tap reports the share
     * and opens the app.
     */
    @Suppress("SENSELESS_COMPARISON")
    private fun bindPlatforms(itemView: View, info: Info) {
        val rvPlatform = itemView.findViewById<RecyclerView>(R.id.rv_platform) ?: return
        val video = info as? Video
        val posts = video?.data
        val post = if (video != null) postOf(video) else null
        if (video == null || posts == null || post == null || post.platform == null ||
            video.platform.isNullOrEmpty()
        ) {
            rvPlatform.adapter = null
            rvPlatform.visibility = View.GONE
            return
        }
        rvPlatform.visibility = View.VISIBLE
        rvPlatform.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val shareinterface = object : PlatformAdapter.OnProductdetails {
            override fun onProduct(platform: String, position: Int) {
                share(platform, video, post)
            }
        }
        rvPlatform.adapter = PlatformAdapter(
            ArrayList(video.platform),
            context,
            fm,
            ArrayList(video.platformshared ?: emptyList()),
            shareinterface,
            video.position,
            post.platform,
            posts
        )
    }

    /**
     * Reports the share, then opens the platform's app with the post's text and link (any app
     * that shares text when that one isn't installed).
     */
    @Suppress("SENSELESS_COMPARISON")
    private fun share(platform: String, video: Video, post: DashboardDetails) {
        // Gson may leave a null in the non-null field.
        if (post.id != null) {
            sharecount.onProduct(post.id, platform)
        }
        val text = listOf(video.description, video.hastag, video.urlVideo)
            .filter { !it.isNullOrEmpty() }
            .joinToString("\n")
        val send = Intent(Intent.ACTION_SEND)
        send.type = "text/plain"
        send.putExtra(Intent.EXTRA_TEXT, text)
        val packageName = PLATFORM_PACKAGES[platform]
        if (packageName != null) {
            send.setPackage(packageName)
            if (send.resolveActivity(context.packageManager) == null) {
                send.setPackage(null)
            }
        }
        try {
            context.startActivity(Intent.createChooser(send, platform))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** A post shown by its picture. */
    inner class PhotoRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivImage: ImageView = itemView.findViewById(R.id.ivImage)

        fun bind(feed: Feed) {
            val info = feed.info
            bindTexts(itemView, info)
            Glide.with(context).load(info.imageUrl).into(ivImage)
            val video = info as? Video
            val post = if (video != null) postOf(video) else null
            if (post != null && post.type.equals("Frame", ignoreCase = true) && !info.imageUrl.isNullOrEmpty()) {
                ivImage.setOnClickListener {
                    fm.beginTransaction()
                        .replace(R.id.fl_container, FrameFragment.newInstance(info.imageUrl), FrameFragment::class.java.name)
                        .addToBackStack("")
                        .commit()
                }
            } else {
                ivImage.setOnClickListener(null)
                ivImage.isClickable = false
            }
            bindPlatforms(itemView, info)
        }
    }

    /**
     * A video post: its first frame until it plays, then the video itself, looping, in the
     * VideoView. The list decides when it plays and stops; the place it stopped at is kept in
     * the Video, so playing again goes on from there.
     */
    inner class VideoRowHolder(itemView: View) : VideoHolder(itemView) {
        private val flVideo: View = itemView.findViewById(R.id.flVideo)
        private val videoView: VideoView = itemView.findViewById(R.id.videoView)
        private val ivThumb: ImageView = itemView.findViewById(R.id.ivThumb)
        private var video: Video? = null
        private var playing = false

        init {
            videoView.setOnPreparedListener { player ->
                player.isLooping = true
                if (playing) {
                    ivThumb.visibility = View.GONE
                    progress?.visibility = View.GONE
                }
            }
            videoView.setOnErrorListener { _, _, _ ->
                // The picture stays; no system error dialog.
                playing = false
                ivThumb.visibility = View.VISIBLE
                progress?.visibility = View.GONE
                true
            }
        }

        fun bind(feed: Feed) {
            val wasPlaying = playing
            stopVideo()
            video = feed.info as? Video
            val info = feed.info
            bindTexts(itemView, info)
            ivThumb.visibility = View.VISIBLE
            Glide.with(context).load(info.imageUrl).into(ivThumb)
            bindPlatforms(itemView, info)
            // A row rebound while it was the playing one plays its new video.
            if (wasPlaying) playVideo()
        }

        override fun playVideo() {
            val current = video ?: return
            val url = current.urlVideo
            if (playing || url.isNullOrEmpty()) return
            playing = true
            progress?.visibility = View.VISIBLE
            videoView.setVideoURI(Uri.parse(url))
            if (current.seekTo > 0) {
                videoView.seekTo(current.seekTo)
            }
            videoView.start()
        }

        override fun stopVideo() {
            if (!playing) return
            playing = false
            video?.seekTo = videoView.currentPosition
            videoView.stopPlayback()
            ivThumb.visibility = View.VISIBLE
            progress?.visibility = View.GONE
        }

        override fun getVideoLayout(): View = flVideo
    }

    companion object {
        private const val TYPE_PHOTO = 0
        private const val TYPE_VIDEO = 1

        /** The app each platform name of a post shares to. */
        private val PLATFORM_PACKAGES = mapOf(
            "WhatsApp" to "com.whatsapp",
            "Facebook" to "com.facebook.katana",
            "Twitter" to "com.twitter.android",
            "Youtube" to "com.google.android.youtube",
            "Instagram" to "com.instagram.android",
            "Telegram" to "org.telegram.messenger",
            "Business Suite" to "com.facebook.pages.app"
        )
    }
}
