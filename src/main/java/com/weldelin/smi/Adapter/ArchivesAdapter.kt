/*
 * Displays a paged feed of posts in a RecyclerView, where a null entry in itemsCells stands for a
 * loading row at the end of the list. Each bind picks the row's layout from the post's type
 * ("Frame", "Image", or anything else treated as video), loads pictures with Glide, and wires the
 * copy, frame, download, play and share actions. Videos and saved images go into an "SMI" folder
 * on external storage, named by post id, and whether "<id>.mp4" exists there decides which
 * download controls show, where the video thumbnail comes from, and whether playback is local or
 * streamed. Share taps come from each row's PlatformAdapter through shareinterface into shareData,
 * which picks the target app, reports the event to sharecount, and sends the stored file. Video
 * downloads run through PRDownloader; their ids are kept on the posts so a later bind can pick up
 * a download that is still running.
 */
package com.weldelin.smi.Adapter

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.StrictMode
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.devs.readmoreoption.ReadMoreOption
import com.downloader.OnDownloadListener
import com.downloader.OnProgressListener
import com.downloader.OnStartOrResumeListener
import com.downloader.PRDownloader
import com.downloader.Progress
import com.downloader.Status
import com.weldelin.greenexvendor.Pagination.Constant
import com.weldelin.smi.Dialog.ShareDialog
import com.weldelin.smi.Dialog.VideoDialog
import com.weldelin.smi.PhotoFrame.FrameFragment
import com.weldelin.smi.Player.PlayerActivity
import com.weldelin.smi.Pojo.DashboardDetails
import com.weldelin.smi.R
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * Takes the post list (changed in place by addData and the loading-row methods), the host activity
 * and fragment manager used for dialogs, toasts and fragment swaps, a sharecount callback that is
 * told about every download and share, and a ReadMoreOption that shortens long descriptions.
 */
