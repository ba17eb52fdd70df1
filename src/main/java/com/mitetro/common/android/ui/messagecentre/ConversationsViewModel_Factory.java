/*
 * Supplies ConversationsViewModel instances for javax.inject. Each get() asks the repository
 * Provider for a repository and passes it to a fresh view model.
 */
package com.mitetro.common.android.ui.messagecentre;

import javax.inject.Provider;

/**
 * Creates a new view model {@link ConversationsViewModel}
 */

public final class ConversationsViewModel_Factory implements Provider<ConversationsViewModel> {
    private final Provider<ConversationsRepository> conversationsRepositoryProvider;

    public ConversationsViewModel_Factory(Provider<ConversationsRepository> conversationsRepositoryProvider) {
        this.conversationsRepositoryProvider = conversationsRepositoryProvider;
    }

    @Override
    public ConversationsViewModel get() {
        // Whether repeated calls share one repository depends on the Provider passed in.
        return newConversationsViewModel(conversationsRepositoryProvider.get());
    }

    /**
     * Static entry point that wraps a repository Provider in a factory.
     */
    public static ConversationsViewModel_Factory create(Provider<ConversationsRepository> conversationsRepositoryProvider) {
        return new ConversationsViewModel_Factory(conversationsRepositoryProvider);
    }

    /**
     * Builds a view model directly from a repository, without going through a Provider.
     */
    public static ConversationsViewModel newConversationsViewModel(ConversationsRepository conversationsRepository) {
        return new ConversationsViewModel(conversationsRepository);
    }
}
