/*
 * Turns a list of URI strings into files inside one deferred Single. For each URI it finds a
 * display name and passes it, with the URI and a longest-side size, to
 * FileUtils.getReduceBitmapFile.
 */
package com.mitetro.common.android.utils

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import io.reactivex.Single
import java.io.File

class ImageProcessor(val context: Context) {

    /**
     * Reduces the size of each image.
     * @param imagePaths uri for images
     * @param longestImageSize longest image size
     */
    fun getImageSizeProcessor(imagePaths: List<String>, longestImageSize: Int): Single<List<File>> {
        // The work runs only when the Single is subscribed, on the subscribing thread. Output
        // order follows input order, and an empty list emits an empty list.
        return Single.create { emitter ->
            val imageFileList = ArrayList<File>()

            for (imagePath in imagePaths) {
                val uri: Uri = Uri.parse(imagePath)
                val fileName: String = getFileName(uri)

                imageFileList.add(FileUtils.getReduceBitmapFile(context, fileName, uri, longestImageSize))
            }

            emitter.onSuccess(imageFileList)
        }
    }

    fun getFileName(uri: Uri): String {
        var result: String? = null
        // Only content URIs are queried for the provider's display name; other schemes go straight
        // to the path fallback.
        if (uri.scheme.equals("content")) {
            val cursor: Cursor? = context.contentResolver.query(uri, null, null, null, null)
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                }
            } finally {
                cursor?.close()
            }
        }
        // The fallback is used when no row or name was found. It keeps the text after the last
        // slash, so /pics/a.jpg gives a.jpg, and a path with no slash is kept whole.
        if (result == null) {
            result = uri.path!!
            val cut: Int = result.lastIndexOf('/')
            if (cut != -1) {
                result = result.substring(cut + 1)
            }
        }
        return result
    }

}