class ArchivesAdapter(
    var itemsCells: MutableList<DashboardDetails?>,
    var activity: FragmentActivity,
    var fm: FragmentManager,
    val pm: PackageManager?,
    val sharecount: OnProductdetails,
    val readMoreOption: ReadMoreOption
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var selectedPosition: Int = 0
    private var sharevalues: ShareDialog.OnBusIdvalue? = null
    /**
     * Must be set before bottomdialog runs, because that method hands it to ShareDialogAdapter and
     * reading an unset lateinit throws.
     */
    private lateinit var busdetailsval: ShareDialogAdapter.OnBusdetails
    /**
     * Rebuilt on every bind so that each row's PlatformAdapter gets a callback holding that row's
     * own holder; see the assignment in onBindViewHolder.
     */
    private lateinit var shareinterface: PlatformAdapter.OnProductdetails
    var filepath : String? = null
    private var firstvideodownloadstarted = true
    private var voicefile = ""
    /**
     * Package of the app a share is limited to; shareData writes it and shareVideo or shareImage
     * read it through setPackage.
     */
    private var sendpackage: String = ""
    private var status: String = ""
    private val playWhenReady: Boolean = true
    /**
     * Set in onCreateViewHolder, which always runs before any bind, so the click handlers that
     * start PlayerActivity can rely on it.
     */
    lateinit var mcontext: Context
    private lateinit var dialog: Dialog
    /**
     * The platform list adapter built for the row being bound; it is replaced or set to null on
     * each bind.
     */
    private var adapter: PlatformAdapter? = null
    private var downloadIdOne: Int = 0
    private var progressBarOne: ProgressBar? = null
    private var buttonOne: TextView? = null
    private var buttonCancelOne: TextView? = null
    private var textViewProgressOne: TextView? = null
    private var ivclose: ImageView? = null
    /**
     * Set as a side effect of checkVideoFileExist; the video click reads it right after that check
     * to open the local file.
     */
    private lateinit var videofilepath: File
    val TAG = "MainActivity"


    /**
     * Appends a page of posts after whatever is already in the list, including a trailing loading
     * row if one is still there, so callers remove that row first.
     */
    fun addData(dataViews: List<DashboardDetails?>) {
        this.itemsCells.addAll(dataViews)
        notifyDataSetChanged()
    }


    /**
     * Adds a null entry at the end, which getItemViewType turns into the loading row. Posting
     * through a Handler moves the insert to a later pass of the current thread's message loop,
     * after the caller's callback has returned.
     */
    fun addLoadingView() {
        //add loading item
        Handler().post {
            itemsCells.add(null)
            notifyItemInserted(itemsCells.size - 1)
        }
    }


    /**
     * Drops the last entry, which is meant to be the null loading row. Example: with 11 entries,
     * index 10 is removed, the size drops to 10, and notifyItemRemoved(10) names the index that
     * was removed.
     */
    fun removeLoadingView() {
        if (itemsCells.size != 0) {
            //Remove loading item
            itemsCells.removeAt(itemsCells.size - 1)
            notifyItemRemoved(itemsCells.size)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        println("..................adp ....working")

        // Saved for later use by the click handlers that start activities.
        mcontext = parent.context

        // The view type comes from getItemViewType, so only null entries get the progress_loading
        // layout; every real post gets row_feed.
        return if (viewType == Constant.VIEW_TYPE_ITEM) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.row_feed, parent, false)
            ItemViewHolder(itemView)
        } else {
            val itemView =
                LayoutInflater.from(mcontext).inflate(R.layout.progress_loading, parent, false)
            LoadingViewHolder(itemView)
        }
    }

    override fun getItemCount(): Int {
        return itemsCells.size
    }

    override fun getItemViewType(position: Int): Int {
        // A null post marks the loading row; every non-null post is a normal item.
        return if (itemsCells[position] == null) Constant.VIEW_TYPE_LOADING else Constant.VIEW_TYPE_ITEM
    }

    /**
     * Binds by looking up each view inside the row, using ?. so a layout without a given view is
     * skipped. The loading row has none of these views, so most steps do nothing for it. All click
     * handlers capture the position from this bind and read itemsCells[position] when they run.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders are recycled, so the previous row's bitmap is cleared before Glide loads this
        // row's image into the view, which drops the view's earlier load.
        holder.itemView.findViewById<ImageView?>(R.id.ivImage)
            ?.setImageDrawable(null)
        holder.itemView.findViewById<ImageView?>(R.id.videoimage)
            ?.setImageDrawable(null)
        // The post these views now show; a download's callbacks touch them only while it is theirs.
        holder.itemView.findViewById<ImageView?>(R.id.ivDownload)?.tag = itemsCells[position]


// Copy control view
        if ((itemsCells[position]?.descri?.length ?: 0) > 0) {
            holder.itemView.findViewById<TextView?>(R.id.tvCopy)?.visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<TextView?>(R.id.tvCopy)?.visibility = View.GONE
        }


        // Copies the description as plain text to the system clipboard and shows a confirmation
        // toast.
        holder.itemView.findViewById<TextView?>(R.id.tvCopy)?.setOnClickListener {
        val clipboard = activity.getSystemService(
            Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText("simple text", itemsCells.get(position)?.descri)
            clipboard?.setPrimaryClip(clip)
            Toast.makeText(activity, "Text Content Copied", Toast.LENGTH_SHORT).show()

        }


        // Frame posts show only the image and the "frame" action; every download, share and video
        // control is hidden.
        if (itemsCells.get(position)?.type.equals("Frame", ignoreCase = true)) {
            holder.itemView.findViewById<ImageView?>(R.id.ivImage)?.visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView?>(R.id.videoimage)?.visibility = View.GONE
            holder.itemView.findViewById<ProgressBar?>(R.id.videoProgress)?.visibility = View.GONE
            holder.itemView.findViewById<ImageView?>(R.id.videoThumb)?.visibility = View.GONE
            holder.itemView.findViewById<ImageView?>(R.id.ivDownload)?.visibility = View.GONE
            holder.itemView.findViewById<RelativeLayout?>(R.id.rlContainer)?.visibility = View.GONE
            holder.itemView.findViewById<LinearLayout?>(R.id.llSharedownload)?.visibility = View.GONE
            holder.itemView.findViewById<TextView?>(R.id.tvFrame)?.visibility = View.VISIBLE

        } else {

            // Image posts show the image and the share/download bar but no video controls.
            if (itemsCells.get(position)?.type.equals("Image", ignoreCase = true)) {
                holder.itemView.findViewById<ImageView?>(R.id.ivImage)?.visibility = View.VISIBLE
                holder.itemView.findViewById<ImageView?>(R.id.videoimage)?.visibility = View.GONE
                holder.itemView.findViewById<ProgressBar?>(R.id.videoProgress)?.visibility = View.GONE
                holder.itemView.findViewById<ImageView?>(R.id.videoThumb)?.visibility = View.GONE
                holder.itemView.findViewById<ImageView?>(R.id.ivDownload)?.visibility = View.GONE
                holder.itemView.findViewById<RelativeLayout?>(R.id.rlContainer)?.visibility = View.GONE
                holder.itemView.findViewById<LinearLayout?>(R.id.llSharedownload)?.visibility = View.VISIBLE
                holder.itemView.findViewById<TextView?>(R.id.tvFrame)?.visibility = View.GONE
            } else {
                // Any type other than Frame or Image is laid out as a video: thumbnail, play icon
                // and a progress bar that starts at 0, so a recycled holder does not keep another
                // row's percentage.
                holder.itemView.findViewById<ImageView?>(R.id.ivImage)?.visibility = View.GONE
                holder.itemView.findViewById<ImageView?>(R.id.videoimage)?.visibility = View.VISIBLE
                holder.itemView.findViewById<ProgressBar?>(R.id.videoProgress)?.visibility = View.VISIBLE
                holder.itemView.findViewById<ProgressBar?>(R.id.videoProgress)?.progress = 0
                holder.itemView.findViewById<ImageView?>(R.id.videoThumb)?.visibility = View.VISIBLE
                holder.itemView.findViewById<TextView?>(R.id.tvFrame)?.visibility = View.GONE
                // The local copy is "<id>.mp4" in the SMI folder; for example, id 42 maps to
                // SMI/42.mp4. If the folder can't be made, the download controls keep the
                // visibility they already had.
                val videoFileName = itemsCells.get(position)?.id.toString() + ".mp4"
                val externalStorageDirectory: File = Environment.getExternalStorageDirectory()
                val myDir = File(externalStorageDirectory, "SMI")

                if (myDir.exists() || myDir.mkdirs()) {
                    val folderPath = myDir.absolutePath
                    val fileInsideFolder = File(folderPath+"/", videoFileName)
                    // A finished download exists as a file, so the download button and its
                    // container are hidden.
                    if (fileInsideFolder.exists()) {
                        holder.itemView.findViewById<ImageView?>(R.id.ivDownload)?.visibility = View.GONE
                        holder.itemView.findViewById<RelativeLayout?>(R.id.rlContainer)?.visibility =
                            View.GONE

                    } else {
                        holder.itemView.findViewById<ImageView?>(R.id.ivDownload)?.visibility = View.VISIBLE
                        holder.itemView.findViewById<RelativeLayout?>(R.id.rlContainer)?.visibility =
                            View.VISIBLE


                        // resume the progress display of a download that is still running
                        if ((itemsCells.get(position)?.downloadid ?: 0) != 0 && PRDownloader.getStatus(
                                itemsCells.get(position)?.downloadid!!
                            ) == Status.RUNNING ) {
                            holder.itemView.findViewById<ProgressBar?>(R.id.videoProgress)?.visibility = View.VISIBLE

                            holder.itemView.findViewById<ProgressBar?>(R.id.ivProgress)?.visibility = View.GONE
                            selectedPosition = position
                            val ivDownload = holder.itemView.findViewById<ImageView>(R.id.ivDownload)
                            val holderVideoProgress =
                                holder.itemView.findViewById<ProgressBar>(R.id.videoProgress)
                            val ivProgress = holder.itemView.findViewById<ProgressBar>(R.id.ivProgress)
                            if (ivDownload != null && holderVideoProgress != null && ivProgress != null) {
                                videoDownload(
                                    position,
                                    ivDownload,
                                    holderVideoProgress,
                                    ivProgress
                                )
                            }
                            System.out.println("running wking..........")

                        }

                    }

                }
            }
        }


        // Title and date are set as given; a null value leaves the TextView empty.
        holder.itemView.findViewById<TextView?>(R.id.tvTitle)?.text = itemsCells.get(position)?.heading
        holder.itemView.findViewById<TextView?>(R.id.tvTime)?.text = itemsCells.get(position)?.date

        if ((itemsCells.get(position)?.descri != null) && (itemsCells.get(position)?.descri?.length != 0)) {
            holder.itemView.findViewById<TextView?>(R.id.tvDesc)?.visibility = View.VISIBLE
            // ReadMoreOption shortens long text and adds the control that expands it.
            readMoreOption.addReadMoreTo(
                holder.itemView.findViewById<TextView>(R.id.tvDesc),
                itemsCells.get(position)?.descri
            )
        } else {
            holder.itemView.findViewById<TextView?>(R.id.tvDesc)?.visibility = View.GONE

        }





        // Second pass over the type that only sets the picture. Video rows get a thumbnail blurred
        // with BlurTransformation(30); every other type, including Frame, shows image1 unblurred
        // in ivImage.
        if (itemsCells.get(position)?.type.equals("Video", ignoreCase = true)) {
            holder.itemView.findViewById<ImageView?>(R.id.ivImage)?.visibility = View.GONE
            holder.itemView.findViewById<ImageView?>(R.id.videoimage)?.visibility = View.VISIBLE
            val videoFileName = itemsCells.get(position)?.id.toString() + ".mp4"
            // Also stores the path in videofilepath, which the videoimage click below relies on.
            val isVideoExist = checkVideoFileExist(videoFileName)

            if (itemsCells.get(position)?.image1 != null) {
                if (holder.itemView.findViewById<ImageView>(R.id.videoimage) != null) {

                    // When the video is on the device, Glide takes the thumbnail from the local
                    // file; otherwise it loads image1, the same address the download and the
                    // streaming player use.
                    if (isVideoExist != null) {
                        if (isVideoExist) {
                            val externalStorageDirectory: File = Environment.getExternalStorageDirectory()
                            val myDir = File(externalStorageDirectory, "SMI")
                            val folderPath = myDir.absolutePath
                            val fileInsideFolder = File(folderPath+"/", videoFileName)
                            Glide.with(activity)
                                .asBitmap()
                                .apply(RequestOptions().transform(BlurTransformation(30)))
                                .load(fileInsideFolder.absolutePath)
                                .into(holder.itemView.findViewById<ImageView>(R.id.videoimage))
                        } else {

                        Glide.with(activity)
                            .asBitmap()
                            .apply(RequestOptions().transform(BlurTransformation(30)))
                            .load(itemsCells.get(position)?.image1)
                            .into(holder.itemView.findViewById<ImageView>(R.id.videoimage))
                        }
                    }

                }

            }

        } else {
            holder.itemView.findViewById<ImageView?>(R.id.ivImage)?.visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView?>(R.id.videoimage)?.visibility = View.GONE
            if (itemsCells.get(position)?.image1 != null) {
                if (holder.itemView.findViewById<ImageView>(R.id.ivImage) != null) {

                    Glide
                        .with(activity)
                        .asBitmap()
                        .load(itemsCells.get(position)?.image1)
                        .into(holder.itemView.findViewById<ImageView>(R.id.ivImage))


                }

            }
        }


        // Each row's PlatformAdapter calls onProduct with a platform label and position; the
        // callback shares that post and passes this holder's ivImage so the loaded bitmap also
        // shows in the row.
        shareinterface = object : PlatformAdapter.OnProductdetails {
            override fun onProduct(platform: String, myposition: Int) {
                shareData(
                    platform,
                    myposition,
                    holder.itemView.findViewById<ImageView>(R.id.ivImage)
                )
            }

        }

        // Opens FrameFragment for the post's image in fl_container and adds the change to the back
        // stack, so Back returns to the feed. The image is read with !!, so a frame post needs a
        // non-null image1.
        holder.itemView.findViewById<TextView?>(R.id.tvFrame)?.setOnClickListener {
            val tag =
                FrameFragment.javaClass.name
            val nextFrag =
                FrameFragment.newInstance(itemsCells.get(position)?.image1!!)
            fm.beginTransaction().replace(R.id.fl_container, nextFrag, tag)
                .addToBackStack("").commit()

        }



        // The download icon on the video starts or re-attaches the download with this holder's
        // views; videoDownload itself shows a toast if the file already exists.
        holder.itemView.findViewById<ImageView?>(R.id.ivDownload)?.setOnClickListener {
            val ivDownload = holder.itemView.findViewById<ImageView>(R.id.ivDownload)
            val holderVideoProgress = holder.itemView.findViewById<ProgressBar>(R.id.videoProgress)
            val ivProgress = holder.itemView.findViewById<ProgressBar>(R.id.ivProgress)
            if (ivDownload != null && holderVideoProgress != null && ivProgress != null) {
                videoDownload(position, ivDownload, holderVideoProgress, ivProgress)
            }

        }

        // The shared download button handles both kinds: videos go through videoDownload, and
        // pictures are fetched as a bitmap and saved as "<id>.jpg".
        holder.itemView.findViewById<LinearLayout?>(R.id.lldownload)?.setOnClickListener() {


            if (itemsCells.get(position)?.type.equals("Video", ignoreCase = true)) {
                val ivDownload = holder.itemView.findViewById<ImageView>(R.id.ivDownload)
                val holderVideoProgress = holder.itemView.findViewById<ProgressBar>(R.id.videoProgress)
                val ivProgress = holder.itemView.findViewById<ProgressBar>(R.id.ivProgress)
                if (ivDownload != null && holderVideoProgress != null && ivProgress != null) {
                    videoDownload(position, ivDownload, holderVideoProgress, ivProgress)
                }
            } else {

                // Clears the VM policy for the same reason as in shareVideo.
                StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())

                Glide
                    .with(activity)
                    .asBitmap()
                    .load(Uri.parse(itemsCells.get(position)?.image1!!))
                    .into(object : SimpleTarget<Bitmap>(500, 500) {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {

                            println("working..............")

                            // The fetched bitmap is also shown in the row before it is saved.
                            holder.itemView.findViewById<ImageView?>(R.id.ivImage)
                                ?.setImageBitmap(resource)
                            val externalStorageDirectory: File =
                                Environment.getExternalStorageDirectory()
                            val myDir = File(externalStorageDirectory, "SMI")
                            val folderPath = myDir.absolutePath

                            val videoFileName = itemsCells.get(position)?.id!! + ".jpg"
                            val fileInsideFolder = File(folderPath + "/", videoFileName)
                            // Saves and reports a "download" only the first time; if "<id>.jpg"
                            // already exists, only a toast is shown. If saveImage returns null,
                            // nothing is reported.
                            if (!fileInsideFolder.exists()) {

                                saveImage(resource, itemsCells.get(position)?.id!!) ?: return
                                sharecount.onProduct(itemsCells.get(position)?.id!!, "download")
                            }else{
                                Toast.makeText(this@ArchivesAdapter.activity,"Downloaded",Toast.LENGTH_SHORT).show()

                            }
                        }
                    })
            }

        }

        // For video posts, a local copy is played in VideoDialog and otherwise image1 is streamed
        // in PlayerActivity. The order matters: checkVideoFileExist must run first, because it
        // sets videofilepath, which the dialog is given.
        holder.itemView.findViewById<ImageView?>(R.id.videoimage)?.setOnClickListener {
            val videoFileName = itemsCells.get(position)?.id.toString() + ".mp4"
            val isVideoExist = checkVideoFileExist(videoFileName)
            if (itemsCells.get(position)?.type.equals("Video", ignoreCase = true)) {
                if (isVideoExist!!) {
                    try {
                        val videoDialog = VideoDialog(videofilepath)
                        val manager = activity.supportFragmentManager
                        videoDialog.show(manager, "name")
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                } else {
                    val intent = Intent(mcontext, PlayerActivity::class.java)
                    intent.putExtra("url", itemsCells.get(position)?.image1!!)
                    mcontext.startActivity(intent)

                }
            }
        }

        holder.itemView.findViewById<ImageView?>(R.id.ivImage)?.setOnClickListener {
        }


        // Builds two lists for PlatformAdapter from comma-separated fields: other1 gives the
        // platforms offered and platform gives the ones already shared to. For example, "A,B"
        // gives [A, B] and "A" gives [A].
        val cat: MutableList<String> = ArrayList<String>()
        val pla: MutableList<String> = ArrayList<String>()
        cat.clear()
        pla.clear()
        val platforms: MutableList<String> = ArrayList<String>()
        if (itemsCells.get(position)?.other1 != null && !itemsCells.get(position)?.other1?.isEmpty()!!) {
            if (itemsCells.get(position)?.other1?.contains(",")!!) {
                platforms.addAll(itemsCells.get(position)?.other1?.split(",")!!)
            } else {
                platforms.add(itemsCells.get(position)?.other1!!)
            }
        }

        val platformadded: MutableList<String> = ArrayList<String>()

        // A platform field that is empty but not null becomes a list with one empty string; a null
        // field leaves the list empty.
        if (itemsCells.get(position)?.platform != null) {
            if (!itemsCells.get(position)?.platform?.isEmpty()!!) {
                if (itemsCells.get(position)?.platform?.contains(",")!!) {
                    platformadded.addAll(itemsCells.get(position)?.platform?.split(",")!!)
                } else {
                    platformadded.add(itemsCells.get(position)?.platform!!)
                }
            } else {
                platformadded.add("")
            }

        }

        // Platform icons are laid out in one horizontal row.
        holder.itemView.findViewById<RecyclerView?>(R.id.rv_platform)?.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL,false)


        println(platforms + "...........vvv............platform")
        println(platformadded + "..........vvv.............platformshared")
        println(position.toString() + ".........vvv..............position")

        println(itemsCells.get(position)?.platform+".......vvv................itemsCells.get(position)?.platform")
        println(itemsCells.size.toString() + "............vvv...........platform")




        // The list is built only when platform is non-null. Setting the adapter to null otherwise
        // clears icons that a recycled holder may still show from an earlier post.
        if (itemsCells.get(position)?.platform != null) {
            adapter =
                PlatformAdapter(platforms as ArrayList<String>, activity, fm, platformadded as ArrayList<String>, shareinterface,
                    position, itemsCells.get(position)?.platform!!, itemsCells)
        } else adapter = null
        holder.itemView.findViewById<RecyclerView?>(R.id.rv_platform)?.adapter = adapter

    }


    /**
     * Returns true only when the SMI folder exists or can be created and "<name>" is inside it;
     * otherwise it returns false and never null. When the folder is there, it also sets
     * videofilepath to that path whether or not the file exists.
     */
    private fun checkVideoFileExist(videoFileName: String): Boolean? {
        var fileStatus = false
        val externalStorageDirectory: File = Environment.getExternalStorageDirectory()
        // Create a File for the output file.
        var myDir = File(externalStorageDirectory, "SMI")

        // Have the object build the directory structure, if needed.
        if (myDir.exists() || myDir.mkdirs()) {
            val folderPath = myDir.absolutePath

            videofilepath = File(folderPath+"/", videoFileName)
            if (videofilepath.exists()) {
                fileStatus = true
            } else {
                fileStatus = false
            }
        } else {
            fileStatus = false
        }

        return fileStatus
    }

    /**
     * Shows a bottom sheet that lists the given platforms through ShareDialogAdapter, which
     * reports choices through busdetailsval. The dialog is kept in the dialog field, so each call
     * replaces the one stored before.
     */
    private fun bottomdialog(
        platform: List<String>,
        position: Int,
        context: Activity,
        platformshared: MutableList<String>
    ) {
        val view = LayoutInflater.from(context) .inflate(R.layout.row_variants, null)
        dialog = BottomSheetDialog(context)
        dialog.setContentView(view)

        val rvVariants = view.findViewById<View>(R.id.rvVariants) as RecyclerView
        rvVariants.layoutManager = LinearLayoutManager(activity)
        val adapter = ShareDialogAdapter(activity, fm, platform, position,platformshared)
        adapter.setBusInterface(busdetailsval)
        rvVariants.adapter = adapter

        dialog.show()
    }



    /**
     * Maps a platform label, matched exactly and case-sensitively, to the app package the share is
     * limited to. It then reports the share to sharecount, and last sends the post by type: Image
     * goes through shareImage and Video through shareVideo.
     */
    private fun shareData(platformtype: String, myposition: Int, ivInfo: ImageView) {
        if (platformtype == "WhatsApp") {
            sendpackage = "com.whatsapp"
        } else if (platformtype == "Facebook") {
            sendpackage = "com.facebook.katana"
        } else if (platformtype == "Twitter") {
            sendpackage = "com.twitter.android"
        } else if (platformtype == "Youtube") {
            sendpackage = "com.google.android.youtube"
        } else if (platformtype == "Instagram") {
            sendpackage = "com.instagram.android"
        } else if (platformtype == "Telegram") {
            sendpackage = "org.telegram.messenger"
        } else if (platformtype == "Business Suite") {
            sendpackage = "com.facebook.pages.app"
        }
        sharecount.onProduct(itemsCells.get(myposition)?.id!!, platformtype)

        if (itemsCells.get(myposition)?.type.equals("Image", ignoreCase = true)) {
            shareImage(itemsCells.get(myposition)!!, ivInfo)
        } else if (itemsCells.get(myposition)?.type.equals("Video", ignoreCase = true)) {
            shareVideo(itemsCells.get(myposition)!!)
        }
    }
    /**
     * Sends the post's video file to the selected app with the description and hashtag as text.
     * This happens only if "<id>.mp4" was already downloaded; otherwise nothing is sent.
     */
    private fun shareVideo(feed: DashboardDetails) {
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())

        val videoFileName = feed.id.toString() + ".mp4"

        var mediaStorageDirS: File
        val externalStorageDirectory: File = Environment.getExternalStorageDirectory()
