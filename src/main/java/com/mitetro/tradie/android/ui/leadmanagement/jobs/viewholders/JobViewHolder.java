/*
 * Binds one job assignment to a list row: the consumer name and initial, the invitation date, the
 * location, the title, the description with any voucher credit, the lead cost, attachments,
 * questions, dispute banner and contact preference. A subclass supplies the inner layout through
 * buildView, which the holder wraps in the shared base layout, and supplies a JobUiThemer through
 * getUiTheme. The adapter calls update for each bind. update stores the assignment first, because
 * the price, attachment and expand/collapse helpers read that stored field rather than a
 * parameter. Clicks on phone, email and attachments go to the JobViewHolderPresenter or open a
 * viewer activity. Contact-preference tooltips are built lazily and cached on the holder.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.mitetro.common.android.ContextExtensionsKt;
import com.mitetro.common.android.HipApplication;
import com.mitetro.common.android.pojo.Attachment;
import com.mitetro.common.android.pojo.FileType;
import com.mitetro.common.android.pojo.JobQuestion;
import com.mitetro.common.android.ui.ImageViewerActivity;
import com.mitetro.common.android.ui.attachmentviewer.PDFViewerActivity;
import com.mitetro.common.android.utils.DateUtils;
import com.mitetro.common.android.widgets.ProfileView;
import com.mitetro.common.android.widgets.RecyclerViewAdapter;
import com.mitetro.tradie.android.R;
import com.mitetro.tradie.android.permissions.TradiePermissions;
import com.mitetro.tradie.android.pojo.JobsFeedAd;
import com.mitetro.tradie.android.pojo.TradieJobAssignment;
import com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders.presenters.JobViewHolderPresenter;
import com.skydoves.balloon.ArrowConstraints;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonAnimation;
import com.skydoves.balloon.TextForm;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Base class used to display all data objects of type {@link TradieJobAssignment} in the list view.
 *
 */
public abstract class JobViewHolder extends RecyclerViewAdapter.ViewHolder {

    public static final String FREE_LEAD_VALUE = "$0.00";

    /**
     * Pattern handed to DateUtils.formatDate for the invitation date, written in
     * SimpleDateFormat-style letters: abbreviated month, day, twelve-hour time with an AM/PM
     * marker, then year.
     */
    private static final String DATE_FORMAT = "MMM d @ hh:mma yyyy";
    @BindView(R.id.job_lblConsumer)
    TextView myLblConsumer;
    @BindView(R.id.job_lblDate)
    TextView myLblDate;
    @BindView(R.id.job_lblLocation)
    TextView myLblLocation;
    @BindView(R.id.job_lblSkill)
    TextView myLblSkill;
    @BindView(R.id.job_lblDesc)
    TextView myLblDesc;
    @BindView(R.id.job_lblStartByTitle)
    TextView myLblStartByTitle;
    @BindView(R.id.job_lblStartBy)
    TextView myLblStartBy;
    @BindView(R.id.job_lblLeadText)
    TextView myLblLeadCost;

    /**
     * Fields marked Nullable may be absent from a subclass layout, and ButterKnife then leaves
     * them null; hideHiredState and showQuestionsIfAvailable check for that, but showStateTag
     * expects the hired-state views to exist.
     */
    @Nullable
    @BindView(R.id.dividername_layout)
    LinearLayout myHiredStateLayout;
    @Nullable
    @BindView(R.id.dividername_textjobIcon)
    ImageView myImgHiredStateIcon;
    @Nullable
    @BindView(R.id.dividername_lblTextjob)
    TextView myLblHireState;
    @Nullable
    @BindView(R.id.job_vgQuestions)
    ViewGroup myVgQuestions;
    /**
     * Receives one inflated row per permitted attachment and is emptied on every bind;
     * myVgAttachmentsMain is the enclosing section whose visibility is toggled.
     */
    @BindView(R.id.job_vgAttachments)
    ViewGroup myVgAttachments;
    @BindView(R.id.job_vgAttachmentsMain)
    ViewGroup myVgAttachmentsMain;

    @BindView(R.id.job_lblAttachmentCount)
    TextView myLblAttachmentsCount;
    @Nullable
    @BindView(R.id.job_imgProfile)
    ProfileView myImgProfile;
    @BindView(R.id.divider_line)
    ImageView myDividerLine;

