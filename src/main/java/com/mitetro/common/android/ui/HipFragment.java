/*
 * Base fragment that holds an optional presenter, forwards view lifecycle calls to it, and offers
 * helpers for a progress overlay, the soft keyboard, dialogs, permissions and analytics events.
 * Subclasses are expected to inflate through inflateWithProgressBar and call bindView so that the
 * progress views and ButterKnife bindings are set before the show, hide and unbind paths use them.
 * Every resume sends a screen view for logged-in users, using the name and contexts that
 * subclasses supply by overriding getScreenViewName and getScreenContexts. Each track method gets
 * an event builder from the application's services component, passes its varargs contexts through
 * validateNonNullArray, and hands both to a tracking extension function.
 */
package com.mitetro.common.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mitetro.client.tracking.EventTracking.CustomMapContext;
import com.mitetro.client.tracking.EventTracking.EventBuilder;
import com.mitetro.client.tracking.EventTracking.EventContext;
import com.mitetro.client.tracking.EventTracking.enums.EventDestinationGroup;
import com.mitetro.client.tracking.EventTracking.enums.MetaDataKey;
import com.mitetro.common.android.EventTracking.EventBuilderExtensionsKt;
import com.mitetro.common.android.HipApplication;
import com.mitetro.common.android.R;
import com.mitetro.common.android.injection.components.AppServicesComponent;
import com.mitetro.common.android.permissions.PermissionNamer;
import com.mitetro.common.android.services.ServicesComponentProvider;
import com.mitetro.common.android.track.EventAction;
import com.mitetro.common.android.track.EventCategory;
import com.mitetro.common.android.track.TrackableFragment;
import com.mitetro.common.android.ui.presenters.HipPresenter;
import com.mitetro.common.android.utils.ArrayUtilsKt;
import com.mitetro.common.android.utils.ViewUtils;

/**
 * T is the presenter type that getPresenter returns, so subclasses get it without a cast.
 */
public class HipFragment<T extends HipPresenter> extends Fragment implements TrackableFragment, ServicesComponentProvider {
    /**
     * Never assigned in this class; subclasses set it, which is why every lifecycle call into it
     * is null-checked.
     */
    protected T myPresenter;

    // Releases the ButterKnife view bindings when the view is destroyed.
    private Unbinder myViewUnbinder;

    /**
     * Set only by inflateWithProgressBar from the loader_loading id; showProgressBar and
     * hideProgressBar do not check it for null.
     */
    private View myProgressBar;
    /**
     * May stay null when the inflated layout has no progress_bar_text view.
     */
    @Nullable
    private TextView myProgressText;

