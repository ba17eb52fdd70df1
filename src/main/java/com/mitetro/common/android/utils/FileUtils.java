/*
 * Static helpers that copy streams into files, shrink and rotate images, read display names and
 * raw resources, unzip selected entries, and render a PDF's first page to a JPEG thumbnail. The
 * byte-copy paths lead to downloadFile(InputStream, File, String). That method creates the target
 * directory, copies in MAX_DOWNLOAD_CHUNK blocks and returns the absolute path; the URL overload,
 * the String-directory overload and copyFile only prepare its arguments. Image reduction runs
 * through reduceBitmapSize: a sampled decode via the content resolver, then a path-based fallback,
 * then scaling to the longest side, then EXIF rotation. getReduceBitmapFile writes that result as
 * a JPEG. The image and PDF paths log most errors and return null instead of throwing.
 */
package com.mitetro.common.android.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;

import com.dynatrace.android.callback.Callback;
import com.mitetro.common.android.services.ErrorReportingMgr;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** File Utils */
public class FileUtils {

  public static final String FILE_PREFIX = "file://%s";
  public static final String HIPAGES_IMAGE_DIR = "hipages";
  /**
   * Copy buffer of 10 * 1024 = 10240 bytes, used by downloadFile and unzip both as the buffer
   * length and as the per-read limit.
   */
  private static final int MAX_DOWNLOAD_CHUNK = 10 * 1024;

  FileUtils() {}

  /**
   * downloadFile, from a given url, in to a given directory, with the desired name
   *
   * @param aURL the url of the file
   * @param aDirectory the desired directory
   * @param aFileName the desired file name of the downloaded file
   * @return the absolute path of the downloaded file
   */
  public static String downloadFile(String aURL, File aDirectory, String aFileName)
      throws IOException {
    // The connection is opened and read through the Callback wrapper methods rather than directly.
    // The response stream then goes to the stream overload, which closes it when the copy ends.
    URL url = new URL(aURL);
    URLConnection connection = url.openConnection();
    Callback.openConnection(connection);
    connection.connect();
    InputStream is = Callback.getInputStream(connection);
    return downloadFile(is, aDirectory, aFileName);
  }

  public static String downloadFile(InputStream aIs, String aDirectory, String aFileName)
      throws IOException {
    // Only wraps the path in a File; the File overload creates any missing directories.
    File dir = new File(aDirectory);
    return downloadFile(aIs, dir, aFileName);
  }

  public static void deleteCachedImage(Context avtivity, String imageName) {
    // Nothing happens when the external cache directory is unavailable (null) or the file is
    // absent, and the result of delete is not checked.
    File externalCacheDir = avtivity.getExternalCacheDir();
    if (externalCacheDir != null) {
      File file = new File(externalCacheDir, imageName);
      if (file.exists()) file.delete();
    }
  }

  public static void copyFile(final File fromFile, final File toFile) throws IOException {
    FileInputStream from = null;
    try {
      // Parent directories are created before copying. downloadFile is reused so that the copy
      // keeps toFile's name inside toFile's parent directory.
      toFile.getParentFile().mkdirs();
      from = new FileInputStream(fromFile);
      downloadFile(from, toFile.getParentFile(), toFile.getName());
    } finally {
      if (from != null) {
        try {
          from.close();
        } catch (IOException e) {
          /* ignored */
        }
      }
    }
  }

  public static String downloadFile(InputStream aIs, File aDirectory, String aFileName)
      throws IOException {
    BufferedInputStream bufferedInputStream = null;
    OutputStream output = null;
    try {
      // A missing directory is created together with its parents; if mkdirs fails, the call ends
      // with FileNotFoundException before any output file is opened.
      if (!aDirectory.exists()) {
        if (!aDirectory.mkdirs()) {
          throw new FileNotFoundException("Could not create directory file '" + aDirectory + "'");
        }
      }
      File outputFile = new File(aDirectory, aFileName);
      // FileOutputStream truncates an existing file of the same name, so a second download
      // overwrites the first.
      output = new FileOutputStream(outputFile);
      bufferedInputStream = new BufferedInputStream(aIs);
      int len = 0;
      byte[] buffer = new byte[MAX_DOWNLOAD_CHUNK];
      // Copies until read returns -1 at end of stream; only the len bytes actually read are
      // written from each block.
      while ((len = bufferedInputStream.read(buffer, 0, MAX_DOWNLOAD_CHUNK)) > 0) {
        output.write(buffer, 0, len);
      }
      return outputFile.getAbsolutePath();
    } finally {
      // Output is flushed and closed before the input. Close errors are ignored, so a copy that
      // finished still returns its path.
      try {
        if (output != null) {
          output.flush();
          output.close();
        }
        if (bufferedInputStream != null) bufferedInputStream.close();
      } catch (IOException ignored) {
        /* Ignored */
      }
    }
  }

