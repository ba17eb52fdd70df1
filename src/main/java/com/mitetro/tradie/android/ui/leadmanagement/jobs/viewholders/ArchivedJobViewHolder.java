/*
 * Renders an archived job assignment in a list row: update fills phone, email, job id and notes,
 * chooses a partner theme and shows or hides the contact rows, while the more/less overrides
 * expand or collapse the contact and id details. Clicks on the overflow button and the notes area
 * go to the shared presenter with the current assignment and a plugin type. The theme is chosen
 * again on every update, so a holder reused for another assignment does not keep an earlier theme.
 * Several contact views may be absent from the layout and are null-checked before use.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mitetro.tradie.android.R;
import com.mitetro.tradie.android.pojo.JobContactVerification;
import com.mitetro.tradie.android.pojo.Partner;
import com.mitetro.tradie.android.pojo.TradieJobAssignment;
import com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders.presenters.JobViewHolderPresenter;
import com.mitetro.tradie.android.ui.leadmanagement.leadfunctions.LeadFunctionPluginType;

public class ArchivedJobViewHolder extends JobViewHolder {
    /**
     * Created once per holder and reused whenever no partner-specific theme is chosen.
     */
    private final ArchivedJobUIThemer myBaseTheme = new HipagesArchivedJobTheme();
    /**
     * Theme in effect for the current assignment; setTheme reassigns it on every update.
     */
    private ArchivedJobUIThemer myUiTheme = myBaseTheme;

    @BindView(R.id.job_lblPhone)
    TextView myLblPhone;

    @BindView(R.id.job_lblEmail)
    TextView myLblEmail;

    @BindView(R.id.job_lblShowMoreLess)
    TextView myLblMoreLess;

    @BindView(R.id.job_lblJobId)
    TextView myLblJobId;

    @BindView(R.id.job_lblNotes)
    TextView myLblNotes;

    @BindView(R.id.job_btnTopOverflow)
    View myBtnOverflow;

    @BindView(R.id.job_vgContactDetails)
    ViewGroup myVgContactDetails;

    @BindView(R.id.job_vgPhone)
    ViewGroup myVgPhone;

    @BindView(R.id.job_vgEmail)
    ViewGroup myVgEmail;

    @BindView(R.id.job_vgJobDetails)
    ViewGroup myVgHeader;

    @BindView(R.id.job_btmDividerContent)
    View myBtmDivider;

    @BindView(R.id.job_lblContactDetailsTitle)
    TextView myContactDetailsTitle;

    @BindView(R.id.job_imgPhoneCheck)
    ImageView myPhoneCheck;

    @BindView(R.id.job_imgEmailCheck)
    ImageView myEmailCheck;

    @BindView(R.id.job_imgMessageCentreCheck)
    ImageView myMessageCentreCheck;

    @BindView(R.id.job_lblMessageCentre)
    TextView myLblMessageCentre;

    private JobViewHolderPresenter myPresenter;

    public ArchivedJobViewHolder(View itemView, JobViewHolderPresenter presenter) {
        super(itemView, presenter);
        myPresenter = presenter;

        // The questions section starts hidden; showLessContent hides it again on collapse.
        myVgQuestions.setVisibility(View.GONE);
    }

    @OnClick(R.id.job_btnTopOverflow)
    void onOverflowClick() {
        // Sends the holder's current assignment with LEAD_OVERFLOW so the presenter starts the
        // overflow plugin for that job.
        myPresenter.startPluginInteraction(myCurrentJobAssignment, LeadFunctionPluginType.LEAD_OVERFLOW);
    }

    @OnClick(R.id.job_vgNotes)
    void onNotesClick() {
        myPresenter.startPluginInteraction(myCurrentJobAssignment, LeadFunctionPluginType.EDIT_NOTE);
    }

    public static ArchivedJobViewHolder getInstance(JobViewHolderPresenter presenter, ViewGroup parent, int viewType) {
        // Always inflates the archived-job layout; viewType is not used.
        View itemView = buildView(parent, R.layout.lsv_item_job_archived);
        return new ArchivedJobViewHolder(itemView, presenter);
    }

    @Override
    public void update(int position, TradieJobAssignment jobAssignment) {
        super.update(position, jobAssignment);

        // Must run before myUiTheme.setTheme below, because it decides which themer is applied.
        setTheme(jobAssignment);
        myLblPhone.setText(jobAssignment.getConsumerPhone());
        myLblEmail.setText(jobAssignment.getConsumerEmail());
        Context context = getContext();
        // Joins the job_id string and the id with one space, e.g. a prefix "Job ID" and id 42 give
        // "Job ID 42".
        myLblJobId.setText(String.format("%s %s", context.getString(R.string.job_id), jobAssignment.getJobId()));
        myLblNotes.setText(jobAssignment.getNotes());
        updateContactLabelsView();

        // Applied last, so anything this themer sets wins over the text and visibility set above.
        myUiTheme.setTheme(jobAssignment, this);
    }

    @Override
    protected void showLessContent() {
        // Collapse hides phone, email, job id, questions and the contact group, and switches the
        // toggle text to "view more".
        super.showLessContent();
        myLblPhone.setVisibility(View.GONE);
        myLblEmail.setVisibility(View.GONE);
        myLblJobId.setVisibility(View.GONE);
        myLblMoreLess.setText(myLblMoreLess.getContext().getString(R.string.job_view_more));
        myVgQuestions.setVisibility(View.GONE);
        myVgContactDetails.setVisibility(View.GONE);
    }

    @Override
    protected void showMoreContent() {
        super.showMoreContent();
        // Goes through updateContactLabelsView instead of setting VISIBLE directly, so an empty
        // phone or email stays hidden when expanded.
        updateContactLabelsView();
        myLblJobId.setVisibility(View.VISIBLE);
        myLblMoreLess.setText(myLblMoreLess.getContext().getString(R.string.job_view_less));
        myVgContactDetails.setVisibility(View.VISIBLE);
        // The verification may be null, and then the check icons keep whatever state they had
        // before.
        setNewContactDetailsView(myCurrentJobAssignment.getContactVerification());
    }

    private void setNewContactDetailsView(JobContactVerification jVerification) {
        if (jVerification == null) {
            return;
        }

        if (myContactDetailsTitle != null) {
            String status = jVerification.getStatus();
            // Only an exact, case-sensitive "Not supplied" picks the not-supplied title; null or
            // any other status gets the status title.
            if (status != null && status.equals("Not supplied")) {
                myContactDetailsTitle.setText(R.string.job_contact_details_not_supplied);
            } else {
                myContactDetailsTitle.setText(R.string.job_contact_details_status);
            }

            myContactDetailsTitle.setVisibility(View.VISIBLE);
        }

        if (myPhoneCheck != null) {
            Boolean hasMobile = jVerification.getHasMobile();
            // A null Boolean counts as false, and INVISIBLE rather than GONE keeps the icon's
            // space in the layout; the email and app checks below follow the same rule.
            int mobileVisibility = (hasMobile != null && hasMobile) ? View.VISIBLE : View.INVISIBLE;
            myPhoneCheck.setVisibility(mobileVisibility);
        }

        if (myEmailCheck != null) {
            Boolean hasEmail = jVerification.getHasEmail();
            int emailVisibility = (hasEmail != null && hasEmail) ? View.VISIBLE : View.INVISIBLE;
            myEmailCheck.setVisibility(emailVisibility);
        }

        if (myMessageCentreCheck != null) {
            Boolean hasApp = jVerification.getHasApp();
            int hasAppVisibility = (hasApp != null && hasApp) ? View.VISIBLE : View.INVISIBLE;
            myMessageCentreCheck.setVisibility(hasAppVisibility);
        }

        if (myLblMessageCentre != null) {
            myLblMessageCentre.setVisibility(View.VISIBLE);
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either value for the phone hides both its
     * group and its label; email is handled the same way.
     */
    private void updateContactLabelsView() {
        if (TextUtils.isEmpty(getJobAssignment().getConsumerPhone())) {
            if (myVgPhone != null) {
                myVgPhone.setVisibility(View.GONE);
            }
            myLblPhone.setVisibility(View.GONE);
        } else {
            if (myVgPhone != null) {
                myVgPhone.setVisibility(View.VISIBLE);
            }
            myLblPhone.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(getJobAssignment().getConsumerEmail())) {
            if (myVgEmail != null) {
                myVgEmail.setVisibility(View.GONE);
            }
            myLblEmail.setVisibility(View.GONE);
        } else {
            if (myVgEmail != null) {
                myVgEmail.setVisibility(View.VISIBLE);
            }
            myLblEmail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public JobUiThemer getUiTheme() {
        // Archived rows keep their theme in myUiTheme, and this override returns null to callers.
        return null;
    }

    private void setTheme(TradieJobAssignment jobAssignment) {
        Partner partner = jobAssignment.getPartner();
        if (partner != null) {
            // Only id 6 maps to DOEArchivedJobTheme, with a new instance on each update; every
            // other id falls back to the base theme.
            switch (partner.getId()) {
                case 6:
                    myUiTheme = new DOEArchivedJobTheme();
                    break;
                default:
                    myUiTheme = myBaseTheme;
            }
        } else {
            // With no partner the theme resets to the base theme, so a theme chosen for an earlier
            // assignment is not carried over.
            myUiTheme = myBaseTheme;
        }
    }
}
