/*
 * Exposes a single accessor through which callers obtain a ConversationsViewModel.
 */
package com.mitetro.common.android.injection.components;

import com.mitetro.common.android.ui.messagecentre.ConversationsViewModel;

public interface ConversationsComponent {

    ConversationsViewModel conversationsViewModel();

}
