/*
 * Shows an error screen with a retry button and forwards taps on it to the hosting activity. The
 * host is captured in onAttach, which throws unless the context implements OnCallback, and is
 * released in onDetach, so the click handler set up in onViewCreated only reaches a host that is
 * still attached.
 */
package com.mitetro.common.android.ui.attachmentviewer

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.mitetro.common.android.R
import com.mitetro.common.android.widgets.FontableButton

class FileViewerErrorFragment : Fragment() {
    interface OnCallback {
        fun onRetryClicked()
    }

    private var myListener: OnCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_file_viewer_error, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerListeners()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that lacks OnCallback fails immediately with a RuntimeException
        // naming that context.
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

    private fun registerListeners() {
        val retry = view?.findViewById<FontableButton>(R.id.fileViewerError_Retry)
        // The null-checked call drops any tap that arrives after onDetach has cleared the
        // listener.
        retry!!.setOnClickListener {
            myListener?.onRetryClicked()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): FileViewerErrorFragment {
            return FileViewerErrorFragment()
        }
    }
}
