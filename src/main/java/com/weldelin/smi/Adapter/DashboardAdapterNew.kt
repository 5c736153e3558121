/*
 * Feeds a RecyclerView with posts, where a null entry in the list stands for a trailing loading
 * row. Each bound row is laid out by post type (Frame, Image, or video). Its click handlers push a
 * FrameFragment, copy the text, play or stream a video, save pictures or download videos into an
 * SMI folder on external storage, and share through a per-row PlatformAdapter. Sharing runs from
 * the PlatformAdapter callback to shareData, which writes the target package into the shared
 * sendpackage field before shareImage or shareVideo sends the intent. Saves, downloads and shares
 * are reported to the host through sharecount.onProduct, and a local copy is recognised only by
 * its file name, <id>.mp4 or <id>.jpg.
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
import java.util.HashMap

import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * Binds a mutable list shared with the caller. addData, addLoadingView and removeLoadingView
 * change it in place, and every handler reads itemsCells[position] when it fires, not when it is
 * bound. sharecount receives each share and download event, readMoreOption collapses long
 * descriptions, and fm hosts the fragments pushed from rows.
 */
@Suppress("DEPRECATION")
class DashboardAdapterNew(
    var itemsCells: MutableList<DashboardDetails?>,
    var activity: FragmentActivity,
    var fm: FragmentManager,
    val pm: PackageManager?,
    val sharecount: OnProductdetails,
    val readMoreOption: ReadMoreOption
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set as a side effect of checkVideoFileExist and read by the videoimage click handler right
     * after that call; reading it before any call throws UninitializedPropertyAccessException.
     */
    private lateinit var videofilepath: File
    private var firstvideodownloadstarted = true
    private var voicefile = ""
    /**
     * Target app package for the next share intent, written by shareData and read by shareImage
     * and shareVideo; it keeps its last value when shareData doesn't recognise a label.
     */
    private var sendpackage = ""
    private var status = ""
    var filepath: String? = null
    private var downloadIdOne: Int = 0
    private var textViewProgressOne: TextView? = null
    private var progressBarOne: ProgressBar? = null
    private var buttonOne: TextView? = null
    private var buttonCancelOne: TextView? = null
    private var ivclose: ImageView? = null
    private var sharevalues: ShareDialog.OnBusIdvalue? = null
    /**
     * Must be assigned before bottomdialog runs, which hands it to the ShareDialogAdapter;
     * otherwise that call throws.
     */
    private lateinit var busdetailsval: ShareDialogAdapter.OnBusdetails
    /**
     * Holds the most recent bottom sheet built by bottomdialog; each call replaces it.
     */
    private lateinit var dialog : Dialog
    /**
     * Taken from the parent in onCreateViewHolder, so it is usable only after the first holder
     * exists; the video click uses it to start PlayerActivity.
     */
    lateinit var mcontext : Context
    /**
     * Rebuilt on every bind so that it captures that row's ivImage; the PlatformAdapter created in
     * the same bind receives the current object.
     */
    private lateinit var  shareinterface: PlatformAdapter.OnProductdetails
    /**
     * Shared by all rows and overwritten on every bind; each row's RecyclerView keeps its own
     * reference, so this field only points at the last-bound row's adapter.
     */
    private var adapter: PlatformAdapter? = null
    private val playWhenReady = true
    val TAG = "MainActivity"
    /**
     * Appends after every current entry. If the null loading entry is still last, it would end up
     * before the new items, so removeLoadingView has to run first.
     */
    fun addData(dataViews: List<DashboardDetails>) {
        this.itemsCells.addAll(dataViews)
        notifyDataSetChanged()
    }

    /**
     * Callback into the host: post_id is the post's id, and status is either the platform label
     * chosen for a share or "download".
     */
    interface OnProductdetails {
        fun onProduct(post_id: String,status:String );

    }

    /**
     * The null placeholder is queued on the current thread's Looper rather than added at once, so
     * the insert happens after the running callback (for example a scroll listener) returns; the
     * notify targets the new last index.
     */
    fun addLoadingView() {
        //add loading item
        Handler().post {
            itemsCells.add(null)
            notifyItemInserted(itemsCells.size - 1)
        }
    }

    /**
     * Removes whatever is last, placeholder or not, and notifies the old last index. For example,
     * with 5 entries, removeAt(4) leaves size 4 and notifyItemRemoved(4) reports the removed row;
     * an empty list is left untouched.
     */
    fun removeLoadingView() {
        //Remove loading item
        if (itemsCells.size != 0) {
            itemsCells.removeAt(itemsCells.size - 1)
            notifyItemRemoved(itemsCells.size)
        }
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        println("..................adp ....working")
        /**
         * Cached for use outside binding, such as starting PlayerActivity.
         */
        mcontext = parent.context
        /**
         * Any view type other than VIEW_TYPE_ITEM gets the loading layout, which matches the null
         * check in getItemViewType.
         */
        return if (viewType == Constant.VIEW_TYPE_ITEM) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_feed, parent, false)
            ItemViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.progress_loading, parent, false)
            LoadingViewHolder(itemView)
        }
    }

    override fun getItemCount(): Int {
        return itemsCells.size
    }

    override fun getItemViewType(position: Int): Int {
        // A null entry is the loading placeholder added by addLoadingView.
        return if (itemsCells[position] == null) Constant.VIEW_TYPE_LOADING else Constant.VIEW_TYPE_ITEM
    }

    /**
     * Holders are recycled and Glide delivers bitmaps later, so both images are cleared before
     * this row's data is applied, and Glide loads into the views, which drops their earlier loads.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<ImageView>(R.id.ivImage)?.setImageDrawable(null)
        holder.itemView.findViewById<ImageView>(R.id.videoimage)?.setImageDrawable(null)
        // The post these views now show; a download's callbacks touch them only while it is theirs
        holder.itemView.findViewById<ImageView>(R.id.ivDownload)?.tag = itemsCells[position]

        // The copy action appears only for a non-empty description; a null description counts as
        // length 0.
        if ((itemsCells[position]?.descri?.length ?: 0) > 0){
            holder.itemView.findViewById<TextView>(R.id.tvCopy)?.visibility = View.VISIBLE
        }else{
            holder.itemView.findViewById<TextView>(R.id.tvCopy)?.visibility = View.GONE
        }
        // Uses the position captured at bind time. If the clipboard service is missing, nothing is
        // copied, but the toast still shows.
        holder.itemView.findViewById<TextView>(R.id.tvCopy)?.setOnClickListener {
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            val clip = ClipData.newPlainText("simple text", itemsCells.get(position)?.descri)
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip)
            }
            Toast.makeText(activity,"Text Content Copied",Toast.LENGTH_SHORT).show()
        }

        // Frame and Image posts show the picture; any other type is laid out as a video
        if (itemsCells[position]?.type.equals("Frame", true)) {
            // Frame posts hide both the video controls and the share/download bar, which leaves
            // tvFrame as their only action.
            holder.itemView.findViewById<ImageView>(R.id.ivImage)?.visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.videoimage)?.visibility = View.GONE
            holder.itemView.findViewById<ProgressBar>(R.id.videoProgress)?.visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.videoThumb)?.visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.ivDownload)?.visibility = View.GONE
            holder.itemView.findViewById<RelativeLayout>(R.id.rlContainer)?.visibility = View.GONE
            holder.itemView.findViewById<LinearLayout>(R.id.llSharedownload)?.visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tvFrame)?.visibility = View.VISIBLE
        } else if (itemsCells[position]?.type.equals("Image", true)) {
            // Image posts get the share/download bar but none of the video download controls.
            holder.itemView.findViewById<ImageView>(R.id.ivImage)?.visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.videoimage)?.visibility = View.GONE
            holder.itemView.findViewById<ProgressBar>(R.id.videoProgress)?.visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.videoThumb)?.visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.ivDownload)?.visibility = View.GONE
            holder.itemView.findViewById<RelativeLayout>(R.id.rlContainer)?.visibility = View.GONE
            holder.itemView.findViewById<LinearLayout>(R.id.llSharedownload)?.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tvFrame)?.visibility = View.GONE
        }else{
            holder.itemView.findViewById<ImageView>(R.id.ivImage)?.visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.videoimage)?.visibility = View.VISIBLE
            holder.itemView.findViewById<ProgressBar>(R.id.videoProgress)?.visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.videoThumb)?.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tvFrame)?.visibility = View.GONE
            // The spinner beside the download icon stays hidden until videoDownload shows it.
            holder.itemView.findViewById<ProgressBar>(R.id.ivProgress)?.visibility = View.GONE
            // Reset because a recycled holder may still show another post's download progress.
            holder.itemView.findViewById<ProgressBar>(R.id.videoProgress)?.progress = 0
            val videofilename = itemsCells[position]?.id + ".mp4"
            val directory: File
            val path = Environment.getExternalStorageDirectory()
            directory = File(path, "SMI")
            // If the SMI folder can neither be found nor created, the download controls keep
            // whatever visibility the recycled holder had.
            if (directory.exists() || directory.mkdirs()) {
                val rootFolderPath = directory.absolutePath
                val checkfileavailable = File(rootFolderPath, videofilename).exists()
                // Download controls are shown only while the video isn't saved locally
                if (checkfileavailable) {
                    holder.itemView.findViewById<ImageView>(R.id.ivDownload)?.visibility = View.GONE
                    holder.itemView.findViewById<RelativeLayout>(R.id.rlContainer)?.visibility = View.GONE
                    println( "asssssssssssssssss")
                }else{
                    holder.itemView.findViewById<ImageView>(R.id.ivDownload)?.visibility = View.VISIBLE
                    holder.itemView.findViewById<RelativeLayout>(R.id.rlContainer)?.visibility = View.VISIBLE
                    println( "ddddddddddddddddddd")
                }

            }

        }
        holder.itemView.findViewById<TextView>(R.id.tvTitle)?.text = itemsCells[position]?.heading
        holder.itemView.findViewById<TextView>(R.id.tvTime)?.text = itemsCells[position]?.date
        // Null and empty descriptions both hide the text; otherwise ReadMoreOption sets the text
        // and adds its expand control.
        if (itemsCells[position]?.descri==null ||itemsCells[position]?.descri?.isEmpty()==true){
            holder.itemView.findViewById<TextView>(R.id.tvDesc)?.visibility = View.GONE
        }else{
            holder.itemView.findViewById<TextView>(R.id.tvDesc)?.visibility = View.VISIBLE
            readMoreOption.addReadMoreTo(holder.itemView.findViewById<TextView>(R.id.tvDesc), itemsCells[position]?.descri!!)
        }

        // Only the type "Video" (any case) gets the blurred preview. Every other type, including
        // unrecognised ones laid out as video above, ends here with ivImage shown and videoimage
        // hidden.
        if (itemsCells[position]?.type.equals("Video", true)) {
            holder.itemView.findViewById<ImageView>(R.id.ivImage)?.visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.videoimage)?.visibility = View.VISIBLE
            val videofilename = itemsCells[position]?.id + ".mp4"
            // This call also sets videofilepath as a side effect.
            val videochecking = checkVideoFileExist(videofilename)
            // With no image1, the cleared preview stays empty.
            if (itemsCells[position]?.image1!=null  ) {
                if (holder.itemView.findViewById<ImageView>(R.id.videoimage) != null) {
                    // A saved video is blurred from the local file, otherwise from the remote thumbnail
                    if (videochecking == true) {
                        val path = Environment.getExternalStorageDirectory()
                        val directory = File(path, "SMI")
                        val rootFolderPath = directory.absolutePath
                        val videoFile = File(rootFolderPath, videofilename)
                            Glide.with(activity)
                                .asBitmap()
                                .apply(RequestOptions().transform(BlurTransformation(30)))
                                .load(videoFile.absolutePath)
                                .into(holder.itemView.findViewById<ImageView>(R.id.videoimage))

                    } else {
                        Glide.with(activity)
                            .asBitmap()
                            .apply(RequestOptions().transform(BlurTransformation(30)))
                            .load(itemsCells[position]?.image1)
                            .into(holder.itemView.findViewById<ImageView>(R.id.videoimage))
                    }
                }
             }

        } else {
            holder.itemView.findViewById<ImageView>(R.id.ivImage)?.visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.videoimage)?.visibility = View.GONE
            // Loaded without a transformation; a null image1 leaves the view cleared.
            if (itemsCells[position]?.image1!=null  ) {

                if (holder.itemView.findViewById<ImageView>(R.id.ivImage) != null) {
                    Glide.with(activity)
                        .asBitmap()
                        .load(itemsCells[position]?.image1)
                        .into(holder.itemView.findViewById<ImageView>(R.id.ivImage))
                }
            }
        }
        // PlatformAdapter calls back with a platform label and the position it was given, and the
        // share then shows its loaded bitmap in this row's ivImage.
        shareinterface = object: PlatformAdapter.OnProductdetails{
            override fun onProduct(platform: String, myposition: Int) {
                shareData(platform, myposition,holder.itemView.findViewById<ImageView>(R.id.ivImage))
            }
        }
        // Pushes a FrameFragment for the post's image into fl_container and onto the back stack,
        // so Back returns to this list; a null image1 throws here.
        holder. itemView.findViewById<TextView>(R.id.tvFrame)?.setOnClickListener {
            val fragment = FrameFragment.newInstance(itemsCells[position]?.image1!!)
            fm
                .beginTransaction()
                .replace(R.id.fl_container, fragment, FrameFragment.javaClass.name)
                .addToBackStack("")
                .commit()
        }
        // videoDownload needs all three views, so the click does nothing when the layout lacks any
        // of them.
        holder.itemView.findViewById<ImageView>(R.id.ivDownload)?.setOnClickListener {
            if(holder.itemView.findViewById<ImageView>(R.id.ivDownload)!=null &&  holder.itemView.findViewById<ProgressBar>(R.id.videoProgress)!=null  && holder.itemView.findViewById<ProgressBar>(R.id.ivProgress)!=null ){
                videoDownload(position,holder.itemView.findViewById<ImageView>(R.id.ivDownload),holder.itemView.findViewById<ProgressBar>(R.id.videoProgress),holder.itemView.findViewById<ProgressBar>(R.id.ivProgress))
            }
        }
        // Video posts download the same way as the icon does; every other type saves the picture
        // as SMI/<id>.jpg.
        holder.itemView.findViewById<LinearLayout>(R.id.lldownload)?.setOnClickListener {
            if (itemsCells[position]?.type.equals("Video", true)) {
                if(holder.itemView.findViewById<ImageView>(R.id.ivDownload)!=null  &&  holder.itemView.findViewById<ProgressBar>(R.id.videoProgress)!=null  && holder.itemView.findViewById<ProgressBar>(R.id.ivProgress)!=null ){
                    videoDownload(position,holder.itemView.findViewById<ImageView>(R.id.ivDownload),holder.itemView.findViewById<ProgressBar>(R.id.videoProgress),holder.itemView.findViewById<ProgressBar>(R.id.ivProgress))
                }
                }else {

                StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
                // Glide is asked for a bitmap sized for a 500 by 500 target, so the saved JPEG has
                // that decoded size, not the size of the original file.
                Glide.with(activity)
                    .asBitmap()
                    .load(Uri.parse(itemsCells[position]?.image1!!))
                    .into(object : SimpleTarget<Bitmap?>(500, 500) {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap?>?
                        ) {
                            println("working..............")
                            // The loaded bitmap also replaces what ivImage showed.
                            holder.itemView.findViewById<ImageView>(R.id.ivImage)?.setImageBitmap(resource)
                            val directory: File
                            val path = Environment.getExternalStorageDirectory()
                            directory = File(path, "SMI")
                            val rootFolderPath = directory.absolutePath

                            val checkfileavailable =
                                File(rootFolderPath, itemsCells[position]?.id!!.plus(".jpg"))
                                    .exists()

                            // An existing file only triggers a toast. Otherwise the save is
                            // reported as a download only if saveImage returned a path.
                            if (!checkfileavailable) {
                                saveImage(resource, itemsCells[position]?.id!!) ?: return
                                sharecount.onProduct(itemsCells[position]?.id!!,"download")
                            }else{
                                Toast.makeText(activity,"Downloaded",Toast.LENGTH_SHORT).show()

                            }

                        }

                    })

            }
        }


        // videofilepath is valid only right after checkVideoFileExist, so that call must come
        // before the dialog is built.
        holder.itemView.findViewById<ImageView>(R.id.videoimage)?.setOnClickListener {
            val videofilename = itemsCells[position]?.id + ".mp4"
            val videochecking = checkVideoFileExist(videofilename)
            if (itemsCells[position]?.type.equals("Video", true)) {
                // A saved video plays from the local file, otherwise it is streamed
                if (videochecking!!){
                    try {
                        val newFragment =
                            VideoDialog(videofilepath);
                        val ft = activity.getSupportFragmentManager()
                        newFragment.show(ft, "name")
                    } catch (e : Exception) {
                        e .printStackTrace()
                    }
                }else{

                    // Streams from image1, which for video posts holds the same URL that
                    // videoDownload fetches.
                    val mIntent: Intent = Intent(mcontext, PlayerActivity::class.java);
                    mIntent.putExtra("url",itemsCells[position]?.image1!!);
                    mcontext.startActivity(mIntent)
                }
            }
        }

        holder.itemView.findViewById<ImageView>(R.id.ivImage)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
            }
        })

        val tempList = ArrayList<String>()
        val tempList1 = ArrayList<String>()
        tempList.clear()
        tempList1.clear()
        var  platforms  = ArrayList<String>()
        // other1 lists the platforms offered for this post: "a,b" becomes [a, b], a value without
        // commas becomes one entry, and null or empty leaves the list empty.
        if (itemsCells[position]?.other1!=null && itemsCells[position]?.other1!!.isNotEmpty()){
            if ((itemsCells[position]?.other1!!.contains(","))) {
                platforms.addAll(itemsCells[position]?.other1!!.split(","))
            }else{
                platforms.add(itemsCells[position]?.other1!!)
            }
        }

        // platform is split the same way. An empty string gives a single empty entry, while null
        // leaves the list empty and, below, produces no adapter at all.
        var platformshared = ArrayList<String>()
        if (itemsCells[position]?.platform!=null) {
            if (itemsCells[position]?.platform!!.isNotEmpty()) {
                if ((itemsCells[position]?.platform!!.contains(","))) {
                    platformshared.addAll(itemsCells[position]?.platform!!.split(","))
                } else {
                    platformshared.add(itemsCells[position]?.platform!!)
                }
            } else {
                platformshared.add("")
            }
        }
        // A new horizontal layout manager is set on every bind, replacing the one on the recycled
        // view.
        holder.itemView.findViewById<RecyclerView>(R.id.rv_platform)?.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)

        println(platforms + "...........vvv............platform")
        println(platformshared + "..........vvv.............platformshared")
        println(position.toString()+".........vvv..............position")
        println(itemsCells[position]?.platform+".......vvv................itemsCells.get(position)?.platform")
        println(itemsCells.size.toString()+"............vvv...........platform")
        // Rows whose platform is null get no platform list. The adapter is also given the whole
        // post list and this position, which it passes back through shareinterface.
        if (itemsCells[position]?.platform!=null){
            adapter =
               PlatformAdapter(
                   platforms,
                   activity,
                   fm,
                   platformshared,
                   shareinterface,
                   position,
                   itemsCells[position]?.platform!!,
                   itemsCells
               )
       } else {
            adapter = null
        }
        // Setting null explicitly clears an adapter left over from the holder's previous post.
        if (adapter != null) {
            holder.itemView.findViewById<RecyclerView>(R.id.rv_platform)?.adapter = adapter
        }else{
            holder.itemView.findViewById<RecyclerView>(R.id.rv_platform)?.adapter = null
        }


    }

    /**
     * Looks for SMI/<name> on external storage, creating the folder if needed, and stores that
     * path in videofilepath even when the file is missing. It returns false when the folder can't
     * be made and never returns null. For example, "42.mp4" gives true only if
     * <storage>/SMI/42.mp4 exists.
     */
    private fun checkVideoFileExist(videofilename: String): Boolean? {
        val videochecking:Boolean
        val path = Environment.getExternalStorageDirectory()
        var directory : File = File(path, "SMI")
        if (directory.exists() || directory.mkdirs()) {
            val rootFolderPath = directory.absolutePath
            directory = File(rootFolderPath, videofilename)
            videofilepath = directory
            videochecking = directory.exists()
        }else{
            videochecking = false
        }
        return videochecking
    }

    /**
     * Shows a bottom sheet that lists platforms through ShareDialogAdapter, wired to
     * busdetailsval; the sheet is kept in dialog.
     */
    private fun bottomdialog(
        platform: MutableList<String>,
        position: Int,
        context: Activity,
        platformshared: MutableList<String>
    ) {
        val bottomSheetLayoutBinding = LayoutInflater.from(context).inflate(R.layout.row_variants, null)
        dialog = BottomSheetDialog(context)
        dialog.setContentView(bottomSheetLayoutBinding)

        val rvVariants = bottomSheetLayoutBinding.findViewById<View>(R.id.rvVariants) as RecyclerView
        rvVariants.layoutManager = LinearLayoutManager(
            activity, LinearLayoutManager.VERTICAL,false
        )
        val buttonAdapter = ShareDialogAdapter(activity, fm, platform, position, platformshared)
        buttonAdapter.setBusInterface(busdetailsval)
        rvVariants.adapter = buttonAdapter
        dialog.show()
    }

    /**
     * Matches the label with case-sensitive equals to pick a package into sendpackage; an unknown
     * label keeps the previous value. The share is reported before anything is sent, and only
     * Image and Video posts (any case) are sent; other types, such as Frame, are only reported.
     */
    private fun shareData(platformtype: String, myposition: Int, ivInfo: ImageView) {
        if (platformtype.equals("WhatsApp")) {
            sendpackage = "com.whatsapp"
        } else if (platformtype.equals("Facebook")) {
            sendpackage = "com.facebook.katana"
        } else if (platformtype.equals("Twitter")) {
            sendpackage = "com.twitter.android"
        }
        else if (platformtype.equals("Youtube")) {
            sendpackage = "com.google.android.youtube"
        }else if (platformtype.equals("Instagram")) {
            sendpackage = "com.instagram.android"
        }else if (platformtype.equals("Telegram")) {
            sendpackage = "org.telegram.messenger"
        }
        else if (platformtype.equals("Business Suite")) {
            sendpackage = "com.facebook.pages.app"
        }
        sharecount.onProduct(itemsCells[myposition]?.id!!,platformtype)
        if (itemsCells[myposition]?.type.equals("Image", true)) {
            shareImage(itemsCells[myposition]!!, ivInfo)
        } else if (itemsCells[myposition]?.type.equals("Video", true)) {
            shareVideo(itemsCells[myposition]!!)
        }
    }

    /**
     * Shares SMI/<id>.mp4 only if it is already downloaded; otherwise nothing is sent and nothing
     * is shown. The text is the description and the hashtag joined by a space, and the inner
     * intent carries sendpackage.
     */
    private fun shareVideo(feed: DashboardDetails) {
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        val videofilename = feed.id + ".mp4"
        // This local value shadows the field of the same name, which stays unchanged.
        val videofilepath: File
        val videochecking: Boolean
        val path = Environment.getExternalStorageDirectory()
        var   directory: File = File(path, "SMI")
        if (directory.exists() || directory.mkdirs()) {
            val rootFolderPath = directory.absolutePath
            directory = File(rootFolderPath, videofilename)
            videofilepath = directory
            videochecking = directory.exists()
            if (videochecking){
                val share = Intent(Intent.ACTION_SEND)
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(videofilepath))
                share.putExtra(Intent.EXTRA_TEXT, feed.descri+" "+feed.hashtag)
                share.type = "video/*"
                share.setPackage(sendpackage)
                activity.startActivity(Intent.createChooser(share, ""))
            }
        }
    }

    /**
     * Every image share saves the picture again as SMI/<id>.jpg, replacing any earlier copy, and
     * reports a "download"; if it can't be written, nothing is sent.
     */
    private fun shareImage(feed: DashboardDetails,ivInfo: ImageView) {
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        Glide.with(activity)
            .asBitmap()
            .load(Uri.parse(feed.image1))
            .into(object : SimpleTarget<Bitmap?>(500, 500) {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    ivInfo.setImageBitmap(resource)
                    val path = saveImage(resource, feed.id!!) ?: return
                    sharecount.onProduct(feed.id!!,"download")
                    println("path........."+path)
                    val uri =
                        Uri.fromFile(File(path))
                    val share = Intent(Intent.ACTION_SEND)
                    share.putExtra(Intent.EXTRA_STREAM, uri)
                    share.putExtra(Intent.EXTRA_TEXT, feed.descri+" "+feed.hashtag)
                    share.type = "image/*"
                    share.setPackage(sendpackage)
                    activity.startActivity(Intent.createChooser(share, ""))
                }

            })
    }
    /**
     * Returns null when the SMI folder is unavailable or writing fails; errors are printed, not
     * rethrown.
     */
    fun saveImage(image: Bitmap, name :String): String? {
        var savedImagePath: String? = null
        val imageFileName: String = name + ".jpg"
        val storageDir: File
        val path = Environment.getExternalStorageDirectory()
        storageDir = File(path, "SMI")
        // The folder check runs once; when it fails, the returned path stays null.
        val success: Boolean = storageDir.exists() || storageDir.mkdirs()
        println("worksssssssssssss image path$success")
        if (success) {
            println("worksssssssssssss image path")

            val imageFile = File(storageDir, imageFileName)
            // The path is recorded before writing so that the catch below can clear it on any
            // failure.
            savedImagePath = imageFile.absolutePath
            try {
                val fOut: OutputStream = FileOutputStream(imageFile)
                // Writes a quality-100 JPEG; use closes the stream even if compress throws.
                fOut.use { image.compress(Bitmap.CompressFormat.JPEG, 100, fOut) }
                // Asks the media scanner to index the new file so that gallery apps can list it.
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile))
                activity.sendBroadcast(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                savedImagePath = null
                   }
        }
        if (storageDir.exists()){
            println("path exist........")
        }
        return savedImagePath
    }

    /**
     * Downloads a Video post from image1 into SMI/<id>.mp4 with PRDownloader; if that file already
     * exists, only a toast shows. Callbacks act on the views captured from the holder at click
     * time, and before touching them they compare ivDownload's tag, set in onBindViewHolder, with
     * the post at position.
     */
    fun videoDownload(position: Int,ivDownload : ImageView,videoProgress : ProgressBar,ivProgress : ProgressBar) {
        println("aaaaaaaa")

        if (itemsCells[position]?.type.equals("Video", true)) {
            // The spinner shows until the first start or progress callback hides it or swaps in
            // the progress bar.
            ivProgress.visibility = View.VISIBLE

            PRDownloader.cleanUp(2)
            val videofilename = itemsCells[position]?.id + ".mp4"
            val directory: File
            val path = Environment.getExternalStorageDirectory()
            directory = File(path, "SMI")
            if (directory.exists() || directory.mkdirs()) {
                val rootFolderPath = directory.absolutePath
                val file = File(rootFolderPath, videofilename)
                println("filepath$file")
                if (!file.exists()) {
                    PRDownloader.download(
                        itemsCells[position]?.image1!!,
                        rootFolderPath,
                        videofilename
                    )

                        .build()
                        .setOnProgressListener(object : OnProgressListener {
                            override fun onProgress(progress: Progress?) {
                                // Stops if the holder has been rebound to another post; the tag is
                                // compared with equals.
                                if (ivDownload.tag != itemsCells[position]) return
                                ivDownload.visibility = View.GONE
                                ivProgress.visibility = View.GONE
                                // Integer percent: 3,000,000 of 12,000,000 bytes gives 300,000,000
                                // / 12,000,000 = 25.
                                val progressPercent: Long = progress!!.currentBytes * 100 / progress.totalBytes
                                // The Views updated here belong to the holder captured when the
                                // download was started, and are left alone once it shows another post.
                                videoProgress.progress = 0
                                videoProgress.progress = progressPercent.toInt()
                                videoProgress.isIndeterminate = false
                            }
                        })
                        .setOnStartOrResumeListener(object :
                            OnStartOrResumeListener {
                            override fun onStartOrResume() {
                                if (ivDownload.tag != itemsCells[position]) return
                                ivDownload.visibility = View.GONE
                                videoProgress.visibility = View.VISIBLE
                                videoProgress.isIndeterminate = false
                            }
                        })
                        .start(object : OnDownloadListener {
                            override fun onDownloadComplete() {
                                // The UI is reset only while the row still shows this post, but
                                // the download is reported either way, using the post at position
                                // when the callback runs.
                                if (ivDownload.tag == itemsCells[position]) {
                                    ivProgress.visibility = View.GONE
                                    videoProgress.visibility = View.GONE
                                    ivDownload.visibility = View.GONE
                                }
                                sharecount.onProduct(itemsCells[position]?.id!!,"download")
                            }

                            override fun onError(error: com.downloader.Error?) {
                                // The partial file is removed first, whatever the row now shows,
                                // so the next bind treats the video as not downloaded and offers
                                // the download again.
                                file.delete()
                                if (ivDownload.tag != itemsCells[position]) return
                                ivProgress.visibility = View.GONE
                                ivDownload.visibility = View.VISIBLE
                                videoProgress.progress = 0
                                videoProgress.isIndeterminate = false
                                println("error$error")
                            }
                        })
                } else {
                    // An existing file means the video is already downloaded; any exception from
                    // the toast is ignored.
                    try {
                        Toast.makeText(
                            activity,
                            "Downloaded",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    catch (e: Exception){

                    }

                }
            }
        }
    }

    /**
     * Grabs the frame nearest to 1 microsecond into the video. On API 14 and above the source is
     * set with an empty header map. Any failure is printed and rethrown as a Throwable that
     * carries the original message, and the retriever is released in every case. The result may be
     * null when no frame can be decoded.
     */
    @Throws(Throwable::class)
    fun retriveVideoFrameFromVideo(videoPath: String?): Bitmap? {
        var bitmap: Bitmap? = null
        var mediaMetadataRetriever: MediaMetadataRetriever? = null
        try {
            mediaMetadataRetriever = MediaMetadataRetriever()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) mediaMetadataRetriever.setDataSource(
                videoPath,
                HashMap()
            ) else mediaMetadataRetriever.setDataSource(videoPath)
            bitmap = mediaMetadataRetriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST)
        } catch (e: Exception) {
            e.printStackTrace()
            throw Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)" + e.message)
        } finally {
            mediaMetadataRetriever?.release()
        }
        return bitmap
    }


}
