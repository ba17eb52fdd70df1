/*
 * Keeps the signed-in user's state in this singleton and stores it on the first Android account of
 * the app's configured account type. On construction it reads that account: the kiwi fruit token
 * comes from the account password, the user from JSON user data, and the GCM token from user data.
 * setAuthenticatedUser writes all of these, marks the email verified and broadcasts LOGGED_IN.
 * logout removes the account, clears memory, creates a fresh account and broadcasts LOGGED_OUT.
 * Pumpkin tokens are fetched per client id through ApiService, cached in memory and refetched only
 * after 24 hours, and each result is reported to the token listeners. setUserData and getUserData
 * drop writes and return null while no account exists, so createAccount must run before anything
 * can be stored.
 */
package com.mitetro.common.android.accounts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.mitetro.common.android.ApplicationRegistry;
import com.mitetro.common.android.HipApplication;
import com.mitetro.common.android.pojo.AccountDetails;
import com.mitetro.common.android.pojo.AuthenticatedUser;
import com.mitetro.common.android.pojo.BananaUserIdJobIdTriplet;
import com.mitetro.common.android.pojo.EmailVerification;
import com.mitetro.common.android.pojo.ModelBase;
import com.mitetro.common.android.pojo.Token;
import com.mitetro.common.android.services.ApiService;
import com.mitetro.common.android.utils.BananaUserIdJobIdReceiver;
import com.mitetro.common.android.utils.BrazeUtils;
import com.mitetro.common.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserAccountMgr {

  /**
   * The age check in isPumpkinUpdateRequired uses strict greater-than, so a token exactly this old
   * is not yet refetched.
   */
  private static final long MIN_PUMPKIN_REFRESH_PERIOD = 86400000L; // 24 hours in millis

  /**
   * Created lazily by getInstance on its first call.
   */
  private static UserAccountMgr theInstance;

  /**
   * Keys for values stored as user data on the first account of the app's type; every read and
   * write goes through getUserData and setUserData.
   */
  private static final String USER_DATA_GCM_REGISTERED_WITH_SERVER = "GCM_REGISTERED_WITH_SERVER";
  private static final String USER_DATA_EMAIL_VERIFICATION = "EMAIL_VERIFICATION";
  private static final String USER_DATA_VERIFY_EMAIL = "VERIFY_EMAIL";
  private static final String USER_DATA_VERIFY_EMAIL_STATE = "VERIFY_EMAIL_STATE";
  private static final String USER_DATA_GCM_TOKEN = "GCM_TOKEN";
  private static final String USER_DATA_AUTHENTICATED_USER = "AUTHENTICATED_USER";
  private static final String USER_DATA_USER = "USER";

  /**
   * Action of the local broadcast sent on both login and logout; the LOGIN_STATUS extra carries
   * the RegisteredStatus.
   */
  public static final String BROADCAST_USER_LOGIN = "USER_LOGIN";
  public static final String LOGIN_STATUS = "LOGIN_STATUS";
  /**
   * createAccount sets this extra to true only when it has just added a new account.
   */
  public static final String KEY_CREATION_SUCCESSFUL = "CREATION_SUCCESSFUL";

  /**
   * A non-empty value means the user is logged in; it is also stored as the account password so
   * validate can restore it.
   */
  volatile String myKiwiFruitToken;
  /**
   * Cached pumpkin tokens keyed by client id; the timestamp of each Token decides when it is
   * refetched; cleared on logout.
   */
  private volatile Map<Integer, Token> myPumpkinToken;
  private AccountDetails myAccountDetails;
  private IAccountExtention myAccountExtension;
  AuthenticatedUser.User myUser;
  /**
   * Held in memory even while no account exists, so createAccount can copy it into the new
   * account's user data.
   */
  private String myGcmToken;
  private boolean myIsNewSignUp;
  String mySiteUrl;

  /**
   * Notified in registration order after each pumpkin fetch succeeds or fails.
   */
  private List<ITokenUpdateListener> myTokenListeners = new ArrayList<>();

  public enum TokenType {
    KIWI_FRUIT,
    PUMPKIN,
    BANANA
  }

  public interface IAccountExtention {
  }

  public interface ITokenUpdateListener {

    public void onTokenUpdate(TokenType theTokenType);

    public void onTokenUpdateFailed(TokenType theTokenType);
  }

  /**
   * Stored by name() in user data; NOT_SET is reported when nothing is stored.
   */
  public enum VerifyEmailState {
    NOT_SET,
    VERIFIED,
    AWAITING_VERIFICATION,
    CANCELED
  }

  public static UserAccountMgr getInstance() {
    if (theInstance == null) {
      theInstance = new UserAccountMgr();
    }
    return theInstance;
  }

  /**
   * Restores saved state right away, so the first getInstance call already needs
   * ApplicationRegistry's app context and account type.
   */
  private UserAccountMgr() {
    myPumpkinToken = new HashMap<>();
    validate();
  }

  public AccountDetails getAccountDetails() {
    return myAccountDetails;
  }

  /**
   * False when no details are set, which is also the case after logout clears them.
   */
  public boolean isShowAccountBanner() {
    return myAccountDetails != null && myAccountDetails.isShowBanner();
  }

  public void setAccountDetails(AccountDetails theAccountDetails) {
    myAccountDetails = theAccountDetails;
  }

  public void addTokenListener(ITokenUpdateListener theTokenUpdateListener) {
    myTokenListeners.add(theTokenUpdateListener);
  }

  public void removeTokenListener(ITokenUpdateListener theTokenUpdateListener) {
    myTokenListeners.remove(theTokenUpdateListener);
  }

  /**
   * Also false when no account of the app's type exists.
   */
  public static boolean canSyncAutomatically() {
    Account account = getCreatedAccount();
    if (account != null) {
      return ContentResolver.getSyncAutomatically(account, ApplicationRegistry.getSyncContentAuthority());
    } else {
      return false;
    }
  }

  /**
   * theCheckInSeconds is the period of the periodic sync; adding again with the same account,
   * authority and extras updates that period instead of adding a second sync. Automatic sync is
   * switched on too.
   */
  public static void updateSyncSchedule(long theCheckInSeconds) {
    Account account = getCreatedAccount();
    if (account != null) {
      String auth = ApplicationRegistry.getSyncContentAuthority();
      ContentResolver.addPeriodicSync(account, auth, Bundle.EMPTY, theCheckInSeconds);
      ContentResolver.setSyncAutomatically(account, auth, true);
    }
  }

  /**
   * Only turns off automatic sync; the periodic sync entry added by updateSyncSchedule stays
   * registered.
   */
  public static void turnOffSyncSchedule() {
    Account account = getCreatedAccount();
    if (account != null) {
      ContentResolver.setSyncAutomatically(account, ApplicationRegistry.getSyncContentAuthority(), false);
    }
  }

  public IAccountExtention getAccountExtension() {
    return myAccountExtension;
  }

  public void setAccountExtention(IAccountExtention theAccountExtention) {
    myAccountExtension = theAccountExtention;
  }

  public boolean isUserLoggedIn() {
    return !TextUtils.isEmpty(myKiwiFruitToken);
  }

  /**
   * Reuses the first existing account. Otherwise it builds one with GetAccount, which throws if
   * the name or type is unset, and marks it syncable with automatic sync. The returned intent
   * always carries the account name and type.
   */
  public Intent createAccount(Context theContext) {
    AccountManager accountManager = AccountManager.get(theContext);
    Account[] accounts = accountManager.getAccountsByType(ApplicationRegistry.getAccountType());
    Account account;

    final Intent response = new Intent();
    if (accounts.length == 0) {
      account = GetAccount();

      ContentResolver.setIsSyncable(account, ApplicationRegistry.getSyncContentAuthority(), 1);
      ContentResolver.setSyncAutomatically(account, ApplicationRegistry.getSyncContentAuthority(), true);

      Bundle bundle = new Bundle();
      // The GCM token may have been set before any account existed; setUserData dropped that
      // write, so it is seeded here from memory.
      bundle.putString(USER_DATA_GCM_TOKEN, myGcmToken);

      // The account is added with no password; setAuthenticatedUser later stores the kiwi fruit
      // token there.
      accountManager.addAccountExplicitly(account, null, bundle);

      response.putExtra(UserAccountMgr.KEY_CREATION_SUCCESSFUL, true);
    } else {
      account = accounts[0];
    }

    response.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name);
    response.putExtra(AccountManager.KEY_ACCOUNT_TYPE, account.type);
    return response;
  }

  /**
   * Update the pumpkin token for each job that has a positive user id
   *
   * @param theBananaUserIdJobIdReceivers the jobs to update the pumpkin tokens from
   */
  public void updatePumpkinTokensFromJobs(final BananaUserIdJobIdReceiver[] theBananaUserIdJobIdReceivers) {
    Set<Integer> clientIds = new HashSet<>();
    // Receivers whose user id is zero or negative are skipped; each remaining one goes through
    // updatePumpkinTokenWithBanana, which uses the kiwi fruit path when the user is logged in.
    for (BananaUserIdJobIdReceiver bananaUserIdJobIdReceiver : theBananaUserIdJobIdReceivers) {
      int clientId = bananaUserIdJobIdReceiver.getBananaUserIdJobIdTriplet().getUserId();
      if (clientId > 0) {
        updatePumpkinTokenWithBanana(clientId, bananaUserIdJobIdReceiver);
        clientIds.add(clientId);
      }
    }
  }

  /**
   * Does nothing when no one is logged in or when the cached token for this client is still fresh;
   * otherwise the request runs asynchronously.
   */
  public void updatePumpkinToken(final Integer theClientId) {
    if (TextUtils.isEmpty(myKiwiFruitToken) || !isPumpkinUpdateRequired(theClientId)) {
      return;
    }

    ApiService.getPumpkinLinkWithKiwi()
        .setFailedListener(new ApiService.ApiFailedResponse() {
          @Override
          public void onFailure(Throwable t) {
            Log.d(UserAccountMgr.class.getSimpleName(), "Failed to update pumpkin link [" + t + "]");
            notifyTokenUpdateFailedListeners(TokenType.PUMPKIN);
          }
        })
        .enqueue(new ApiService.ApiResponse<ModelBase<Token>>() {
          @Override
          public void onResponse(ModelBase<Token> theTokenModelBase) {
            // A successful reply without data still counts as a success for the listeners but
            // leaves the cache unchanged, so the next call requests again.
            if (theTokenModelBase.wasSuccessful()) {
              if (theTokenModelBase.getData() != null) {
                myPumpkinToken.put(theClientId, theTokenModelBase.getData());
              }
              notifyTokenUpdateListeners(TokenType.PUMPKIN);
            } else {
              notifyTokenUpdateFailedListeners(TokenType.PUMPKIN);
            }
          }
        });
  }

  /**
   * Update the pumpkin token using the banana; when the user is logged in the kiwi fruit token is used instead
   */
  public void updatePumpkinTokenWithBanana(final Integer theClientId, BananaUserIdJobIdReceiver theBananaUserIdJobIdReceiver) {
    if (isUserLoggedIn()) {
      updatePumpkinToken(theClientId);
      return;
    }

    // Used only when no one is logged in; the banana held in the receiver's triplet authenticates
    // the request.
    BananaUserIdJobIdTriplet bananaUserIdJobIdTriplet = theBananaUserIdJobIdReceiver.getBananaUserIdJobIdTriplet();

    // An empty banana skips the request, and no listener is called.
    if (TextUtils.isEmpty(bananaUserIdJobIdTriplet.getBanana()) || !isPumpkinUpdateRequired(theClientId)) {
      return;
    }

    ApiService.getPumpkinLinkWithBanana(bananaUserIdJobIdTriplet)
        .setFailedListener(new ApiService.ApiFailedResponse() {
          @Override
          public void onFailure(Throwable t) {
            Log.d(UserAccountMgr.class.getSimpleName(), "Failed to update pumpkin link [" + t + "]");
            notifyTokenUpdateFailedListeners(TokenType.PUMPKIN);
          }
        })
        .enqueue(new ApiService.ApiResponse<ModelBase<Token>>() {
          @Override
          public void onResponse(ModelBase<Token> theTokenModelBase) {
            if (theTokenModelBase.wasSuccessful()) {
              if (theTokenModelBase.getData() != null) {
                myPumpkinToken.put(theClientId, theTokenModelBase.getData());
              }
              notifyTokenUpdateListeners(TokenType.PUMPKIN);
            } else {
              notifyTokenUpdateFailedListeners(TokenType.PUMPKIN);
            }
          }
        });
  }

  /**
   * Throws IllegalStateException when the verification is null or its password is empty; the email
   * itself is not checked. The state is written first, then the email, then the password.
   */
  public void setEmailAwaitingVerification(String theEmailToVerify, EmailVerification theEmailVerification) {
    if (theEmailVerification == null || (TextUtils.isEmpty(theEmailVerification.getVerificationPassword()))) {
      throw new IllegalStateException("Failed to set email verification status as the passed in verification is null");
    }

    setUserData(USER_DATA_VERIFY_EMAIL_STATE, VerifyEmailState.AWAITING_VERIFICATION.name());
    setUserData(USER_DATA_VERIFY_EMAIL, theEmailToVerify);
    setUserData(USER_DATA_EMAIL_VERIFICATION, theEmailVerification.getVerificationPassword());
  }

  /**
   * Clears the pending email and password; only the stored state differs from setEmailVerified.
   */
  public void cancelEmailAwaitingVerification() {
    setUserData(USER_DATA_VERIFY_EMAIL_STATE, VerifyEmailState.CANCELED.name());
    setUserData(USER_DATA_VERIFY_EMAIL, null);
    setUserData(USER_DATA_EMAIL_VERIFICATION, null);
  }

  public void setEmailVerified() {
    setUserData(USER_DATA_VERIFY_EMAIL_STATE, VerifyEmailState.VERIFIED.name());
    setUserData(USER_DATA_VERIFY_EMAIL, null);
    setUserData(USER_DATA_EMAIL_VERIFICATION, null);
  }

  /**
   * Values are stored only via name(), so valueOf gets a valid constant name; a string that is not
   * one would make it throw IllegalArgumentException.
   */
  public VerifyEmailState getVerifyEmailState() {
    String emailState = getUserData(USER_DATA_VERIFY_EMAIL_STATE);
    return TextUtils.isEmpty(emailState) ? VerifyEmailState.NOT_SET : VerifyEmailState.valueOf(emailState);
  }

  public String getVerifyEmail() {
    return getUserData(USER_DATA_VERIFY_EMAIL);
  }

  public boolean hasRegisteredAccount(Context theContext) {
    AccountManager accountManager = AccountManager.get(theContext);
    return accountManager.getAccountsByType(ApplicationRegistry.getAccountType()).length > 0;
  }

  public String getGcmToken() {
    return myGcmToken;
  }

  /**
   * Any non-empty stored value counts: setGcmRegisteredWithServer stores "true" and
   * deRegisterGcmWithServer stores null.
   */
  public boolean isGcmRegisteredWithServer() {
    return !TextUtils.isEmpty(getUserData(USER_DATA_GCM_REGISTERED_WITH_SERVER));
  }

  public void setGcmRegisteredWithServer() {
    setUserData(USER_DATA_GCM_REGISTERED_WITH_SERVER, String.valueOf(true));
  }

  public void deRegisterGcmWithServer() {
    setUserData(USER_DATA_GCM_REGISTERED_WITH_SERVER, null);
  }

  public boolean isRegisteredWithGcm() {
    return !TextUtils.isEmpty(getGcmToken());
  }

  /**
   * True only when the in-memory token starts with "NP-"; a null token gives false.
   */
  public boolean hasFakeToken() {
    String gcmToken = getGcmToken();
    return gcmToken != null && gcmToken.startsWith("NP-");
  }

  /**
   * Checks the stored copy, while isRegisteredWithGcm checks memory; they differ if the token was
   * set before the account existed.
   */
  public boolean hasRegisteredGcmToken() {
    return !TextUtils.isEmpty(getUserData(USER_DATA_GCM_TOKEN));
  }

  /**
   * The in-memory copy is always updated, but the stored copy only when an account exists; a null
   * or empty token also clears the server-registered flag.
   */
  public void setGcmToken(String theGcmToken) {
    myGcmToken = theGcmToken;
    setUserData(USER_DATA_GCM_TOKEN, theGcmToken);
    if (TextUtils.isEmpty(theGcmToken)) {
      deRegisterGcmWithServer();
    }
  }

  public String getKiwiFruitToken() {
    return myKiwiFruitToken;
  }

  /**
   * Returns null when no token has been cached for this client id.
   */
  public Token getPumpkinToken(int theClientId) {
    return myPumpkinToken.get(theClientId);
  }

  /**
   * Always a new object; it wraps null after setEmailVerified or cancelEmailAwaitingVerification,
   * or when no account exists.
   */
  public EmailVerification getEmailVerificationToken() {
    return new EmailVerification(getUserData(USER_DATA_EMAIL_VERIFICATION));
  }

  public AuthenticatedUser.User getUser() {
    return myUser;
  }

  /**
   * The updated user JSON is stored so that validate restores the flag after a restart.
   */
  public void turnOffShowingOnboarding() {
    if (myUser != null) {
      myUser.setShouldShowOnboardingScreen(false);
      String userJson = new Gson().toJson(myUser);
      setUserData(UserAccountMgr.USER_DATA_USER, userJson);
    }
  }

  public String getSiteUrl() {
    return mySiteUrl;
  }

  /**
   * theAuthenticatedUser and its user must be non-null, and an account must already exist, because
   * index 0 of the account array is read directly. The user is set before the token so the
   * onboarding flag carries over, and the broadcasts go out only after every value is stored.
   */
  public void setAuthenticatedUser(AuthenticatedUser theAuthenticatedUser) {
    setUser(theAuthenticatedUser.getUser());
    myKiwiFruitToken = theAuthenticatedUser.getKiwiFruit();
    mySiteUrl = theAuthenticatedUser.getSiteUrl();

    Account account = AccountManager.get(ApplicationRegistry.getAppContext()).getAccountsByType(ApplicationRegistry.getAccountType())[0];
    AccountManager.get(ApplicationRegistry.getAppContext()).setPassword(account, myKiwiFruitToken);
    setUserData(USER_DATA_USER, new Gson().toJson(myUser));

    setUserData(USER_DATA_AUTHENTICATED_USER, new Gson().toJson(theAuthenticatedUser));

    // Logging in also clears any pending email verification and its stored password.
    UserAccountMgr.getInstance().setEmailVerified();

    //Broadcast the login status change
    Intent intent = new Intent(UserAccountMgr.BROADCAST_USER_LOGIN);
    RegisteredStatus registeredStatus = RegisteredStatus.LOGGED_IN;
    intent.putExtra(UserAccountMgr.LOGIN_STATUS, registeredStatus);
    HipApplication hipApplication = ApplicationRegistry.getAppContext();
    LocalBroadcastManager.getInstance(hipApplication).sendBroadcast(intent);
    ApplicationRegistry.getAppBinder().userLoginStatusChange(registeredStatus);

    // myUser.getId() is read here, so this step needs the user set above.
    ApplicationRegistry.getAppContext().getAppServicesComponent()
        .getGlobalEventSetter()
        .setUserId(String.valueOf(myUser.getId()))
        .buildAndSet();

    BrazeUtils.sendUserData(hipApplication, this);
  }

  /**
   * A true flag on the previous user is not copied; the new user keeps its own value.
   */
  private void setUser(AuthenticatedUser.User authUser) {
    if (myUser != null) {
      //Once the onboarding screen has been turned off, keep it turned off on the new user
      boolean showOnBoarding = myUser.shouldShowOnboardingScreen();
      if (!showOnBoarding) {
        authUser.setShouldShowOnboardingScreen(showOnBoarding);
      }
    }
    myUser = authUser;
  }

  public String getAuthenticateUserString() {
    String user = getUserData(USER_DATA_AUTHENTICATED_USER);
    return StringUtils.INSTANCE.getStringNotNull(user);
  }

  /**
   * Account removal is asynchronous, so the local state is cleared inside the callback, while the
   * server logout request is sent right away. Only a successful reply is logged.
   */
  public void logout() {
    Account account = getCreatedAccount();
    if (account != null) {
      AccountManager accountManager = AccountManager.get(ApplicationRegistry.getAppContext());
      accountManager.removeAccount(account, new AccountManagerCallback<Boolean>() {
        @Override
        public void run(AccountManagerFuture<Boolean> future) {
          executeLogoutProcess();
        }
      }, null);
    } else {
      executeLogoutProcess();
    }

    ApiService.logout()
        .enqueue(new ApiService.ApiResponse<ModelBase<Object>>() {
          @Override
          public void onResponse(ModelBase<Object> theModelBase) {
            Log.d(UserAccountMgr.class.getSimpleName(), "Successfully logged out");
          }
        });
  }

  /**
   * The GCM token is kept in memory, so createAccount writes it into the new account it makes
   * here, because the old account has been removed. Without this step every later setUserData call
   * would be dropped.
   */
  private void executeLogoutProcess() {
    myKiwiFruitToken = null;
    myAccountDetails = null;
    myPumpkinToken.clear();
    myUser = null;
    createAccount(ApplicationRegistry.getAppContext());

    //Broadcast the login status change
    Intent intent = new Intent(UserAccountMgr.BROADCAST_USER_LOGIN);
    RegisteredStatus registeredStatus = RegisteredStatus.LOGGED_OUT;
    intent.putExtra(UserAccountMgr.LOGIN_STATUS, registeredStatus);
    LocalBroadcastManager.getInstance(ApplicationRegistry.getAppContext()).sendBroadcast(intent);
    ApplicationRegistry.getAppBinder().userLoginStatusChange(registeredStatus);
  }

  /**
   * Writes to the first account of the app's type and does nothing when there is none; after a
   * null value is stored, getUserData returns null.
   */
  public void setUserData(String theKey, String theValue) {
    AccountManager accountManager = AccountManager.get(ApplicationRegistry.getAppContext());

    if (accountManager.getAccountsByType(ApplicationRegistry.getAccountType()).length > 0)
      accountManager.setUserData(accountManager.getAccountsByType(ApplicationRegistry.getAccountType())[0], theKey, theValue);
  }

  public String getUserData(String theKey) {
    AccountManager accountManager = AccountManager.get(ApplicationRegistry.getAppContext());

    if (accountManager.getAccountsByType(ApplicationRegistry.getAccountType()).length > 0)
      return accountManager.getUserData(accountManager.getAccountsByType(ApplicationRegistry.getAccountType())[0], theKey);
    else
      return null;
  }

  /**
   * Throws RuntimeException when either the name or the type in ApplicationRegistry is empty.
   */
  public static Account GetAccount() {
    if (TextUtils.isEmpty(ApplicationRegistry.getAccountName()) || TextUtils.isEmpty(ApplicationRegistry.getAccountType())) {
      throw new RuntimeException("The account name and account type must be set in the ApplicationRegistry");
    }
    return new Account(ApplicationRegistry.getAccountName(), ApplicationRegistry.getAccountType());
  }

  public void setIsNewSignUp(boolean theIsNewSignUp) {
    myIsNewSignUp = theIsNewSignUp;
  }

  public boolean isNewSignUp() {
    return myIsNewSignUp;
  }

  /**
   * Sets the same field as setIsNewSignUp.
   */
  public void setNewSignUp(boolean myIsSignUp) {
    this.myIsNewSignUp = myIsSignUp;
  }

  /**
   * First account of the app's type, or null when there is none.
   */
  private static Account getCreatedAccount() {
    AccountManager accountManager = AccountManager.get(ApplicationRegistry.getAppContext());
    Account[] accounts = accountManager.getAccountsByType(ApplicationRegistry.getAccountType());
    return accounts.length > 0 ? accounts[0] : null;
  }

  /**
   * The token is restored only when a stored user exists, and the user is parsed only when the
   * restored password is non-empty. The GCM token is restored whether or not anyone is logged in.
   */
  private void validate() {
    AccountManager accountManager = AccountManager.get(ApplicationRegistry.getAppContext());
    Account[] accounts = accountManager.getAccountsByType(ApplicationRegistry.getAccountType());
    if (accounts.length > 0) {
      Account account = accounts[0];
      String user = accountManager.getUserData(account, USER_DATA_USER);
      if (!TextUtils.isEmpty(user)) {
        myKiwiFruitToken = accountManager.getPassword(account);
        if(isUserLoggedIn()) {
          setUser(new Gson().fromJson(user, AuthenticatedUser.User.class));
        }
      }
      myGcmToken = accountManager.getUserData(account, USER_DATA_GCM_TOKEN);
    }
  }

  /**
   * A missing token counts as last-updated at 0 and is always refetched. Otherwise the age is
   * compared with 24 hours: a token stamped 1,000 ms and checked at 86,401,001 ms is 86,400,001 ms
   * old, which is more than 86,400,000, so it is refetched.
   */
  private boolean isPumpkinUpdateRequired(Integer theClientId) {
    long nowMillis = Calendar.getInstance().getTimeInMillis();
    long lastPumpkinUpdateMillis = myPumpkinToken.get(theClientId) == null ? 0 : myPumpkinToken.get(theClientId).getTimeStamp().getTimeInMillis();
    return lastPumpkinUpdateMillis == 0 || ((nowMillis - lastPumpkinUpdateMillis) > MIN_PUMPKIN_REFRESH_PERIOD);
  }

  private void notifyTokenUpdateListeners(TokenType theTokenType) {
    for (ITokenUpdateListener tokenUpdateListener : myTokenListeners) {
      tokenUpdateListener.onTokenUpdate(theTokenType);
    }
  }

  private void notifyTokenUpdateFailedListeners(TokenType theTokenType) {
    for (ITokenUpdateListener tokenUpdateListener : myTokenListeners) {
      tokenUpdateListener.onTokenUpdateFailed(theTokenType);
    }
  }

  /**
   * Each constant carries its own label from getAccountType; VALUE_CAP's label "Value Cap" differs
   * from its name().
   */
  public enum TradieAccountType {
    PPL("PPL"),
    VALUE_CAP("Value Cap");

    String accountType;

    TradieAccountType(String theAccountType) {
      this.accountType = theAccountType;
    }

    public String getAccountType() {
      return this.accountType;
    }
  }
}
