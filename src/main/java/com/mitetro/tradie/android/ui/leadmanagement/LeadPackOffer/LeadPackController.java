/*
 * Drives the lead pack upsell panel. It inflates a layout, binds its views, fills up to three
 * offer slots from a loaded offers response, and reports taps and server results to a
 * LeadPackInteractor and to event tracking. The constructor registers the controller on the
 * owner's lifecycle. On create it starts observing one live data for the offers load and one for
 * accept results; on destroy it drops the owner and unbinds the views. setLayout must run before
 * any result arrives, because the observers, the view toggles and getContext all read the inflated
 * view.
 */
package com.mitetro.tradie.android.ui.leadmanagement.LeadPackOffer;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mitetro.client.tracking.EventTracking.EventBuilder;
import com.mitetro.client.tracking.EventTracking.EventContext;
import com.mitetro.common.android.EventTracking.EventBuilderExtensionsKt;
import com.mitetro.common.android.pojo.JobAssignment;
import com.mitetro.common.android.pojo.ModelBase;
import com.mitetro.common.android.services.ErrorReportingMgr;
import com.mitetro.common.android.services.networking.ApiLiveData;
import com.mitetro.common.android.track.EventCategory;
import com.mitetro.common.android.track.context.EcommerceAction;
import com.mitetro.common.android.track.context.EcommerceActionField;
import com.mitetro.common.android.track.context.EcommerceImpression;
import com.mitetro.common.android.track.context.EcommerceProduct;
import com.mitetro.common.android.track.context.JobContext;
import com.mitetro.common.android.track.context.PlatformFeatureContext;
import com.mitetro.common.android.ui.WebviewActivity;
import com.mitetro.common.android.utils.StringUtils;
import com.mitetro.tradie.android.R;
import com.mitetro.tradie.android.pojo.AcceptLeadPackOffer;
import com.mitetro.tradie.android.pojo.LeadPackOffers;
import com.mitetro.tradie.android.track.TradieEventAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeadPackController implements LifecycleObserver {
    private static final int OFFER_NOT_FOUND = -1;
    /**
     * Bound views are only valid between setLayout and the ON_DESTROY unbind.
     */
    @BindView(R.id.lbl_lead_pack_user)
    TextView myLblHeader;
    @BindView(R.id.txt_lead_pack_description)
    TextView myLblOfferDesc;
    @BindView(R.id.btn_reload_leads)
    Button myBtnReloadLeads;
    private View myMainView;
    /**
     * Shared by every tracking call; each event also carries the job context built from
     * myJobAssignment.
     */
    private final EventBuilder myEventBuilder;
    @BindView(R.id.vg_offers_loading)
    ViewGroup myVgOffersLoading;
    @BindView(R.id.prg_offers_loading)
    ProgressBar myPrgOffersLoader;
    private LeadPackOfferDialog.ShowDialogType myShowDialogType;
    @BindView(R.id.vg_offers)
    ViewGroup myVgOffers;

    /**
     * Offers load result. Its observer is removed after the first successful load, so later
     * emissions are ignored.
     */
    private ApiLiveData<LeadPackOffers, Void> myApiLiveData;
    private LifecycleOwner myLifecycleOwner;
    /**
     * The offer model last placed in each slot by setOffer. It is filled even when the slot view
     * is not updated.
     */
    private Map<Offer, LeadPackOffers.LeadPackOffer> myLeadPackOffer;
    /**
     * One LeadPackItem per slot, rebuilt in setLayout. The constructor's map is empty, so slot
     * taps need setLayout first.
     */
    private Map<Offer, LeadPackItem> myLeadPackItemMap;
    private Unbinder myUnbinder;
    /**
     * Latest loaded response. trackOfferClick and getOfferPostion dereference it, so offer
     * tracking needs a completed load first.
     */
    private LeadPackOffers myLeadPackOffers;
    /**
     * Starts as a no-op, so callbacks that fire before setLeadPackInterator do not hit null.
     */
    private LeadPackInteractor myLeadPackInteractor = new DummyLeadPackInteractor();
    /**
     * Must be set before offers load or an offer is tracked, because its toString fills the list
     * field of impressions and products.
     */
    private EventCategory myEventCategory;
    @BindView(R.id.vg_offer1)
    ViewGroup myVgOffer1;
    @BindView(R.id.vg_offer2)
    ViewGroup myVgOffer2;
    @BindView(R.id.vg_offer3)
    ViewGroup myVgOffer3;
    private final JobAssignment myJobAssignment;
    /**
     * Accept result. Its payload is the offer being bought and must be the same instance as one in
     * myLeadPackOffers, because getOfferPostion matches by reference.
     */
    private ApiLiveData<AcceptLeadPackOffer, LeadPackOffers.LeadPackOffer> myAcceptLiveData;

    /**
     * Slots in display order. displayLeadPacks walks them by ordinal, so this order must match the
     * vg_offer1 to vg_offer3 items built in setLayout.
     */
    public enum Offer {
        OFFER_ONE,
        OFFER_TWO,
        OFFER_THREE
    }

    public LeadPackController(LifecycleOwner lifecycleOwner,
                              ApiLiveData<LeadPackOffers, Void> apiLiveData,
                              ApiLiveData<AcceptLeadPackOffer,
                                      LeadPackOffers.LeadPackOffer> acceptLiveData,
                              EventBuilder eventBuilder,
                              JobAssignment jobAssignment) {

        myLifecycleOwner = lifecycleOwner;
        myApiLiveData = apiLiveData;
        myAcceptLiveData = acceptLiveData;
        myEventBuilder = eventBuilder;
        myJobAssignment = jobAssignment;
        myLeadPackOffer = new HashMap<>();
        myLeadPackItemMap = new HashMap<>();
        // If the owner is already past created, the lifecycle replays ON_CREATE at once, so
        // setLiveData may run inside this constructor.
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    /**
     * Callbacks from the panel to its host. The controller handles tracking and view state; the
     * host acts on these events.
     */
    public interface LeadPackInteractor {
        /**
         * Called when the user confirms the selected offer.
         * @param offer the confirmed offer
         */
        void onOfferSelected(LeadPackOffers.LeadPackOffer offer);
        /**
         * Fired by the reload button after the panel has switched back to its loading state.
         */
        void onReloadLeads();
        /**
         * Fired after the decline event has been tracked.
         */
        void onNoThanksClick();
        /**
         * Fired on a successful load, before the slots are filled and shown.
         */
        void onOffersLoaded(LeadPackOffers leadPackOffers);
    }

    /**
     * Each slot tap passes its enum value to onOfferClick.
     */
    @OnClick(R.id.vg_offer1)
    void offer1Click() {
        onOfferClick(Offer.OFFER_ONE);
    }

    @OnClick(R.id.vg_offer2)
    void offer2Click() {
        onOfferClick(Offer.OFFER_TWO);
    }

    @OnClick(R.id.vg_offer3)
    void offer3Click() {
        onOfferClick(Offer.OFFER_THREE);
    }

    @OnClick(R.id.txt_view_terms_and_conditions)
    void onTermsClick() {
        // Uses an empty label when no offers have loaded, whereas onNegativeClick passes null.
        String offerName = myLeadPackOffers == null ? "" : myLeadPackOffers.getTierName();
        EventBuilderExtensionsKt.trackItem(myEventBuilder,
                myEventCategory,
                TradieEventAction.VIEW_TERMS_AND_CONDITIONS,
                "View Terms and Conditions",
                offerName,
                EventBuilder.Companion.getVALUE_NOT_SET(),
                new JobContext(myJobAssignment),
                new PlatformFeatureContext()
                        .addValue(1, "Promotions")
                        .addValue(2, "Lead Pack Upsell"));
        Context context = getContext();
        // Opens WebviewActivity with a title resource ID and an asset file name, taken from a
        // string resource, as extras.
        Intent i = new Intent(getContext(), WebviewActivity.class);
        i.putExtra("TITLE_RES", R.string.title_activity_terms);
        i.putExtra("ASSETS_FILE",
                context.getString(R.string.asset_lead_pack_terms_and_conditions));

        getContext().startActivity(i);
    }

    @OnClick(R.id.btn_reload_leads)
    void onReloadLeads() {
        // Switches to the spinner first so the panel shows progress while the host refetches. The
        // offers observer is still attached after a failure, so the new result reaches it.
        showOffersLoading();
        myLeadPackInteractor.onReloadLeads();
    }

    @OnClick(R.id.btn_no_thanks)
    void onNegativeClick() {
        String offerName = myLeadPackOffers == null ? null : myLeadPackOffers.getTierName();
        EventBuilderExtensionsKt.trackPressButton(myEventBuilder,
                myEventCategory,
                TradieEventAction.DECLINE_OFFER, "No Thanks", offerName,
                EventBuilder.Companion.getVALUE_NOT_SET(),
                new JobContext(myJobAssignment),
                new PlatformFeatureContext()
                        .addValue(1, "Promotions")
                        .addValue(2, "Lead Pack Upsell"));
        myLeadPackInteractor.onNoThanksClick();
    }

    public void setEventCategory(EventCategory eventCategory) {
        myEventCategory = eventCategory;
    }

    /**
     * Inflates without attaching to rootView, so the caller must add getMainView to its own
     * hierarchy.
     */
    public void setLayout(Context context, @LayoutRes int layoutId, ViewGroup rootView) {
        LayoutInflater li = LayoutInflater.from(context);
        myMainView = li.inflate(layoutId, rootView, false);
        // Binding must come before the slot items, because each LeadPackItem wraps a bound group.
        myUnbinder = ButterKnife.bind(this, myMainView);
        myLeadPackItemMap = new HashMap<>();
        myLeadPackItemMap.put(Offer.OFFER_ONE, new LeadPackItem(myVgOffer1));
        myLeadPackItemMap.put(Offer.OFFER_TWO, new LeadPackItem(myVgOffer2));
        myLeadPackItemMap.put(Offer.OFFER_THREE, new LeadPackItem(myVgOffer3));
        // The panel starts in its loading state until the offers observer switches it.
        showOffersLoading();
    }

    public View getMainView() {
        return myMainView;
    }

    public void setLeadPackInterator(LeadPackInteractor offerSelector) {
        // Passing null restores the no-op interactor instead of storing null.
        myLeadPackInteractor = offerSelector == null ? new DummyLeadPackInteractor() : offerSelector;
    }

    /**
     * Requires setLayout. A null or empty name clears and hides the header. A non-empty name fills
     * the header format but leaves visibility alone, so a header hidden earlier stays hidden.
     */
    public void setContactName(String contactName) {
        assertInflated("setContactName");

        if (!TextUtils.isEmpty(contactName)) {
            myLblHeader.setText(myMainView.getContext()
                    .getString(R.string.lead_pack_header, contactName));
        } else {
            myLblHeader.setText("");
            myLblHeader.setVisibility(View.GONE);
        }
    }

    public LeadPackOffers getLeadPackOffers() {
        return myLeadPackOffers;
    }

    /**
     * The three show methods set the same four views into one of three states: loading, error and
     * offers. Loading and error both show the loading group; loading shows the spinner, error
     * shows the reload button.
     */
    public void showOffersLoading() {
        myPrgOffersLoader.setVisibility(View.VISIBLE);
        myBtnReloadLeads.setVisibility(View.GONE);
        myVgOffersLoading.setVisibility(View.VISIBLE);
        myVgOffers.setVisibility(View.GONE);
    }

    public void showOffers() {
        myPrgOffersLoader.setVisibility(View.GONE);
        myBtnReloadLeads.setVisibility(View.GONE);
        myVgOffersLoading.setVisibility(View.GONE);
        myVgOffers.setVisibility(View.VISIBLE);
    }

    /**
     * Claim shows the customer header and the claim text. Decline hides the header and shows the
     * decline text. Any other dialog type leaves both views unchanged.
     */
    public void setContent(LeadPackOfferDialog.ShowDialogType showDialogType, String customerName) {
        switch (showDialogType) {
            case CLAIM_JOB:
                setContactName(customerName);
                myLblOfferDesc.setText(R.string.lead_pack_offer_description_on_claim);
                break;
            case DECLINE_JOB:
                setContactName(null);
                myLblOfferDesc.setText(R.string.lead_pack_offer_description_on_decline);
                break;
        }
    }

    /**
     * Called by the host when the user confirms a purchase. It is tracked as a checkout before any
     * server reply.
     */
    public void onConfirmPurchaseLeadPack(LeadPackOffers.LeadPackOffer offer) {
        trackOfferClick(offer, "Purchase Lead Pack", EcommerceAction.Action.CHECKOUT);
    }

    /**
     * Attaches both observers to the owner once it reaches created.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void setLiveData() {
        myApiLiveData.observe(myLifecycleOwner, new Observer<ModelBase<LeadPackOffers>>() {
            @Override
            public void onChanged(ModelBase<LeadPackOffers> leadPackModelBase) {
                // Status comes from the live data, not the model. Statuses other than FAILED or
                // COMPLETED are ignored, so in-between emissions change nothing.
                switch (myApiLiveData.getStatus()) {
                    case FAILED:
                        handleError(leadPackModelBase);
                        break;
                    case COMPLETED:
                        if (leadPackModelBase.wasSuccessful()) {
                            // Notify the interactor, then show the loaded offers
                            myLeadPackInteractor.onOffersLoaded(leadPackModelBase.getData());
                            displayLeadPacks(leadPackModelBase.getData());
                            // Removing itself makes the load one-shot. It is removed only here, so
                            // a reload after a failure still reaches this observer.
                            myApiLiveData.removeObserver(this);
                            showOffers();
                        } else {
                            handleError(leadPackModelBase);
                        }
                        break;
                }
            }

            // Uses the server message when it is not empty, and a stock failure string otherwise.
            // The panel always switches to the reload state, even when no toast is shown.
            private void handleError(ModelBase<LeadPackOffers> leadPackModelBase) {
                String reason;
                if (leadPackModelBase != null &&
                        !TextUtils.isEmpty(leadPackModelBase.getMessage())) {
                    reason = leadPackModelBase.getMessage();
                } else {
                    reason = getContext().getString(R.string.lead_pack_failed_to_get_offers);
                }

                // Only display a toast message if the view is actually valid
                myLifecycleOwner.getLifecycle().getCurrentState();
                if (myLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    Toast.makeText(getContext(), reason, Toast.LENGTH_LONG).show();
                }
                showReloadButton();
            }
        });

        // Unlike the offers observer, this one stays attached, so each accept result is tracked
        // and toasted.
        myAcceptLiveData.observe(myLifecycleOwner, new Observer<ModelBase<AcceptLeadPackOffer>>() {
            @Override
            public void onChanged(ModelBase<AcceptLeadPackOffer> leadPackModelBase) {
                // The payload is the offer the host sent with the accept request. It is read
                // before the switch so both the success and failure tracking use it.
                LeadPackOffers.LeadPackOffer selectedLeadPack = myAcceptLiveData.getPayload();

                switch (myAcceptLiveData.getStatus()) {
                    case FAILED:
                        handleError(selectedLeadPack, leadPackModelBase);
                        break;
                    case COMPLETED:
                        if (leadPackModelBase.wasSuccessful()) {
                            AcceptLeadPackOffer acceptLeadPackOffer = leadPackModelBase.getData();
                            // Revenue is the server's offer value and the ID is its product ID.
                            // Both go to the purchase event as an extra context.
                            EcommerceActionField field = new EcommerceActionField();
                            field.setId(String.valueOf(acceptLeadPackOffer.getValueProductId()))
                                    .setRevenue(acceptLeadPackOffer.getOfferValue());

                            trackOfferClick(selectedLeadPack, "Server Confirmed Purchase",
                                    EcommerceAction.Action.PURCHASE, field);

                            // The purchase is tracked regardless of state; only the toast waits on
                            // a created lifecycle.
                            if (myLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                                Context context = getContext();
                                // The success text takes the offer value and the remaining credit
                                // as its two arguments.
                                String message = context.getString(
                                        R.string.lead_pack_accepted_successful,
                                        acceptLeadPackOffer.getOfferValue(),
                                        acceptLeadPackOffer.getRemainingCredit());

                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            handleError(selectedLeadPack, leadPackModelBase);
                        }
                        break;
                }
            }

            private void handleError(LeadPackOffers.LeadPackOffer selectedLeadPack,
                                     ModelBase<AcceptLeadPackOffer> acceptLeadPackOfferModelBase) {

                // Failures are also tracked under the PURCHASE action, told apart from success
                // only by their label.
                trackOfferClick(selectedLeadPack, "Failed Response from Server",
                        EcommerceAction.Action.PURCHASE);

                // Only display a toast message if the view is actually valid
                if (myLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    Context context = getContext();
                    String text;
                    if (acceptLeadPackOfferModelBase == null ||
                            TextUtils.isEmpty(acceptLeadPackOfferModelBase.getMessage())) {
                        text = context.getString(R.string.error_lead_pack_failed_to_accept_error);
                    } else {
                        text = acceptLeadPackOfferModelBase.getMessage();
                    }

                    Toast.makeText(context, text, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void removeLifeCycleObserver() {
        // Drops the owner and releases the bound views; no view method of this controller can be
        // used after this.
        myLifecycleOwner = null;
        myUnbinder.unbind();
    }

    /**
     * Stores the response, fills the slots in order and tracks one View event with an impression
     * per filled slot. With five offers, slots one to three take the first three. After the third,
     * offerId is 2, which meets 3 - 1, so the loop stops with positions 0, 1 and 2 tracked. With
     * two offers, only two slots are updated. With none, the event still goes out with only the
     * job, action and feature contexts.
     */
    private void displayLeadPacks(LeadPackOffers leadPackOffers) {
        myLeadPackOffers = leadPackOffers;
        Offer offer = Offer.OFFER_ONE;
        int offerPos = 0;
        List<EventContext> contexts = new ArrayList<>();
        // The job context goes first, then the impressions, then the View action and feature
        // contexts.
        contexts.add(new JobContext(myJobAssignment));

        for (LeadPackOffers.LeadPackOffer offers : leadPackOffers.getOffers()) {
            contexts.add(getOfferTrackingContext(leadPackOffers, offers, offerPos));
            setOffer(offers, offer);

            // The slot index is checked after setOffer, so the last slot is filled before the loop
            // stops.
            int offerId = offer.ordinal();

            // Only as many offers as there are offer slots are shown
            if (offerId >= Offer.values().length - 1) {
                break;
            }

            // Moves to the next slot; offerPos keeps the same index for the impression position.
            offer = Offer.values()[offerId + 1];
            offerPos++;
        }

        contexts.add(new EcommerceAction(EcommerceAction.Action.VIEW));
        contexts.add(new PlatformFeatureContext()
                .addValue(1, "Promotions")
                .addValue(2, "Lead Pack Upsell"));

        EventBuilderExtensionsKt.trackItem(myEventBuilder,
                myEventCategory,
                TradieEventAction.DISPLAY_LEAD_PACK_OFFER,
                "View Offer",
                leadPackOffers.getTierName(),
                EventBuilder.Companion.getVALUE_NOT_SET(),
                contexts.toArray(new EventContext[contexts.size()]));
    }

    /**
     * Impression for one slot. Its category is the tier name, its variant is the full price
     * formatted without cents, its price is the discounted price, and its position is the slot
     * index.
     */
    private EventContext getOfferTrackingContext(LeadPackOffers leadPackOfferses,
                                                 LeadPackOffers.LeadPackOffer leadPackOffer,
                                                 int offerPos) {
        return new EcommerceImpression()
                .setId(String.valueOf(leadPackOffer.getOfferId()))
                .setName(leadPackOffer.getOfferName())
                .setBrand("sampletrades")
                .setList(myEventCategory.toString())
                .setCategory(leadPackOfferses.getTierName())
                .setVariant(
                        StringUtils.INSTANCE.formatToCurrencyNoCents(leadPackOffer.getPrice()))
                .setPrice(leadPackOffer.getDiscountedPrice())
                .setPosition(offerPos)
                .setCurrency("AUD");
    }

    /**
     * The model is recorded even without a context; the slot view is updated only when the main
     * view has one.
     */
    private void setOffer(LeadPackOffers.LeadPackOffer offerModel, Offer offer) {
        myLeadPackOffer.put(offer, offerModel);

        if (getContext() != null) {
            LeadPackItem item = myLeadPackItemMap.get(offer);
            item.update(offerModel);
        }
    }

    /**
     * Puts every slot back to its detail view, so at most one slot shows as selected afterwards.
     */
    private void resetOfferState() {
        for (Map.Entry<Offer, LeadPackItem> entry : myLeadPackItemMap.entrySet()) {
            entry.getValue().showDetailView();
        }
    }

    /**
     * Guard for methods that need the inflated view. Its message names the calling method.
     */
    private void assertInflated(String methodName) {
        if (myMainView == null) {
            throw new IllegalStateException("Cannot invoke " + methodName
                    + " as this controller has not yet been inflated. "
                    + "Please call setLayout before " + methodName);
        }
    }

    /**
     * Requires setLayout, since it reads the inflated view.
     */
    private Context getContext() {
        return myMainView.getContext();
    }

    /**
     * Error state: the loading group stays visible, but the spinner gives way to the reload
     * button.
     */
    private void showReloadButton() {
        myPrgOffersLoader.setVisibility(View.GONE);
        myBtnReloadLeads.setVisibility(View.VISIBLE);
        myVgOffersLoading.setVisibility(View.VISIBLE);
        myVgOffers.setVisibility(View.GONE);
    }

    /**
     * If the item reports that it is confirming, the tap goes to the interactor as a selection.
     * Otherwise every slot is reset, this one is shown selected, and a CLICK is tracked.
     */
    private void onOfferClick(Offer id) {
        LeadPackItem item = myLeadPackItemMap.get(id);
        LeadPackOffers.LeadPackOffer leadPackOffer = item.getLeadPackOffer();

        if (item.isConfirmingLeadPack()) {
            myLeadPackInteractor.onOfferSelected(leadPackOffer);
        } else {
            resetOfferState();
            item.showSelectedView();
            trackOfferClick(leadPackOffer, "Select Lead Pack", EcommerceAction.Action.CLICK);
        }
    }

    /**
     * Builds a product event for one offer, with the discounted price as the event value. The
     * caller's contexts come first, then the product, job, action and feature contexts. Needs
     * loaded offers and an event category, and the offer must be an instance from the loaded list.
     */
    private void trackOfferClick(LeadPackOffers.LeadPackOffer leadPackOffer,
                                 String actionLabel,
                                 EcommerceAction.Action action,
                                 EventContext... additionalContexts) {

        // An empty tier name is reported as a non-fatal error, and tracking still goes ahead with
        // it.
        if (TextUtils.isEmpty(myLeadPackOffers.getTierName())) {
            ErrorReportingMgr.logNonFatalError(
                    new NullPointerException("Tier name was null in Lead pack offers from server"));
        }

        // Copied into an ArrayList because Arrays.asList is fixed-size and more contexts are added
        // below.
        List<EventContext> contexts = new ArrayList<>(Arrays.asList(additionalContexts));
        contexts.add(new EcommerceProduct()
                .setId(String.valueOf(leadPackOffer.getOfferId()))
                .setName(leadPackOffer.getOfferName())
                .setBrand("sampletrades")
                .setList(myEventCategory.toString())
                .setCategory(myLeadPackOffers.getTierName())
                .setQuantity(1)
                .setVariant(
                        StringUtils.INSTANCE.formatToCurrencyNoCents(leadPackOffer.getPrice()))
                .setPrice(leadPackOffer.getDiscountedPrice())
                .setPosition(getOfferPostion(leadPackOffer))
                .setCurrency("AUD"));
        contexts.add(new JobContext(myJobAssignment));
        contexts.add(new EcommerceAction(action));
        contexts.add(new PlatformFeatureContext()
                .addValue(1, "Promotions")
                .addValue(2, "Lead Pack Upsell"));

        EventBuilderExtensionsKt.trackItem(myEventBuilder,
                myEventCategory,
                TradieEventAction.ACCEPT_OFFER, actionLabel,
                myLeadPackOffers.getTierName(),
                leadPackOffer.getDiscountedPrice(),
                contexts.toArray(new EventContext[contexts.size()]));
    }

    /**
     * Finds the offer's index in the loaded list by reference, not by equals. With offers A, B and
     * C and B passed in, it returns 1; an equal but separate object throws.
     */
    private int getOfferPostion(LeadPackOffers.LeadPackOffer findOffer) {
        int index = 0;

        for (LeadPackOffers.LeadPackOffer leadPackOfferPack : myLeadPackOffers.getOffers()) {
            if (leadPackOfferPack == findOffer) {
                return index;
            }

            index++;
        }

        throw new IllegalArgumentException(
                "Could not find offer in the current offers available");
    }

    /**
     * No-op interactor, used until one is set and whenever null is set.
     */
    private static class DummyLeadPackInteractor implements LeadPackInteractor {

        @Override
        public void onOfferSelected(LeadPackOffers.LeadPackOffer offer) {

        }

        @Override
        public void onReloadLeads() {

        }

        @Override
        public void onNoThanksClick() {

        }

        @Override
        public void onOffersLoaded(LeadPackOffers leadPackOffers) {

        }
    }
}
