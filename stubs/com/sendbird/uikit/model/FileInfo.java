/*
 * Stand-in for the Sendbird UIKit v2 (not served): a file picked to send. fromUri copies the content into the app's
 * cache (re-encoding a JPEG or PNG picture at quality 70 when compression is on), off the main thread, and hands the
 * result back on the main thread.
 */
package com.sendbird.uikit.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.sendbird.android.FileMessageParams;
import com.sendbird.android.SendBirdException;
import com.sendbird.uikit.interfaces.OnResultHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileInfo {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private final String fileName;
    private final String mimeType;
    private final File file;

    private FileInfo(String fileName, String mimeType, File file) {
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.file = file;
    }

    public static void fromUri(Context context, Uri uri, boolean useImageCompression, OnResultHandler<FileInfo> handler) {
        Context app = context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        WORKER.execute(() -> {
            try {
                FileInfo info = read(app, uri, useImageCompression);
                main.post(() -> handler.onResult(info));
            } catch (IOException | RuntimeException e) {
                main.post(() -> handler.onError(new SendBirdException("The file can't be read: " + e.getMessage(), 800220)));
            }
        });
    }

    private static FileInfo read(Context context, Uri uri, boolean useImageCompression) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        try (Cursor cursor = resolver.query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) name = cursor.getString(0);
        } catch (RuntimeException noProvider) {
            name = null;
        }
        if (name == null || name.isEmpty()) name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "file";
        String mimeType = resolver.getType(uri);
        if (mimeType == null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(name);
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }
        if (mimeType == null) mimeType = "application/octet-stream";
        File file = new File(context.getCacheDir(), "sb_" + System.currentTimeMillis() + "_" + name.replaceAll("[^\\w.-]", "_"));
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) throw new IOException("no content at " + uri);
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        boolean jpeg = mimeType.equals("image/jpeg");
        if (useImageCompression && (jpeg || mimeType.equals("image/png"))) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap != null) {
                File compressed = new File(file.getPath() + ".tmp");
                try (OutputStream out = new FileOutputStream(compressed)) {
                    if (bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 70, out)) {
                        Files.move(compressed.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                }
                compressed.delete();
            }
        }
        return new FileInfo(name, mimeType, file);
    }

    public int getSize() {
        return (int) file.length();
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public FileMessageParams toFileParams() {
        FileMessageParams params = new FileMessageParams();
        params.setFile(file);
        params.setFileName(fileName);
        params.setMimeType(mimeType);
        params.setFileSize(getSize());
        return params;
    }
}
