/*
 * Hosts every paywall variant and chooses its fragment from the PAY_WALL_TYPE extra. An
 * outstanding invoice screen and an invalid ABN screen are built locally. Any other type loads an
 * authenticated web page for the job assignment's invitation. For that web page the activity
 * supplies a PayWallWebInterface, which can finish it with a result. Back and up presses are
 * tracked as a paywall exit when the invoice fragment is shown; otherwise they are forwarded to a
 * fragment that listens for them.
 */
package com.mitetro.tradie.android.ui.paywall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.mitetro.client.tracking.EventTracking.EventContext;
import com.mitetro.common.android.accounts.UserAccountMgr;
import com.mitetro.common.android.pojo.JobAssignment;
import com.mitetro.common.android.track.EventCategoryImpl;
import com.mitetro.common.android.track.EventPlatformContext;
import com.mitetro.common.android.track.EventScreenNames;
import com.mitetro.common.android.track.context.PlatformFeatureContext;
import com.mitetro.common.android.ui.AuthenticatedWebViewFragment;
import com.mitetro.common.android.ui.HipFragment;
import com.mitetro.common.android.ui.OnBackPressedListener;
import com.mitetro.common.android.ui.WebInterface;
import com.mitetro.common.android.utils.FragmentUtils;
import com.mitetro.tradie.android.R;
import com.mitetro.tradie.android.pojo.PayWallType;
import com.mitetro.tradie.android.track.TradieEventAction;
import com.mitetro.tradie.android.ui.TradieActivity;
import com.mitetro.tradie.android.ui.paywall.abnpaywall.AbnPayWallFragment;

public class PayWallActivity extends TradieActivity implements AuthenticatedWebViewFragment.Callback {

    public static final String JOB_ASSIGNMENT = "JOB_ASSIGNMENT";
    public static final String PAY_WALL_TYPE = "PAY_WALL_TYPE";

    private static final String EVENT_PAYWALL_EXIT = "Hit \"X\" on Paywall\t";

    private JobAssignment myJobAssignment;
    private String myScreenViewName;
    private EventContext[] myEventContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentBase(R.layout.activity_base_toolbar);
        setContentView(R.layout.activity_paywall);

        // Used when the intent has no type extra; that falls through to the web view branch.
        PayWallType type = PayWallType.GENERIC_PAY_WALL;

        if (getIntent().hasExtra(PAY_WALL_TYPE)) {
            type = (PayWallType) getIntent().getSerializableExtra(PAY_WALL_TYPE);
        }

        HipFragment fragment;
        switch (type) {
            // No screen view name is set here; the fragment sets its own title and reports its own
            // screen views.
            case OUTSTANDING_INVOICE:
                fragment = new OutstandingInvoiceFragment();
                break;
            case INVALID_ABN:
                setTitle(R.string.title_activity_valid_abn_required);
                myScreenViewName = getString(R.string.title_activity_valid_abn_required);
                fragment = new AbnPayWallFragment();
                break;
            default:
                // Only this branch reads the job assignment, so myJobAssignment stays null for the
                // invoice and ABN variants; its invitation id is formatted into the paywall URL.
                myJobAssignment = getIntent().getParcelableExtra(JOB_ASSIGNMENT);
                final String url = String.format(getString(R.string.webview_paywall), myJobAssignment.getInvitationId());

                // The web view is authenticated as the currently logged-in user.
                fragment = AuthenticatedWebViewFragment.newInstance(
                        UserAccountMgr.getInstance().getUser().getId(),
                        url);
                myScreenViewName = EventScreenNames.PAYWALL.toString();
                break;
        }
        // Placed in R.id.container, the same id trackBackButtonPressed uses to find the current
        // fragment.
        FragmentUtils.replace(getSupportFragmentManager(), R.id.container, fragment);

        myEventContext = new EventContext[]{
                new PlatformFeatureContext().addValues(
                        EventPlatformContext.LEAD_INVITATION.toString(),
                        EventPlatformContext.ACCEPT_LEAD.toString()
                )
        };
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, and the exit is tracked afterwards.
        super.onBackPressed();

        trackBackButtonPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow is tracked like back, then still handled by the superclass.
        if (item.getItemId() == android.R.id.home) {
            trackBackButtonPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void trackBackButtonPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);

        // The invoice fragment gets an exit event; any other fragment implementing
        // OnBackPressedListener is notified instead, and other fragments get nothing.
        if (fragment != null && fragment instanceof OutstandingInvoiceFragment) {
            trackItem(EventCategoryImpl.LEAD_MANAGEMENT, TradieEventAction.ACCEPT_LEAD, EVENT_PAYWALL_EXIT, myEventContext);
        }
        else if (fragment instanceof OnBackPressedListener) {
            ((OnBackPressedListener) fragment).onBackPressed();
        }
    }

    @Override
    public WebInterface getWebInterface(Fragment target) {

        // A new bridge is created on each request and carries the job assignment, which is null
        // unless the web view branch ran.
        return new PayWallWebInterface(this, myJobAssignment);
    }

    @Override
    public String getScreenViewName() {
        return myScreenViewName;
    }

    @Override
    public EventContext[] getScreenContexts() {
        // Same manage account and paywall context as the invoice fragment's screen views.
        return new EventContext[]{
                new PlatformFeatureContext().addValues(
                        EventPlatformContext.MANAGE_ACCOUNT.toString(),
                        EventPlatformContext.PAYWALL.toString())
        };
    }

    /**
     * Both extras are always written, so the type chosen by the caller decides the fragment in
     * onCreate.
     */
    public static Intent getIntent(Context context, PayWallType type, JobAssignment assignment) {
        Intent intent = new Intent(context, PayWallActivity.class);
        intent.putExtra(JOB_ASSIGNMENT, assignment);
        intent.putExtra(PAY_WALL_TYPE, type);
        return intent;
    }
}
