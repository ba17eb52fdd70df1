/*
 * Declares what the app-wide object graph hands out: the login notifier, the event-tracking
 * pieces, and the account, permission, datastore, feedback, message centre and Retrofit services.
 * Callers take each service from its getter instead of building it.
 */
package com.mitetro.common.android.injection.components;

import com.mitetro.client.tracking.EventTracking.EventBuilder;
import com.mitetro.client.tracking.EventTracking.GlobalEventSetter;
import com.mitetro.client.tracking.EventTracking.TrackingAdapterFactory;
import com.mitetro.common.android.PermissionsController;
import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.common.android.services.LoginNotifier;
import com.mitetro.common.android.services.messagecentre.MessageSyncManager;
import com.mitetro.common.android.ui.HipActivity;
import com.mitetro.common.android.ui.feedback.IQualtricsFeedbackHandler;
import com.stonecraft.datastore.Datastore;

import retrofit2.Retrofit;

/**
 * The app-wide services, built once by HipApplication from ServicesModule, EventTrackingModule,
 * CommonModule, PermissionsModule, FeedbackModule and RetrofitModule.
 */
public interface AppServicesComponent {

    LoginNotifier getLoginNotifier();

    TrackingAdapterFactory getTrackingAdapterFactory();

    GlobalEventSetter getGlobalEventSetter();

    /**
     * A new builder on every call, all sharing one TrackingAdapterFactory.
     */
    EventBuilder getEventBuilder();

    UserAccountMgr getUserAccountMgr();

    PermissionsController getPermissionsController();

    Datastore getDatastore();

    IQualtricsFeedbackHandler getQualtricsFeedbackHandler();

    MessageSyncManager getMessageCentreSyncer();

    Retrofit.Builder createRetrofitBuilder();

    /**
     * Fills the injectable members of an activity that Android has already constructed, since the
     * graph cannot create activities itself.
     */
    void inject(HipActivity activity);
}
