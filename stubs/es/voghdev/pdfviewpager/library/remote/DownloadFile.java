/*
 * Stand-in for PdfViewPager (es.voghdev.pdfviewpager, a PDF renderer; not served): what hears of a
 * PDF's download.
 */
package es.voghdev.pdfviewpager.library.remote;

public interface DownloadFile {
  interface Listener {
    void onSuccess(String url, String destinationPath);

    void onFailure(Exception e);

    void onProgressUpdate(int progress, int total);
  }
}