  /**
   * Reduce the size of the bitmap
   *
   * @param context the context
   * @param filename the fileName of bitmap
   * @param bitmapFileUri the file uri of bitmap
   * @param maxImageLongestDimension target longest dimension
   * @return reduced file with fileName from uri
   */
  public static File getReduceBitmapFile(
      Context context, String filename, Uri bitmapFileUri, int maxImageLongestDimension) {
    Bitmap resizedBitmap = null;
    FileOutputStream fileOutputStream = null;
    try {
      // A null from reduceBitmapSize means decoding failed; the method then returns null before
      // any file is created.
      resizedBitmap = reduceBitmapSize(context, bitmapFileUri, maxImageLongestDimension);
      if (null == resizedBitmap) return null;
      // The target is the app-specific external Pictures directory, under the caller's filename.
      File aimFile =
          new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), filename);

      if (!aimFile.exists()) //noinspection ResultOfMethodCallIgnored
      {
        // FileOutputStream would create the file anyway and truncates any earlier contents.
        aimFile.createNewFile();
      }
      fileOutputStream = new FileOutputStream(aimFile);
      // Written as JPEG at quality 100, the highest setting.
      resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
      return aimFile;

    } catch (IOException | NullPointerException ex) {
      Log.d("MessagesFragment", "Failed to load", ex);
    } catch (Exception ex) {
      Log.d("MessagesFragment", "Failed to load", ex);
    } finally {
      // The bitmap is recycled on every outcome, success included, since callers only get the
      // written file.
      if (null != resizedBitmap) resizedBitmap.recycle();
      try {
        if (fileOutputStream != null) {
          fileOutputStream.flush();
          fileOutputStream.close();
        }
      } catch (IOException e) {
        Log.e(FileUtils.class.getSimpleName(), "Failed to close file output stream during getReduceBitmapFile()");
      }
    }
    // Reached only after an exception has been logged.
    return null;
  }

  @Nullable
  public static Bitmap reduceBitmapSize(Context context, Uri bitmapFileUri, int maxImageLongestDimension) {
    try {
      // The first attempt decodes through the content resolver with a coarse sample size. It
      // returns null on any failure, because that helper reports and swallows its own exceptions.
      Bitmap resizedBitmap = getBitmapScaledDownIfNeeded(bitmapFileUri, maxImageLongestDimension, context);

      // Can't decode inputStream, use path instead
      if (resizedBitmap == null) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Fallback: decodes the URI's path component directly as a file-system path with 32-bit
        // ARGB pixels, and yields null if that path cannot be decoded.
        resizedBitmap = BitmapFactory.decodeFile(bitmapFileUri.getPath(), options);
      }

      // Final scaling is delegated to ImageUtils. It follows the coarse sampling above, whose
      // whole-number sample size can leave the image above the limit.
      resizedBitmap = ImageUtils.scaleImageOnLongestLength(resizedBitmap, maxImageLongestDimension);
      if (null != resizedBitmap) {
        // Rotation reads the EXIF data from the same URI the pixels came from.
        return fixOrientation(context, bitmapFileUri, resizedBitmap);
      }

    } catch (IOException | NullPointerException ex) {
      Log.d("MessagesFragment", "Failed to load", ex);
    } catch (Exception ex) {
      Log.d("MessagesFragment", "Failed to load", ex);
    }
    // Null covers both a thrown exception and a null result from scaling.
    return null;
  }

  /**
   * Rotate Bitmap based on the EXIF information of the image
   *
   * @param bitmapFromFile the bitmap
   * @return the bitmap that has been rotated based on EXIF information
   */
  public static Bitmap fixOrientation(
          @NonNull Context context, @NonNull Uri bitmapFileUri, @NonNull Bitmap bitmapFromFile) {
    Bitmap rotatedBitmap;
    try {
      final ContentResolver cr = context.getContentResolver();
      // A separate stream is opened just for EXIF, and closed in the finally block whether or not
      // parsing succeeds.
      final InputStream exifInputStream = cr.openInputStream(bitmapFileUri);
      ExifInterface bitmapExif;
      try {
        bitmapExif = new ExifInterface(exifInputStream);
      } finally {
        if (exifInputStream != null) exifInputStream.close();
      }
      // A missing orientation tag counts as ORIENTATION_NORMAL. ImageUtils converts the tag to
      // degrees and performs the rotation.
      int orientation = bitmapExif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
              ExifInterface.ORIENTATION_NORMAL);
      int rotationAngle = ImageUtils.convertExifOrientationToDegrees(orientation);
      rotatedBitmap = ImageUtils.rotate(bitmapFromFile, rotationAngle);
    } catch (IOException e) {
      // On an IOException the error is reported as non-fatal and the unrotated input bitmap is
      // returned unchanged.
      ErrorReportingMgr.logNonFatalError("Failed to fix the orientation of the bitmap", e);
      return bitmapFromFile;
    }

    return rotatedBitmap;
  }

  /**
   * @param context the context
   * @param imageUri the image file uri
   * @return the file name
   */
  public static String getFileName(Context context, Uri imageUri) {
    String result = null;
    // For content URIs, the DISPLAY_NAME column of the provider's first row is used. Other
    // schemes, or a cursor with no rows, fall through to the path.
    if (ContentResolver.SCHEME_CONTENT.equals(imageUri.getScheme())) {
      Cursor cursor =
              context.getContentResolver().query(imageUri, null, null, null, null);
      try {
        if (cursor != null && cursor.moveToFirst()) {
          result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
        }
      } finally {
        if(cursor != null)
          cursor.close();
      }
    }
    // Fallback takes the text after the last '/', e.g. "/storage/emulated/0/DCIM/img.jpg" gives
    // "img.jpg"; a path without '/' is returned whole.
    if (result == null) {
      result = imageUri.getPath();
      int cut = result.lastIndexOf('/');
      if (cut != -1) {
        result = result.substring(cut + 1);
      }
    }
    return result;
  }

  /**
   * Unzip special files from zip
   *
   * @param zipInputStream zip input stream
   * @param targetDirectory target directory
   * @param conditioner conditioner for "what" to unzip
   * @return true if success
   */
  public static boolean unzip(
          ZipInputStream zipInputStream, File targetDirectory, IUnzipConditioner conditioner)
          throws IOException {

    try {
      ZipEntry zipEntry;
      FileOutputStream fout;
      byte[] buffer;
      int len;
      // Entries are handled in archive order. An entry rejected by the conditioner is skipped
      // unread, because the next getNextEntry call moves past its data.
      while ((zipEntry = zipInputStream.getNextEntry()) != null) {
        String zipName = zipEntry.getName();
        if (!conditioner.getCondition(zipName)) continue;
        File outputFile = new File(targetDirectory, zipName);
        // Canonical-path check: a name such as "../x" that resolves outside targetDirectory stops
        // the whole extraction with IOException, and files already written stay.
        if (!isInsideDirectory(targetDirectory, outputFile)) {
          throw new IOException("Zip entry is outside of the target directory: " + zipName);
        }
        buffer = new byte[MAX_DOWNLOAD_CHUNK];
        fout = new FileOutputStream(outputFile);
        try {
          // On ZipInputStream, read returns -1 at the end of the current entry, so this loop
          // copies exactly one entry's data.
          while ((len = zipInputStream.read(buffer, 0, MAX_DOWNLOAD_CHUNK)) > 0) {
            fout.write(buffer, 0, len);
          }
          fout.flush();
        } finally {
          fout.close();
        }
        zipInputStream.closeEntry();
      }
      // True is the only value returned; failures surface as IOException.
      return true;
    } finally {
      try {
        // The zip stream is closed in every case, so callers cannot read from it after this call.
        zipInputStream.close();
      } catch (IOException e) {
        /* ignored */
      }
    }
  }

  private static boolean isInsideDirectory(File directory, File file) throws IOException {
    String base = new File(directory, "").getCanonicalPath();
    // The trailing separator stops a sibling prefix from matching: for base "/data/app", the file
    // "/data/app2/x" would pass a plain startsWith, but fails against "/data/app/". Canonical
    // paths resolve ".." segments and symlinks before the comparison.
    if (!base.endsWith(File.separator)) {
      base = base + File.separator;
    }
    return file.getCanonicalPath().startsWith(base);
  }

  /**
   * Add the given text to the given string before the file extension of that string.
   *
   * @param fileName the file name
   * @param textToAppend the text to append to the filename.
   * @return the file name with the suffix appended.
   */
  public static String appendTextToFileName(@NonNull final String fileName, @NonNull final String textToAppend) {
    final String filenameWithoutExtension;
    final String extension;
    int lastPeriod = fileName.lastIndexOf('.');
    // No period means no extension, so the text goes at the end: "report" with "_v2" gives
    // "report_v2".
    if (lastPeriod < 0) {
      return fileName + textToAppend;
    }
    // Only the last period splits name from extension: "a.b.pdf" with "_x" gives "a.b_x.pdf", and
    // ".env" gives "_x.env".
    extension = fileName.substring(lastPeriod + 1/* Exclude the period */);
    filenameWithoutExtension = fileName.subSequence(0/* Start from the beginning */, lastPeriod) + textToAppend + "." + extension;
    return filenameWithoutExtension;
  }

  public static String loadResource(Context context, int resId) throws IOException {
    InputStream inputStream = context.getResources().openRawResource(resId);
    Writer writer = new StringWriter();
    char[] buffer = new char[1024];
    try {
      // Decodes the raw resource as UTF-8 in 1024-char blocks into a StringWriter; only the
      // underlying stream is closed in finally.
      Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
      int n;
      while ((n = reader.read(buffer)) != -1) {
        writer.write(buffer, 0, n);
      }
    } finally {
      inputStream.close();
    }
    return writer.toString();
  }

  public static File getOutputMediaFile(Context activity, String name, String extension) throws IOException {
    File outputFile = null;
    try {
      // createTempFile puts a random part between name and extension, so repeated calls give
      // distinct files. The extension is used verbatim as the suffix, e.g. ".jpg". A name shorter
      // than three characters raises IllegalArgumentException, which this catch does not handle.
      outputFile = File.createTempFile(name, extension,
              activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    } catch (IOException ioException) {
      // The IOException is reported and logged, and null is returned to the caller instead.
      ErrorReportingMgr.logNonFatalError("Failed to create a temp file for the camera to save image into for Job attachments", ioException);
      Log.e(AppUtils.class.getSimpleName(), "Failed to create a temp file for the camera to save image into for Job attachments");
    }
    return outputFile;
  }

  /**
   * Create a thumbnail form a pdf file.
   * @param file the pdf file from which the thumbnail needs to be created.
   * @param dimension the desired height and width of the thumnail (thumbnail will be in a square shape)
   * @return thumbnail as a jpeg file.
   */
  public static File createThumbnailFromPdf(File file, int dimension) {
    FileOutputStream fileOutputStream = null;
    Bitmap bitmap = null;
    try {
      ParcelFileDescriptor mFileDescriptor = ParcelFileDescriptor.open(file,
              ParcelFileDescriptor.MODE_READ_ONLY);
      PdfRenderer pdfRenderer = new PdfRenderer(mFileDescriptor);

      final int pageCount = pdfRenderer.getPageCount();
      // An empty PDF closes its renderer and descriptor and yields null.
      if (pageCount == 0) {
        pdfRenderer.close();
        mFileDescriptor.close();
        return null;
      }
      final PdfRenderer.Page firstpage = pdfRenderer.openPage(0);
      // Only page 0 is rendered, into a bitmap whose pixel size equals the page's width and height
      // as reported by PdfRenderer.
      bitmap = Bitmap.createBitmap(firstpage.getWidth(), firstpage.getHeight(), Bitmap.Config.ARGB_8888);
      // Set a white background
      Canvas canvas = new Canvas(bitmap);
      // JPEG has no alpha channel, so the page is rendered over a white fill rather than over
      // transparent pixels.
      canvas.drawColor(Color.WHITE);
      canvas.drawBitmap(bitmap, 0, 0, null);

      firstpage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
      firstpage.close();

      pdfRenderer.close();
      mFileDescriptor.close();
    } catch (IOException e) {
      ErrorReportingMgr.logNonFatalError("Failed to open pdf file to create the thumbnail", e);
      Log.e(AppUtils.class.getSimpleName(), "Failed to open pdf file to create the thumbnail");
    }
    // A null bitmap here means the PDF could not be opened or read; that IOException was only
    // logged.
    if(bitmap == null) {
      return null;
    }
    // Scale the bitmap down to a square shape so the image is not distorted while scaling down.
    bitmap = ThumbnailUtils.extractThumbnail(bitmap, dimension, dimension);

    File aimFile = null;
    try {
      // The regex strips the last extension, so "invoice.pdf" gives the prefix
      // "invoice_thumbnail". createTempFile without a directory uses the default temporary-file
      // directory and adds a random part and ".jpg".
      aimFile =
              File.createTempFile(file.getName().replaceFirst("[.][^.]+$", "") + "_thumbnail", ".jpg");

      if (!aimFile.exists()) {
        aimFile.createNewFile();
      }
      fileOutputStream = new FileOutputStream(aimFile);
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
      return aimFile;

    } catch (IOException ex) {
      ErrorReportingMgr.logNonFatalError("Failed to create a temp file to save the thumbnail", ex);
      Log.e(AppUtils.class.getSimpleName(), "Failed to create a temp file to save the thumbnail");
    } finally {
      try {
        if (fileOutputStream != null) {
          fileOutputStream.flush();
          fileOutputStream.close();
        }
      } catch (IOException e) {
        /* Ignored */
      }
    }
    return null;
  }

  private static Bitmap getBitmapScaledDownIfNeeded(Uri resizableImageUri,
                                                    int maxImageLongestDimension,
                                                    Context context) throws IOException {
    Bitmap resizedBitmap = null;
    InputStream inputStream = null;
    try {
      inputStream = context.getContentResolver().openInputStream(resizableImageUri);

      // decode image size (decode metadata only, not the whole image)
      BitmapFactory.Options options = new BitmapFactory.Options();
      // The first pass reads only the dimensions into outWidth and outHeight. The stream is then
      // closed and reopened, because the second decode needs the data from the start.
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeStream(inputStream, null, options);
      inputStream.close();
      inputStream = null;

      inputStream = context.getContentResolver().openInputStream(resizableImageUri);

      // Example: a 4000x3000 image with a limit of 1024 gives 4000 / 1024 ≈ 3.9, cast to an
      // inSampleSize of 3. The decoder uses powers of two, so the image is typically decoded at
      // 1/2 (2000x1500), and reduceBitmapSize does the exact scaling later.
      if (options.outHeight > maxImageLongestDimension
              || options.outWidth > maxImageLongestDimension) {
        // Calculate the bitmap sample size in order to set it in bitmap options for scaling
        double sampleSize =
                options.outHeight > options.outWidth
                        ? options.outHeight / (double) maxImageLongestDimension
                        : options.outWidth / (double) maxImageLongestDimension;

        // Fresh options clear inJustDecodeBounds, so this pass decodes real pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = (int) sampleSize;

        resizedBitmap = BitmapFactory.decodeStream(inputStream, null, options);

      } else {
        resizedBitmap = BitmapFactory.decodeStream(inputStream);
      }
    } catch (Exception e) {
      // Any failure, including a null stream from openInputStream, leaves the result null. That
      // null sends reduceBitmapSize to its path-based fallback.
      ErrorReportingMgr.logNonFatalError("Failed to scale down image ", e);
      Log.e(AppUtils.class.getSimpleName(), "Failed to scale down image ");
    } finally {
      if (inputStream != null) {
        inputStream.close();
      }
    }

    return resizedBitmap;
  }
}
