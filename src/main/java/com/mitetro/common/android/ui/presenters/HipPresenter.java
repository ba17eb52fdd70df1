/*
 * Shared base for the app's presenters. The constructor hooks the presenter to the contract's
 * lifecycle through LifecycleBehaviour and keeps the contract, which supplies context, resources
 * and strings. App services and permission checks come from the application object instead. A
 * view-availability flag changes only when onViewCreated and onDestroyView are called from
 * outside. Every Trackable method passes straight through to a TrackableImpl owned by the
 * presenter.
 */
package com.mitetro.common.android.ui.presenters;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.lifecycle.LifecycleOwner;

import com.mitetro.client.tracking.EventTracking.CustomMapContext;
import com.mitetro.client.tracking.EventTracking.EventContext;
import com.mitetro.common.android.HipApplication;
import com.mitetro.common.android.injection.components.AppServicesComponent;
import com.mitetro.common.android.permissions.PermissionNamer;
import com.mitetro.common.android.track.EventAction;
import com.mitetro.common.android.track.EventCategory;
import com.mitetro.common.android.track.Trackable;
import com.mitetro.common.android.ui.TrackableImpl;
import com.mitetro.common.android.ui.viewmodels.HipViewModel;

/**
 * Base of the app's presenters. It holds the view's contract, follows the contract's lifecycle
 * (the LifecycleBehaviour hooks run as the view moves) and is told by its HipFragment when the
 * view is created and destroyed. Tracking calls go to the app's event builder.
 */
public abstract class HipPresenter<C extends PresenterContract> extends LifecycleBehaviour implements Trackable {

    /**
     * Fixed for the presenter's life; it is also the lifecycle owner that observers bind to.
     */
    private final C myContract;
    /**
     * Each presenter creates its own instance at construction.
     */
    private final Trackable myTrackable = new TrackableImpl();
    /**
     * Starts false, so the view counts as unavailable until onViewCreated is called.
     */
    private boolean myIsViewAvailable;

    /**
     * contract.getLifecycle() runs in the super constructor, before myContract is set.
     * LifecycleRegistry brings a new observer up to the current state at once. So if the view is
     * already created, overridden hooks such as onCreate run before this body and cannot use
     * getContract() at that point.
     */
    public HipPresenter(C contract, HipViewModel viewModel) {
        super(contract.getLifecycle());
        myContract = contract;
    }

    public C getContract() {
        return myContract;
    }

    /**
     * The view is the owner that LiveData observers are bound to.
     */
    protected LifecycleOwner getLifecycleOwner() {
        // Works because PresenterContract extends LifecycleOwner, so the contract itself is
        // returned.
        return myContract;
    }

    public Context getContext() {
        // Read from the contract on every call, never cached.
        return myContract.getContext();
    }

    public Resources getResources() {
        return myContract.getResources();
    }

    public String getString(@StringRes int resId) {
        return myContract.getString(resId);
    }

    public String getString(@StringRes int resId, Object... formatArgs) {
        // The contract only offers the plain lookup, so formatted strings go through its
        // Resources, with the args filling the string's format specifiers.
        return myContract.getResources().getString(resId, formatArgs);
    }

    public AppServicesComponent getAppServicesComponent() {
        // Reads from the application object, not from the contract's own getAppServicesComponent.
        return HipApplication.getAppContext().getAppServicesComponent();
    }

    /**
     * The access level of the permission (1 full access, 0 none, -1 unknown).
     */
    public int checkPermission(PermissionNamer permission) {
        // Asks the application's permissions object directly rather than the contract's
        // checkAppPermission.
        return HipApplication.getAppContext().getPermissions().checkPermission(permission);
    }

    /**
     * True between the view's onViewCreated and onDestroyView.
     */
    public boolean isViewAvailable() {
        // A plain flag, separate from isViewActive, which reads the lifecycle state. The two can
        // disagree: after onDestroyView, for example, the lifecycle may still be started.
        return myIsViewAvailable;
    }

    public void onViewCreated() {
        // Nothing in this class calls this method or onDestroyView; they must be called in pairs
        // for the flag to stay right.
        myIsViewAvailable = true;
    }

    public void onDestroyView() {
        myIsViewAvailable = false;
    }

    @Override
    public void trackTabView(@NonNull String tabName, @NonNull EventContext... contextEventers) {
        // Each track method passes its arguments to myTrackable unchanged, with no checks added
        // here.
        myTrackable.trackTabView(tabName, contextEventers);
    }

    @Override
    public void trackPressButton(@NonNull EventCategory category, @NonNull EventAction action, @NonNull String label, @NonNull EventContext... contextEventers) {
        myTrackable.trackPressButton(category, action, label, contextEventers);
    }

