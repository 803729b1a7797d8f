package com.quanenix.box.util

import android.app.DownloadManager
import android.database.Cursor
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.BooleanSupplier
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class DownloadProgressTracker(
        private val downloads: DownloadManager
) {

    fun trackDownload(
            downloadId: Long,
            onDownloadStarted: () -> Unit,
            onDownloadFinished: () -> Unit
    ) {
        // Cleared only once the status reads successful, which is what ends the repeat below; a
        // failed or removed download ends it with an error instead.
        val isDownloading: AtomicBoolean = AtomicBoolean(true)

        Observable.fromCallable(Callable {
            queryProgress(downloadId, isDownloading)
        })
                .subscribeOn(Schedulers.newThread())
                .delay(1, TimeUnit.SECONDS)
                .repeatUntil(BooleanSupplier { isNotDownloading(isDownloading) }) // keep polling until the download has succeeded
                .doOnSubscribe(Consumer { notifyStarted(onDownloadStarted, it) })
                .doOnComplete(Action { notifyFinished(onDownloadFinished) })
                .subscribe(Consumer { onProgress(it) }, Consumer { /* the system's notification tells of a failure */ })

    }

    private fun onProgress(progress: Int?) {
        // don't do anything
    }

    private fun notifyStarted(
            onDownloadStarted: () -> Unit,
            d: Disposable
    ) {
        onDownloadStarted()
    }

    private fun notifyFinished(onDownloadFinished: () -> Unit) {
        onDownloadFinished()
    }

    /**
     * Read from the scheduler thread by repeatUntil, hence the atomic flag.
     */
    private fun isNotDownloading(isDownloading: AtomicBoolean) = isDownloading.get().not()

    private fun queryProgress(downloadId: Long, isDownloading: AtomicBoolean): Int {
        val cursor = downloads.query(DownloadManager.Query().setFilterById(downloadId))
        // A cancelled download has no row left; a failed one never succeeds.
        if (!cursor.moveToFirst() || getStatus(cursor) == DownloadManager.STATUS_FAILED) {
            cursor.close()
            throw IllegalStateException("Download $downloadId failed or was removed")
        }
        // Read as Long, since a file over 2 GB overflows an Int.
        val bytesDownloaded = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
        val bytesTotal = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))

        if (isSuccessful(cursor)) {
            isDownloading.set(false)
        }

        // A zero total gives 0 instead of dividing by zero. 512 of 2048 bytes gives 25.
        val progress = if (bytesTotal != 0L) {
            (bytesDownloaded * 100.0f / bytesTotal).toInt()
        } else {
            0
        }
        // Closed on every poll, since each poll opens a new cursor.
        cursor.close()
        return progress
    }

    private fun isSuccessful(cursor: Cursor): Boolean {
        return getStatus(cursor) == DownloadManager.STATUS_SUCCESSFUL
    }

    private fun getStatus(cursor: Cursor): Int {
        return cursor.getIntValue(DownloadManager.COLUMN_STATUS)
    }

}
