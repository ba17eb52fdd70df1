/*
 * Bitmap helpers for scaling to a width or longest side, rotating by an EXIF-derived angle,
 * masking into a rounded-corner shape, and choosing a colour from a text's first letter. The
 * scaling and rotation methods take ownership of their input. When they produce a new bitmap they
 * recycle the input, so callers must use only the returned bitmap afterwards.
 * convertExifOrientationToDegrees produces the angle that rotate expects.
 */
package com.mitetro.common.android.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.media.ExifInterface
import android.util.Log
import androidx.core.content.ContextCompat
import com.mitetro.common.android.R
import com.mitetro.common.android.services.ErrorReportingMgr
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.util.Locale

object ImageUtils {

    @Throws(FileNotFoundException::class)
    fun scaleImageOnWidth(file: File, newWidth: Int): Bitmap {
        // use closes the stream whether decoding succeeds or throws.
        val originalBitmap = FileInputStream(file).use { BitmapFactory.decodeStream(it) }
        return scaleImageOnWidth(originalBitmap, newWidth)
    }

    @JvmStatic
    fun scaleImageOnLongestLength(bitmap: Bitmap, newLength: Int): Bitmap {
        val originalWidth = bitmap.width
        val originalHeight = bitmap.height

        val originalLongestSize = Math.max(originalWidth, originalHeight)
        // The ratio is source pixels per target pixel. A 4000x3000 bitmap with newLength 1000
        // gives 4.0 and a 1000x750 result, while a smaller source gives a ratio below 1 and is
        // enlarged.
        val ratio = originalLongestSize.toDouble() / newLength

        // Both sizes are truncated by toInt, and filter=false scales without bilinear filtering.
        val newScaledBitmap = Bitmap.createScaledBitmap(bitmap, (originalWidth / ratio).toInt(), (originalHeight / ratio).toInt(), false)

        // createScaledBitmap can hand back the same instance when the size is unchanged, and
        // recycling that would leave the caller a dead bitmap.
        if (bitmap !== newScaledBitmap) {
            bitmap.recycle()
        }

        return newScaledBitmap
    }

    fun scaleImageOnWidth(bitmap: Bitmap, newWidth: Int): Bitmap {
        val originalWidth = bitmap.width
        val originalHeight = bitmap.height

        // Height keeps the aspect ratio: 1200x800 at width 600 gives 600*(800/1200.0)=400.
        // Dividing as Double stops the ratio being truncated to 0.
        val newScaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, (newWidth * (originalHeight / originalWidth.toDouble())).toInt(), true)

        if (bitmap !== newScaledBitmap) {
            bitmap.recycle()
        }

