/*
 * Connects the app to the application registry. It names HIPTRADIE as the main datastore, and when
 * login status becomes LOGGED_OUT it reaches the local AccountsProvider and starts its background
 * user-data wipe.
 */
package com.mitetro.tradie.android.services;

import android.content.ContentProviderClient;

import com.mitetro.common.android.ApplicationRegistry;
import com.mitetro.common.android.HipApplication;
import com.mitetro.common.android.accounts.RegisteredStatus;
import com.mitetro.tradie.android.providers.AccountsProvider;
import com.stonecraft.datastore.Datastore;

public class AppBinder implements ApplicationRegistry.Binder
{

   @Override
   public Datastore getMainDatastore()
   {
      return Datastore.getDataStore("HIPTRADIE");
   }

   @Override
   public void userLoginStatusChange(RegisteredStatus status)
   {
      switch (status)
      {
         case LOGGED_OUT:
            //clear the user data
            ContentProviderClient client = HipApplication.getAppContext().getContentResolver().acquireContentProviderClient(AccountsProvider.CONTENT_AUTHORITY);
            try
            {
               // The cast works only because the provider runs in this process;
               // getLocalContentProvider returns null for a provider in another process.
               AccountsProvider provider = (AccountsProvider) client.getLocalContentProvider();
               provider.deleteUserData();
            }
            finally
            {
               // Released in finally so the client is freed even if the lookup or the wipe call
               // throws.
               client.release();
            }
            break;
      }
   }


}