    @BindView(R.id.job_vgReportLeadMessage)
    ViewGroup myReportLeadConainer;
    @BindView(R.id.job_lbReportLeadMessage)
    TextView myLblReportMessage;

    @BindView(R.id.job_contact_preference_imgIcon)
    ImageView myImgContactPreferenceIcon;
    @BindView(R.id.job_vgContactPreference)
    ViewGroup myVgContactPreference;

    @BindView(R.id.job_contact_preference_lblMessage)
    TextView myLblContactPreferenceMessage;
    @BindView(R.id.job_consumerDetailsContainer)
    RelativeLayout myConsumerDetailsContainer;
    @BindView(R.id.job_contact_preference_imgInfoIcon)
    ImageView myImgContactPreferenceInfoIcon;

    /**
     * Null until the first update call; the click handlers and the expand/collapse helpers read
     * this field rather than taking the assignment as an argument.
     */
    protected TradieJobAssignment myCurrentJobAssignment;
    private Context myContext;
    private JobViewHolderPresenter myFunctionPresenter;

    /**
     * Optional makes ButterKnife skip the binding when a subclass layout lacks this id; each
     * handler passes the currently bound assignment to the presenter.
     */
    @Optional
    @OnClick(R.id.job_lblPhone)
    void onPhoneNumberClick(View v) {
        myFunctionPresenter.onPhoneNumberClick(myCurrentJobAssignment);
    }

    @Optional
    @OnClick(R.id.job_btnCall)
    public void onPhoneIconClick(View v) {
        myFunctionPresenter.onPhoneIconClick(myCurrentJobAssignment);
    }

    @Optional
    @OnClick(R.id.job_lblEmail)
    void onEmailClick() {
        myFunctionPresenter.onEmailClick(myCurrentJobAssignment);
    }

    @Optional
    @OnClick(R.id.job_lblShowMoreLess)
    void onLessMoreClick() {
        // The expanded flag lives on the assignment, not on the holder, so a recycled holder
        // restores the right state when update reads it back.
        if (myCurrentJobAssignment.isShowMoreContent()) {
            showLessContent();
            myFunctionPresenter.trackShowMoreToggle(myCurrentJobAssignment, false);
        } else {
            showMoreContent();

            myFunctionPresenter.trackShowMoreToggle(myCurrentJobAssignment, true);
        }
    }

    public JobViewHolder(final View itemView, JobViewHolderPresenter functionPresenter) {
        super(itemView);
        myFunctionPresenter = functionPresenter;
        myContext = itemView.getContext();
        // Views must be bound before the two calls below, since both dereference bound fields.
        ButterKnife.bind(this, itemView);

        myImgProfile.showText();

        registerListeners();
    }

    /**
     * Method to build the actual view from inflated xml file
     *
     * @param parent parent ViewGroup, usually the list view
     * @param layout R id of the base layout
     * @return inflated view
     */
    protected static ViewGroup buildView(ViewGroup parent, int layout) {
        // The base row layout is inflated without attaching to parent; the subclass layout goes
        // inside the jobItem_vgContentLocator slot, and the RecyclerView attaches the returned
        // root later.
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.lsv_item_job_base, parent, false);
        ViewGroup vgContentLocator = view.findViewById(R.id.jobItem_vgContentLocator);

        vgContentLocator.addView(inflater.inflate(layout, vgContentLocator, false));

