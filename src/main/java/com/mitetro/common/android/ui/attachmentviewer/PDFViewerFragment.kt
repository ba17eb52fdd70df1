/*
 * Loads a PDF through the pdfviewpager library, shows it in a pager and reports the outcome to the
 * host activity. The source, stored under "ARG_PDF" as a String or a serialized File, is reduced
 * to one string in onCreate. onViewCreated then builds a RemotePDFViewPager with this fragment as
 * its DownloadFile.Listener and shows the progress bar. The library's onSuccess or onFailure
 * callback hides the progress bar; on success the pager is installed in the holder layout before
 * the host is notified through OnCallback.
 */
package com.mitetro.common.android.ui.attachmentviewer

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.mitetro.common.android.R
import com.mitetro.common.android.ui.HipFragment
import com.mitetro.common.android.ui.presenters.HipPresenter
import com.mitetro.common.android.ui.presenters.PresenterContract
import es.voghdev.pdfviewpager.library.RemotePDFViewPager
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter
import es.voghdev.pdfviewpager.library.remote.DownloadFile
import es.voghdev.pdfviewpager.library.util.FileUtil
import java.io.File

class PDFViewerFragment : HipFragment<HipPresenter<PresenterContract>>(), DownloadFile.Listener {
    interface OnCallback {
        fun onLoadSuccess()
        fun onLoadFailure(e: Exception)
    }

    /**
     * Null when arguments are missing or hold neither a String nor a File, in which case
     * onViewCreated loads nothing.
     */
    private var myPDFUrl: String? = null
    private var myListener: OnCallback? = null

    /**
     * Created in loadUrl but added to the layout only in onSuccess, once the document is ready.
     */
    private var myPDFViewPager: RemotePDFViewPager? = null
    private var myPDFPagerAdapter: PDFPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            args.get("ARG_PDF")?.let {
                if (it is String) {
                    myPDFUrl = it
                }
                if (it is File) {
                    myPDFUrl = it.absolutePath
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflateWithProgressBar(R.layout.fragment_pdfviewer, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        myPDFUrl?.let {
            loadUrl(it)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnCallback) {
            myListener = context
        } else {
            throw RuntimeException("$context must implement OnCallback")
        }
    }

    override fun onDetach() {
        super.onDetach()
        myListener = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the adapter built in onSuccess; if loading never succeeded the adapter is null
        // and nothing is closed.
        myPDFPagerAdapter?.close()
    }

    override fun onProgressUpdate(progress: Int, total: Int) {
        // nothing additional to be done
    }

    override fun onSuccess(url: String?, destinationPath: String?) {
        // The download callback can arrive after the view is gone or the fragment is detached;
        // returning here avoids touching a missing view or building an adapter without a context.
        if (view == null || context == null) return
        hideProgressBar()

        // The adapter receives only the file name taken from the URL, not the full URL or the
        // destinationPath argument.
        myPDFPagerAdapter = PDFPagerAdapter(context, FileUtil.extractFileNameFromURL(url))
        myPDFViewPager?.adapter = myPDFPagerAdapter

        // Anything already in the holder is removed so the pager becomes its only child.
        view?.findViewById<ConstraintLayout>(R.id.pdfViewer_holder)!!.removeAllViews()
        view?.findViewById<ConstraintLayout>(R.id.pdfViewer_holder)!!.addView(myPDFViewPager, ViewGroup.LayoutParams.MATCH_PARENT)

        myListener?.onLoadSuccess()
    }

    override fun onFailure(e: Exception) {
        hideProgressBar()
        myListener?.onLoadFailure(e)
    }

    private fun loadUrl(pdfUrl: String) {
        myPDFViewPager = RemotePDFViewPager(context, pdfUrl, this)
        myPDFViewPager?.id = 50
        showProgressBar()
    }

    companion object {

        @JvmStatic
        fun newInstance(pdfUrl: String): PDFViewerFragment {
            val fragment = PDFViewerFragment()
            val bundle = Bundle()
            bundle.putString("ARG_PDF", pdfUrl)
            fragment.arguments = bundle
            return fragment
        }

        @JvmStatic
        fun newInstance(pdfFile: File): PDFViewerFragment {
            val fragment = PDFViewerFragment()
            val bundle = Bundle()
            bundle.putSerializable("ARG_PDF", pdfFile)
            fragment.arguments = bundle
            return fragment
        }
    }
}
