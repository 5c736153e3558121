/*
 * Drives a paged RecyclerView feed of DashboardDetails posts, where a null entry in itemsCells
 * stands for a loading footer. Each post's image1 URL decides how it is handled: URLs containing
 * an image extension are treated as pictures, and all others as videos stored under the SMI folder
 * of external storage. Sharing starts on the llshare row and goes through a ShareDialog, which
 * calls back into onBusId. Saving goes through the lldownload row, using Glide for pictures and
 * PRDownloader for videos. The adapter-wide fields voicefile, sendpackage, filepath, downloadIdOne
 * and the dialog view references are shared by every row and reassigned on each share or download.
 */
package com.weldelin.smi.Adapter

import android.app.AlertDialog
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.StrictMode
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.downloader.Error
import com.downloader.OnCancelListener
import com.downloader.OnDownloadListener
import com.downloader.OnPauseListener
import com.downloader.OnProgressListener
import com.downloader.OnStartOrResumeListener
import com.downloader.PRDownloader
import com.downloader.Progress
import com.downloader.Status
import com.downloader.utils.Utils
import com.weldelin.greenexvendor.Pagination.Constant
import com.weldelin.smi.Dialog.ShareDialog
import com.weldelin.smi.Pojo.DashboardDetails
import com.weldelin.smi.R
import com.halilibo.bvpkotlin.BetterVideoPlayer
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

/**
 * itemsCells is the live backing list, and callers append to it through addData and the
 * loading-view methods; fm shows the share dialog, and activity is the Glide and Toast context.
 */
