/*
 * Hosts the signed-in main screen as a five-page ViewPager (Invites, Accepted, Messages, Account,
 * Help) built by the inner SectionPagerAdapter. onCreate builds the tabs, picks the start page
 * from the intent, checks the server for an upgrade prompt and connects the message-centre syncer.
 * While resumed and logged in, it listens to JobsMgr, MessageMgr and page changes, and onPause
 * removes those listeners again. Those callbacks, together with a row-count query on the local
 * Datastore and a shared-preference flag, set or clear the "new" indicators on the Invites and
 * Messages tabs. TabsWebInterface lets web content switch tabs, and DialogInteraction callbacks
 * handle the upgrade dialog buttons.
 */
package com.mitetro.tradie.android.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mitetro.client.tracking.EventTracking.CustomMapContext;
import com.mitetro.common.android.ContextExtensionsKt;
import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.common.android.permissions.PermissionsInteractor;
import com.mitetro.common.android.pojo.AuthenticatedUser;
import com.mitetro.common.android.pojo.Message;
import com.mitetro.common.android.pojo.ModelBase;
import com.mitetro.common.android.pojo.UpgradePromptVersion;
import com.mitetro.common.android.services.ApiService;
import com.mitetro.common.android.services.ErrorReportingMgr;
import com.mitetro.common.android.services.MessageMgr;
import com.mitetro.common.android.services.MessageUpdateListener;
import com.mitetro.common.android.track.EventActionImpl;
import com.mitetro.common.android.track.EventCategoryImpl;
import com.mitetro.common.android.track.EventPlatformContext;
import com.mitetro.common.android.track.MessageCentreEventActions;
import com.mitetro.common.android.track.MessageCentreEventCategories;
import com.mitetro.common.android.track.MessageCentreEventPlatforms;
import com.mitetro.common.android.track.MessageCentreOptimizelyContext;
import com.mitetro.common.android.track.context.OptimizelyTextContext;
import com.mitetro.common.android.track.context.PlatformFeatureContext;
import com.mitetro.common.android.ui.AuthenticatedWebViewFragment;
import com.mitetro.common.android.ui.DialogInteraction;
import com.mitetro.common.android.ui.HipagesDialog;
import com.mitetro.common.android.ui.HipagesPermissions;
import com.mitetro.common.android.ui.WebInterface;
import com.mitetro.common.android.ui.messagecentrebird.MessageCentreHostFragment;
import com.mitetro.common.android.utils.ApplicationExtensionsKt;
import com.mitetro.common.android.utils.SharedPrefereneceMgr;
import com.mitetro.tradie.android.R;
import com.mitetro.tradie.android.TradieApplication;
import com.mitetro.tradie.android.permissions.TradiePermissions;
import com.mitetro.tradie.android.pojo.JobFilter;
import com.mitetro.tradie.android.pojo.QualtricsDataSource;
import com.mitetro.tradie.android.pojo.TradieJobAssignment;
import com.mitetro.tradie.android.pojo.WebNavigateEvent;
import com.mitetro.tradie.android.services.JobsMgr;
import com.mitetro.tradie.android.track.TradieEventAction;
import com.mitetro.tradie.android.track.TradieEventCategory;
import com.mitetro.tradie.android.ui.account.AccountFragment;
import com.mitetro.tradie.android.ui.help.HelpFragment;
import com.mitetro.tradie.android.ui.leadmanagement.SearchableActivity;
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobDetailsActivity;
import com.mitetro.tradie.android.ui.leadmanagement.jobs.invites.InvitesFragment;
import com.mitetro.tradie.android.ui.leadmanagement.jobs.jobcentre.JobsCentreFragment;
import com.mitetro.tradie.android.ui.leadsettings.main.LeadSettingsActivity;
import com.mitetro.tradie.android.ui.messagecentrebird.TradieMessageCentreHostFragment;
import com.mitetro.tradie.android.ui.onboarding.main.OnboardingMainActivity;
import com.mitetro.tradie.android.utils.TradieSharedPreferenceMgr;
import com.stonecraft.datastore.Datastore;
import com.stonecraft.datastore.OnAggregateQueryComplete;
import com.stonecraft.datastore.RowCountQuery;
import com.stonecraft.datastore.exceptions.DatabaseException;
import com.stonecraft.datastore.interaction.Update;
import com.stonecraft.datastore.interfaces.OnNonQueryComplete;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends TradieActivity implements AuthenticatedWebViewFragment.Callback,
        InvitesFragment.OnCallback, ViewPager.OnPageChangeListener, JobsMgr.JobsListener,
        JobsMgr.JobsLoadingListener, MessageUpdateListener, DialogInteraction, AccountFragment.OnCallback,
        DefaultHardwareBackBtnHandler {
  /**
   * Intent extra keys. TAB_NAME picks the start page in initViewPagerPosition. FROM_NOTIFICATION
   * stops the upgrade prompt and shows progress while jobs load. ACCEPTED_FILTER_NAME sets the
   * Accepted tab's filter in SectionPagerAdapter.getItem.
   */
  public static final String INTENT_EXTRA_TAB_NAME = "TAB_NAME";
  public static final String INTENT_EXTRA_JOB_ASS_ID = "JOB_ASS_ID";
  public static final String INTENT_EXTRA_JOB_ID = "JOB_ID";
  public static final String INTENT_EXTRA_FROM_NOTIFICATION = "FROM_NOTIFICATION";
  public static final String INTENT_EXTRA_ACCEPTED_JOB_FILTER = "ACCEPTED_FILTER_NAME";
  /**
   * Primary-navigation value in a web NAVIGATE event; when TabsWebInterface sees it, the pager
   * moves to index 1, which is Accepted given the tab order set in onCreate.
   */
  public static final String LEGACEY_TAB_LEADS = "Leads";

  private static final String TAG_DIALOG = "DIALOG";
  private static final String TAG_UPGRADE_PROMPT_DIALOG = "UpgradePromptDialog";

  private static final String TAG_QUIZ = "QUIZ";

  /**
   * Sentinel meaning no previous page has been recorded yet; initSelectedPage compares against the
   * literal -1, so the two values must stay equal.
   */
  private static final int NOT_SET = -1;
  /**
   * Request code that onActivityResult matches for the overlay-permission result; any other code
   * goes to the superclass.
   */
  private final int OVERLAY_PERMISSION_REQ_CODE = 1;

  @BindView(R.id.msg_text) TextView myLblNotifier;
  @BindView(R.id.msg_action) TextView myLblNotifierAction;
  @BindView(R.id.vg_notifier) ViewGroup myVgNotifier;
  @BindView(R.id.onboarding_bubble) ViewGroup myOnboardingBubble;
  @BindView(R.id.viewpager) ViewPager myViewPager;

  private SectionPagerAdapter myPagerAdapter;
  /**
   * Page shown before the latest selection. initSelectedPage reads it to detect leaving Invites,
   * so onPageSelected and onCreate update it only after that call.
   */
  private int myPreviousPagePosition = NOT_SET;
  /**
   * Latest permissions received through onSetupPermissions or onPermissionChanged; getItem passes
   * them to a newly built AccountFragment if they have already arrived.
   */
  private PermissionsInteractor myPermissions;

  /**
   * Records attribution, opens onboarding with false as its second argument (onResume passes
   * true), then hides the bubble.
   */
  @OnClick(R.id.button_close) void onCloseOnboardingBubbleClick() {
    trackAttributionEvent("press onboarding progress banner");
    startActivity(OnboardingMainActivity.Companion.getStartActivityIntent(this, false));
    myOnboardingBubble.setVisibility(View.GONE);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    setContentBase(R.layout.activity_base_toolbar_tabs_account_hint);
    setContentView(R.layout.activity_main);

    // Keeps up to two pages on each side of the current one created. For example, with Accepted
    // (position 1) selected, positions 0 to 3 stay alive and only Help (4) may be released.
    myViewPager.setOffscreenPageLimit(2);
    // hide toolbar up arrow
    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    SharedPrefereneceMgr.updateLastLaunchVersionCode(this);

    //prep tabs
    myPagerAdapter = new SectionPagerAdapter(getSupportFragmentManager());
    // The order of these addTab calls sets the positions: Invites 0, Accepted 1, Messages 2,
    // Account 3, Help 4. They must run before setAdapter, because getCount and every position
    // lookup read this list.
    myPagerAdapter.addTab(SectionPagerAdapter.TAB_INVITES);
    myPagerAdapter.addTab(SectionPagerAdapter.TAB_ACCEPTED);
    myPagerAdapter.addTab(SectionPagerAdapter.TAB_MESSAGES);
    myPagerAdapter.addTab(SectionPagerAdapter.TAB_ACCOUNT);
    myPagerAdapter.addTab(SectionPagerAdapter.TAB_HELP);

    // Runs only if a permission callback has already set the field. It forwards the permissions to
    // fragments already attached to the fragment manager.
    if (myPermissions != null) {
      // refresh permissions if available
      onPermissionChanged(myPermissions);
    }

    myViewPager.setAdapter(myPagerAdapter);

    setViewpagerOnTabLayout(myViewPager);

    // The start page must be set before initSelectedPage reads getCurrentItem.
    // myPreviousPagePosition is still NOT_SET here, so initSelectedPage skips the database clear
    // and only expands the toolbar if Account is the start tab.
    initViewPagerPosition();
    initSelectedPage();
    myPreviousPagePosition = myViewPager.getCurrentItem();
    // Reads FROM_NOTIFICATION before onResume resets it to false, so a launch from a notification
    // still suppresses the prompt.
    tryShowUpgradeDialog();
    setupQualtrics();

    getAppServicesComponent().getMessageCentreSyncer().connect();
  }

  /**
   * A RESULT_OK for the overlay request reapplies the intent's tab as the current page. Results
   * for any other request code go to the superclass.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == OVERLAY_PERMISSION_REQ_CODE && resultCode == RESULT_OK) {
      initViewPagerPosition();
    } else if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        Settings.canDrawOverlays(this);
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override protected void onResume() {
    super.onResume();

    // Listeners are registered only for a logged-in user, while onPause removes them in every
    // case. Because of this, page-change tracking, which reads the user, runs only while someone
    // is logged in.
    if (UserAccountMgr.getInstance().isUserLoggedIn()) {
      JobsMgr.getInstance().addJobListener(this);
      JobsMgr.getInstance().addJobLoaderListener(this);
      myViewPager.addOnPageChangeListener(this);

      // True when the user does not have full access to the HIPAY_PAYMENT_FEATURE_DISABLED
      // permission; the payment banner needs this as well as the account-banner flag.
      boolean hasHipayPermission = !ContextExtensionsKt.checkPermissionHasFullAccess(getContext(),
          TradiePermissions.HIPAY_PAYMENT_FEATURE_DISABLED);

      if (UserAccountMgr.getInstance().isShowAccountBanner() && hasHipayPermission) {
        showNotification(getString(R.string.payment_no_account), getString(R.string.add_details),
            getResources().getColor(R.color.hipages_teal));
      } else {
        hideNotificaiton();
      }

      // Shows progress once for a notification launch while jobs are still loading. Resetting the
      // extra stops later resumes from showing it again. onJobsCompleteLoadWithChanges or
      // onJobsCompleteLoadWithoutChanges hides it.
      if (getIntent().getBooleanExtra(INTENT_EXTRA_FROM_NOTIFICATION, false)
          && JobsMgr.getInstance().isJobsLoading()) {
        showProgress();
        getIntent().putExtra(INTENT_EXTRA_FROM_NOTIFICATION, false);
      }
      trackTabViewByPosition(myViewPager.getCurrentItem());

      MessageMgr.getInstance().addMessageUpdateListener(this);

      // Runs after the message listener is registered, so any indicator change after this check
      // still reaches the tab through the callbacks.
      refreshNewIndicator();
    }

    TradieApplication app = (TradieApplication) getApplication();
    AuthenticatedUser.User user = getAppServicesComponent().getUserAccountMgr().getUser();
    // Opens onboarding only when all of these hold: the tradie-onboarding permission, a non-null
    // user, the application reporting onboarding not yet shown, and the user's own flag.
    if (ApplicationExtensionsKt.hasPermission(this, TradiePermissions.TRADIE_ONBOARDING)) {
      if (user != null && !app.hasOnboardingBeenShown()) {
        if (user.shouldShowOnboardingScreen()) {
          trackAttributionEvent("viewed in app onboarding screen on login");
          startActivity(OnboardingMainActivity.Companion.getStartActivityIntent(this, true));
        }
      }
    }

    // The tooltip shows at most once, because its preference is cleared in the same step that
    // makes the bubble visible.
    if (TradieSharedPreferenceMgr.shouldShowOnboardingToolTip()) {
      TradieSharedPreferenceMgr.hideOnboardingToolTip();
      myOnboardingBubble.setVisibility(View.VISIBLE);
    }
  }

  @Override protected void onDestroy() {
    myPagerAdapter = null;

    super.onDestroy();
  }

  @Override protected void userLoggedOut() {
    super.onResume();
  }

  /**
   * getTabPosition returns -1 for a name not in the list, and ViewPager clamps a negative item to
   * 0, so an unknown TAB_NAME opens the first tab, the same as a missing extra.
   */
  private void initViewPagerPosition() {
    String currentTab = getIntent().getStringExtra(INTENT_EXTRA_TAB_NAME);
    if (currentTab != null) {
      myViewPager.setCurrentItem(myPagerAdapter.getTabPosition(currentTab));
    } else {
      myViewPager.setCurrentItem(myPagerAdapter.getTabPosition(SectionPagerAdapter.TAB_INVITES));
    }
  }

  /**
   * Clears the current tab's flag first, then sets flags only on the other tabs and never clears
   * them. For Invites it counts JOB_ASSIGNMENTS rows that match the invited filter and have IS_NEW
   * or IS_REMINDER set, without blocking; the Messages flag comes from shared preferences.
   */
  private void refreshNewIndicator() {
    hideNewIndicatorOfCurrentTab();

    if (!isCurrentTab(SectionPagerAdapter.TAB_INVITES)) {
      // Update invites tab flag
      Datastore dataStore = Datastore.getDataStore("HIPTRADIE");
      RowCountQuery sqlQuery = new RowCountQuery("JOB_ASSIGNMENTS");
      sqlQuery.whereClause(
          JobFilter.INVITED.getDatabaseQuery().getWhereClause() + " AND (IS_NEW = 1 OR IS_REMINDER = 1)");

      dataStore.executeAggregateQuery(0, sqlQuery, new OnAggregateQueryComplete() {
        @Override public void onQueryComplete(int id, Object theObject) {
          // The aggregate result is treated as a Long. For example, a count of 3 sets the Invites
          // flag, while 0 or null leaves it unchanged. The finishing and destroyed check stops a
          // late callback from touching a closed screen.
          boolean hasNew = theObject != null && (Long) theObject > 0;
          if (hasNew && !isFinishing() && !isDestroyed()) {
            setNewIndicatorVisibilityOnTab(
                myPagerAdapter.getTabPosition(SectionPagerAdapter.TAB_INVITES), true);
          }
        }

        @Override public void onQueryFailed(int i, DatabaseException exceptionResp) {
          // Do Nothing
        }
      });
    }

    if (!isCurrentTab(SectionPagerAdapter.TAB_MESSAGES)) {
      // Update messages tab flag
      if (SharedPrefereneceMgr.hasNewMessages()) {
        setNewIndicatorVisibilityOnTab(
            myPagerAdapter.getTabPosition(SectionPagerAdapter.TAB_MESSAGES), true);
      }
    }
  }

  /**
   * Asks the server for the prompt version only when the user is logged in and the launch did not
   * come from a notification. The request is asynchronous, and a failure is only logged.
   */
  private void tryShowUpgradeDialog() {
    if (UserAccountMgr.getInstance().isUserLoggedIn()) {

      // Don't show upgrade dialog if launched from push notification click
      if (getIntent().getBooleanExtra(INTENT_EXTRA_FROM_NOTIFICATION, false)) {
        return;
      }

      ApiService.getUpgradePromptVersion().setFailedListener(new ApiService.ApiFailedResponse() {
        @Override
        public void onFailure(Throwable t) {
          Log.e(MessageMgr.class.getSimpleName(),
              "Failed to get upgrade prompt version from the server [" + t + "]");
        }
      }).enqueue(new ApiService.ApiResponse<ModelBase<UpgradePromptVersion>>() {
        @Override public void onResponse(ModelBase<UpgradePromptVersion> versionModelBase) {
          if (versionModelBase.wasSuccessful()) {
            UpgradePromptVersion versionResp = versionModelBase.getData();

            if (versionResp != null) {
              int serverAppVersion = versionResp.appVersion;

              // The stored version is written before comparing, even when no dialog appears, so
              // each server version is handled once. Example: stored 120, server 125, installed
              // 123, so 125 is stored and the dialog shows. On the next launch stored equals
              // server and nothing happens. With installed 126, 125 is stored and no dialog shows.
              if (SharedPrefereneceMgr.getLastUpgradePromptVersion() != serverAppVersion) {
                try {
                  // Get current version code of the app
                  PackageInfo pInfo =
                      getPackageManager().getPackageInfo(getPackageName(), 0);
                  int currentAppVersion = pInfo.versionCode;

                  // Update shared preferences with version after getting the versionCode
                  SharedPrefereneceMgr.setLastUpgradePromptVersion(serverAppVersion);

                  // If update is available show the upgrade dialog
                  if (currentAppVersion < serverAppVersion) {
                    ErrorReportingMgr.addEventNegativeButton(MainActivity.class, "R.string.no_thanks", R.string.no_thanks);

                    HipagesDialog.Builder dialogBuilder = new HipagesDialog.Builder();
                    dialogBuilder.setTitle(R.string.updates_available)
                        .setDesc(R.string.upgrade_available_description)
                        .setPositiveBtnText(R.string.upgrade)
                        .setNegativeBtnText(R.string.no_thanks);

                    // The tag sends button presses back to onPositiveClick and onNegativeClick,
                    // which act only on this tag.
                    dialogBuilder.show(MainActivity.this, TAG_UPGRADE_PROMPT_DIALOG);
                    trackItem(TradieEventCategory.UPGRADE_AVAILABLE, TradieEventAction.UPGRADE_DIALOGUE, "View Dialogue", new PlatformFeatureContext().addValues(EventPlatformContext.APP.toString(), EventPlatformContext.UPGRADE.toString()));
                  }
                } catch (PackageManager.NameNotFoundException e) {
                  // Failed to get current version code. Log error as non fatal and don't show dialog when this happens
                  ErrorReportingMgr.logNonFatalError("Upgrade prompt failed to get current version", e);
                }
              }
            }
          }
        }
      });
    }
  }

  /**
   * Opens the store app through the market scheme. If no activity can handle that intent, it falls
   * back to the web store page. The tag must not be null, because switching on a null String
   * throws NullPointerException.
   */
  @Override public void onPositiveClick(String tag, Parcelable parcelable) {
    switch (tag) {
      case TAG_UPGRADE_PROMPT_DIALOG:
        String appPackageName = getPackageName();
        try {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse
              ("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse
              ("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
        trackPressButton(TradieEventCategory.UPGRADE_AVAILABLE, TradieEventAction.UPGRADE_DIALOGUE, "Update Now", new PlatformFeatureContext().addValues(EventPlatformContext.APP.toString(), EventPlatformContext.UPGRADE.toString()));
        break;
    }
  }

  @Override public void onNegativeClick(String tag, Parcelable parcelable) {
    switch (tag) {
      case TAG_UPGRADE_PROMPT_DIALOG:
        trackPressButton(TradieEventCategory.UPGRADE_AVAILABLE, TradieEventAction.UPGRADE_DIALOGUE, "No Thanks", new PlatformFeatureContext().addValues(EventPlatformContext.APP.toString(), EventPlatformContext.UPGRADE.toString()));
        break;
    }
  }

  /**
   * Removes the listeners added in onResume so that callbacks stop while the screen is paused.
   */
  @Override protected void onPause() {
    super.onPause();
    JobsMgr.getInstance().removeJobListener(this);
    JobsMgr.getInstance().removeJobLoaderListener(this);
    myViewPager.removeOnPageChangeListener(this);

    MessageMgr.getInstance().removeMessageUpdateListener(this);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_main, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_search:
        trackPressIcon(TradieEventCategory.SEARCH, TradieEventAction.SEARCH_LEADS, "Search", new PlatformFeatureContext().addValues(EventPlatformContext.LEAD_MANAGEMENT.toString(), EventPlatformContext.SEARCH.toString()));
        startActivity(new Intent(MainActivity.this, SearchableActivity.class));
        return true;

      // Shows progress, then refreshes jobs and messages. Progress is hidden through the JobsMgr
      // load-complete callbacks, which arrive only while the screen is resumed.
      case R.id.action_refresh:
        showProgress();
        JobsMgr.getInstance().refreshJobs();
        MessageMgr.getInstance().refreshMessages();
        trackPressButton(EventCategoryImpl.LEAD_MANAGEMENT, TradieEventAction.CHECK_UPDATES, "Refresh", new PlatformFeatureContext().addValues(EventPlatformContext.LEAD_MANAGEMENT.toString(), EventPlatformContext.INVITES.toString()));
        return true;

      case R.id.action_settings:
        startActivity(new Intent(MainActivity.this, SettingsActivity.class));
        return true;

      case R.id.action_fav:
        startActivity(JobDetailsActivity.Companion.getStartActivityIntent(this, JobDetailsActivity.JobDetailsType.FAVOURITE));
        trackPressLabel(EventCategoryImpl.NAVIGATION, TradieEventAction.ACCEPTED_NAVIGATION, "Star", new PlatformFeatureContext().addValues(EventPlatformContext.LEAD_MANAGEMENT.toString(), EventPlatformContext.LEAD_STATUS.toString()));
        return true;

      case R.id.action_archive:
        startActivity(JobDetailsActivity.Companion.getStartActivityIntent(this, JobDetailsActivity.JobDetailsType.ARCHIVED));
        trackPressLabel(EventCategoryImpl.NAVIGATION, TradieEventAction.ACCEPTED_NAVIGATION, "Archived", new PlatformFeatureContext().addValues(EventPlatformContext.LEAD_MANAGEMENT.toString(), EventPlatformContext.LEAD_STATUS.toString()));
        return true;

      case R.id.action_lead_settings:
        startActivity(new Intent(MainActivity.this, LeadSettingsActivity.class));
        return true;

      case R.id.action_waitlisted:
        startActivity(JobDetailsActivity.Companion.getStartActivityIntent(this, JobDetailsActivity.JobDetailsType.WAITLISTED));
        trackPressLabel(EventCategoryImpl.NAVIGATION, TradieEventAction.ACCEPTED_NAVIGATION, "Waitlisted", new PlatformFeatureContext().addValues(EventPlatformContext.LEAD_MANAGEMENT.toString(), EventPlatformContext.LEAD_STATUS.toString()));
        return true;

      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override public String getScreenViewName() {
    return null;
  }

  @Override public void onJobsStartLoad() {
  }

  @Override public void onJobsFailedToLoad(Throwable throwable, JobFilter jobFilter) {
  }

  /**
   * Returns early until the Invites fragment has been created, because the adapter fills its
   * fragment map only in instantiateItem. If Invites is not on screen, the first assignment that
   * is invited, available, and new or a reminder sets its flag. Otherwise the current tab's flag
   * is cleared.
   */
  @Override public void onJobUpdatesReceived(List<TradieJobAssignment> jobAssignments) {
    InvitesFragment fragment =
        (InvitesFragment) myPagerAdapter.getFragment(SectionPagerAdapter.TAB_INVITES);
    if (fragment == null) {
      return;
    }
    if (!isCurrentTab(SectionPagerAdapter.TAB_INVITES)) {
      for (TradieJobAssignment jobAssignment : jobAssignments) {
        if (TradieJobAssignment.AssignmentStatus.INVITED == jobAssignment.getAssignmentStatus()
            && TradieJobAssignment.JobStatus.AVAILABLE == jobAssignment.getJobStatus()
            && (jobAssignment.isNew() || jobAssignment.isReminder())) {
          setNewIndicatorVisibilityOnTab(
              myPagerAdapter.getTabPosition(SectionPagerAdapter.TAB_INVITES), true);

          // no need to continue iterating the loop
          break;
        }
      }
    } else {
      hideNewIndicatorOfCurrentTab();
    }

  }

  /**
   * Returns true at the first assignment with the given status whose job is AVAILABLE; an empty
   * list returns false.
   */
  private boolean hasJobAssignmentsOfType(List<TradieJobAssignment> jobs,
      TradieJobAssignment.AssignmentStatus type) {
    for (TradieJobAssignment assignment : jobs) {
      if (type == assignment.getAssignmentStatus()
          && TradieJobAssignment.JobStatus.AVAILABLE == assignment.getJobStatus()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Both load-complete callbacks hide the progress shown by a refresh or a notification launch.
   */
  @Override public void onJobsCompleteLoadWithChanges(JobFilter jobFilter) {
    hideProgress();
  }

  @Override public void onJobsCompleteLoadWithoutChanges(JobFilter jobFilter) {
    hideProgress();
  }

  @Override public void onMsgStartRefresh() {
  }

  @Override public void onMsgCompleteRefresh() {
  }

  @Override public void onRefreshFailed(Throwable e) {
  }

  @Override public void onLogout() {

  }

  /**
   * Both message callbacks go through refreshNewMessageIndicator.
   */
  @Override public void onMessagesUpdated(List<Message> msgs) {
    refreshNewMessageIndicator(msgs);
  }

  @Override public void onConversationMessagesUpdated(int convId, List<Message> msgs) {
    refreshNewMessageIndicator(msgs);
  }

  @Override public void onConversationMessagesUpdateEmpty(int convId) {

  }

  /**
   * When Messages is on screen, its flag and the stored new-messages preference are cleared.
   * Otherwise a non-empty list sets the flag, and a null or empty list leaves it as it is.
   */
  private void refreshNewMessageIndicator(List<Message> msgs) {
    if (isCurrentTab(SectionPagerAdapter.TAB_MESSAGES)) {
      hideNewIndicatorOfCurrentTab();
    } else if (msgs != null && !msgs.isEmpty()) {
      setNewIndicatorVisibilityOnTab(
          myPagerAdapter.getTabPosition(SectionPagerAdapter.TAB_MESSAGES), true);
    }
  }

  /**
   * Only stores the permissions and does not forward them to fragments, unlike
   * onPermissionChanged.
   */
  @Override public void onSetupPermissions(PermissionsInteractor permissions) {
    myPermissions = permissions;
  }

  /**
   * Forwards the permissions to each attached fragment that implements HipagesPermissions. A
   * fragment created later gets them through getItem, but only the Account tab does so.
   */
  @Override public void onPermissionChanged(PermissionsInteractor permissions) {
    myPermissions = permissions;

    List<Fragment> fragments = getSupportFragmentManager().getFragments();
    if (fragments != null) {
      for (Fragment fragment : fragments) {
        if (fragment instanceof HipagesPermissions) {
          ((HipagesPermissions) fragment).onPermissionChanged(myPermissions);
        }
      }
    }
  }

  /**
   * The banner can be clicked only when actionText is non-empty; an empty action hides the action
   * label and removes any earlier click listener. color is a resolved color int, not a resource
   * id.
   */
  public void showNotification(String msgText, String actionText, int color) {
    myLblNotifier.setText(msgText);
    myLblNotifierAction.setText(actionText);
    myVgNotifier.setVisibility(View.VISIBLE);
    myVgNotifier.setBackgroundColor(color);
    if (TextUtils.isEmpty(actionText)) {
      myVgNotifier.setOnClickListener(null);
      myLblNotifierAction.setVisibility(View.GONE);
    } else {
      myLblNotifierAction.setVisibility(View.VISIBLE);
      myVgNotifier.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Logs a button press here, and onNotificationClick logs a separate item press, so each
          // click records two events.
          trackPressButton(EventCategoryImpl.PAYMENTS, TradieEventAction.ENTER_BANK_DETAILS, "Enter Bank Details", new PlatformFeatureContext().addValues(EventPlatformContext.PAYMENTS.toString(), EventPlatformContext.MANAGE_BANK_ACCOUNT.toString()));
          onNotificationClick();
        }
      });
    }
  }

  public void hideNotificaiton() {
    myVgNotifier.setVisibility(View.GONE);
  }

  private void onNotificationClick() {

    Intent intent = new Intent(MainActivity.this,
        CreateUserAccountActivity.class);
    startActivity(intent);
    trackPressItem(EventCategoryImpl.PAYMENTS, TradieEventAction.ENTER_BANK_DETAILS, "Add Details Banner", new PlatformFeatureContext().addValues(EventPlatformContext.PAYMENTS.toString(), EventPlatformContext.MANAGE_BANK_ACCOUNT.toString()));

  }

  /**
   * Returns a new TabsWebInterface on each call; the fragment argument is not used.
   */
  @Override public WebInterface getWebInterface(Fragment fragment) {
    return new TabsWebInterface();
  }

  @Override public void onPageScrolled(int position, float positionOffset,
      int positionOffsetPixels) {
    // No Impl
  }

  /**
   * initSelectedPage must run before myPreviousPagePosition is updated, because it compares the
   * old page with the new one. Example: previous 0 (Invites) and selected 2 (Messages), so it
   * clears the new and reminder columns.
   */
  @Override public void onPageSelected(int position) {
    initSelectedPage();
    hideNewIndicatorOfCurrentTab();

    trackTabViewByPosition(position);

    myPreviousPagePosition = position;

    // A visible bubble has its preference cleared before it is hidden; the bubble is hidden on
    // every page change.
    if (myOnboardingBubble.getVisibility() == View.VISIBLE) {
      TradieSharedPreferenceMgr.hideOnboardingToolTip();
    }

    // Reloads the message-centre fragment when Messages becomes current, but only if it is a
    // MessageCentreHostFragment.
    if (isCurrentTab(SectionPagerAdapter.TAB_MESSAGES)) {
      Fragment fragment = myPagerAdapter.getFragment(SectionPagerAdapter.TAB_MESSAGES);
      if (myPagerAdapter.getFragment(SectionPagerAdapter.TAB_MESSAGES)
          instanceof MessageCentreHostFragment) {
        ((MessageCentreHostFragment) fragment).reload();
      }
    }

    myOnboardingBubble.setVisibility(View.GONE);
  }

  @Override public void onPageScrollStateChanged(int state) {
    // No Impl
  }

  /**
   * Full access to ENABLE_MC_SEND_BIRD chooses the attribution event name and the hasNewMC value.
   * The item event and the tab-view event then share one context built for that same permission.
   */
  private void trackMessageTabClick() {
    CustomMapContext customMapContext = new CustomMapContext();

    if (ContextExtensionsKt.checkPermissionHasFullAccess(getContext(),
        TradiePermissions.ENABLE_MC_SEND_BIRD)) {
      customMapContext.getEventMap().put("hasNewMC", true);
      this.trackAttributionEvent("view message thread list", customMapContext);
    } else {
      customMapContext.getEventMap().put("hasNewMC", false);
      this.trackAttributionEvent("view message thread list (old)", customMapContext);
    }

    OptimizelyTextContext optimizelyContext =
        MessageCentreOptimizelyContext.Companion.getContext(this,
            TradiePermissions.ENABLE_MC_SEND_BIRD);

    PlatformFeatureContext platformFeatureContext = new PlatformFeatureContext().addValue(1,
        MessageCentreEventPlatforms.MESSAGE_CENTER.toString())
        .addValue(2, MessageCentreEventPlatforms.VIEW_MESSAGES.toString());

    this.trackItem(MessageCentreEventCategories.MESSAGES,
        MessageCentreEventActions.VIEW_MESSAGES,
        "Press Messages Icon",
        optimizelyContext,
        platformFeatureContext);

    this.trackTabView(SectionPagerAdapter.TAB_MESSAGES,
        new PlatformFeatureContext().addValues(EventPlatformContext.MESSAGE_CENTRE.toString(),
            EventPlatformContext.VIEW_MESSAGES.toString()),
        optimizelyContext);
  }

  /**
   * Maps a position to its tab name and logs a navigation icon press plus a tab view for each tab.
   * Invites adds " - V4 Paused" to the view name when the user's product is paused. Accepted uses
   * the inner tab name of JobsCentreFragment and skips the view if that fragment has not been
   * created yet.
   */
  private void trackTabViewByPosition(int position) {
    String tabsName = myPagerAdapter.getFragmentTitle(position);

    switch (tabsName) {
      case SectionPagerAdapter.TAB_INVITES:

        trackPressIcon(EventCategoryImpl.NAVIGATION, EventActionImpl.MAIN_NAVIGATION, "Invites", new PlatformFeatureContext().addValues(EventPlatformContext.LEAD_MANAGEMENT.toString(), EventPlatformContext.INVITES.toString()));

        if (UserAccountMgr.getInstance().getUser().isValueProductPaused()) {
          this.trackTabView(SectionPagerAdapter.TAB_INVITES + " - V4 Paused", new PlatformFeatureContext().addValues(EventPlatformContext.LEAD_INVITATION.toString(), EventPlatformContext.INVITES.toString()));
        } else {
          this.trackTabView(SectionPagerAdapter.TAB_INVITES, new PlatformFeatureContext().addValues(EventPlatformContext.LEAD_INVITATION.toString(), EventPlatformContext.INVITES.toString()));
        }

        break;
      case SectionPagerAdapter.TAB_ACCEPTED:
        trackPressIcon(EventCategoryImpl.NAVIGATION, EventActionImpl.MAIN_NAVIGATION, "Accepted", new PlatformFeatureContext().addValues(EventPlatformContext.LEAD_MANAGEMENT.toString(), EventPlatformContext.LEAD_STATUS.toString()));
        JobsCentreFragment f = (JobsCentreFragment) myPagerAdapter
            .getFragment(SectionPagerAdapter.TAB_ACCEPTED);
        if (f != null) {
          this.trackTabView(f.getCurrentTabName(), new PlatformFeatureContext().addValues(EventPlatformContext.LEAD_MANAGEMENT.toString(), EventPlatformContext.LEAD_STATUS.toString()));
        }
        break;
      case SectionPagerAdapter.TAB_MESSAGES:
        trackMessageTabClick();
        break;
      case SectionPagerAdapter.TAB_ACCOUNT:
        trackPressIcon(EventCategoryImpl.NAVIGATION, EventActionImpl.MAIN_NAVIGATION, "Account", new PlatformFeatureContext().addValue(1, EventPlatformContext.MANAGE_ACCOUNT.toString()));
        this.trackTabView(SectionPagerAdapter.TAB_ACCOUNT, new PlatformFeatureContext().addValue(1, EventPlatformContext.MANAGE_ACCOUNT.toString()));
        break;
      case SectionPagerAdapter.TAB_HELP:
        trackPressIcon(EventCategoryImpl.NAVIGATION, EventActionImpl.MAIN_NAVIGATION, "Help", new PlatformFeatureContext().addValue(1, EventPlatformContext.MANAGE_ACCOUNT.toString()));
        this.trackTabView(SectionPagerAdapter.TAB_HELP);
    }
  }

  /**
   * Compares the name of the current page with the given name; List.get throws if the current item
   * is outside the tab list.
   */
  private boolean isCurrentTab(String tab) {
    int prevPagePosition = myViewPager.getCurrentItem();
    String prevPageTitle = myPagerAdapter.getFragmentTitle(prevPagePosition);
    return prevPageTitle.equals(tab);
  }

  /**
   * When the user leaves Invites for another tab, it sets IS_REMINDER and IS_NEW to false in
   * JOB_ASSIGNMENTS, with no where clause set on the update. This stops refreshNewIndicator's
   * count query from raising the Invites flag again. On success it hides that flag; on failure it
   * logs and reports a non-fatal error. Selecting Account also expands the toolbar.
   */
  private void initSelectedPage() {

    int currentPagePosition = myViewPager.getCurrentItem();
    String currentPageTitle = myPagerAdapter.getFragmentTitle(currentPagePosition);

    String prevPageTitle = myPreviousPagePosition != -1 ? myPagerAdapter.getFragmentTitle(
        myPreviousPagePosition) : null;

    if (SectionPagerAdapter.TAB_INVITES.equals(prevPageTitle) && !SectionPagerAdapter.TAB_INVITES
        .equals(
            currentPageTitle)) {
      Map<String, Object> json = new HashMap<>();
      json.put("IS_REMINDER", Boolean.FALSE);
      json.put("IS_NEW", Boolean.FALSE);
      Update dbJsonUpdate = new Update<>("JOB_ASSIGNMENTS", json);
      Datastore.getDataStore("HIPTRADIE")
          .executeNonQuery(0, dbJsonUpdate, new OnNonQueryComplete() {
            @Override public void onNonQueryComplete(int token, int i) {
              setNewIndicatorVisibilityOnTab(
                  myPagerAdapter.getTabPosition(SectionPagerAdapter.TAB_INVITES), false);
            }

            @Override public void onNonQueryFailed(int i, DatabaseException exception) {
              // local database failed to update...
              Log.w(MainActivity.class.getSimpleName(),
                  "Failed to update reminder and new fields in database [" + exception + "]");
              ErrorReportingMgr.logNonFatalError(
                  new DatabaseException("Failed to update reminder and new fields in database ",
                      exception));
            }
          });
    }

    if (SectionPagerAdapter.TAB_ACCOUNT.equals(currentPageTitle)) {
      setToolbarExpanded(true);
    }
  }

  /**
   * Acts only on Invites and Messages. For Messages it also resets the stored new-messages
   * preference that refreshNewIndicator reads. The titles compare equal because getPageTitle
   * returns the same String held in the tab list.
   */
  private void hideNewIndicatorOfCurrentTab() {
    int prevPagePosition = myViewPager.getCurrentItem();

    CharSequence prevPageTitle = myPagerAdapter.getPageTitle(prevPagePosition);

    if (SectionPagerAdapter.TAB_INVITES.equals(prevPageTitle)) {
      setNewIndicatorVisibilityOnTab(prevPagePosition, false);
    } else if (SectionPagerAdapter.TAB_MESSAGES.equals(prevPageTitle)) {
      setNewIndicatorVisibilityOnTab(prevPagePosition, false);
      SharedPrefereneceMgr.setNewMessages(false);
    }
  }

  /**
   * Stores the filter in the adapter so an Accepted fragment built later starts with it. If the
   * fragment is already visible it applies the filter now, then switches to Accepted.
   */
  @Override public void showLeads(JobFilter selectedFilter) {
    myPagerAdapter.showSelectedJobsList(selectedFilter);
    myViewPager.setCurrentItem(myPagerAdapter.getTabPosition(SectionPagerAdapter.TAB_ACCEPTED));
  }

  /**
   * For the onboarding account item, switches to Invites without animation after 500 ms. The
   * Handler is created on the thread running this callback.
   */
  @Override public void onActionClicked(AccountFragment.AccountItem item) {
    if (item.getTitleRes() == R.string.onboarding_accounts_item_title) {
      new Handler().postDelayed(new Runnable() {
        @Override public void run() {
          myViewPager.setCurrentItem(
              myPagerAdapter.getTabPosition(SectionPagerAdapter.TAB_INVITES), false);
        }
      }, 500);
    }
  }

  /**
   * Falls back to the activity's default back behaviour when asked through
   * DefaultHardwareBackBtnHandler.
   */
  @Override public void invokeDefaultOnBackPressed() {
    super.onBackPressed();
  }

  /**
   * Passes the three Qualtrics ids from string resources, the "Tradie" label, this activity and a
   * new QualtricsDataSource to the feedback handler.
   */
  private void setupQualtrics() {
    getAppServicesComponent().getQualtricsFeedbackHandler().setup(
        getString(R.string.qualtrics_project_id),
        getString(R.string.qualtrics_brand_id),
        getString(R.string.qualtrics_intercept_id),
        "Tradie",
        this, new QualtricsDataSource());
  }

  /**
   * Bridge given to web fragments under the WebViewJavascriptBridge name. UPDATE_TITLE events and
   * unknown events are ignored. A NAVIGATE payload is parsed with Gson, and a primary navigation
   * of "Leads" moves the pager to index 1.
   */
  public class TabsWebInterface implements WebInterface {

    private static final String INTERFACE_NAME = "WebViewJavascriptBridge";

    private static final String EVENT_NAVIGATE = "NAVIGATE";
    private static final String EVENT_UPDATE_TITLE = "UPDATE_TITLE";

    @Override public void send(String event, JsonObject msg) {
      if (EVENT_UPDATE_TITLE.equals(event)) {
        // title updates are not handled here
      } else if (EVENT_NAVIGATE.equals(event)) {
        WebNavigateEvent navigateEvent =
            new Gson().fromJson(msg, WebNavigateEvent.class);
        if (LEGACEY_TAB_LEADS.equals(navigateEvent.getPrimaryNavigation())) {
          myViewPager.setCurrentItem(1);
        }
      }
    }

    @Override public String getInterfaceName() {
      return INTERFACE_NAME;
    }
  }

  /**
   * The list of tab names sets the order, the count, the titles and the positions. The
   * name-to-fragment map holds only pages that have been instantiated, so getFragment returns null
   * for a page not yet created.
   */
  public class SectionPagerAdapter extends FragmentPagerAdapter {

    public static final String TAB_INVITES = "Invites";
    public static final String TAB_ACCEPTED = "Accepted";
    public static final String TAB_MESSAGES = "Messages";
    public static final String TAB_ACCOUNT = "Account";
    public static final String TAB_HELP = "Help";

    private List<String> myTabNames = new ArrayList<>();
    private Map<String, Fragment> myFragmentsByName = new HashMap<>();

    private JobFilter mySelectedFilter;

    public SectionPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    public void addTab(String name) {
      myTabNames.add(name);
    }

    /**
     * indexOf gives -1 for an unknown name and the first match for a repeated name.
     */
    public int getTabPosition(String name) {
      return myTabNames.indexOf(name);
    }

    public Fragment getFragment(String name) {
      return myFragmentsByName.get(name);
    }

    public List<String> getTabNames() {
      return myTabNames;
    }

    /**
     * super returns the fragment the FragmentManager already holds, or calls getItem. Recording it
     * here also captures fragments restored after the activity is recreated, when getItem is not
     * called.
     */
    @Override public Object instantiateItem(ViewGroup container, int position) {
      Fragment fragment = (Fragment) super.instantiateItem(container, position);
      String tabName = myTabNames.get(position);
      if (fragment != null) {
        myFragmentsByName.put(tabName, fragment);
      }
      return fragment;
    }

    /**
     * The Accepted filter is chosen in this order: the intent extra, then a filter set earlier by
     * showLeads, then ACCEPTED. An unrecognised tab name returns null.
     */
    @Override public Fragment getItem(int position) {
      String tabName = myTabNames.get(position);
      Fragment fragment = null;
      if (TAB_INVITES.equals(tabName)) {
        fragment = InvitesFragment.Companion.newInstance();
      } else if (TAB_ACCEPTED.equals(tabName)) {
        JobFilter filter;

        if (getIntent().getSerializableExtra(INTENT_EXTRA_ACCEPTED_JOB_FILTER) != null) {
          filter = (JobFilter) getIntent().getSerializableExtra(INTENT_EXTRA_ACCEPTED_JOB_FILTER);
        } else {
          filter = mySelectedFilter != null ? mySelectedFilter : JobFilter.ACCEPTED;
        }

        fragment = JobsCentreFragment.Companion.newInstance(filter);
      } else if (TAB_MESSAGES.equals(tabName)) {
        fragment = TradieMessageCentreHostFragment.Companion.newInstance();
      } else if (TAB_ACCOUNT.equals(tabName)) {
        fragment = new AccountFragment();
        // AccountFragment now rereads the permissions on resume and no longer takes them here.
        if (myPermissions != null && fragment instanceof HipagesPermissions) {
          // Just in case if main activity loaded AFTER permissions triggered, then configure item according to permissions.
          ((HipagesPermissions) fragment).onPermissionChanged(myPermissions);
        }
      } else if (TAB_HELP.equals(tabName)) {
        fragment = new HelpFragment();
      }
      return fragment;
    }

    /**
     * Saves the filter for later creation of the Accepted fragment. It is applied now only if that
     * fragment exists and is visible.
     */
    public void showSelectedJobsList(JobFilter jobFilter) {
      mySelectedFilter = jobFilter;
      Fragment fragment = getFragment(TAB_ACCEPTED);
      if (fragment instanceof JobsCentreFragment && fragment.isVisible()) {
        ((JobsCentreFragment) fragment).showFilterJobs(jobFilter);
      }
    }

    @Override public int getCount() {
      return myTabNames.size();
    }

    /**
     * List.get throws for an out-of-range position, so initSelectedPage checks for -1 before it
     * looks up the previous page.
     */
    public String getFragmentTitle(int position) {
      return myTabNames.get(position);
    }

    @Override public CharSequence getPageTitle(int position) {
      return myTabNames.get(position);
    }
  }

}
