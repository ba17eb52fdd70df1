/*
 * Runs during app loading to carry a user over from the legacy database, then applies
 * version-based clean-ups. load hands off to tryLoginForLegacyUser, which reads the legacy user,
 * trades its auth token for fresh user details through the API, stores them on UserAccountMgr and
 * deletes the legacy database. It then compares the last launch version code with two thresholds:
 * older installs have preferences and cached tables wiped, and may have every stored job note
 * resent. A boolean in the default SharedPreferences keeps a pending note resend alive across
 * launches, so a failed send is retried on the next load.
 */
package com.mitetro.tradie.android.services.loaders;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.common.android.pojo.AuthenticatedUser;
import com.mitetro.common.android.pojo.LegacyUser;
import com.mitetro.common.android.pojo.ModelBase;
import com.mitetro.common.android.services.ApiService;
import com.mitetro.common.android.services.ErrorReportingMgr;
import com.mitetro.common.android.services.appLoading.AppLoadException;
import com.mitetro.common.android.services.appLoading.AppLoader;
import com.mitetro.common.android.utils.AndroidFileUtils;
import com.mitetro.common.android.utils.SharedPrefereneceMgr;
import com.mitetro.tradie.android.pojo.TradieJobAssignment;
import com.mitetro.tradie.android.services.TradieApiServices;
import com.stonecraft.datastore.Datastore;
import com.stonecraft.datastore.DatastoreTransaction;
import com.stonecraft.datastore.exceptions.DatabaseException;
import com.stonecraft.datastore.interaction.Delete;
import com.stonecraft.datastore.interaction.Query;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * This is used to migrate users of the older db over to this new app.
 */
public class UpgradeLoader extends AppLoader {

    /**
     * All versions below {@code APP_RESET_VERSION} will have all user data reset.
     */
    private static int APP_RESET_VERSION = 417;

    /**
     * All versions below {@code APP_VERSION_TO_SYNC_ALL_NOTES} will have all job notes synced again.
     */
    private static int APP_VERSION_TO_SYNC_ALL_NOTES = 90;

    /**
     * Legacy database name; a null datastore for it is treated as having nothing to migrate.
     */
    private static String LEGACY_DB_NAME = "app";
    /**
     * Legacy table holding the old login; only its first row is used.
     */
    private static String LEGACY_USER_TABLE_NAME = "user";

    /**
     * Default SharedPreferences key for a pending resend of all notes: cleared just before
     * sending, set again on any query or send failure.
     */
    private static String PREF_KEY_ALL_NOTES_SYNC_REQUIRED = "ALL_NOTES_SYNC_REQUIRED";

    /**
     * The token key goes to AppLoader unchanged.
     */
    public UpgradeLoader(int tokenKey) {
        super(tokenKey);
    }

    @Override
    protected void load(Context context) throws AppLoadException {
        UserAccountMgr.getInstance();
        // If the {@code LEGACY_DB_NAME} database exists, save its user in the new way
        // and then delete the old database.
        tryLoginForLegacyUser(context);
    }