        return view;
    }

    /**
     * Updates the assignment data bind to this view holder
     *
     * @param adapterPosition
     * @param jobAssignment
     */
    public void update(final int adapterPosition, final TradieJobAssignment jobAssignment) {
        // Stored before anything else, because setAssignmentPrice, showAttachmentsIfExists and
        // showMoreContent read myCurrentJobAssignment.
        myCurrentJobAssignment = jobAssignment;
        String name = jobAssignment.getConsumerName();
        // Falls back to the client's first name when the consumer name is null or empty; that same
        // name also feeds the profile initial below.
        if (TextUtils.isEmpty(name)) {
            name = jobAssignment.getClientFirstName();
        }
        myLblConsumer.setText(name);

        Calendar date = jobAssignment.getInvitationDate();
        myLblDate.setText(DateUtils.formatDate(date, DATE_FORMAT));

        myLblLocation.setText(jobAssignment.getLocation());

        myLblSkill.setText(jobAssignment.getTitle());

        setDescription(jobAssignment);

        setAssignmentPrice();

        hideHiredState();
        showAttachmentsIfExists();

        // Holders are recycled, so rows from the previous assignment are removed before the new
        // ones are added.
        clearAttachments();
        int count = 0;
        // Only attachments that pass isAttachmentAllowed are shown and counted; for example two
        // images plus one PDF without the PDF permission give count 2, and the plural resource
        // receives 2 both as quantity and as format argument.
        for (Attachment attachment : jobAssignment.getAttachments()) {
            if (isAttachmentAllowed(attachment)) {
                addAttachments(attachment);

                count++;
            }
        }
        // set the attachments count
        myLblAttachmentsCount.setText(getContext().getResources().getQuantityString(R.plurals.jobAttachmentsCount, count, count));

        // set image profile
        if (!TextUtils.isEmpty(name)) {
            // The profile badge shows the first character of the name; an empty name clears it.
            myImgProfile.setText(name.substring(0, 1));
        } else {
            myImgProfile.setText("");
        }

        showQuestionsIfAvailable(jobAssignment);

        // Applied after the attachment section was made visible above, so a collapsed item still
        // ends with the lead cost and attachments hidden.
        if (jobAssignment.isShowMoreContent()) {
            showMoreContent();
        } else {
            showLessContent();
        }

        if (myLblStartBy != null) {
            myLblStartBy.setText(jobAssignment.getStartBy());
        }

        // NOT_SET hides the banner and keeps the actions; NEW, ESCALATED and UNRESOLVED show a red
        // banner and hide the actions; APPROVED shows green and hides the actions; REFUSED keeps
        // the actions with a grey banner.
        switch (jobAssignment.getDisputeStatus()) {
            case NOT_SET:
                setTopOverflowIconVisibility(false);
                setActionContainerVisibility(true);
                setReportLeadContainerVisibility(false);
                break;
            case NEW:
            case ESCALATED:
            case UNRESOLVED:
                setTopOverflowIconVisibility(true);
                setReportLeadContainerVisibility(true, AcceptedJobViewHolder.ReportLeadColour.RED, jobAssignment.getLeadDisputeText());
                setActionContainerVisibility(false);
                break;
            case APPROVED:
                setTopOverflowIconVisibility(true);
                setReportLeadContainerVisibility(true, AcceptedJobViewHolder.ReportLeadColour.GREEN, jobAssignment.getLeadDisputeText());
                setActionContainerVisibility(false);
                break;
            case REFUSED:
                setTopOverflowIconVisibility(false);
                setActionContainerVisibility(true);
                setReportLeadContainerVisibility(true, AcceptedJobViewHolder.ReportLeadColour.GREY, jobAssignment.getLeadDisputeText());
                break;
            // Any other status leaves the three visibilities as the previous bind of this recycled
            // holder set them.
            default:
                break;
        }

        updateContactPreference(jobAssignment);
    }

    public TradieJobAssignment getJobAssignment() {
        return myCurrentJobAssignment;
    }

    /**
     * Sets the data bind to this view holder to an advertisement {@link JobsFeedAd}.
     * It is up to any view holder extending this base class to implement specifics on what would
     * display on the view holder inside this method
     *
     * @param advertisement
     */
    public void updateAd(final JobsFeedAd advertisement) {
    }

    /**
     * Clear all attachments
     */
    public void clearAttachments() {
        myVgAttachments.removeAllViews();
    }

    /**
     * Add an attachment to the list
     *
     * @param attachment
     */
    public void addAttachments(final Attachment attachment) {
        // Inflated without attaching and then added by hand; the click listener opens the PDF
        // viewer by URL for PDFs and otherwise the image viewer by attachment id.
        View attachmentView = LayoutInflater.from(myContext).inflate(R.layout.job_attachment, myVgAttachments, false);
        final ImageView img = (ImageView) attachmentView.findViewById(R.id.attachment_imgAttachment);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attachment.getContentCode() == FileType.PDF.getType()) {
                    showPDFViewer(myContext, attachment.getUrl());
                } else {
                    showImageViewer(myContext, attachment.getId());
                }
            }
        });
        myVgAttachments.addView(attachmentView);
        // The thumbnail load starts only after the row is in the container.
        loadThumbnail(attachment, img);
    }

    @Override
    public Context getContext() {
        return myContext;
    }

    /**
     * Empty in this class; subclasses that have an action area or overflow icon can override these
     * two hooks.
     */
    void setActionContainerVisibility(boolean visible) {
    }

    void setTopOverflowIconVisibility(boolean visible) {
    }

    protected void hideHiredState() {
        if (myHiredStateLayout != null) {
            myHiredStateLayout.setVisibility(View.GONE);
        }
    }


    protected void showAttachmentsIfExists() {
        // Counts permitted attachments again from the stored assignment, so the section is hidden
        // when none of them may be shown.
        myVgAttachmentsMain.setVisibility(getAllowedAttachmentCount() == 0 ? View.GONE : View.VISIBLE);
    }

    public void updateTheme() {

    }

    /**
     * Shows less content from this job assignments
     */
    protected void showLessContent() {
        // Guarded because the assignment may still be null here, while showMoreContent expects
        // update to have set it.
        if (myCurrentJobAssignment != null) {
            myCurrentJobAssignment.setShowMoreContent(false);
        }
        myLblLeadCost.setVisibility(View.GONE);
        myVgAttachmentsMain.setVisibility(View.GONE);
        // Collapsed descriptions are cut to two lines; expanding lifts the limit to
        // Integer.MAX_VALUE.
        myLblDesc.setMaxLines(2);
    }

    /**
     * Shows more content
     */
    protected void showMoreContent() {
        myCurrentJobAssignment.setShowMoreContent(true);
        myLblLeadCost.setVisibility(View.VISIBLE);
        showAttachmentsIfExists();
        myLblDesc.setMaxLines(Integer.MAX_VALUE);
    }

    protected void showQuestionsIfAvailable(TradieJobAssignment jobAssignment) {
        if (myVgQuestions != null) {
            if (myVgQuestions.getChildCount() > 0) {
                // Questions from the previous bind are cleared before the new list is laid out.
                myVgQuestions.removeAllViews();
            }
            List<JobQuestion> questions = jobAssignment.getQuestions();
            if (questions == null || questions.isEmpty()) {
                myVgQuestions.setVisibility(View.GONE);
            } else {
                myVgQuestions.setVisibility(View.VISIBLE);
                for (JobQuestion q : questions) {
                    // createQuestionView inflates with attachToRoot true, so it returns
                    // myVgQuestions itself and findViewById searches the whole container; renaming
                    // the two labels after filling them means the next iteration finds only the
                    // newest row's job_lblQuestion and job_lblAnswer.
                    View view = createQuestionView();
                    TextView question = (TextView) view.findViewById(R.id.job_lblQuestion);
                    TextView answer = (TextView) view.findViewById(R.id.job_lblAnswer);

                    question.setId(R.id.job_question);
                    answer.setId(R.id.job_answer);

                    question.setText(q.getQuestion());
                    answer.setText(q.getAnswer());

                    // getUiTheme may return null, and then the question rows keep the layout's own
                    // styling.
                    if (getUiTheme() != null) {
                        getUiTheme().setQuestionTheme(question, answer);
                    }
                }
            }
        }
    }

    /**
     * Subclasses supply the themer for their row style, or null for none.
     */
    public abstract JobUiThemer getUiTheme();

    protected View createQuestionView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.job_questions, myVgQuestions, true);
    }

    /**
     * Sets the lable indicating this job assignment's state
     *
     * @param jobAssignment
     */
    protected void showStateTag(final TradieJobAssignment jobAssignment, String text, int backgroundResource, boolean iconVisible) {
        // The first parameter is not read; the tag's text, background and icon visibility come
        // only from the other arguments.
        myHiredStateLayout.setVisibility(View.VISIBLE);
        myLblHireState.setText(text);
        myHiredStateLayout.setBackgroundResource(backgroundResource);
        myImgHiredStateIcon.setVisibility(iconVisible ? View.VISIBLE : View.GONE);
    }

    protected void updateExclusiveState(final TradieJobAssignment jobAssignment) {
        // A claim count of exactly 1 on a non-direct enquiry shows the maximum-one-accept tag; a
        // direct enquiry shows its own tag whatever the claim count; anything else hides the tag.
        if (jobAssignment.getClaimCount() == 1 && !jobAssignment.isDirectEnquiry()) {
            showStateTag(jobAssignment, getContext().getString(R.string.maximum_one_accept).toUpperCase(),
                    R.drawable.rounded_orange_bg_20dp_radius, true);
        } else if (jobAssignment.isDirectEnquiry()) {
            showStateTag(jobAssignment, getContext().getString(R.string.direct_enquiry).toUpperCase(),
                    R.drawable.rounded_orange_bg_20dp_radius, true);
        } else {
            hideHiredState();
        }
    }

    /**
     * Sets the description of the assignment the view is bind to
     *
     * @param jobAssignment
     */
    private void setDescription(final TradieJobAssignment jobAssignment) {
        String description = jobAssignment.getDescription();
        Spannable spannable;
        // A positive voucher credit is appended after a separator and coloured teal. For example,
        // "Fix tap" with credit 12.5 becomes "Fix tap | $12.5"; the span covers the last five
        // characters, the length of "$12.5".
        if (jobAssignment.getJobVoucherCredit() > 0) {
            DecimalFormatSymbols dfSymbols = new DecimalFormatSymbols(Locale.US);
            // The "#.##" pattern keeps at most two decimals and drops trailing zeros, so 10.0
            // gives "$10"; US symbols force a dot as the decimal separator.
            String voucherCredit = "$" + new DecimalFormat("#.##", dfSymbols).format(jobAssignment.getJobVoucherCredit());
            description += " | " + voucherCredit;
            spannable = new SpannableString(description);
            int color = ContextCompat.getColor(getContext(), R.color.hipages_teal);
            spannable.setSpan(new ForegroundColorSpan(color), spannable.length() - voucherCredit.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannable = new SpannableString(description);
        }
        myLblDesc.setText(spannable);
    }

    /**
     * Sets the visibility of the container displaying refunded/credited state
     *
     * @param shown
     */
    void setReportLeadContainerVisibility(boolean shown) {
        // This overload supplies grey and an empty message.
        setReportLeadContainerVisibility(shown, AcceptedJobViewHolder.ReportLeadColour.GREY, "");
    }

    /**
     * Sets the visibility of the container displaying refunded/credited state
     *
     * @param shown
     */
    void setReportLeadContainerVisibility(boolean shown, AcceptedJobViewHolder.ReportLeadColour color, String textMessage) {
        // The message text is written only when the banner is shown; hiding it leaves the old text
        // in place.
        if (myReportLeadConainer != null) {
            if (shown) {
                myReportLeadConainer.setVisibility(View.VISIBLE);
                myLblReportMessage.setText(textMessage);
            } else {
                myReportLeadConainer.setVisibility(View.GONE);
            }
        }
    }

    protected void setAssignmentPrice() {
        // The label joins the cost text and the upper-cased invitation type with " - ".
        myLblLeadCost.setText(myCurrentJobAssignment.getCostText() + " - " + myCurrentJobAssignment.getInvitationType().toUpperCase());
    }

    private void loadThumbnail(Attachment a, ImageView imageView) {
        String imageUrl = createThumbnailUrl(a);
        // The same thumbnail URL is loaded for every type; the content code only picks the
        // placeholder drawable shown while loading.
        if (FileType.IMAGE.getType() == a.getContentCode()) {
            Picasso.get()
                    .load(imageUrl)
                    .placeholder(R.drawable.ic_image_file)
                    .into(imageView);
        } else if (FileType.PDF.getType() == a.getContentCode()) {
            Picasso.get().load(imageUrl)
                    .placeholder(R.drawable.ic_pdf_file)
                    .into(imageView);
        } else {
            Picasso.get()
                    .load(imageUrl)
                    .placeholder(R.drawable.ic_generic_file)
                    .into(imageView);
        }

    }

    private String createThumbnailUrl(Attachment attachment) {
        // Any ":SIZE" token in the thumbnail URL becomes "340x450"; replaceAll treats the token as
        // a regex, but it contains no special characters. Without a thumbnail URL the full file
        // URL is loaded.
        final String SIZE = String.valueOf(340) + "x" + String.valueOf(450);
        if (attachment.getThumbUrl() != null) {
            return attachment.getThumbUrl().replaceAll(":SIZE", SIZE);
        } else {
            return attachment.getUrl();
        }
    }

    private void showImageViewer(Context context, Integer selectedAttachmentId) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        // The viewer receives the assignment id, and the tapped attachment id as its starting
        // attachment.
        intent.putExtra(ImageViewerActivity.Companion.getARG_JOB_ASSIGNMENT_ID(), getJobAssignment().getAssignmentId());
        intent.putExtra(ImageViewerActivity.Companion.getARG_INITIAL_ATTACHMENT_ID(), selectedAttachmentId);
        context.startActivity(intent);
    }

    private void showPDFViewer(Context context, String url) {
        context.startActivity(PDFViewerActivity.Companion.newInstance(context, url));
    }

    /**
     * Method to check is the permission to view the attachment is allowed
     *
     * @param attachment
     * @return
     */
    private Boolean isAttachmentAllowed(Attachment attachment) {
        // A PDF is allowed only when the permission check returns exactly 1; every other content
        // type is allowed.
        if (attachment.getContentCode() == FileType.PDF.getType()) {
            return HipApplication.getAppContext().getPermissions()
                    .checkPermission(TradiePermissions.JOB_ATTACHMENT_PDF_TRADIE) == 1;
        }
        return Boolean.TRUE;
    }

    private int getAllowedAttachmentCount() {
        int count = 0;
        // Iterates the stored assignment, so update must have set it before this is called.
        for (Attachment attachment : myCurrentJobAssignment.getAttachments()) {
            if(isAttachmentAllowed(attachment)) {
                count ++;
            }
        }
        return count;
    }

    private void registerListeners() {
        myImgContactPreferenceInfoIcon.setOnClickListener(v -> {
            // The listener is registered in the constructor, so a tap can arrive before the first
            // update.
            if (myCurrentJobAssignment == null) {
                return;
            }
            toggleContractPreferenceTooltip(myCurrentJobAssignment.getContactPreferenceType());

        });
    }

    private void updateContactPreference(final TradieJobAssignment assignment) {
        final TradieJobAssignment.ContactPreferenceType contactPreferenceType = assignment.getContactPreferenceType();
        // The contact-preference row shows only when the assignment allows it and the type is
        // known; the icon comes from the type itself.
        if (assignment.canDisplayWayOfContactInformation() && contactPreferenceType != TradieJobAssignment.ContactPreferenceType.UNKNOWN) {
            myVgContactPreference.setVisibility(View.VISIBLE);
            myImgContactPreferenceIcon.setImageResource(contactPreferenceType.getIcon());
            myLblContactPreferenceMessage.setText(assignment.getWayOfContactInformationMessage());
        } else {
            myVgContactPreference.setVisibility(View.GONE);
        }
    }

    /**
     * Built lazily, one per preference type, and then reused by this holder across later binds.
     */
    private Balloon myContactPreferenceCallTooltip;
    private Balloon myContactPreferenceTextMessageTooltip;

    private void toggleContractPreferenceTooltip(TradieJobAssignment.ContactPreferenceType type) {
        Balloon tooltip = null;
        // Only CALL and MESSAGE have tooltips; any other type leaves tooltip null and the tap does
        // nothing.
        switch (type) {
            case CALL:
                if (myContactPreferenceCallTooltip == null) {
                    myContactPreferenceCallTooltip = createTooltip(R.string.contact_preference_tooltip_call);
                }
                tooltip = myContactPreferenceCallTooltip;
                break;
            case MESSAGE:
                if (myContactPreferenceTextMessageTooltip == null) {
                    myContactPreferenceTextMessageTooltip = createTooltip(R.string.contact_preference_tooltip_text_message);
                }
                tooltip = myContactPreferenceTextMessageTooltip;
                break;
        }

        if (tooltip == null) {
            return;
        }

        // A second tap on the info icon dismisses the balloon that the first tap opened.
        if (tooltip.isShowing()) {
            tooltip.dismiss();
        } else {
            tooltip.showAlignTop(myImgContactPreferenceInfoIcon);
        }
    }

    private Balloon createTooltip(int message) {
        final TextForm form = new TextForm.Builder(myContext)
                .setTextResource(message)
                .setTextSize(14.0F)
                .build();

        // The bottom arrow suits showAlignTop, which places the balloon above the info icon; the
        // width is 0.6 of the ratio base, and the lifecycle owner comes from the row's context.
        return new Balloon.Builder(myContext)
                .setPadding(8)
                .setBackgroundColorResource(R.color.hipages_blue)
                .setArrowSize(15)
                .setWidthRatio(0.6f)
                .setArrowOrientation(ArrowOrientation.BOTTOM)
                .setArrowConstraints(ArrowConstraints.ALIGN_ANCHOR)
                .setCornerRadius(4f)
                .setAlpha(1f)
                .setArrowColorResource(R.color.hipages_blue)
                .setBalloonAnimation(BalloonAnimation.FADE)
                .setLifecycleOwner(ContextExtensionsKt.getLifecycleOwner(itemView.getContext()))
                .setTextForm(form)
                .build();
    }

}
