package com.mitetro.common.android.injection.modules;

import com.mitetro.common.android.ApplicationRegistry;
import com.mitetro.common.android.HipApplication;
import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.common.android.pojo.AuthenticatedUser;
import com.mitetro.common.android.services.messagecentre.MessageSyncManager;
import com.mitetro.common.android.services.networking.ApiLiveData;
import com.mitetro.common.android.services.networking.ApiLiveData2;
import com.stonecraft.datastore.Datastore;

public class CommonModule {

    /**
     * Provides the HipApplication
     */
    public HipApplication getApplicationContext() {
        // A null here makes the wrapping factory throw, so nothing may inject this before
        // getAppContext() returns a value.
        return HipApplication.getAppContext();
    }

    /**
     * Provides the main Datastore
     */
    public Datastore getDatastore() {
        return ApplicationRegistry.getAppBinder().getMainDatastore();
    }

    /**
     * Provides a new MessageSyncManager
     */
    public MessageSyncManager getMessageSyncManager() {
        // Each call builds a new MessageSyncManager, so injection sites never share one through
        // this method.
        return new MessageSyncManager();
    }

    /**
     * Provides the UserAccountMgr instance
     */
    public UserAccountMgr getUserAccountMgr() {
        return UserAccountMgr.getInstance();
    }

    /**
     * Provides the user held by the UserAccountMgr
     */
    public AuthenticatedUser.User getUser(UserAccountMgr userAccountMgr) {
        // Reads the user at the moment of injection. If no user is held, the factory throws
        // instead of injecting null.
        return userAccountMgr.getUser();
    }

    /** Provides a new ApiLiveData */
    public ApiLiveData provideApiLiveData() {
        return new ApiLiveData<>();
    }

    /** Provides a new ApiLiveData2 */
    public ApiLiveData2 provideApiLiveData2() {
        return new ApiLiveData2<>();
    }

}
