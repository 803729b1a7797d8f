/*
 * Builds tappable tiles for history files inside a FlexboxLayout and handles what a tap does.
 * Tapping an image opens a full-screen viewer over all images in the same list, while tapping any
 * other file downloads it through the system DownloadManager. Image thumbnails load with Glide
 * from the server base URL while a shimmer plays, and a listener stops the shimmer on either
 * success or failure. A DownloadProgressTracker follows each download, and its start and finish
 * callbacks post toasts to the UI thread.
 */
package com.quanenix.box.ui.facelift.request

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.flexbox.FlexboxLayout
import com.quanenix.box.ServerUrls
import com.quanenix.box.pojo.HistoryFile
import com.quanenix.box.util.DownloadProgressTracker
import com.quanenix.sfera.R

object RequestFileUtil {

    /**
     * The text is built on the calling thread, and the toast is posted with runOnUiThread so that
     * this can be called from the tracker's callbacks.
     */
    private fun notifyFinishedOnUi(activity: Activity, link: String?) {
        val text = activity.getString(R.string.file_download_description) + " " + link + " " + activity.getString(R.string.finished)
        activity.runOnUiThread {
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
        }
    }

    private fun notifyStartedOnUi(activity: Activity, link: String?) {
        val text = activity.getString(R.string.file_download_description) + " " + link + " " + activity.getString(R.string.started)
        activity.runOnUiThread {
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The returned view is inflated without being attached, so the caller must add it to the
     * container.
     */
    fun createFileView(activity: Activity, file: HistoryFile, container: FlexboxLayout, files: List<HistoryFile>): View {
        val margin = activity.resources.getDimension(R.dimen.default_margin).toInt()
        val windowManager = activity.windowManager
        val display = windowManager?.defaultDisplay
        val size = Point()
        display?.getSize(size)
        // Three tiles fit across the screen, with one left margin per tile and one margin to
        // spare; for example, a width of 1080 with a margin of 16 gives (1080 - 64) / 3 = 338.
        val itemWidth = (size.x - 4 * margin) / 3
        // Integer division runs before the multiplication, so a width of 338 gives 112 * 2 = 224
        // rather than 225.
        val itemHeight = itemWidth / 3 * 2

        val view = activity.layoutInflater.inflate(R.layout.history_item_file, container, false)
        view.layoutParams = FlexboxLayout.LayoutParams(itemWidth, itemHeight).apply {
            // Only the left and top margins are set; the right-hand space comes from the fourth
            // margin taken off in the width formula.
            setMargins(margin, margin, 0, 0)
        }
        if (file.isImage) {
            val loadShimmer = view.findViewById<ShimmerFrameLayout>(R.id.fileLoadShimmer)
            val fileImageView= view.findViewById<ImageView>(R.id.fileThumbNail)
            loadThumbnail(loadShimmer, fileImageView, file.thumbNail)
        } else {
            view.findViewById<ShimmerFrameLayout>(R.id.fileLoadShimmer).stopShimmer()
            view.findViewById<ImageView>(R.id.fileThumbNail).setImageResource(R.drawable.ic_file_thumbnail)
        }
        view.setOnClickListener {
            openFileOrGallery(activity, file, files)
        }
        return view
    }

    /**
     * Both callbacks return false, which leaves Glide to put the image or the error result into
     * the target as usual.
     */
    private class ShimmerRequestListener(private val layout: ShimmerFrameLayout): RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            layout.stopShimmer()
            return false
        }

        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            layout.stopShimmer()
            return false
        }

    }

    private fun loadThumbnail(layout: ShimmerFrameLayout, view: ImageView, link: String?) {
        layout.startShimmer()
        // The thumbnail path is appended to the base URL by plain string concatenation.
        Glide.with(view).load(ServerUrls.getBaseUrl() + link).listener(ShimmerRequestListener(layout)).into(view)
    }

    private fun openFileOrGallery(activity: Activity, file: HistoryFile, historyFiles: List<HistoryFile>) {
        if (file.isImage) {
            openImageViewer(activity, file.link, historyFiles)
        } else {
            downloadFile(activity, file.link)
        }
    }

    /**
     * The last path segment of the link is used in the notification text and also as the file name
     * in the public Downloads directory.
     */
    fun downloadFile(activity: Activity, link: String?) {
        val downloadManager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val uri = Uri.parse(link)
        val fileName = uri.lastPathSegment

        val request = DownloadManager.Request(uri)
        // Downloads may use mobile data or Wi-Fi, but not while roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
        request.setAllowedOverRoaming(false)
        request.setTitle(activity.getString(R.string.app_name)+  ": " + activity.getString(R.string.file_download_description)+ " " + fileName)
        request.setDescription(activity.getString(R.string.file_download_description) + " " + fileName)
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        // The system notification stays visible during the download and remains after it
        // completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        val downloadId = downloadManager.enqueue(request)
        // The tracker watches the id returned by enqueue, so tracking only begins after the
        // request has been queued.
        val progressTracker = DownloadProgressTracker(downloadManager)
        progressTracker.trackDownload(downloadId,
            onDownloadStarted = { notifyStartedOnUi(activity, fileName) },
            onDownloadFinished = { notifyFinishedOnUi(activity, fileName) }
        )
    }

    private fun openImageViewer(activity: Activity, link: String?, historyFiles: List<HistoryFile>) {
        // Only image links are kept, in list order; for example, with files [pdf, A, B] and a tap
        // on B, the viewer gets [A, B] and starts at index 1.
        val imageItems = historyFiles.filter { it.isImage }.map { it.link }
        com.stfalcon.frescoimageviewer.ImageViewer.Builder(activity, imageItems)
            .apply {
                // Start position is looked up among the image links shown by the viewer
                setStartPosition(imageItems.indexOfFirst { it == link })
                // show is called inside apply, after the start position has been set on the
                // builder.
                show()
            }
    }
}