    public HipFragment() {
        super();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onResume() {
        // Runs on every resume, so coming back to this fragment from another screen sends another
        // screen view.
        super.onResume();
        trackScreenView();
    }


    public void showProgressBar() {
        // Precondition: inflateWithProgressBar must have run and found loader_loading, or this
        // dereferences a null field.
        myProgressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        myProgressBar.setVisibility(View.GONE);
    }

    /**
     * A missing text view makes this a no-op; null or empty text hides the label, e.g. "" gives
     * GONE and "Loading" gives VISIBLE.
     */
    public void setProgressText(String text) {
        if (myProgressText == null) return;
        myProgressText.setText(text);
        myProgressText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Unlike the String overload, this one has no null guard on myProgressText. An id of 0 hides
     * the label and leaves its previous text unchanged.
     */
    public void setProgressText(@StringRes int textResource) {
        if (textResource > 0) myProgressText.setText(textResource);
        myProgressText.setVisibility(textResource > 0 ? View.VISIBLE : View.GONE);
    }

    @Nullable
    public T getPresenter() {
        return myPresenter;
    }



    @Override
    public AppServicesComponent getAppServicesComponent() {
        HipApplication application = HipApplication.getAppContext();
        return application.getAppServicesComponent();
    }

    /**
     * Returns the int result of the application's permission checker for the named permission.
     */
    public int checkAppPermission(PermissionNamer permissionName) {
        HipApplication application = HipApplication.getAppContext();
        return application.getPermissions().checkPermission(permissionName);
    }

    // helper for typical view setup
    protected void bindView(View rootView){
        // Keeping the Unbinder lets onDestroyView release the bindings; if bindView is never
        // called, onDestroyView skips the unbind step.
        myViewUnbinder = ButterKnife.bind(this, rootView);
    }

    protected View inflateWithProgressBar(@LayoutRes int view, ViewGroup container) {
        // The lookups below search only the returned root, so the layout built by ViewUtils must
        // contain loader_loading for the progress methods to work.
        View rootView = ViewUtils.inflateWithProgressBar(getContext(), view, container);
        myProgressBar = rootView.findViewById(R.id.loader_loading);
        myProgressText = rootView.findViewById(R.id.progress_bar_text);
        return rootView;
    }

    protected void hideSoftKeyboard() {
        // Uses the fragment's root view for the window token; it does nothing when the fragment
        // has no context or no view yet.
        Context context = getContext();
        View view = getView();
        if (context != null && view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void showSoftKeyboard(View view) {
        Context context = getContext();
        if (context != null && view != null) {
            // Focus is requested before showSoftInput so the input method has the given view to
            // attach to; a null view or missing context skips all of it.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }


    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        // super runs first, then the presenter is told the view exists; with no presenter only the
        // platform work happens.
        super.onViewCreated(view, savedInstanceState);

        if (myPresenter != null) {
            myPresenter.onViewCreated();
        }
    }


    @Override
    public void onDestroyView() {
        // Order: super first, then the presenter, then the unbind, so the presenter's
        // onDestroyView still runs while the ButterKnife-bound fields are set.
        super.onDestroyView();

        if (myPresenter != null) {
            myPresenter.onDestroyView();
        }
        if (myViewUnbinder != null) {
            myViewUnbinder.unbind();
        }
    }


    public void showDialog(final HipagesDialog.Builder dialogBuilder, final String tag) {
        // Showing while allowing state loss avoids the exception a commit after
        // onSaveInstanceState would throw; the dialog may then not be restored.
        dialogBuilder.showAllowingStateLoss(this, tag);
    }

    /**
     * Asks the services component for the builder on each call; every track method below goes
     * through here.
     */
    public com.mitetro.client.tracking.EventTracking.EventBuilder getEventBuilder() {
        return this.getAppServicesComponent().getEventBuilder();
    }

    /**
     * Each press method comes in two overloads: this one adds a label and a numeric value, the
     * other sends only the category, action, name and contexts.
     */
    @Override
    public void trackPressButton(
            EventCategory eventCategory,
            EventAction eventAction,
            String nameOfThePressedButton,
            String label,
            double value,
            EventContext... eventContexts) {
        // Contexts go through validateNonNullArray before reaching the extension function; the
        // same step appears in every tracking method that takes contexts.
        EventContext[] validContexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);
        EventBuilderExtensionsKt.trackPressButton(getEventBuilder(), eventCategory, eventAction, nameOfThePressedButton,
                label, value, validContexts);
    }

    /**
     * Short form with no label or value; it otherwise matches the overload above.
     */
    @Override
    public void trackPressButton(
            EventCategory eventCategory,
            EventAction eventAction,
            String nameOfThePressedButton,
            EventContext... eventContexts) {
        EventContext[] validContexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);
        EventBuilderExtensionsKt.trackPressButton(getEventBuilder(), eventCategory, eventAction, nameOfThePressedButton,
                validContexts);
    }

    /**
     * Same pattern as the button methods, routed to the label extension function.
     */
    @Override
    public void trackPressLabel(
            EventCategory eventCategory,
            EventAction eventAction,
            String nameOfThePressedLabel,
            String label,
            double value,
            EventContext... eventContexts) {
        EventContext[] validContexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);
        EventBuilderExtensionsKt.trackPressLabel(getEventBuilder(), eventCategory, eventAction, nameOfThePressedLabel,
                label, value, validContexts);
    }

    @Override
    public void trackPressLabel(
            EventCategory eventCategory,
            EventAction eventAction,
            String nameOfThePressedLabel,
            EventContext... eventContexts) {
        EventContext[] validContexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);
        EventBuilderExtensionsKt.trackPressLabel(getEventBuilder(), eventCategory, eventAction, nameOfThePressedLabel,
                validContexts);
    }

    /**
     * Same pattern, routed to the icon extension function.
     */
    @Override
    public void trackPressIcon(
            EventCategory eventCategory,
            EventAction eventAction,
            String nameOfThePressedIcon,
            String label,
            double value,
            EventContext... eventContexts) {
        EventContext[] validContexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);
        EventBuilderExtensionsKt.trackPressIcon(getEventBuilder(), eventCategory, eventAction, nameOfThePressedIcon,
                label, value, validContexts);
    }