    @Override
    public void trackPressButton(@NonNull EventCategory category, @NonNull EventAction action, @NonNull String label, String subLabel, double value, @NonNull EventContext... contextEventers) {
        // The longer overloads also carry a sub-label and a numeric value, forwarded in the same
        // order.
        myTrackable.trackPressButton(category, action, label, subLabel, value, contextEventers);
    }

    @Override
    public void trackPressItem(@NonNull EventCategory category, @NonNull EventAction action, @NonNull String label, @NonNull EventContext... contextEventers) {
        myTrackable.trackPressItem(category, action, label, contextEventers);
    }

    @Override
    public void trackPressItem(@NonNull EventCategory category, @NonNull EventAction action, @NonNull String label, String subLabel, double value, @NonNull EventContext... contextEventers) {
        myTrackable.trackPressItem(category, action, label, subLabel, value, contextEventers);
    }

    @Override
    public void trackPressIcon(@NonNull EventCategory category, @NonNull EventAction action, @NonNull String label, @NonNull EventContext... contextEventers) {
        myTrackable.trackPressIcon(category, action, label, contextEventers);
    }

    @Override
    public void trackPressIcon(@NonNull EventCategory category, @NonNull EventAction action, @NonNull String label, String subLabel, double value, @NonNull EventContext... contextEventers) {
        myTrackable.trackPressIcon(category, action, label, subLabel, value, contextEventers);
    }

    @Override
    public void trackPressLabel(@NonNull EventCategory category, @NonNull EventAction action, @NonNull String label, @NonNull EventContext... contextEventers) {
        myTrackable.trackPressLabel(category, action, label, contextEventers);
    }

    @Override
    public void trackPressLabel(@NonNull EventCategory category, @NonNull EventAction action, @NonNull String label, String subLabel, double value, @NonNull EventContext... contextEventers) {
        myTrackable.trackPressLabel(category, action, label, subLabel, value, contextEventers);
    }

    @Override
    public void trackPressInMenu(@NonNull EventCategory category, @NonNull EventAction action, @NonNull String label, @NonNull EventContext... contextEventers) {
        myTrackable.trackPressInMenu(category, action, label, contextEventers);
    }

    @Override
    public void trackPressInMenu(@NonNull EventCategory category, @NonNull EventAction action, @NonNull String label, String subLabel, double value, @NonNull EventContext... contextEventers) {
        myTrackable.trackPressInMenu(category, action, label, subLabel, value, contextEventers);
    }

    @Override
    public void trackPressField(@NonNull EventCategory category, @NonNull EventAction action, @NonNull String label, @NonNull EventContext... contextEventers) {
        myTrackable.trackPressField(category, action, label, contextEventers);
    }

    @Override
    public void trackPressField(@NonNull EventCategory category, @NonNull EventAction action, @NonNull String label, String subLabel, double value, @NonNull EventContext... contextEventers) {
        myTrackable.trackPressField(category, action, label, subLabel, value, contextEventers);
    }

    @Override
    public void trackPressWidget(@NonNull EventCategory category, @NonNull EventAction action, @NonNull String label, @NonNull EventContext... contextEventers) {
        // Only the short form exists for widget presses.
        myTrackable.trackPressWidget(category, action, label, contextEventers);
    }

    @Override
    public void trackAttributionEvent(@NonNull String label) {
        myTrackable.trackAttributionEvent(label);
    }

    @Override
    public void trackAttributionEvent(@NonNull String label, CustomMapContext ctx) {
        // ctx has no @NonNull, unlike label, and is handed on without a check.
        myTrackable.trackAttributionEvent(label, ctx);
    }

    @Override
    public void trackPressLink(@NonNull EventCategory category, @NonNull EventAction action, @NonNull String label, @NonNull EventContext... contextEventers) {
        myTrackable.trackPressLink(category, action, label, contextEventers);
    }

    @Override
    public void trackPressLink(@NonNull EventCategory category, @NonNull EventAction action, @NonNull String label, String subLabel, double value, @NonNull EventContext... contextEventers) {
        myTrackable.trackPressLink(category, action, label, subLabel, value, contextEventers);
    }

    @Override
    public void trackItem(@NonNull EventCategory category, @NonNull EventAction action, @NonNull String label, @NonNull EventContext... contextEventers) {
        myTrackable.trackItem(category, action, label, contextEventers);
    }

    @Override
    public void trackItem(@NonNull EventCategory category, @NonNull EventAction action, @NonNull String label, String subLabel, double value, @NonNull EventContext... contextEventers) {
        // subLabel has no @NonNull here, as in the other long overloads, and goes to myTrackable
        // unchanged.
        myTrackable.trackItem(category, action, label, subLabel, value, contextEventers);
    }
}