// Create a File for the output file.
        mediaStorageDirS = File(externalStorageDirectory, "SMI")
        if (mediaStorageDirS.exists() || mediaStorageDirS.mkdirs()) {

            val folderPath = mediaStorageDirS.absolutePath

            val fileInsideFolder = File(folderPath+"/", videoFileName)
            if (fileInsideFolder.exists()) {

                val uri: Uri = Uri.fromFile(fileInsideFolder)
                // setPackage limits the share to the chosen app, and the chooser gets an empty
                // title.
                var sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri)
                sharingIntent.putExtra(Intent.EXTRA_TEXT, feed.descri + " " + feed.hashtag)
                sharingIntent.type = "video/*"
                sharingIntent.setPackage(sendpackage)
                activity.startActivity(Intent.createChooser(sharingIntent, ""))

            }
        }


    }

    private fun shareImage(feed: DashboardDetails, ivInfo: ImageView) {
        // Clears the VM policy for the same reason as in shareVideo.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())

        // The bitmap is loaded at 500 by 500, the same as in the download handler, so a share
        // saves the same scaled image a download does.
        Glide
            .with(activity)
            .asBitmap()
            .load(Uri.parse(feed.image1))
            .into(object : SimpleTarget<Bitmap>(500, 500) {
                override fun onResourceReady(
                    resource: Bitmap,

                    transition: Transition<in Bitmap>?
                ) {
                    ivInfo.setImageBitmap(resource);
                    // Every image share rewrites "<id>.jpg" and reports a "download" in addition
                    // to the platform share counted in shareData; if it can't be written,
                    // nothing is sent.
                    val path = saveImage(resource, feed.id!!) ?: return
                    sharecount.onProduct(feed.id!!, "download")
                    println("path........." + path)
                    val uri = Uri.fromFile(File(path))
                    var sharingIntent = Intent(Intent.ACTION_SEND)
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, uri)
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, feed.descri + " " + feed.hashtag)
                    sharingIntent.type = "image/*"
                    sharingIntent.setPackage(sendpackage)
                    activity.startActivity(Intent.createChooser(sharingIntent, ""))
                }
            })

    }

    /**
     * Writes the bitmap to "<name>.jpg" in the SMI folder, replacing any existing file. Returns
     * the path, or null when the folder cannot be created or writing fails.
     */
    internal fun saveImage(
        image: Bitmap,
        name: String
    ): String? {
        var savedImagePath: String? = null
        // The name is used as given, so a post id maps to "<id>.jpg".
        val imageFileName = "$name.jpg"
        val externalStorageDirectory: File = Environment.getExternalStorageDirectory()
        val storageDir = File(externalStorageDirectory, "SMI")
        var success = true
        // mkdirs runs only when the folder is missing; if it fails, success is false and null is
        // returned without writing.
        if (!storageDir.exists()) {
            success = storageDir.mkdirs()
        }
        println("worksssssssssssss image path"+success)

        if (success) {
            println("worksssssssssssss image path")
            val imageFile = File(storageDir, imageFileName)
            // The path is set before writing and reset to null on any exception, so a non-null
            // result means the JPEG was fully written.
            savedImagePath = imageFile.absolutePath
            try {
                val fOut: OutputStream = FileOutputStream(imageFile)
                // Writes at JPEG quality 100; use closes the stream even if compress throws.
                fOut.use { image.compress(Bitmap.CompressFormat.JPEG, 100, fOut) }
                val intent =
                    Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile))
                activity.sendBroadcast(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                savedImagePath = null
            }
        }
        if (storageDir.exists()) {
            println("path exist........")
        }
        return savedImagePath
    }



    /**
     * Downloads image1 to "<id>.mp4" in the SMI folder and shows progress in the given views while
     * they show this item (the tag onBindViewHolder sets on ivDownload). A toast is shown instead
     * if the file already exists. The download id is stored on the item so a later bind can find
     * it running.
     */
    internal fun videoDownload(position: Int, ivDownload: ImageView, videoProgress: ProgressBar, ivProgress: ProgressBar) {
        // Resets the post's stored progress before any other check.
        itemsCells.get(position)?.progress = 0

            println("filepath.......ddddddddddddd")

        // Only video posts are downloaded; any other type returns without doing anything.
        if (itemsCells.get(position)?.type.equals("Video", ignoreCase = true)) {



            PRDownloader.cleanUp(2)
            val videoFileName = itemsCells.get(position)?.id.toString() + ".mp4"

            val externalStorageDirectory: File = Environment.getExternalStorageDirectory()
            // Create a File for the output file.

            val myDir = File(externalStorageDirectory, "SMI")
            if (myDir.exists() || myDir.mkdirs()) {
                val folderPath = myDir.absolutePath
                val fileInsideFolder = File(folderPath + "/", videoFileName)
                println("filepath......." + fileInsideFolder)

                if (fileInsideFolder.exists()) {
                    try {
                        Toast.makeText(activity, "Downloaded", Toast.LENGTH_LONG).show()
                    } catch (ex: Exception) {

                    }
                } else {


                        // Downloads image1 into the SMI folder under "<id>.mp4" and returns
                        // PRDownloader's id for the request. The listeners hold the passed views
                        // and this position, not the holder, so each one checks ivDownload's tag
                        // first.
                        val downloadId: Int = PRDownloader.download(itemsCells.get(position)?.image1!!, myDir.absolutePath, videoFileName)
                                .build()
                                .setOnProgressListener(object : OnProgressListener {
                                    override fun onProgress(progress: Progress?) {
                                        // The tag is the post this view was last bound to. If the
                                        // view has since been recycled for another post, the
                                        // update is dropped so the other row's controls are not
                                        // changed.
                                        if (ivDownload.tag != itemsCells.get(position)) return
                                        ivDownload.visibility = View.GONE

                                        ivProgress.visibility = View.GONE
                                        println("position val" + position)
                                        // The bytes are multiplied by 100 before dividing so
                                        // integer division keeps the percentage. For example,
                                        // 2,500,000 of 10,000,000 bytes gives 250,000,000 /
                                        // 10,000,000 = 25.
                                        val progressPercent: Long = progress!!.currentBytes * 100 / progress.totalBytes
                                        println("progressPercent" + progressPercent)
                                        videoProgress.progress = 0
                                        videoProgress.progress = progressPercent.toInt()
                                        videoProgress.isIndeterminate = false

                                    }
                                })
                                .setOnStartOrResumeListener(object : OnStartOrResumeListener {
                                    override fun onStartOrResume() {
                                        if (ivDownload.tag != itemsCells.get(position)) return
                                        ivDownload.visibility = View.GONE
                                        videoProgress.visibility = View.VISIBLE
                                        videoProgress.isIndeterminate = false
                                    }
                                })
                                .start(object : OnDownloadListener {
                                    override fun onDownloadComplete() {
                                        // The views are hidden only if they still show this post,
                                        // but the "download" is reported to sharecount in every
                                        // case.
                                        if (ivDownload.tag == itemsCells.get(position)) {
                                            ivProgress.visibility = View.GONE
                                            videoProgress.visibility = View.GONE
                                            ivDownload.visibility = View.GONE
                                        }
                                        sharecount.onProduct(itemsCells.get(position)?.id!!, "download")
                                    }

                                    override fun onError(error: com.downloader.Error?) {
                                        // The partial file is deleted first, whichever row is
                                        // showing, so the exists checks in bind and in this method
                                        // don't count a failed download as done, and the download
                                        // button can be used again.
                                        fileInsideFolder.delete()
                                        if (ivDownload.tag != itemsCells.get(position)) return

                                        ivProgress.visibility = View.GONE
                                        ivDownload.visibility = View.VISIBLE
                                        videoProgress.progress = 0
                                        videoProgress.isIndeterminate = false

                                    }
                                })
                        // The id is stored on the post for the RUNNING check in onBindViewHolder.
                        itemsCells.get(position)?.downloadid = downloadId

                    }
            }



        }

    }