    @Override
    public void trackPressIcon(
            EventCategory eventCategory,
            EventAction eventAction,
            String nameOfThePressedIcon,
            EventContext... eventContexts) {
        EventContext[] validContexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);
        EventBuilderExtensionsKt.trackPressIcon(getEventBuilder(), eventCategory, eventAction, nameOfThePressedIcon,
                validContexts);
    }

    /**
     * Same pattern, routed to the menu extension function.
     */
    @Override
    public void trackPressInMenu(
            EventCategory eventCategory,
            EventAction eventAction,
            String nameOfTheMenuItem,
            String label,
            double value,
            EventContext... eventContexts) {
        EventContext[] validContexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);
        EventBuilderExtensionsKt.trackPressInMenu(getEventBuilder(), eventCategory, eventAction, nameOfTheMenuItem,
                label, value, validContexts);
    }

    @Override
    public void trackPressInMenu(
            EventCategory eventCategory,
            EventAction eventAction,
            String nameOfTheMenuItem,
            EventContext... eventContexts) {
        EventContext[] validContexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);
        EventBuilderExtensionsKt.trackPressInMenu(getEventBuilder(), eventCategory, eventAction, nameOfTheMenuItem,
                validContexts);
    }

    /**
     * Same pattern, routed to the link extension function.
     */
    @Override
    public void trackPressLink(
            EventCategory eventCategory,
            EventAction eventAction,
            String nameOfThePressedLink,
            String label,
            double value,
            EventContext... eventContexts) {
        EventContext[] validContexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);
        EventBuilderExtensionsKt.trackPressLink(getEventBuilder(), eventCategory, eventAction, nameOfThePressedLink,
                label, value, validContexts);
    }

    @Override
    public void trackPressLink(
            EventCategory eventCategory,
            EventAction eventAction,
            String nameOfThePressedButton,
            EventContext... eventContexts) {
        EventContext[] validContexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);
        EventBuilderExtensionsKt.trackPressLink(getEventBuilder(), eventCategory, eventAction, nameOfThePressedButton,
                validContexts);
    }

    /**
     * Same pattern, routed to the field extension function.
     */
    @Override
    public void trackPressField(
            EventCategory eventCategory,
            EventAction eventAction,
            String nameOfThePressedField,
            String label,
            double value,
            EventContext... eventContexts) {
        EventContext[] validContexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);
        EventBuilderExtensionsKt.trackPressField(getEventBuilder(), eventCategory, eventAction, nameOfThePressedField,
                label, value, validContexts);
    }

    @Override
    public void trackPressField(
            EventCategory eventCategory,
            EventAction eventAction,
            String nameOfThePressedButton,
            EventContext... eventContexts) {
        EventContext[] validContexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);
        EventBuilderExtensionsKt.trackPressField(getEventBuilder(), eventCategory, eventAction, nameOfThePressedButton,
                validContexts);
    }

    /**
     * Same pattern, routed to the item-press extension function.
     */
    @Override
    public void trackPressItem(
            EventCategory eventCategory,
            EventAction eventAction,
            String nameOfThePressedItem,
            String label,
            double value,
            EventContext... eventContexts) {
        EventContext[] validContexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);
        EventBuilderExtensionsKt.trackPressItem(getEventBuilder(), eventCategory, eventAction, nameOfThePressedItem,
                label, value, validContexts);
    }

    @Override
    public void trackPressItem(
            EventCategory eventCategory,
            EventAction eventAction,
            String nameOfThePressedItem,
            EventContext... eventContexts) {
        EventContext[] validContexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);
        EventBuilderExtensionsKt.trackPressItem(getEventBuilder(), eventCategory, eventAction, nameOfThePressedItem,
                validContexts);
    }

    /**
     * Tracks an item without the word press in its call; it uses the same two-overload shape.
     */
    @Override
    public void trackItem(
            EventCategory eventCategory,
            EventAction eventAction,
            String nameOfTheItem,
            String label,
            double value,
            EventContext... eventContexts) {
        EventContext[] validContexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);
        EventBuilderExtensionsKt.trackItem(getEventBuilder(), eventCategory, eventAction, nameOfTheItem,
                label, value, validContexts);
    }

    @Override
    public void trackItem(
            EventCategory eventCategory, EventAction eventAction, String nameOfTheItem, EventContext... eventContexts) {
        EventContext[] validContexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);
        EventBuilderExtensionsKt.trackItem(getEventBuilder(), eventCategory, eventAction, nameOfTheItem, validContexts);
    }

    @Override
    public void trackAttributionEvent(String label) {
        // Passing null makes the two-argument overload skip addContext.
        this.trackAttributionEvent(label, null);
    }

    @Override
    public void trackAttributionEvent(final String label, @Nullable CustomMapContext context) {
        // Marks the event for the ATTRIBUTION destination group and stores the label as LABEL
        // metadata before any context is added.
        EventBuilder builder = getEventBuilder()
                .setEventDestinationGroup(EventDestinationGroup.ATTRIBUTION)
                .addMetaData(MetaDataKey.LABEL, label);

        if (context != null)
            builder.addContext(context);

        // Sent on every call, including when label is null or empty, since nothing here checks it.
        builder.buildAndSend();
    }

    public void trackScreenView() {
        // Only logged-in users produce screen views; with the default null name the overload below
        // still sends nothing.
        if (getAppServicesComponent().getUserAccountMgr().isUserLoggedIn())
            trackScreenView(getScreenViewName(), getScreenContexts());
    }

    @Override
    public void trackScreenView(String screenName, EventContext... eventContexts) {
        // A null or empty name sends nothing, so a subclass that keeps the default
        // getScreenViewName never logs screen views.
        if (!TextUtils.isEmpty(screenName)) {
            EventContext[] validContexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);
            // Screen and tab views use the tracking client's own extension functions, while the
            // press methods above use the common Android ones.
            com.mitetro.client.tracking.EventTracking.EventBuilderExtensionsKt.trackScreenView(getEventBuilder(),
                    screenName, validContexts);
        }
    }

    @Override
    public void trackTabView(String tabName, EventContext... eventContexts) {
        // Unlike screen views, tab views are always sent; a null or empty name becomes "unknown
        // tab".
        if (TextUtils.isEmpty(tabName)) tabName = "unknown tab";
        EventContext[] validContexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);
        com.mitetro.client.tracking.EventTracking.EventBuilderExtensionsKt.trackTabView(getEventBuilder(), tabName,
                validContexts);
    }

    @Override
    public void trackPressWidget(
            EventCategory eventCategory, EventAction eventAction, String nameOfTheWidget, EventContext... eventContexts) {
        // Single overload with no label or value, unlike the other press methods.
        EventContext[] validContexts = ArrayUtilsKt.validateNonNullArray(eventContexts, EventContext.class);
        EventBuilderExtensionsKt.trackPressWidget(getEventBuilder(), eventCategory, eventAction, nameOfTheWidget,
                validContexts);
    }

    @Override
    public EventContext[] getScreenContexts() {
        // Default fragment screen context is null, It should be returned
        // from inheritance of fragment
        return null;
    }

    @Nullable
    @Override
    public String getScreenViewName() {
        // Default fragment screen name,
        // It should be returned from inheritance of fragment
        return null;
    }
}
