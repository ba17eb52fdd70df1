/*
 * Builds the message-centre conversation objects. provideConversationsRepository creates a
 * repository over the main Datastore, and provideConversationsViewModel wraps a given repository
 * in a new ConversationsViewModel, so a repository has to exist before a view model can be built.
 */
package com.mitetro.common.android.injection.modules;

import android.app.Application;

import com.mitetro.common.android.ApplicationRegistry;
import com.mitetro.common.android.ui.messagecentre.ConversationsRepository;
import com.mitetro.common.android.ui.messagecentre.ConversationsViewModel;

public class ConversationsModule {
    private final Application myApplication;

    public ConversationsModule(Application application) {
        myApplication = application;
    }

    /** Provides the ConversationsViewModel */
    public ConversationsViewModel provideConversationsViewModel(ConversationsRepository repository) {
        return new ConversationsViewModel(repository);
    }

    /** Provides the ConversationsRepository */
    public ConversationsRepository provideConversationsRepository() {
        // Each call makes a new repository, so view models built from separate calls do not share
        // one.
        return new ConversationsRepository(ApplicationRegistry.getAppBinder().getMainDatastore());
    }

}
