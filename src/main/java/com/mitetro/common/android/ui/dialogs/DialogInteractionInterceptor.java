package com.mitetro.common.android.ui.dialogs;

import com.mitetro.common.android.ui.DialogDismissInteractor;
import com.mitetro.common.android.ui.DialogInteraction;
import com.mitetro.common.android.ui.DialogInteractionResumePause;

/**
 * Implemented by a dialog's host to hand each dialog (by tag) the listeners it should report to,
 * instead of the host itself.
 */
public interface DialogInteractionInterceptor {
    DialogInteraction getDialogInteractionListener(String dialogTag);

    DialogInteractionResumePause getDialogInteractionResumePauseListener(String dialogTag);

    DialogDismissInteractor getDialogDismissInteractor(String dialogTag);
}
