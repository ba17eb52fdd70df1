/*
 * Shows one job's details as a full screen. A caller builds the launch intent with
 * getStartActivityIntent. onCreate then reads the title, job id and hide-phone flag back from
 * those extras and places a JobDetailsDisplayerFragment built from them in the main container.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.dialogs

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.mitetro.common.android.utils.FragmentUtils
import com.mitetro.tradie.android.R
import com.mitetro.tradie.android.ui.TradieActivity

class JobDetailsDisplayerActivity : TradieActivity(), JobDetailsDisplayerFragment.OnCallback {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentBase(R.layout.activity_base_toolbar)
    setContentView(R.layout.activity_job_details_displayer)
    // This is null if the activity was started without the title extra.
    title = intent.getStringExtra(INTENT_EXTRA_TITLE)

    val jobId = intent.getStringExtra(INTENT_EXTRA_JOB_ID)
    // If the extra is absent, the flag defaults to false and the phone stays visible.
    val hidePhone = intent.getBooleanExtra(INTENT_EXTRA_HIDE_PHONE, false)

    FragmentUtils.replace(supportFragmentManager,
                          R.id.job_details_displayer_main,
                          JobDetailsDisplayerFragment.newInstance(jobId = jobId, hidePhone = hidePhone))
  }

  companion object {
    /**
     * These keys link getStartActivityIntent to onCreate, so both sides must use the same
     * constants.
     */
    private const val INTENT_EXTRA_JOB_ID = "JOB_ID"
    private const val INTENT_EXTRA_TITLE = "TITLE"
    private const val INTENT_EXTRA_HIDE_PHONE = "HIDE_PHONE"

    @JvmStatic
    fun getStartActivityIntent(context: Context, jobId: String, title: String = "", hidePhone: Boolean = false): Intent {
      val intent = Intent(context, JobDetailsDisplayerActivity::class.java)
      intent.putExtra(INTENT_EXTRA_JOB_ID, jobId)
      intent.putExtra(INTENT_EXTRA_TITLE, title)
      intent.putExtra(INTENT_EXTRA_HIDE_PHONE, hidePhone)
      return intent
    }
  }
}
