/*
 * Specialises the shared message centre fragment for tradies. It builds a TradieMessagesViewModel
 * from its arguments, creates the Tradie presenter and adapter, and pushes the consumer's name,
 * online state and title to the hosting activity. Once a consumer is initialised, it resolves a
 * job assignment id, loads that assignment and stores the id in the configuration. It must be
 * hosted by TradieMessagesActivity, since several methods cast requireActivity to that class.
 */
package com.mitetro.tradie.android.ui.messagecentrebird.messages

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.mitetro.common.android.ui.messagecentrebird.messages.MessageListAdapter
import com.mitetro.tradie.android.R

class TradieMessagesFragment : MessageCentreFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // let runs even when channel is null, so an empty list is still reported; a null viewModel
        // skips the report.
        viewModel?.channel.let {
            viewModel?.logsHelper?.reportInvoicesUI(it?.getMessages() ?: listOf())
        }
    }

    override fun getLayout(): Int = R.layout.fragment_tradie_messages

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return tradieMessagesVMViewModelFactory {
            TradieMessagesViewModel(
                if (arguments != null && requireArguments().containsKey(EXTRA_JOB_ASSIGNMENT_ID)) {
                    requireArguments().getString(EXTRA_JOB_ASSIGNMENT_ID, "")
                } else {
                    null
                },
                arguments?.getBoolean(EXTRA_OPEN_FROM_NOTIFICATION, false) ?: false,
                arguments?.getString(EXTRA_CHANNEL_URL, "") ?: "",
                arguments?.getString(EXTRA_PREPOPULATED_TEXT, "") ?: "",
                prepopulatedTradieInvoicedVM,
                tradieChat = tradieExperienceRepoProvider.getTradieInCharge(),
                customisations = tradieCustomisations
            )
        }
    }

    fun onBackClicked() {
        (viewModel as TradieMessagesViewModel).onBackPress()
    }

    override fun getCustomisations() = TradieMessageCentrePresenterCustomisations()

    override fun createMessagePresenter(appSource: String) =
        TradieMessagesPresenter(
            viewModel?.configuration,
            this,
            this,
            viewModel as TradieMessagesViewModel,
            customisations
        )

    override fun onFileAttached(filePath: String) {
    }

    override fun canSendEnquiryToJob(): Boolean = true
    override fun onInitializeConsumer(consumer: Consumer) {
        viewModel?.apply {
            if (arguments != null) {
                // From a notification with an id argument, that id is used, else the repository's
                // assignment for the consumer's tradie and business; otherwise the channel's id
                // wins over the argument.
                var id = if (arguments!!.getBoolean(
                        ARG_OPEN_FROM_NOTIFICATION
                    ) && arguments!!.containsKey(ARG_JOB_ASSIGNMENT_ID)
                ) {
                    arguments!!.getString(ARG_JOB_ASSIGNMENT_ID)
                        ?: (tradieExperienceRepoProvider.getJobAssignment(
                            consumer.tradieId,
                            consumer.businessId
                        )?.id
                            ?: "")
                } else {
                    channel?.getJobAssignmentId()
                        ?: arguments?.getString(ARG_JOB_ASSIGNMENT_ID) ?: ""
                }
                // Example: the channel id is null and there is no argument, so id is empty and the
                // lookup by tradie and business fills it; if that finds nothing too, id stays
                // empty.
                if (id.isEmpty())
                    id = tradieExperienceRepoProvider.getJobAssignment(
                        consumer.tradieId,
                        consumer.businessId
                    )?.id.orEmpty()
                // The assignment is looked up by the resolved id, even when that id is empty.
                jobAssignment.value = tradieExperienceRepoProvider.getJobAssignment(id)
                // Sets jobId in place and reassigns the same object to configuration.value; a null
                // configuration stays null.
                configuration.value = configuration.value?.apply { jobId = id }
                (requireActivity() as TradieMessagesActivity).updateTitle(consumerName)
                ((requireActivity() as TradieMessagesActivity).updateSubTitle(
                    consumer.isOnline,
                    consumer.title,
                    R.style.MessageTitleTextStyle
                ))
            }
        }
    }

    override fun onImageAttached(filePath: String) {
    }

    override fun useCustomMessagesAdapter(): Boolean {
        return true
    }

    override fun createMessagesAdapter(): MessageListAdapter {
        // currentChanel must be set by the time the base fragment asks for the adapter, or the !!
        // throws.
        return TradieMessagesAdapter(messagePresenter as TradieMessagesPresenter, currentChanel!!)
    }

    override fun updateToolbarUI(consumer: Consumer) {
        (requireActivity() as TradieMessagesActivity).updateTitle(
            consumer.title
        )
    }

    override fun getPresenterMessagesView(): MessagesPresenter.IMessagesView {
        // The view interface comes from the hosting activity, not from this fragment.
        return (requireActivity() as TradieMessagesActivity)
    }

    interface OnCallback {
        fun updateToolbarColor(colorRes: Int)
        fun updateTitle(title: CharSequence)
        fun updateSubTitle(isOnline: Boolean, subtitle: CharSequence, style: Int)
    }

    companion object {
        /**
         * jobName is stored as both the channel name and the channel URL, and tag is kept in
         * fragmentTag.
         */
        fun newInstance(
            jobName: String,
            tag: String,
            prepopulatedText: String
        ): TradieMessagesFragment {
            val fragment = TradieMessagesFragment()

            val arguments = Bundle()
            arguments.putString(EXTRA_CHANNEL_NAME, jobName)
            arguments.putString(EXTRA_CHANNEL_URL, jobName)
            arguments.putString(EXTRA_PREPOPULATED_TEXT, prepopulatedText)
            fragment.arguments = arguments
            fragment.fragmentTag = tag
            return fragment
        }
    }
}

/**
 * Key read by onInitializeConsumer; the view model factory reads EXTRA_JOB_ASSIGNMENT_ID instead.
 */
private const val ARG_JOB_ASSIGNMENT_ID = "ARG_JOB_ASSIGNMENT_ID"
private const val CALL_OUTCOMES_DELAY_IN_MS = 5000L
private const val REQUEST_CREATE_INVOICE = 10
private const val TAG_DIALOG_JOB_DETAILS = "TAG_DIALOG_JOB_DETAILS"