        return newScaledBitmap
    }

    @JvmStatic
    fun rotate(bitmap: Bitmap?, degrees: Int): Bitmap? {
        var bitmapLocal = bitmap
        if (degrees != 0 && bitmapLocal != null) {
            val m = Matrix()
            m.setRotate(degrees.toFloat(), bitmapLocal.width.toFloat() / 2, bitmapLocal.height.toFloat() / 2)
            try {
                val converted = Bitmap.createBitmap(bitmapLocal, 0, 0, bitmapLocal.width, bitmapLocal.height, m, true)
                if (bitmapLocal !== converted) {
                    bitmapLocal.recycle()
                    bitmapLocal = converted
                }
            } catch (ex: OutOfMemoryError) {
                Log.e(ImageUtils::class.java.simpleName, ex.toString())
                ErrorReportingMgr.logNonFatalError("out of memory exception occured while rotating image", ex)
            }

        }
        return bitmapLocal
    }

    @JvmStatic
    fun convertExifOrientationToDegrees(exifOrientation: Int): Int {
        when (exifOrientation) {
            ExifInterface.ORIENTATION_ROTATE_180 -> return DEGREES_180
            ExifInterface.ORIENTATION_ROTATE_90 -> return DEGREES_90
            ExifInterface.ORIENTATION_ROTATE_270 -> return DEGREES_270
            else -> return DEGREES_0
        }
    }

    /**
     * Builds a mask of size pixels x h, then paints input through it. input is drawn at its own
     * size from the origin and is not scaled to fit the mask.
     */
    fun getRoundedCornerBitmap(context: Context, input: Bitmap, pixels: Int, h: Int,
                               bottomLeftCornerPixels: Int,
                               bottomRightCornerPixels: Int,
                               topLeftCornerPixels: Int,
                               topRightCornerPixels: Int): Bitmap {
        val output = Bitmap.createBitmap(pixels, h,
                Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)



        // make sure that our rounded corner is scaled appropriately
        val scale = context.resources.displayMetrics.density
        // The base shape's radius is used as raw pixels. The per-corner radii below are converted
        // from dp by density, so 8 at density 2.0 becomes 16 px.
        val rectRadius = 80f
        val botLeftrectRadius = bottomLeftCornerPixels * scale
        val botRightrectRadius = bottomRightCornerPixels * scale
        val topLeftrectRadius = topLeftCornerPixels * scale
        val topRightrectRadius = topRightCornerPixels * scale


        val paint = Paint()
        val rect = Rect(0, 0, pixels, h)
        val rectF = RectF(rect)


        paint.isAntiAlias = true
        // Clearing to transparent means areas outside the mask stay empty after SRC_IN.
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = 0xff424242.toInt()
        canvas.drawRoundRect(rectF, rectRadius, rectRadius, paint)


        // Each quadrant is painted again with its own radius, and a corner ends up as the union of
        // the base shape and its quadrant. A quadrant radius of 0 gives a square corner, and a
        // radius larger than the base one rounds no further. Halves use integer division, so odd
        // sizes split unevenly by one pixel.
        val hydiv2 = h / 2
        val hxdiv2 = pixels / 2
        canvas.drawRoundRect(RectF(0f, hydiv2.toFloat(), hxdiv2.toFloat(), h.toFloat()), botLeftrectRadius, botLeftrectRadius, paint)
        canvas.drawRoundRect(RectF(hxdiv2.toFloat(), hydiv2.toFloat(), pixels.toFloat(), h.toFloat()), botRightrectRadius, botRightrectRadius, paint)

        canvas.drawRoundRect(RectF(0f, 0f, hxdiv2.toFloat(), hydiv2.toFloat()), topLeftrectRadius, topLeftrectRadius, paint)
        canvas.drawRoundRect(RectF(hxdiv2.toFloat(), 0f, pixels.toFloat(), hydiv2.toFloat()), topRightrectRadius, topRightrectRadius, paint)


        // With SRC_IN, input pixels survive only where the mask already has alpha; the mask's
        // colour is replaced.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)


        canvas.drawBitmap(input, 0f, 0f, paint)

        return output
    }


    @JvmStatic
    fun getDefaultBackgroundColor(context: Context, text: String): Int {
        // Only the first character counts, lowercased in the default locale, and empty text is
        // treated as 'z'. The ranges a-e, f-j, k-o and p-t each pick a colour, and anything else
        // gets the last one. For example, "Kettle" gives 'k' and the third colour.
        val start = if (text.isNotEmpty()) text.subSequence(0, 1).toString().lowercase(Locale.getDefault()).get(0) else 'z'

        return when (start) {
            in 'a'..'e' -> {
                ContextCompat.getColor(context, R.color.hipages_teal)
            }
            in 'f'..'j' -> {
                ContextCompat.getColor(context, R.color.hipages_kazoo)
            }
            in 'k'..'o' -> {
                ContextCompat.getColor(context, R.color.hipages_blue_steel)
            }
            in 'p'..'t' -> {
                ContextCompat.getColor(context, R.color.hipages_charcoal)
            }
            else -> {
                ContextCompat.getColor(context, R.color.hipages_maroon)
            }
        }
    }


    private val DEGREES_0 = 0
    private val DEGREES_90 = 90
    private val DEGREES_180 = 180
    private val DEGREES_270 = 270
}
