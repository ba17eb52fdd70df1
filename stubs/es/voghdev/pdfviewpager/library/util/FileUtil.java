/*
 * Stand-in for PdfViewPager (es.voghdev.pdfviewpager, a PDF renderer; not served): the file name a
 * PDF is kept under.
 */
package es.voghdev.pdfviewpager.library.util;

public class FileUtil {
  /** The last path segment of the URL or path, e.g. "invoice.pdf" for "http://host/a/invoice.pdf". */
  public static String extractFileNameFromURL(String url) {
    return url.substring(url.lastIndexOf('/') + 1);
  }
}
