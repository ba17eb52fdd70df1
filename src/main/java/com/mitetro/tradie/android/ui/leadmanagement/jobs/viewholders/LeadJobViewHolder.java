/*
 * Shows one lead-job row in the invites list and sends its clicks to the InvitesPresenter.
 * update() binds a TradieJobAssignment and applies its parts in order: it picks a themer from the
 * partner id, runs the base update, then sets the tag, the price-feedback link, the collapsible
 * description and the contact-verification labels. setAssignmentPrice() chooses among free-leads,
 * direct-enquiry, partner, discounted and plain price texts. It reads the free-leads value that a
 * LiveData observer keeps current while the row is attached. The inner JobsFeedAdViewHolder is
 * created on first use and inflates an ad block into myVgJobsFeedAd.
 */
package com.mitetro.tradie.android.ui.leadmanagement.jobs.viewholders;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.mitetro.common.android.ContextExtensionsKt;
import com.mitetro.common.android.HipApplication;
import com.mitetro.common.android.utils.ApplicationExtensionsKt;
import com.mitetro.common.android.utils.StringUtils;
import com.mitetro.tradie.android.R;
import com.mitetro.tradie.android.permissions.TradiePermissions;
import com.mitetro.tradie.android.pojo.AvailableFreeLeads;
import com.mitetro.tradie.android.pojo.JobContactVerification;
import com.mitetro.tradie.android.pojo.JobsFeedAd;
import com.mitetro.tradie.android.pojo.Partner;
import com.mitetro.tradie.android.pojo.TradieJobAssignment;
import com.mitetro.tradie.android.ui.leadmanagement.jobs.invites.InvitesPresenter;
import com.squareup.picasso.Picasso;

public class LeadJobViewHolder extends JobViewHolder {

    public interface LeadInteraction {
        void onClaimJobClick(TradieJobAssignment tradieJobAssignment);

        void onDeclineJobClick(TradieJobAssignment tradieJobAssignment);

        void onLeadPriceFeedbackClick(TradieJobAssignment tradieJobAssignment);

        void onJobsFeedAdActionClick(JobsFeedAd jobsFeedAd);

        void onJobsFeedAdCloseClick(JobsFeedAd jobsFeedAd);
    }

    /**
     * Original price, then discounted price, joined by exactly one space; the span offsets in
     * setDiscountedLeadPrice depend on that single space.
     */
    private static final String DISCOUNT_LEAD_PRICE_FORMAT = "%s %s";

    @BindView(R.id.job_contactDetailsStatusHolder)
    ViewGroup myContactStatusHolder;
    @BindView(R.id.job_lblEmailVerificationStatus)
    TextView myEmailVerificationStatus;
    @BindView(R.id.job_lblPhoneVerificationStatus)
    TextView myPhoneVerificationStatus;

    /**
     * One instance shared by every holder; it is the themer used when an assignment has no partner
     * or an unmapped partner id.
     */
    static final LeadJobUiThemer myBaseTheme = new HipagesLeadJobTheme();

    /**
     * A description longer than this many lines gets the view-more/view-less toggle.
     */
    private static final int COLLAPSED_JOB_DESCRIPTION_MAX_LINE = 2;

    /**
     * Reassigned by setTheme on every update, so a recycled row never keeps the previous
     * assignment's themer.
     */
    LeadJobUiThemer myUiThemer = myBaseTheme;

    private InvitesPresenter myInvitesPresenter;

    // UiComponents
    @BindView(R.id.job_btnAccept)
    Button myBtnAccept;
    @BindView(R.id.job_btnDecline)
    Button myBtnDecline;

    @BindView(R.id.job_lblTag)
    TextView myTag;
    @BindView(R.id.job_vgInfoBarText)
    TextView myVgJobInfoBarText;
    @BindView(R.id.job_vgTitle)
    View myTitle;
    @BindView(R.id.job_btnExpandCollapse)
    TextView myBtnFoldableJobDescription;

    @BindView(R.id.job_lblLeadTextDesc)
    TextView myLblLeadTextDesc;

    @BindView(R.id.job_lblLeadPriceFeedback)
    TextView myTvLeadPriceFeedback;