    /**
     * Exceptions from the legacy step are wrapped in AppLoadException and end this method at once,
     * so the reset, the upgraded flag and the note sync are then skipped for this load. The legacy
     * database is deleted both when a user row exists and the fetch returns without throwing, and
     * when the table is empty.
     */
    private void tryLoginForLegacyUser(Context context) throws AppLoadException {
        Datastore dataStore = Datastore.getDataStore(LEGACY_DB_NAME);
        if (dataStore != null) {
            try {
                Query legacyQuery = new Query(LEGACY_USER_TABLE_NAME);
                LegacyUser[] legacyUsers =
                        dataStore.executeQuery(legacyQuery, LegacyUser.class);
                // fetchUserInfoDetails runs before the delete, so if it throws, the legacy
                // database is kept and the migration can be tried on a later load.
                if (legacyUsers.length > 0) {
                    fetchUserInfoDetails(legacyUsers[0].getAuthToken(), context);
                    AndroidFileUtils.deleteDatabase(context, LEGACY_DB_NAME);
                } else {
                    // With no user row the database is still removed and a non-fatal error is
                    // logged; the user must log in again.
                    AndroidFileUtils.deleteDatabase(context, LEGACY_DB_NAME);
                    ErrorReportingMgr.logNonFatalError(new AppLoadException("The user doesn't have the user information required to upgrade their login. User will need to login again."));
                }
            } catch (DatabaseException e) {
                // Database, HTTP and IO failures are all rethrown as AppLoadException, keeping the
                // cause.
                throw new AppLoadException("Failed upgrade user from old application due to a database error", e);
            } catch (HttpException e) {
                throw new AppLoadException("Failed to upgrade user from old application", e);
            } catch (IOException e) {
                throw new AppLoadException("Failed to upgrade user from old application", e);
            }
        }

        // A value of 0 or below skips both version checks. For example, 416 triggers the reset and
        // 417 does not.
        int lastLoggedInVer = SharedPrefereneceMgr.getLastLaunchVersionCode(context);
        if (lastLoggedInVer > 0 && lastLoggedInVer < APP_RESET_VERSION) {
            resetAllUserData(context);
        }
        // Marked as upgraded whether or not a reset ran, and after the reset has finished.
        SharedPrefereneceMgr.setDatabaseUpgraded();

        sendAllNotesIfRequired(lastLoggedInVer, context);
    }

    /**
     * Blocks on execute() until the user info response arrives; IOException and HttpException go
     * up to tryLoginForLegacyUser. A response that is not successful only logs a non-fatal error,
     * so no account is created.
     */
    private void fetchUserInfoDetails(String authToken, Context context) throws IOException, HttpException {
        UserAccountMgr accountMgr = UserAccountMgr.getInstance();
        ModelBase<AuthenticatedUser> apiUserResponse = ApiService.getUserInfo(authToken).execute();
        if (apiUserResponse.wasSuccessful()) {
            AuthenticatedUser definitiveUserDetails = apiUserResponse.getData();
            // The legacy auth token goes to setKiwiFruit and the account manager's GCM token to
            // setToken, before the details are stored.
            definitiveUserDetails.setKiwiFruit(authToken);
            definitiveUserDetails.setToken(accountMgr.getGcmToken());
            if ( definitiveUserDetails.getUser() != null ) {
                // TextUtils.isEmpty is true for null and for "", so a missing account type becomes
                // "" and is reported with the user serialized to JSON by Gson.
                if (TextUtils.isEmpty(definitiveUserDetails.getUser().getAccountType())) {
                    definitiveUserDetails.getUser().setAccountType("");
                    ErrorReportingMgr.CrashType crashType = ErrorReportingMgr.CrashType.NULL_ACCOUNT_TYPE;
                    String userBlob = new Gson().toJson(definitiveUserDetails.getUser());
                    ErrorReportingMgr.addEvent(crashType, UpgradeLoader.class, "User with no account type " + userBlob);
                    ErrorReportingMgr.setCrashType(crashType);
                    ErrorReportingMgr.logNonFatalError(new IllegalStateException("This user's account type was not sent through in the api"));
                }
            }
            // The account is created before the user details are set on the manager.
            accountMgr.createAccount(context);
            accountMgr.setAuthenticatedUser(definitiveUserDetails);
        } else {
            // The legacy token was rejected, so the user will need to login again.
            ErrorReportingMgr.logNonFatalError(new AppLoadException("Failed to authenticate the user, user will need to login again."));
        }
    }

