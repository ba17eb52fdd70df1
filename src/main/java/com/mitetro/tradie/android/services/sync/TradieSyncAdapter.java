package com.mitetro.tradie.android.services.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.common.android.services.MessageMgr;
import com.mitetro.tradie.android.services.JobsMgr;

/**
 * The sync adapter TradieSyncService serves. While the app is in use the accounts provider's
 * periodic sync (UserAccountMgr.updateSyncSchedule) brings the user's leads and messages up to date.
 */
public class TradieSyncAdapter extends AbstractThreadedSyncAdapter {

    public TradieSyncAdapter(Context theContext, boolean theAutoInitialize) {
        super(theContext, theAutoInitialize);
    }

    @Override
    public void onPerformSync(Account theAccount, Bundle theExtras, String theAuthority,
                              ContentProviderClient theProvider, SyncResult theSyncResult) {
        if (!UserAccountMgr.getInstance().isUserLoggedIn()) {
            return;
        }
        JobsMgr.getInstance().refreshJobs();
        MessageMgr.getInstance().refreshMessages();
    }
}