    @BindView(R.id.jobItem_vgJobsFeedAd)
    ViewGroup myVgJobsFeedAd;
    /**
     * Null until an ad is first passed to updateAd, so rows that never show an ad never inflate
     * the ad layout.
     */
    private JobsFeedAdViewHolder myJobsFeedAdViewHolder;

    /**
     * Latest value from the presenter's free-leads LiveData, or null before the first delivery;
     * setAssignmentPrice uses the free-leads pricing only when it is non-null and has free leads.
     */
    private AvailableFreeLeads myAvailableFreeLeads;

    LeadJobViewHolder(InvitesPresenter invitesPresenter, View itemView) {
        super(itemView, invitesPresenter);
        // The click listeners below read myCurrentJobAssignment when the click happens, so they
        // act on whatever assignment was bound last, not on the one bound when the listener was
        // created.
        myInvitesPresenter = invitesPresenter;

        // setup lead buttons
        myBtnAccept.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                myInvitesPresenter.claimJob(myCurrentJobAssignment);
            }
        });

        myBtnDecline.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                myInvitesPresenter.declineJob(myCurrentJobAssignment);
            }
        });

        myHiredStateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myInvitesPresenter.onHiredStateClick(getContext().getString(R.string.maximum_one_accept));
            }
        });
        // Rows start with the hired state hidden; the listener above only matters once something
        // shows it.
        hideHiredState();

        // Registers the attach and detach hooks once per holder. The observer itself is added and
        // removed each time the row attaches and detaches.
        setupFreeLeadsObserver();
    }

    public static LeadJobViewHolder getInstance(InvitesPresenter invitesPresenter, ViewGroup parent, int viewType) {
        // A viewType of 1 selects the direct-invite layout; any other value, including 0, gets the
        // standard invited layout.
        int layout = (viewType == 1) ? R.layout.lsv_item_job_direct_invite : R.layout.lsv_item_job_invited;
        ViewGroup vgLeadJobHolder = buildView(parent, layout);
        return new LeadJobViewHolder(invitesPresenter, vgLeadJobHolder);
    }

    // Toggles the job description between collapsed and expanded state
    @OnClick(R.id.job_btnExpandCollapse)
    @Optional
    public void onExpandCollapseJobDescriptionClick(View view) {
        // The toggle can be tapped before the first update, when there is no assignment to flip.
        if (myCurrentJobAssignment == null) {
            return;
        }
        // The expanded flag is stored on the assignment, not the view, so it survives recycling
        // and is reapplied by the posted block in update().
        myCurrentJobAssignment.setShowMoreContent(!myCurrentJobAssignment.isShowMoreContent());
        if (myCurrentJobAssignment.isShowMoreContent()) {
            showMoreContent();
        } else {
            showLessContent();
        }
    }

    @Override
    public void update(int position, TradieJobAssignment tradieJobAssignment) {
        // The themer is chosen before anything else, so showTag and myUiThemer.setTheme later in
        // this method use the one for this assignment.
        setTheme(tradieJobAssignment);
        super.update(position, tradieJobAssignment);
        updateExclusiveState(tradieJobAssignment);

        if (myVgJobInfoBarText != null) { // only some layouts have this view
            setInfoBarText(tradieJobAssignment); // handle the info bar for direct enquiry
        }

        // Reminder takes precedence: an assignment that is both a reminder and new shows only the
        // reminder tag.
        if (tradieJobAssignment.isReminder()) {
            showTag(R.string.lead_reminder, R.drawable.label_orange_bg);
        } else if (tradieJobAssignment.isNew()) {
            showTag(R.string.lead_new, R.drawable.label_green_bg);
        } else {
            hideTag();
        }

        int visibility = View.GONE;
        // The feedback link appears only when the permission has full access and the assignment
        // allows price feedback; otherwise it is GONE, not INVISIBLE, so it takes no space.
        if (ContextExtensionsKt.checkPermissionHasFullAccess(HipApplication.getAppContext(), TradiePermissions.LEAD_PRICE_FEEDBACK_ACTIVE) && tradieJobAssignment.isAllowGivePriceFeedback()) {
            visibility = View.VISIBLE;
        }
        myTvLeadPriceFeedback.setVisibility(visibility);

        // Apply theme using custom ui themer
        myUiThemer.setTheme(this);

        // Handle job description observing the line count and expand or collapse (if needed)
        myLblDesc.setMaxLines(Integer.MAX_VALUE);
        // Posting waits until layout has run, so the line count reflects the full text. For
        // example, 5 lines is over 2, so the toggle shows and the saved expanded flag picks the
        // state; 2 lines hides the toggle and leaves the text uncapped.
        myLblDesc.post(() -> {
            if (myLblDesc.getLineCount() > COLLAPSED_JOB_DESCRIPTION_MAX_LINE) {
                myBtnFoldableJobDescription.setVisibility(View.VISIBLE);
                if (tradieJobAssignment.isShowMoreContent()) {
                    showMoreContent();
                } else {
                    showLessContent();
                }
            } else {
                myBtnFoldableJobDescription.setVisibility(View.GONE);
            }
        });
        setupContactDetailsStatus(tradieJobAssignment.getContactVerification());

    }

    protected void hideTag() {
        myTag.setVisibility(View.GONE);
    }

    protected void showTag(int res, int colorRes) {
        // The themer runs after the text and background are set, so it can override the default
        // tag styling.
        myTag.setVisibility(View.VISIBLE);
        myTag.setText(res);
        myTag.setBackgroundResource(colorRes);
        myUiThemer.setTagTheme(myTag);
    }

    private void setInfoBarText(TradieJobAssignment tradieJobAssignment) {
        // The client's first name fills the placeholder in the direct-enquiry info bar string.
        final String infoBarTxt = getContext().getString(R.string.direct_enquiry_job_infobar_txt,
                tradieJobAssignment.getClientFirstName());
        myVgJobInfoBarText.setText(infoBarTxt);
    }

    @Override
    public void updateAd(JobsFeedAd jobsFeedAd) {
        // The ad holder is created only for a non-null ad. A null ad before creation does nothing,
        // and a null ad after creation hides the block through the holder.
        if ((jobsFeedAd != null) && (myJobsFeedAdViewHolder == null)) {
            myJobsFeedAdViewHolder = new JobsFeedAdViewHolder();
        }
        if (myJobsFeedAdViewHolder != null) {
            myJobsFeedAdViewHolder.updateAd(jobsFeedAd);
        }
    }

    /**
     * Method resolving job description text change when the original job description state has been changed
     *
     */
    @Override
    protected void showLessContent() {
        // Caps the text at two lines and sets the toggle label to invite expanding.
        myLblDesc.setMaxLines(COLLAPSED_JOB_DESCRIPTION_MAX_LINE);
        myBtnFoldableJobDescription.setText(R.string.job_view_more);
    }


    @Override
    protected void showMoreContent() {
        myLblDesc.setMaxLines(Integer.MAX_VALUE);
        myBtnFoldableJobDescription.setText(R.string.job_view_less);
    }

    // Method handling the on lead price feedback button clicked
    @OnClick(R.id.job_lblLeadPriceFeedback)
    void onLeadPriceFeedbackClick() {
        myInvitesPresenter.onLeadPriceFeedbackClick(myCurrentJobAssignment);
    }

    @Override
    public void setAssignmentPrice() {
        // Handling special themer of the assignment price. If the theme wants to override the price, use
        // And return true, regardless if the logic below happens.
        if (myUiThemer.overrideAssignmentPrice(myLblLeadCost)) {
            return;
        }

        // The free-leads path needs a delivered value with free leads and a cost text that does
        // not contain "$0.00"; a zero-cost lead falls through to the normal branches.
        if (myAvailableFreeLeads != null && myAvailableFreeLeads.hasFreeLeads() && !myCurrentJobAssignment.getCostText().contains("$0.00")) {
            // The whole cost text is struck through to show it is waived.
            final SpannableString strikethroughSpannableString = new SpannableString(myCurrentJobAssignment.getCostText());

            strikethroughSpannableString.setSpan(
                    new StrikethroughSpan(),
                    0,
                    strikethroughSpannableString.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
            );

            // The description repeats the cost, then a space, then the sign-up text, all coloured
            // orange.
            final String freeLeadsWithSignUpText = myCurrentJobAssignment.getCostText() + " " + getContext().getString(R.string.free_leads_with_sign_up);
            SpannableString freeLeadsWithSignUpSpannableString = new SpannableString(freeLeadsWithSignUpText);
            freeLeadsWithSignUpSpannableString.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.hipages_orange)),
                    0,
                    freeLeadsWithSignUpSpannableString.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
            );

            myLblLeadCost.setText(strikethroughSpannableString);
            myLblLeadTextDesc.setText(freeLeadsWithSignUpSpannableString);
        } else {
            // Else set assignment price with default behaviour
            // If it is direct enquiry mode then set cost = direct enquiry
            if (myCurrentJobAssignment.isDirectEnquiry()) {

                // The direct-enquiry label is upper-cased and coloured orange, while the price
                // label keeps the plain cost text.
                final String directEnquiry = getContext().getString(R.string.direct_enquiry).toUpperCase();
                final SpannableString directEnquirySpannableString = new SpannableString(directEnquiry);
                directEnquirySpannableString.setSpan(
                        new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.hipages_orange)),
                        0,
                        directEnquirySpannableString.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                );
                myLblLeadCost.setText(myCurrentJobAssignment.getCostText());
                myLblLeadTextDesc.setText(directEnquirySpannableString);

            } else if (myCurrentJobAssignment.isFixedPriceModel() && myCurrentJobAssignment.hasPartner()) {
                myLblLeadCost.setText(myCurrentJobAssignment.getCostText());
                myLblLeadTextDesc.setText(R.string.job_invitation);
            } else {
                // The discount shows only with the permission, a non-null lead price and an
                // original cost strictly above it. For example, original 30 and lead 20 takes the
                // discount path, while an equal lead price of 30 shows the plain cost text.
                final boolean isHasLeadCardDiscountPermission = ApplicationExtensionsKt.hasPermission(getContext(), TradiePermissions.LEAD_CARD_DISCOUNT_UI);
                final Double discountedLeadPrice = myCurrentJobAssignment.getLeadPrice();
                // The null check must come first, because comparing the boxed lead price unboxes
                // it.
                if (isHasLeadCardDiscountPermission && (discountedLeadPrice != null && myCurrentJobAssignment.getOriginalCost() > myCurrentJobAssignment.getLeadPrice())) {
                    setDiscountedLeadPrice(myCurrentJobAssignment);
                } else {
                    myLblLeadCost.setText(myCurrentJobAssignment.getCostText());
                    myLblLeadTextDesc.setText(R.string.lead_invitation);
                }
            }
        }

    }

    private void setDiscountedLeadPrice(final TradieJobAssignment tradieJobAssignment) {
        // Both amounts are formatted without cents before they are joined.
        final String originalCost = StringUtils.INSTANCE.formatToCurrencyNoCents(tradieJobAssignment.getOriginalCost());
        final String leadPrice = StringUtils.INSTANCE.formatToCurrencyNoCents(tradieJobAssignment.getLeadPrice());

        final SpannableString leadCostSpannableString = new SpannableString(String.format(
                DISCOUNT_LEAD_PRICE_FORMAT, originalCost, leadPrice));
        // Only the original amount is struck through: offsets 0 to its length.
        leadCostSpannableString.setSpan(
                new StrikethroughSpan(),
                0,
                originalCost.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );
        // Orange starts after the single separating space. With "$30 $20", the strike covers
        // indices 0 to 3 and the orange covers 4 to 7.
        leadCostSpannableString.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.hipages_orange)),
                originalCost.length() + 1,
                leadCostSpannableString.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );
        myLblLeadCost.setText(leadCostSpannableString);

        myLblLeadTextDesc.setText(R.string.lead_invitation);
    }

    @Override
    public JobUiThemer getUiTheme() {
        return myUiThemer;
    }

    private void setTheme(TradieJobAssignment tradieJobAssignment) {
        // Partner ids 3, 4 and 6 each map to their own themer. Any other id, or no partner, falls
        // back to the shared base theme.
        final Partner partner = tradieJobAssignment.getPartner();
        if (partner != null) {
            switch (partner.getId()) {
                case 3:
                    myUiThemer = new BunningsLeadJobTheme();
                    break;
                case 4:
                    myUiThemer = new TheBlockLeadJobTheme();
                    break;
                case 6:
                    myUiThemer = new DOELeadJobTheme();
                    break;
                default:
                    myUiThemer = myBaseTheme;
                    break;
            }
        } else {
            myUiThemer = myBaseTheme;
        }
    }

    private void setupFreeLeadsObserver() {
        // Observes with the presenter's lifecycle owner, not the row. Each holder adds its own
        // observer while its row is attached to the window and removes it on detach. LiveData may
        // deliver its latest value as soon as the owner is active.
        final Observer<AvailableFreeLeads> freeLeadsObserver = new Observer<AvailableFreeLeads>() {
            @Override
            public void onChanged(AvailableFreeLeads availableFreeLeads) {
                // The value is stored even before any assignment is bound. The price is recomputed
                // only once an assignment exists, since setAssignmentPrice reads
                // myCurrentJobAssignment.
                myAvailableFreeLeads = availableFreeLeads;
                if (myCurrentJobAssignment != null) {
                    setAssignmentPrice();
                }
            }
        };
        myTag.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                myInvitesPresenter.getAvailableFreeLeadsLiveData().observe(myInvitesPresenter.getLifecycleOwner(), freeLeadsObserver);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                myInvitesPresenter.getAvailableFreeLeadsLiveData().removeObserver(freeLeadsObserver);
            }
        });
    }
    private void setupContactDetailsStatus(JobContactVerification jobContactVerification) {

        // A null verification leaves both labels exactly as the previous binding left them.
        if (jobContactVerification != null) {
            boolean hasMobilePermission = false;
            boolean hasEmailPermission = false;

            // Each channel counts only when its permission has full access and the contact
            // actually has that detail.
            if (ContextExtensionsKt.checkPermissionHasFullAccess(HipApplication.getAppContext(), TradiePermissions.PHONE_CONTACT_VERIFICATION)
                    && jobContactVerification.getHasMobile()) {
                hasMobilePermission = true;
            }
            if (ContextExtensionsKt.checkPermissionHasFullAccess(HipApplication.getAppContext(), TradiePermissions.EMAIL_CONTACT_VERIFICATION)
                    && jobContactVerification.getHasEmail()) {
                hasEmailPermission = true;
            }
            // When neither channel qualifies, the phone label is reused to show the generic
            // "supplied" text and the email label is hidden.
            if (!hasMobilePermission && !hasEmailPermission) {
                myPhoneVerificationStatus.setVisibility(View.VISIBLE);
                myPhoneVerificationStatus.setText(R.string.job_contact_details_supplied);
                myEmailVerificationStatus.setVisibility(View.GONE);
            } else {
                myPhoneVerificationStatus.setVisibility(hasMobilePermission ? View.VISIBLE : View.GONE);
                // The phone label's text is reset here because the branch above may have replaced
                // it on a recycled row.
                myPhoneVerificationStatus.setText(R.string.job_contact_phone_verified);
                myEmailVerificationStatus.setVisibility(hasEmailPermission ? View.VISIBLE : View.GONE);
            }
        }
    }

    public boolean getBool() {
        return false;
    }

    /**
     * The inner class is not static because it uses the outer holder's presenter, context and ad
     * container.
     */
    public class JobsFeedAdViewHolder {

        /**
         * Holds the ad most recently passed to updateAd, which may be null; both click handlers
         * pass it to the presenter.
         */
        private JobsFeedAd myJobsFeedAd;

        /**
         * Mutated so that setting its colour affects only this button and not other users of the
         * same drawable resource.
         */
        private final GradientDrawable myBtnDrawable;

        @BindView(R.id.jobItem_vgAd)
        View myVgAd;
        @BindView(R.id.jobItem_vgAdHeadline)
        View myVgAdHeadline;
        @BindView(R.id.jobItem_txtAdHeadline)
        TextView myTvAdHeadline;
        @BindView(R.id.jobItem_imgAdClose)
        ImageView myIvAdClose;
        @BindView(R.id.jobItem_imgAdIcon)
        ImageView myIvAdIcon;
        @BindView(R.id.jobItem_txtAdBody)
        TextView myTvAdBody;
        @BindView(R.id.jobItem_btnAdAction)
        Button myBtnAdAction;

        @OnClick(R.id.jobItem_imgAdClose)
        void onAdCloseClick() {
            myInvitesPresenter.onJobsFeedAdCloseClick(myJobsFeedAd);
        }

        @OnClick(R.id.jobItem_btnAdAction)
        void onAdActionClick() {
            myInvitesPresenter.onJobsFeedAdActionClick(myJobsFeedAd);
        }

        public JobsFeedAdViewHolder() {
            // inflating ad layout
            LayoutInflater vi = LayoutInflater.from(getContext());
            // The ad layout is attached inside myVgJobsFeedAd, and the fields are then bound by
            // searching that container.
            vi.inflate(R.layout.lsv_sub_item_jobs_feed_ad, myVgJobsFeedAd, true);
            ButterKnife.bind(this, myVgJobsFeedAd);

            final Drawable btnBackground = myBtnAdAction.getBackground();
            // getDrawable is cast to GradientDrawable, so the btn_color_template resource must
            // resolve to a gradient shape.
            myBtnDrawable = (GradientDrawable) ContextCompat
                    .getDrawable(getContext(), R.drawable.btn_color_template)
                    .mutate();

            // Set the JobsFeedAd action button background and color
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ((RippleDrawable) btnBackground).setDrawableByLayerId(R.id.btnId, myBtnDrawable);
            } else {
                final StateListDrawable drawable = new StateListDrawable();
                drawable.addState(new int[] { android.R.attr.state_pressed },
                        new ColorDrawable(ContextCompat.getColor(getContext(), R.color.hipages_charcoal_tint_20)));
                drawable.addState(new int[] {},
                        myBtnDrawable);

                myBtnAdAction.setBackground(drawable);
            }
        }

        public void updateAd(JobsFeedAd jobsFeedAd) {
            myJobsFeedAd = jobsFeedAd;

            if (jobsFeedAd != null) {
                // Set the JobsFeedAd icon
                myIvAdIcon.setColorFilter(Color.parseColor(jobsFeedAd.getHeadlineTextColor()));
                final Picasso picasso = Picasso.get();
                picasso.setLoggingEnabled(true);
                picasso.load(jobsFeedAd.getIconImageUrl())
                        .into(myIvAdIcon);

                // Set the JobsFeedAd header and text
                myVgAdHeadline.setBackgroundColor(Color.parseColor(jobsFeedAd.getHeadlineBgColor()));
                myTvAdHeadline.setText(jobsFeedAd.getHeadlineText());
                myTvAdHeadline.setTextColor(Color.parseColor(jobsFeedAd.getHeadlineTextColor()));
                // The body text is parsed as HTML, so markup in it is rendered rather than shown
                // literally.
                myTvAdBody.setText(Html.fromHtml(jobsFeedAd.getBodyText()));

                // Set the JobsFeedAd action button text and color
                myBtnAdAction.setText(jobsFeedAd.getActionText());
                myBtnAdAction.setTextColor(Color.parseColor(jobsFeedAd.getActionTextColour()));

                // Set the JobsFeedAd close icon color
                myIvAdClose.setColorFilter(Color.parseColor(jobsFeedAd.getHeadlineTextColor()));

                // Recolouring this drawable also recolours the button, because it is the layer
                // installed as the button's background in the constructor.
                myBtnDrawable.setColor(Color.parseColor(jobsFeedAd.getActionBgColor()));

                myVgJobsFeedAd.setVisibility(View.VISIBLE);
            } else {
                // A null ad hides the whole container but keeps the inflated views for a later ad.
                myVgJobsFeedAd.setVisibility(View.GONE);
            }
        }
    }

}