class DashboardAdapter(var itemsCells: MutableList<DashboardDetails?>, var activity: FragmentActivity, var fm: FragmentManager, val pm: PackageManager?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the video file name of the most recent share or download, rebuilt from the post
     * heading by videoFileName before each use.
     */
    var voicefile: String = ""
    var sendpackage: String = ""
    /**
     * Set to the SMI folder path before a video download and passed to PRDownloader as the target
     * directory.
     */
    var filepath: String? = null
    private val status: String = ""
    private val playWhenReady = true
    /**
     * Assigned in onCreateViewHolder, so it is initialised by the time any binding or click
     * handler reads it.
     */
    lateinit var mcontext: Context
    val TAG = "MainActivity"
    /**
     * PRDownloader id of the download driven by the download dialog, or 0 after a cancel or error;
     * each new start overwrites it, so the pause, resume and cancel buttons act only on the latest
     * one.
     */
    var downloadIdOne: Int = 0
    private var dialog: Dialog? = null
    private lateinit var sharevalues: ShareDialog.OnBusIdvalue
    /**
     * Views of the most recently opened download dialog; each new dialog reassigns them, and the
     * download listeners read them when they fire.
     */
    var buttonOne: TextView? = null
    var buttonCancelOne: TextView? = null
    var progressBarOne: ProgressBar? = null
    var textViewProgressOne: TextView? = null
    var ivclose: ImageView? = null
    /**
     * Appends a page and redraws the whole list; if a null loading entry is still at the end, the
     * new items land after it.
     */
    fun addData(dataViews: List<DashboardDetails?>) {
        itemsCells.addAll(dataViews)
        notifyDataSetChanged()
    }

    /**
     * Appends a null entry, which getItemViewType maps to the loading footer.
     */
    fun addLoadingView() {
        //add loading item
        Handler().post(object : Runnable {
            override fun run() {
                itemsCells.add(null)
                notifyItemInserted(itemsCells.size - 1)
            }
        })
    }


    /**
     * Removes the last entry whatever it is, so it must be called only while the loading footer is
     * last; on an empty list it does nothing.
     */
    fun removeLoadingView() {
        //Remove loading item
        if (itemsCells.size != 0) {
            itemsCells.removeAt(itemsCells.size - 1)
            // After removal the size equals the old last index: with 5 entries, index 4 is
            // removed, the size becomes 4, and position 4 is reported.
            notifyItemRemoved(itemsCells.size)
        }
    }


    /**
     * Inflates row_home for items and progress_loading for anything else.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        mcontext = parent.context;
        return if (viewType == Constant.VIEW_TYPE_ITEM) {
            ItemViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.row_home,
                        parent, false
                    )
            )
        } else {
            LoadingViewHolder(
                LayoutInflater.from(mcontext)
                    .inflate(
                        R.layout.progress_loading,
                        parent, false
                    )
            )
        }

    }

    override fun getItemCount(): Int {
        return itemsCells.size
    }

    /**
     * Only a null entry is the loading footer, so every non-null post uses the row_home layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (itemsCells[position] == null) Constant.VIEW_TYPE_LOADING else Constant.VIEW_TYPE_ITEM
    }

    /**
     * Every view is looked up by id on each bind, and click handlers capture this position and
     * holder, so they act on whichever post the holder shows when it is bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The loading footer (a null entry) has no post and none of a content row's views.
        if (holder.itemViewType != Constant.VIEW_TYPE_ITEM) return
        // Callback handed to ShareDialog through setBusId; it receives the chosen platform label
        // and the position given to the dialog.
        val sharevalues = object : ShareDialog.OnBusIdvalue {
            // Maps the label to an app package for Intent.setPackage; a label matching none of the
            // six keeps the package from the previous share.
            override fun onBusId(platformtype: String, myposition: Int) {
                if (platformtype.equals("WhatsApp"))
                    sendpackage = "com.whatsapp"
                else if (platformtype.equals("Facebook"))
                    sendpackage = "com.facebook.katana"
                else if (platformtype.equals("Twitter"))
                    sendpackage = "com.twitter.android"
                else if (platformtype.equals("Youtube"))
                    sendpackage = "com.google.android.youtube"
                else if (platformtype.equals("Instagram"))
                    sendpackage = "com.instagram.android"
                else if (platformtype.equals("Telegram"))
                    sendpackage = "org.telegram.messenger"
                // Any image1 that contains .jpeg, .png or .jpg anywhere, not only at the end, is
                // shared as a picture; everything else takes the video path below.
                if (itemsCells[myposition]?.image1!!.contains(".jpeg") || itemsCells[myposition]?.image1!!.contains(
                        ".png"
                    ) || itemsCells[myposition]?.image1!!.contains(".jpg")
                ) {

                    StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
                    Glide.with(activity).asBitmap().load(
                        Uri.parse(
                            itemsCells[myposition]?.image1
                        )
                    ).into(object : SimpleTarget<Bitmap?>(500, 500) {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap?>?
                        ) {
                            holder.itemView.findViewById<ImageView>(R.id.ivImage).setImageBitmap(resource)
                            // The bitmap is re-encoded as SMI/Image<position>.jpg, overwriting any
                            // earlier save for the same position, and the shared file is that
                            // JPEG, not the original URL.
                            val path: String = saveImage(resource, myposition)!!
                            val uri = Uri.fromFile(File(path))
                            val intent = Intent(Intent.ACTION_SEND)
                            intent.putExtra(Intent.EXTRA_STREAM, uri)
                            intent.putExtra(
                                Intent.EXTRA_TEXT,
                                itemsCells[position]?.descri + " " + itemsCells[position]?.hashtag
                            )
                            intent.type = "image/*"
                            intent.setPackage(sendpackage)
                            mcontext.startActivity(Intent.createChooser(intent, ""))
                        }
                    })
                } else {
                    // The video's local name comes only from the heading, so two posts with the
                    // same heading share one file.
                    voicefile = videoFileName(itemsCells[myposition]?.heading!!)
                    // A video already in SMI is sent straight away without downloading again.
                    if (File(Environment.getExternalStorageDirectory().toString() + "/SMI/" + voicefile).exists()) {
                        var uri = Uri.fromFile(
                            File(
                                "${Environment.getExternalStorageDirectory()
                                    .toString()}/SMI/" + voicefile
                            )
                        )
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.putExtra(
                            Intent.EXTRA_TEXT,
                            itemsCells[position]?.descri + " " + itemsCells[position]?.hashtag
                        )
                        intent.type = "video/*"
                        intent.setPackage(sendpackage)
                        mcontext.startActivity(Intent.createChooser(intent, ""))
                    } else {
                        // The row's spinner stays visible until the download completes or fails.
                        holder.itemView.findViewById<ProgressBar>(R.id.progress).visibility =
                            View.VISIBLE
                        voicefile = videoFileName(itemsCells[myposition]?.heading!!)
                        filepath =
                            Environment.getExternalStorageDirectory().toString() + "/SMI"
                        val rootFile = File(filepath)
                        println("rootFile...." + rootFile)
                        if (!rootFile.exists()) {
                            rootFile.mkdir()
                        }
                        // What this share sends once the download completes, whatever later
                        // shares set meanwhile.
                        val sharefile = voicefile
                        val sharepackage = sendpackage
                        // This download has no progress UI, and its id overwrites downloadIdOne,
                        // the same id the download dialog's buttons use.
                        downloadIdOne = PRDownloader.download(
                            itemsCells[myposition]?.image1,
                            filepath,
                            voicefile
                        )
                            .build()
                            .setOnStartOrResumeListener(object : OnStartOrResumeListener {
                                override fun onStartOrResume() {

                                }
                            })
                            .setOnPauseListener(object : OnPauseListener {
                                override fun onPause() {
                                }
                            })
                            .setOnCancelListener(object : OnCancelListener {
                                override fun onCancel() {

                                }
                            })
                            .setOnProgressListener(object : OnProgressListener {
                                override fun onProgress(progress: Progress) {

                                }
                            })
                            .start(object : OnDownloadListener {
                                // Runs when the file is fully written; it hides the spinner and
                                // sends the captured file to the captured package.
                                override fun onDownloadComplete() {
                                    holder.itemView.findViewById<ProgressBar>(R.id.progress).visibility =
                                        View.GONE
                                    var uri = Uri.fromFile(
                                        File(
                                            "${Environment.getExternalStorageDirectory()
                                                .toString()}/SMI/" + sharefile
                                        )
                                    )
                                    val intent = Intent(Intent.ACTION_SEND)
                                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                                    intent.putExtra(
                                        Intent.EXTRA_TEXT,
                                        itemsCells[position]?.descri + " " + itemsCells[position]?.hashtag
                                    )
                                    intent.type = "video/*"
                                    intent.setPackage(sharepackage)
                                    mcontext.startActivity(Intent.createChooser(intent, ""))
                                }

                                // Hides the spinner and logs the server message and connection
                                // exception; no share is sent.
                                override fun onError(error: Error) {
                                    holder.itemView.findViewById<ProgressBar>(R.id.progress).visibility =
                                        View.GONE
                                    Toast.makeText(activity, "some error occured", Toast.LENGTH_SHORT)
                                        .show()
                                    println("error111......" + error.getServerErrorMessage())
                                    println("error......" + error.getConnectionException())
                                }

                            })
                    }
                }
            }
        }
        // Pictures hide the play overlay, and .mp4 URLs show it; a URL matching neither leaves
        // both visibilities as the holder's previous binding set them.
        if (itemsCells[position]?.image1!!.contains(".jpeg") || itemsCells[position]?.image1!!.contains(
                ".png"
            ) || itemsCells[position]?.image1!!.contains(".jpg")
        ) {

            holder.itemView.findViewById<ImageView>(R.id.ivImage).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.ivPlay).visibility = View.GONE
        } else if (itemsCells[position]?.image1!!.contains(".mp4")) {
            holder.itemView.findViewById<ImageView>(R.id.ivImage).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.ivPlay).visibility = View.VISIBLE
        }

        // Only .mp4 posts open the player when tapped; tapping a picture does nothing.
        holder.itemView.findViewById<ImageView>(R.id.ivImage).setOnClickListener {

            if (itemsCells[position]?.image1!!.contains(".mp4")) {
                showVideoDialog(activity, fm, itemsCells[position]?.image1!!)
            }
        }


        if (holder.itemViewType == Constant.VIEW_TYPE_ITEM) {
            // An empty heading hides the title instead of showing a blank line; a null heading
            // throws.
            if (itemsCells[position]?.heading!!.length==0) {
                holder.itemView.findViewById<TextView>(R.id.tvTitle).visibility =  View.GONE
            } else {
                holder.itemView.findViewById<TextView>(R.id.tvTitle).visibility =  View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tvTitle).text = itemsCells[position]?.heading
            }
            // Loads the thumbnail as a bitmap scaled to a 500 by 500 target for every post, video
            // URLs included.
            Glide.with(activity).asBitmap()
                .load(Uri.parse(itemsCells[position]?.image1)).into(object :
                    SimpleTarget<Bitmap?>(
                        500,
                        500
                    ) {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap?>?
                    ) {
                        holder.itemView.findViewById<ImageView>(R.id.ivImage).setImageBitmap(resource)
                    }
                })

            // The date string is shown as stored, without any formatting.
            holder.itemView.findViewById<TextView>(R.id.tvTime).text = itemsCells[position]?.date
            if (itemsCells[position]?.descri!!.length==0) {
                holder.itemView.findViewById<TextView>(R.id.tvDescription).visibility =  View.GONE
            } else {
                holder.itemView.findViewById<TextView>(R.id.tvDescription).visibility =  View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tvDescription).text = itemsCells[position]?.descri
            }
            // Builds the platform list for ShareDialog; an empty other1 means the click does
            // nothing.
            holder.itemView.findViewById<LinearLayout>(R.id.llshare).setOnClickListener {
                val names = ArrayList<String>()
                // Share targets come from the comma-separated other1; one platform, without a
                // comma, is a list of one. Kotlin's split keeps empty parts: "A," gives ["A", ""].
                if (itemsCells[position]?.other1!!.isNotEmpty()) {

                    // For example, "WhatsApp,Telegram" gives two entries, and each must exactly
                    // match a label in onBusId for a package to be chosen.
                    val lists: Array<String> =
                        itemsCells[position]?.other1!!.split(",".toRegex()).toTypedArray()
                    if (lists.size > 0) {
                        for (i in lists) {
                            names.add(i)
                        }
                        // Always true once lists is non-empty, since every part, even an empty
                        // one, is copied into names.
                        if (names.size > 0) {
                            val dialog = ShareDialog(names, position)
                            dialog.setBusId(sharevalues);
                            val ft: FragmentTransaction = fm.beginTransaction()
                            dialog.show(ft, "name")
                        }
                    }
                }
            }

            // Pictures are saved through Glide and opened in a viewer; videos are fetched into SMI
            // through the progress dialog.
            holder.itemView.findViewById<LinearLayout>(R.id.lldownload).setOnClickListener {
                if (itemsCells[position]?.image1!!.contains(".jpeg") || itemsCells[position]?.image1!!.contains(
                        ".png"
                    ) || itemsCells[position]?.image1!!.contains(".jpg")
                ) {

                    StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
                    Glide.with(activity).asBitmap().load(
                        Uri.parse(
                            itemsCells[position]?.image1
                        )
                    ).into(object : SimpleTarget<Bitmap?>(500, 500) {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap?>?
                        ) {
                            holder.itemView.findViewById<ImageView>(R.id.ivImage).setImageBitmap(resource)
                            try {
                                val imageUrl = saveImage(resource, position)
                                val intent = Intent()
                                intent.action = Intent.ACTION_VIEW
                                // The viewer is started before the gallery insert, so if no app
                                // can open the image the exception skips the insert and shows the
                                // error toast.
                                intent.setDataAndType(Uri.parse("file://$imageUrl"), "image/*")
                                mcontext.startActivity(intent)

                                // Adds a second copy of the bitmap to the shared image collection
                                // with the title "image", separate from the JPEG in SMI.
                                MediaStore.Images.Media.insertImage(
                                    mcontext.contentResolver,
                                    resource,
                                    "image",
                                    "Description"
                                )

                                Toast.makeText(
                                    mcontext,
                                    "Successfully Downloaded",
                                    Toast.LENGTH_LONG
                                ).show()

                            } catch (e: Exception) {
                                Toast.makeText(mcontext, "some error occured", Toast.LENGTH_SHORT).show()
                            }
                        }
                    })
                } else {

                    // mkdir creates only the last level, which is enough here because external
                    // storage itself already exists.
                    filepath = Environment.getExternalStorageDirectory().toString() + "/SMI"
                    val rootFile = File(filepath)
                    println("rootFile...." + rootFile)
                    if (!rootFile.exists()) {
                        rootFile.mkdir()
                    }
                    activity.filesDir
                    // The same heading-based name the share path uses, so a video downloaded here
                    // is found there and sent without downloading again.
                    voicefile = videoFileName(itemsCells[position]?.heading!!)
                    val file = File(
                        "${Environment.getExternalStorageDirectory()
                            .toString()}/SMI/" + voicefile
                    )
                    println(
                        "${Environment.getExternalStorageDirectory()
                            .toString()}/SMI" + voicefile + "...........path"
                    )
                    // Existence is the only check, so a partly written file at this name also
                    // counts as downloaded.
                    if (file.exists()) {
                        Toast.makeText(activity, "File already downloaded", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        Download()
                        // The dialog opens idle; nothing downloads until buttonOne is tapped.
                        val builder = androidx.appcompat.app.AlertDialog.Builder(activity)
                        val view = activity.layoutInflater.inflate(R.layout.custom_layout, null)
                        builder.setView(view)
                        // Stored in fields rather than locals so the PRDownloader listeners
                        // created later can reach them.
                        buttonOne = view.findViewById(R.id.buttonOne);
                        buttonCancelOne = view.findViewById(R.id.buttonCancelOne);
                        progressBarOne = view.findViewById(R.id.progressBarOne);
                        textViewProgressOne = view.findViewById(R.id.textViewProgressOne);
                        ivclose = view.findViewById(R.id.ivclose);
                        val dialog = builder.create()
                        // buttonOne cycles through three actions: it pauses a running download,
                        // resumes a paused one, and otherwise starts a new download.
                        buttonOne?.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // Checked before the button is disabled, so a pause tap returns
                                // with the button still usable.
                                if (Status.RUNNING == PRDownloader.getStatus(downloadIdOne)) {
                                    PRDownloader.pause(downloadIdOne)
                                    return
                                }
                                // While idle or resuming, the button stays disabled and the bar
                                // shows a red indeterminate spinner until onStartOrResume
                                // re-enables them.
                                buttonOne?.isEnabled = false
                                progressBarOne?.isIndeterminate = true
                                progressBarOne?.indeterminateDrawable?.setColorFilter(
                                    Color.RED,
                                    PorterDuff.Mode.SRC_IN
                                )
                                // A paused download is resumed under the same id instead of
                                // starting a new file.
                                if (Status.PAUSED == PRDownloader.getStatus(downloadIdOne)) {
                                    PRDownloader.resume(downloadIdOne)
                                    return
                                }
                                // Reached when the status is neither running nor paused, for
                                // example after a cancel or error reset the id to 0 or after
                                // completion.
                                downloadIdOne =
                                    PRDownloader.download(
                                        itemsCells[position]?.image1,
                                        filepath,
                                        voicefile
                                    )
                                        .build()
                                        .setOnStartOrResumeListener(object :
                                            OnStartOrResumeListener {
                                            // Fires on both first start and resume, switching the
                                            // bar to determinate and the button to pause.
                                            override fun onStartOrResume() {
                                                progressBarOne?.isIndeterminate = false
                                                buttonOne?.isEnabled = true
                                                buttonOne?.setText(R.string.pause)
                                                buttonCancelOne?.setEnabled(true)
                                            }
                                        })
                                        .setOnPauseListener(object : OnPauseListener {
                                            override fun onPause() {
                                                buttonOne?.setText(R.string.resume)
                                            }
                                        })
                                        .setOnCancelListener(object : OnCancelListener {
                                            // Resets the dialog to its idle state and clears the
                                            // id, so the next tap on buttonOne starts a fresh
                                            // download.
                                            override fun onCancel() {
                                                buttonOne?.setText(R.string.start)
                                                buttonCancelOne?.setEnabled(false)
                                                progressBarOne?.progress = 0
                                                textViewProgressOne?.text = ""
                                                downloadIdOne = 0
                                                progressBarOne?.isIndeterminate = false
                                            }
                                        })
                                        .setOnProgressListener(object : OnProgressListener {
                                            override fun onProgress(progress: Progress) {
                                                // Long arithmetic in whole percent: 2,500 of 10,000
                                                // bytes gives 250,000 / 10,000 = 25.
                                                val progressPercent =
                                                    progress.currentBytes * 100 / progress.totalBytes
                                                progressBarOne?.progress = progressPercent.toInt();
                                                textViewProgressOne?.setText(
                                                    Utils.getProgressDisplayLine(
                                                        progress.currentBytes,
                                                        progress.totalBytes
                                                    )
                                                )
                                                progressBarOne?.setIndeterminate(false)
                                            }
                                        })
                                        .start(object : OnDownloadListener {
                                            // Both buttons stay disabled after completion, so this
                                            // dialog cannot start the same file again.
                                            override fun onDownloadComplete() {
                                                buttonOne?.setEnabled(false)
                                                buttonCancelOne?.setEnabled(false)
                                                buttonOne?.setText(R.string.completed)
                                            }

                                            // Same reset as onCancel, but the button is also
                                            // re-enabled so the user can retry.
                                            override fun onError(error: Error) {
                                                buttonOne?.setText(R.string.start)
                                                Toast.makeText(
                                                    activity,
                                                    "some error occured",
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                                textViewProgressOne?.setText("")
                                                progressBarOne?.progress = 0
                                                downloadIdOne = 0
                                                buttonCancelOne?.setEnabled(false)
                                                progressBarOne?.isIndeterminate = false
                                                buttonOne?.isEnabled = true
                                                println("error111......" + error.getServerErrorMessage())
                                                println("error......" + error.getConnectionException())
                                            }
                                        })
                            }
                        })
                        // Cancels whatever downloadIdOne holds; PRDownloader then calls the
                        // onCancel listener above, which resets the dialog.
                        buttonCancelOne?.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                PRDownloader.cancel(downloadIdOne)
                            }
                        })
                        ivclose?.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                dialog.dismiss()
                            }
                        })
                        dialog.show()
                    }

                }
            }
        }
    }

    /**
     * Registers a file path in the images collection through the DATA column, stamped with the
     * current time and the image/jpeg type.
     */
    fun addImageToGallery(filePath: String?, context: Context) {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        values.put(MediaStore.MediaColumns.DATA, filePath)
        context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }
    /**
     * Writes the bitmap as a full-quality JPEG named Image<name>.jpg under SMI and returns its
     * absolute path.
     */
    fun saveImage(image: Bitmap?, name: Int): String? {
        var savedImagePath: String? = null
        // The name is the list position, so position 3 gives Image3.jpg, and a later save for that
        // position replaces it.
        val imageFileName = "Image$name.jpg"
        val storageDir = File(
            Environment.getExternalStorageDirectory().toString()
                    + "/SMI"
        )
        var success = true
        // mkdirs also creates missing parent folders; a failure here is the only case that returns
        // null.
        if (!storageDir.exists()) {
            success = storageDir.mkdirs()
        }
        // The path is set before writing, so a failed compress is only logged and the path is
        // still returned.
        if (success) {
            val imageFile = File(storageDir, imageFileName)
            savedImagePath = imageFile.absolutePath
            try {
                val fOut: OutputStream = FileOutputStream(imageFile)
                // use closes the stream even when compress throws; a null bitmap throws here and
                // is caught below.
                fOut.use { image!!.compress(Bitmap.CompressFormat.JPEG, 100, fOut) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Null only when the SMI folder could not be created.
        return savedImagePath
    }


    /**
     * Holds no view references, so onBindViewHolder finds each row view by id on every bind.
     */
    class ItemViewHolder constructor(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {


    }

    class LoadingViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {}

    /**
     * Plays a video URL in a modal dialog built from the vedio layout; the dialog is shown before
     * the player gets its source.
     */
    private fun showVideoDialog(
        activity: FragmentActivity,
        fm: FragmentManager,
        image1: String
    ) {
        val mDialogView = LayoutInflater.from(
            activity
        ).inflate(R.layout.vedio, null)
        val dialogBuilder = AlertDialog.Builder(activity).setView(mDialogView)
        val dialogs = dialogBuilder.show()
        // Autoplay is set before setSource, so playback begins as soon as the source is prepared.
        mDialogView.findViewById<BetterVideoPlayer>(R.id.bvp1).setAutoPlay(true)
        val player = mDialogView.findViewById<BetterVideoPlayer>(R.id.bvp1)
        val uri = Uri.parse(image1)
        player.setSource(uri)
        // Stops the player before dismissing, so playback ends when the dialog closes.
        mDialogView.findViewById<ImageView>(R.id.ivclose).setOnClickListener {
            mDialogView.findViewById<BetterVideoPlayer>(R.id.bvp1).stop()
            dialogs.dismiss()
        }
    }


    private fun Download() {
    }

    /**
     * Keeps only the last path segment of heading plus .mp4, so "news/today" gives today.mp4 and
     * an empty heading gives .mp4.
     */
    private fun videoFileName(heading: String): String {
        return File(heading + ".mp4").name
    }
}