/**
 * Takes one frame from the video at time 1 microsecond, picking the closest frame instead of the
 * nearest key frame. On API 14 and later it uses the overload that takes a header map, which
 * supports remote addresses. Any failure is logged and thrown again as a Throwable with the
 * original message. The retriever is always released in finally, and the result can still be null
 * if no frame is found.
 */
@Throws(Throwable::class)
fun retriveVideoFrameFromVideo(videoPath: String?): Bitmap? {
    var bitmap: Bitmap? = null
    var mediaMetadataRetriever: MediaMetadataRetriever? = null
    try {
        mediaMetadataRetriever = MediaMetadataRetriever()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) mediaMetadataRetriever.setDataSource(videoPath, HashMap<String?, String?>()) else mediaMetadataRetriever.setDataSource(videoPath)
        bitmap = mediaMetadataRetriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST)
    } catch (e: Exception) {
        e.printStackTrace()
        throw Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)" + e.message)
    } finally {
        mediaMetadataRetriever?.release()
    }
    return bitmap
}

/**
 * Holders keep no view references; binding finds each view inside the row every time.
 */
class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    /**
     * Receives events reported to sharecount: the post id together with "download" or the platform
     * label a post was shared to.
     */
    interface OnProductdetails {
        fun onProduct(post_id: String, status: String)

    }


}