    /**
     * Clears the shared preferences and the cached tables so the user gets fresh data from the api.
     */
    private void resetAllUserData(Context context) {
        // Preferences are reset first and stay reset even if the table deletes fail. A
        // DatabaseException is only logged and reported, so loading carries on.
        try {
            SharedPrefereneceMgr.resetAll(context);
            DatastoreTransaction transaction = new DatastoreTransaction();
            transaction.addStatement(new Delete("MESSAGES"));
            transaction.addStatement(new Delete("CONVERSATIONS"));
            transaction.addStatement(new Delete("TRANSACTIONS"));
            transaction.addStatement(new Delete("ATTACHMENTS"));
            transaction.addStatement(new Delete("JOB_ASSIGNMENTS"));
            transaction.addStatement(new Delete("JOB_QUESTIONS"));
            transaction.addStatement(new Delete("JOB_ACTIVITY"));
            transaction.addStatement(new Delete("JOB_TRANSACTIONS"));

            // Runs all eight deletes against the HIPTRADIE datastore on the calling thread, so
            // they finish before this method returns.
            transaction.executeOnCurrentThread(Datastore.getDataStore("HIPTRADIE"));
        } catch (DatabaseException e) {
            Log.e(UpgradeLoader.class.getSimpleName(), "Failed to clean up database for versions under 78 ["
                    + e + "]");
            ErrorReportingMgr.logNonFatalError(new DatabaseException("Failed to clean up database for versions under 78", e));
        }
    }

    /**
     * Sends when the stored flag is true or the last version is above 0 and below
     * APP_VERSION_TO_SYNC_ALL_NOTES; && binds tighter than ||. For example, version 85 sends,
     * while version 0 sends only if the flag is set.
     */
    private void sendAllNotesIfRequired(int lastLoggedInVer, final Context context) {
        SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean shouldSendAllNotes = appPrefs.getBoolean(PREF_KEY_ALL_NOTES_SYNC_REQUIRED, false);

        // Sends the note of every job assignment that has one, one api call per assignment.
        if (shouldSendAllNotes || lastLoggedInVer > 0 && lastLoggedInVer < APP_VERSION_TO_SYNC_ALL_NOTES) {

            try {
                Datastore dtb = Datastore.getDataStore("HIPTRADIE");

                Query query = new Query("JOB_ASSIGNMENTS");
                // Picks only assignments whose NOTES column is neither NULL nor empty.
                query.whereClause("NOTES IS NOT NULL AND NOTES <> ''");

                TradieJobAssignment jobAssignmentsWithNotes[] = dtb.executeQuery(query, TradieJobAssignment.class);

                // Cleared before sending; a failed call sets it again.
                PreferenceManager.getDefaultSharedPreferences(context)
                        .edit()
                        .putBoolean(PREF_KEY_ALL_NOTES_SYNC_REQUIRED, false)
                        .apply();

                // Each send is queued and runs asynchronously, so this method returns before any
                // reply. One failure sets the flag again, and the next load resends every stored
                // note.
                for (final TradieJobAssignment assignment: jobAssignmentsWithNotes) {
                    TradieApiServices.updateNoteOnJob(assignment, assignment.getNotes())
                            .setFailedListener(new ApiService.ApiFailedResponse() {
                                @Override
                                public void onFailure(Throwable t) {
                                    PreferenceManager.getDefaultSharedPreferences(context)
                                            .edit()
                                            .putBoolean(PREF_KEY_ALL_NOTES_SYNC_REQUIRED, true)
                                            .apply();
                                    // Logs the assignment id with the cause.
                                    ErrorReportingMgr.logNonFatalError(new Throwable("note sync of tradieJobAssignment id " + assignment.getAssignmentId() + " failed.", t));
                                }
                            })
                            .enqueue(new ApiService.ApiResponse<ModelBase<Object>>() {
                                 // A successful reply needs no action; the flag stays false.
                                 @Override
                                 public void onResponse(ModelBase<Object> responseBody) {

                                 }
                             });
                }
            } catch (DatabaseException e) {
                // A failed query leaves the resend pending for the next load.
                PreferenceManager.getDefaultSharedPreferences(context)
                        .edit()
                        .putBoolean(PREF_KEY_ALL_NOTES_SYNC_REQUIRED, true)
                        .apply();
                ErrorReportingMgr.logNonFatalError(
                        new DatabaseException("Could not get notes to sync", e));
            }
        }
    }
}
