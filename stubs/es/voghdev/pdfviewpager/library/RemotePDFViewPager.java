/*
 * Stand-in for PdfViewPager (es.voghdev.pdfviewpager, a PDF renderer; not served): the pager that
 * fetches the PDF the app gives it (a URL or a file path) into the cache directory, under its file
 * name, on a background thread, and tells the listener on the main thread.
 */
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import androidx.viewpager.widget.ViewPager;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class RemotePDFViewPager extends ViewPager {
  public RemotePDFViewPager(Context context, String pdfUrl, DownloadFile.Listener listener) {
    super(context);
    Handler main = new Handler(Looper.getMainLooper());
    File destination = new File(context.getCacheDir(), FileUtil.extractFileNameFromURL(pdfUrl));
    new Thread(() -> {
      try {
        boolean isFile = new File(pdfUrl).isFile();
        URLConnection connection = isFile ? null : new URL(pdfUrl).openConnection();
        int total = isFile ? (int) new File(pdfUrl).length() : connection.getContentLength();
        try (InputStream in = isFile ? new FileInputStream(pdfUrl) : connection.getInputStream();
             OutputStream out = new FileOutputStream(destination)) {
          byte[] buffer = new byte[8192];
          int done = 0;
          for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
            done += n;
            final int progress = done;
            main.post(() -> listener.onProgressUpdate(progress, total));
          }
        }
        main.post(() -> listener.onSuccess(pdfUrl, destination.getAbsolutePath()));
      } catch (Exception e) {
        main.post(() -> listener.onFailure(e));
      }
    }, "RemotePDFViewPager").start();
  }
}
