/*
 * Hosts the PDF viewer and swaps between it and the error screen in the same container. Callers
 * build the launch Intent through one of the two factories, which put either a URL string or a
 * File under "ARG_PDF". onCreate reads that extra back, remembers it as a string and shows
 * PDFViewerFragment. A load failure reported by that fragment replaces it with
 * FileViewerErrorFragment, and a retry from there rebuilds the viewer from the remembered string.
 */
package com.mitetro.common.android.ui.attachmentviewer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.mitetro.common.android.R
import com.mitetro.common.android.ui.ToolbarActivity
import com.mitetro.common.android.utils.FragmentUtils
import java.io.File

class PDFViewerActivity : ToolbarActivity(),
        PDFViewerFragment.OnCallback,
        FileViewerErrorFragment.OnCallback {

    /**
     * Holds the URL or, for a File argument, its absolute path; onRetryClicked relies on it having
     * been set in onCreate.
     */
    private var myPDFUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentBase(R.layout.activity_base_toolbar)
        setContentView(R.layout.activity_pdfviewer)

        intent?.extras?.let { extras ->
            extras.get("ARG_PDF")?.let { arg ->
                when(arg) {
                    is String -> {
                        myPDFUrl = arg
                        FragmentUtils.replace(supportFragmentManager, R.id.pdfViewer_main, PDFViewerFragment.newInstance(arg))
                    }
                    is File -> {
                        myPDFUrl = arg.absolutePath
                        FragmentUtils.replace(supportFragmentManager, R.id.pdfViewer_main, PDFViewerFragment.newInstance(arg))
                    }
                    else -> {
                        // ignored
                    }
                }
            }
        }
    }

    override fun onLoadSuccess() {
        // ignored
    }

    override fun onLoadFailure(e: Exception) {
        FragmentUtils.replace(supportFragmentManager, R.id.pdfViewer_main, FileViewerErrorFragment.newInstance())
    }

    /**
     * After a File launch the retry goes through the String factory with the absolute path, so the
     * new fragment receives a String argument.
     */
    override fun onRetryClicked() {
        FragmentUtils.replace(supportFragmentManager, R.id.pdfViewer_main, PDFViewerFragment.newInstance(myPDFUrl!!))
    }

    companion object {
        fun newInstance(context: Context, url: String): Intent {
            val intent = Intent(context, PDFViewerActivity::class.java)
            intent.putExtra("ARG_PDF", url)
            return intent
        }

        fun newInstance(context: Context, file: File): Intent {
            val intent = Intent(context, PDFViewerActivity::class.java)
            intent.putExtra("ARG_PDF", file)
            return intent
        }
    }
}
