/*
 * Watches the device's accounts, logs the user out once no account of this app's type remains, and
 * wipes local user data on request. onCreate registers the listener and onAccountsUpdated checks
 * each account's type. deleteUserData runs the shared clearData routine on an AsyncTask, while
 * deleteUserDataOnCurrentThread runs it on the caller's thread. clearData resets all shared
 * preferences, deletes every row from seven tables in the HIPTRADIE datastore, then reloads
 * message data through MessageLoader. The query, insert, update and delete methods serve no data.
 */
package com.mitetro.tradie.android.providers;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.common.android.services.appLoading.AppLoadException;
import com.mitetro.common.android.utils.SharedPrefereneceMgr;
import com.mitetro.tradie.android.R;
import com.mitetro.tradie.android.services.loaders.MessageLoader;
import com.stonecraft.datastore.Datastore;
import com.stonecraft.datastore.DatastoreTransaction;
import com.stonecraft.datastore.exceptions.DatabaseException;
import com.stonecraft.datastore.interaction.Delete;

/**
 * The content provider for the accounts, this does nothing with any of the accounts
 */

public class AccountsProvider extends ContentProvider implements OnAccountsUpdateListener
{
   /**
    * AppBinder acquires a ContentProviderClient with this string to reach the running instance of
    * this provider.
    */
   public static final String CONTENT_AUTHORITY = "com.mitetro.tradie.android.provider.accounts";

   @Override
   public boolean onCreate()
   {
      AccountManager am = AccountManager.get(getContext());
      // A null handler delivers callbacks on the main thread. Passing false means the listener is
      // not called at once with the current accounts, only on later changes.
      am.addOnAccountsUpdatedListener(this, null, false);
      return true;
   }

   @Override
   public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
   {
      // Returns no cursor for any URI, so callers must handle null.
      return null;
   }

   @Override
   public String getType(Uri uri)
   {
      return new String();
   }

   @Override
   public Uri insert(Uri uri, ContentValues values)
   {
      return null;
   }

   @Override
   public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
   {
      return 0;
   }

   @Override
   public int delete(Uri uri, String selection, String[] selectionArgs)
   {
      return 0;
   }

   @Override
   public void onAccountsUpdated(Account[] accounts)
   {
      boolean found = false;
      for (Account a : accounts)
      {

         // The account type is read from resources on each comparison. An empty array, or accounts
         // that belong only to other apps, leaves found false and triggers logout.
         if (a.type.equals(getContext().getString(R.string.account_type)))
         {
            found = true;
            break;
         }
      }
      if (! found)
      {
         //we have no account, so reset everything.
         UserAccountMgr.getInstance().logout();
      }
   }

   public void deleteUserData()
   {
      Log.w(AccountsProvider.class.getSimpleName(), "A call to AccountsProvider.deleteUserData() will delete all user data.");
      // The task's Boolean result only reaches the empty onPostExecute, so callers get no notice
      // of success or failure.
      new DataCleanUpTask().execute(getContext());
   }

   public void deleteUserDataOnCurrentThread()
   {
      // Runs the preference reset, the table deletes and the message reload synchronously on the
      // caller's thread, and discards the result.
      DataCleanUpTask.clearData(getContext());
   }

   private static class DataCleanUpTask extends AsyncTask<Context, Void, Boolean>
   {

      @Override
      protected Boolean doInBackground(Context... contexts)
      {
         return clearData(contexts[0]);
      }

      /**
       * Steps run in order. Preferences are reset before the tables, so a DatabaseException leaves
       * preferences already cleared, and the message reload runs only after the deletes succeed.
       * Returns FALSE on either caught exception and TRUE otherwise.
       */
      private static Boolean clearData(Context context)
      {
         try
         {
            //reset shared prefs
            SharedPrefereneceMgr.resetAll(context);

            //clean up the datastore
            DatastoreTransaction t = new DatastoreTransaction();
            t.addStatement(new Delete("MESSAGES"));
            t.addStatement(new Delete("CONVERSATIONS"));
            t.addStatement(new Delete("TRANSACTIONS"));
            t.addStatement(new Delete("ATTACHMENTS"));
            t.addStatement(new Delete("JOB_ASSIGNMENTS"));
            t.addStatement(new Delete("JOB_TRANSACTIONS"));
            t.addStatement(new Delete("LICENCES"));

            t.executeOnCurrentThread(Datastore.getDataStore("HIPTRADIE"));

            //recreate the support convo
            new MessageLoader(0).initialiseLoad(context);

         }
         catch (DatabaseException e)
         {
            Log.e(AccountsProvider.class.getSimpleName(), "Failed to clean up user data [" + e + "]");
            return Boolean.FALSE;
         }
         catch (AppLoadException e)
         {
            Log.e(AccountsProvider.class.getSimpleName(), "Failed to recreate the support message thread after the account has been deleted [" + e + "]");
            return Boolean.FALSE;
         }
         return Boolean.TRUE;
      }

      @Override
      protected void onPostExecute(Boolean aBoolean)
      {
      }
   }


}
