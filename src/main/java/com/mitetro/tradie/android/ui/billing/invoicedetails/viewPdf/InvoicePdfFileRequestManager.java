/*
 * Downloads an invoice PDF off the main thread and publishes the saved file through a LiveData
 * shared with the view model and the fragment. loadPdf builds a Single from
 * getPdfDownloadObservable and subscribes to it. That Single makes a first request without
 * following redirects, reads the Location header, and then downloads the body of that second URL
 * into the storage directory. On success the saved path is posted as a File. On any failure null
 * is posted, so observers see a result either way.
 */
package com.mitetro.tradie.android.ui.billing.invoicedetails.viewPdf;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dynatrace.android.callback.Callback;
import com.mitetro.common.android.utils.FileUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;

public class InvoicePdfFileRequestManager {

    /**
     * Handed in by the constructor and returned by getPdfLiveData, so the same instance is written
     * here and observed by the presenter; a null value means the download failed.
     */
    private MutableLiveData<File> myStringLiveData;


    public InvoicePdfFileRequestManager(MutableLiveData<File> liveData) {
        myStringLiveData = liveData;
        CookieManager manager = new CookieManager();
        // Installs a process-wide default cookie store, so cookies set by the first response are
        // sent with the second request; every new instance replaces the previous default.
        CookieHandler.setDefault(manager);
    }

    /**
     * Downloads the pdf file into the storage directory and publishes it through the live data.
     *
     * @param pdfURL
     * @param storageDirectory
     * @param pdfName
     */
    public void loadPdf(String pdfURL, String storageDirectory, String pdfName) {
        // Work runs on an io thread and results are delivered on the main thread; the observer
        // disposes itself after its single success or error callback.
        getPdfDownloadObservable(pdfURL, storageDirectory, pdfName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DisposableSingleObserver<String>() {
                    @Override
                    public void onSuccess(String fileURL) {
                        updateFile(fileURL);
                        dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(getClass().getSimpleName(), e.toString());
                        // Posting null instead of leaving the value unchanged lets the fragment
                        // hide its progress bar and track the failure.
                        myStringLiveData.postValue(null);
                        dispose();
                    }
                });
    }

    /**
     * Get the live data object of the retrieved file.
     */
    public LiveData<File> getPdfLiveData() {
        return myStringLiveData;
    }

    private void updateFile(String fileURL) {
        // A null path posts nothing, so observers are not notified in that case.
        if (fileURL != null) {
            myStringLiveData.postValue(new File(fileURL));
        }
    }

    private Single<String> getPdfDownloadObservable(final String pdfURL, final String storageDirectory, final String pdfName) {
        return Single.fromCallable(new Callable<String>() {
            @Override
            public String call() throws IOException {
                InputStream input = null;
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(pdfURL);
                    URLConnection urlConnection = url.openConnection();
                    Callback.openConnection(urlConnection);
                    connection = (HttpURLConnection) urlConnection;
                    // Redirects are not followed, so the Location header of this first response
                    // can be read directly; if that header is absent, building the next URL throws
                    // and loadPdf posts null.
                    connection.setInstanceFollowRedirects(false);
                    connection.connect();

                    // the file itself is served from the redirect target
                    String location = connection.getHeaderField("Location");
                    // This first connection is closed here because the variable is reassigned
                    // next, and the finally block only disconnects the connection it holds at the
                    // end.
                    connection.disconnect();

                    url = new URL(location);
                    urlConnection = url.openConnection();
                    Callback.openConnection(urlConnection);
                    connection = (HttpURLConnection) urlConnection;
                    connection.connect();

                    // download the file
                    input = Callback.getInputStream(connection);

                    // The saved file is named after pdfName with ".pdf" appended, for example
                    // "INV-1" becomes "INV-1.pdf" in storageDirectory; the returned string is the
                    // path that updateFile wraps in a File.
                    return FileUtils.downloadFile(input, storageDirectory, pdfName + ".pdf");
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }

                    // Errors from closing the stream are swallowed, so they cannot replace the
                    // result or the original exception.
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException ignored) {

                        }
                    }
                }
            }
        });
    }
}
