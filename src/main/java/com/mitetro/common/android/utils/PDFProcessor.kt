package com.mitetro.common.android.utils

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import java.io.File
import java.io.InputStream

/**
 * Copies PDF documents locally and creates a thumbnail image for each, to be stored alongside the PDF to upload.
 */
class PDFProcessor(val context: Context) {

    /**
     * Emits pairs where first is the thumbnail to save and second is the PDF to upload
     */
    fun processPDFToUpload(
        paths: List<String>,
        thumbnailHeight: Int,
        owner: LifecycleOwner
    ): LifecycleObservable<List<Pair<File, File>>> {
        return LifecycleObservable.createLifecycleAware({
            val files = arrayListOf<Pair<File, File>>()
            for (path in paths) {
                var input: InputStream? = null
                var localPdf: File? = null
                var localThumb: File? = null
                try {
                    val uri = Uri.parse(path)
                    input = context.contentResolver.openInputStream(uri)
                    // createTempFile gives each path a unique name in cacheDir, so copies never
                    // overwrite each other.
                    localPdf = File.createTempFile("temp_", ".pdf", context.cacheDir)
                    FileUtils.downloadFile(input, localPdf.parentFile, localPdf.name)
                    localThumb = createThumbnail(
                        localPdf,
                        thumbnailHeight
                    )
                } finally {
                    // Runs even on failure: closes the stream and marks both files for deletion at
                    // JVM exit. An exception still aborts the whole emission.
                    input?.close()
                    localPdf?.deleteOnExit()
                    localThumb?.deleteOnExit()
                }
                // A pair is added only when createThumbnail returned, so localPdf is non-null
                // here.
                localThumb?.let {
                    files.add(Pair(it, localPdf!!))
                }
            }
            // One list for all paths is emitted, then completion.
            it.onNext(files)
            it.onComplete()
        }, owner)
    }

    private fun createThumbnail(localCopy: File, thumbnailHeight: Int): File {
        return FileUtils.createThumbnailFromPdf(localCopy, thumbnailHeight)
    }
}
