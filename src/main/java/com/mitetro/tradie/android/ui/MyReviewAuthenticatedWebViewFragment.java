/*
 * Decides, for each url the reviews web view tries to load, whether the base fragment loads it or
 * a native screen opens instead. shouldOverrideUrlLoading tests the url against fixed path
 * fragments in a set order. The helpers build intents for the main screen with a tab name, for a
 * job-details screen, for the message screen, or for a new authenticated web view activity.
 * Returning true tells the web view that the load was handled here.
 */
package com.mitetro.tradie.android.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.mitetro.common.android.ui.AuthenticatedWebViewActivity;
import com.mitetro.common.android.ui.AuthenticatedWebViewFragment;
import com.mitetro.tradie.android.pojo.JobFilter;
import com.mitetro.tradie.android.ui.leadmanagement.jobs.JobDetailsActivity;
import com.mitetro.tradie.android.ui.messagecentre.MessageActivity;

/**
 * Intercepts navigation urls from the reviews web view and opens the matching
 * native screen, or a new web view for anything else.
 */
public class MyReviewAuthenticatedWebViewFragment extends AuthenticatedWebViewFragment {

    /**
     * The paths are matched with contains, so a path counts when it appears anywhere in the url,
     * not only as the exact path.
     */
    private static final String INTERCEPT_PATH_LEADS_INVITED = "/account/leads/invited";
    private static final String INTERCEPT_PATH_LEADS_ACCEPTED = "/account/leads/accepted";
    private static final String INTERCEPT_PATH_LEADS_ACCEPTED_HIRED = "/account/leads/accepted/hired";
    private static final String INTERCEPT_PATH_LEADS_ACCEPTED_COMPLETED = "/account/leads/accepted/completed";
    private static final String INTERCEPT_PATH_LEADS_ARCHIVED = "/account/leads/archived";
    private static final String INTERCEPT_PATH_LEADS_WAITLISTED = "/account/leads/waitlisted";
    private static final String INTERCEPT_PATH_REVIEWS = "/account/reviews/";
    private static final String INTERCEPT_PATH_MESSAGECENTRE = "/message_centre";
    private static final String INTERCEPT_PATH_MESSAGECENTRE_CONVERSATION = "/message_centre/conversation/";

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        // When getContext() is null, no screen can be started. The method then returns false, and
        // the web view loads the url itself.
        Context context = getContext();
        if (url != null && context != null) {
            // Review urls go to the base class, so review pages keep loading inside this web view.
            if (url.contains(INTERCEPT_PATH_REVIEWS)) {
                return super.shouldOverrideUrlLoading(view, url);
            } else if (url.contains(INTERCEPT_PATH_LEADS_INVITED)) {
                showMainTab(context, com.mitetro.tradie.android.rn.ui.main.MainActivity.TabName.INVITES.getTabName());
            } else if (url.contains(INTERCEPT_PATH_LEADS_ACCEPTED_HIRED)) {
                showAcceptedTab(getActivity(), JobFilter.HIRED);
            } else if (url.contains(INTERCEPT_PATH_LEADS_ACCEPTED_COMPLETED)) {
                showAcceptedTab(context, JobFilter.COMPLETED);
            } else if (url.contains(INTERCEPT_PATH_LEADS_ACCEPTED)) {
                showAcceptedTab(context, JobFilter.ACCEPTED);
            } else if (url.contains(INTERCEPT_PATH_MESSAGECENTRE_CONVERSATION)) {
                Intent messsageIntent = new Intent(context, MessageActivity.class);
                messsageIntent.setData(Uri.parse(url));
                view.getContext().startActivity(messsageIntent);
                return true;
            } else if (url.contains(INTERCEPT_PATH_MESSAGECENTRE)) {
                showMainTab(context, com.mitetro.tradie.android.rn.ui.main.MainActivity.TabName.MESSAGES.getTabName());
            } else if (url.contains(INTERCEPT_PATH_LEADS_WAITLISTED)) {
                startActivity(JobDetailsActivity.Companion.getStartActivityIntent(context, JobDetailsActivity.JobDetailsType.WAITLISTED));
            } else if (url.contains(INTERCEPT_PATH_LEADS_ARCHIVED)) {
                startActivity(JobDetailsActivity.Companion.getStartActivityIntent(context, JobDetailsActivity.JobDetailsType.ARCHIVED));
            } else {
                // Any url that matches no known path opens in a new authenticated web view
                // activity instead of loading in this one.
                openWebViewWithXUpNavigation(url);
            }
            return true;
        }
        return false;
    }

    /**
     * The acceptedJobFilter extra is added only when it is non-null. Without it, the main screen
     * gets just the accepted tab name.
     */
    private void showAcceptedTab(Context context, JobFilter acceptedJobFilter) {
        Intent startActivityIntent = com.mitetro.tradie.android.rn.ui.main.MainActivity.Companion.getStartActivityIntent(context);
        startActivityIntent.putExtra("TAB_NAME", com.mitetro.tradie.android.rn.ui.main.MainActivity.TabName.ACCEPTED.getTabName());
        if (acceptedJobFilter != null)
            startActivityIntent.putExtra("ACCEPTED_FILTER_NAME", acceptedJobFilter);
        context.startActivity(startActivityIntent);
    }


    /**
     * The tab is chosen only by the "TAB_NAME" extra, in the same form that showAcceptedTab uses.
     */
    private void showMainTab(Context context, String tabName) {
        Intent startActivityIntent = com.mitetro.tradie.android.rn.ui.main.MainActivity.Companion.getStartActivityIntent(context);
        startActivityIntent.putExtra("TAB_NAME", tabName);
        context.startActivity(startActivityIntent);
    }

    private void openWebViewWithXUpNavigation(String url) {
        Intent authenticatedWebViewActivityIntent = new Intent(getContext(), AuthenticatedWebViewActivity.class);
        authenticatedWebViewActivityIntent.putExtra("URL", url);
        // The user id comes from this fragment's arguments, so getArguments() must not be null.
        // getInt gives 0 when "USER_ID" is absent.
        authenticatedWebViewActivityIntent.putExtra("USER_ID", getArguments().getInt("USER_ID"));
        authenticatedWebViewActivityIntent.putExtra("TITLE", "");
        authenticatedWebViewActivityIntent.putExtra("UPDATE_ACTIVITY_TITLE", true);
        authenticatedWebViewActivityIntent.putExtra("SHOW_X_UP_NAVIGATION", true);
        startActivity(authenticatedWebViewActivityIntent);
    }
}
