/*
 * Shows a waitlisted job in the job list by reusing the archived-job holder and layout, with the
 * waitlist badge shown and the overflow button, phone, email and notes hidden.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.mitetro.common.android.pojo.JobQuestion;
import com.mitetro.tradie.android.R;
import com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders.presenters.JobViewHolderPresenter;
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionPresenter;

import java.util.List;

/**
 * View holder for a waitlisted Job record in the Job list.
 */
public class WaitlistedJobViewHolder extends ArchivedJobViewHolder {
    /**
     * Bound through WaitlistedJobViewHolder_ViewBinding; the constructor reads these right after
     * super returns, so they must be set by then.
     */
    @BindView(R.id.job_lblWaitlist)
    View myWaitlistBadge;
    @BindView(R.id.job_btnTopOverflow)
    View myBtnOverflow;
    @BindView(R.id.job_vgNotes)
    View myVgNotes;

    public WaitlistedJobViewHolder(JobViewHolderPresenter tmpPresenter, View view) {
        super(view, tmpPresenter);
        myWaitlistBadge.setVisibility(View.VISIBLE);

        myBtnOverflow.setVisibility(View.GONE);
        myLblPhone.setVisibility(View.GONE);
        myLblEmail.setVisibility(View.GONE);

        myVgNotes.setVisibility(View.GONE);
    }

    /**
     * Inflates the archived job layout, so that layout has to contain every id this class and its
     * superclasses bind as required.
     */
    public static WaitlistedJobViewHolder getInstance(LeadFunctionPresenter tmpPresenter, ViewGroup itemContainer) {

        ViewGroup view = buildView(itemContainer, R.layout.lsv_item_job_archived);

        return new WaitlistedJobViewHolder(tmpPresenter, view);
    }

    // The overflow menu is disabled for waitlisted jobs.
    @Override
    void onOverflowClick() {
    }

    /**
     * super runs first, so the visibility set here overrides whatever it chose for contact details
     * and the question group.
     */
    @Override
    protected void showMoreContent() {
        super.showMoreContent();
        myVgContactDetails.setVisibility(View.GONE);
        final int questionViewCount = myVgQuestions.getChildCount();
        final List<JobQuestion> questions = getJobAssignment().getQuestions();
        // The question group shows only when the assignment has at least one question; a null list
        // or zero questions gives GONE.
        if (questions != null && !questions.isEmpty()) {
            myVgQuestions.setVisibility(View.VISIBLE);
        } else {
            myVgQuestions.setVisibility(View.GONE);
        }
    }
}
