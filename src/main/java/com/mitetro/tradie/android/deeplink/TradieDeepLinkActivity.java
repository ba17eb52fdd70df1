/*
 * Handles incoming deep-link intents. onLaunchDeepLink first checks whether the intent's data
 * string is a share request; if it is, it opens a share chooser, and onActivityResult finishes the
 * activity once the chooser returns. Otherwise it records a deep-link tracking event carrying the
 * referrer from the extras. It then dispatches the intent through a DeepLinkDelegate built on
 * TradieDeepLinkModuleLoader and finishes straight away.
 */
package com.mitetro.tradie.android.deeplink;

import android.content.Intent;
import android.os.Bundle;

import com.mitetro.client.tracking.EventTracking.EventBuilder;
import com.mitetro.common.android.EventTracking.EventBuilderExtensionsKt;
import com.mitetro.common.android.HipApplication;
import com.mitetro.common.android.deeplink.DeepLinkActivity;
import com.mitetro.common.android.track.EventActionImpl;
import com.mitetro.common.android.track.EventCategoryImpl;
import com.mitetro.common.android.utils.BranchUtils;
import com.mitetro.tradie.android.R;

public class TradieDeepLinkActivity extends DeepLinkActivity implements BranchUtils.BranchInitListener
{
    /**
     * Request code for the share chooser; onActivityResult finishes for any request code.
     */
    private static final Integer SOCIAL_SHARING_DIALOG = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onLaunchDeepLink()
    {
        Bundle bundle = getIntent().getExtras();

        // if we are social sharing, show dialog
        if(handleSocialSharing())
        {
            return;
        }

        EventBuilder eventBuilder = HipApplication.getAppContext().getAppServicesComponent().getEventBuilder();
        // Stays empty when there are no extras or no referrer, because getString with a default
        // returns "" when the key is absent.
        String url = "";
        if (bundle != null)
        {
            url = bundle.getString(Intent.EXTRA_REFERRER, "");
        }
        EventBuilderExtensionsKt.trackItem(eventBuilder, EventCategoryImpl.DEEP_LINK, EventActionImpl.DEEP_LINK, url);
        DeepLinkDelegate delegate = new DeepLinkDelegate(new TradieDeepLinkModuleLoader());
        // Dispatch has to happen before finish so that the target screen is launched from this
        // activity.
        delegate.dispatchFrom(this);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes on any result, including a cancelled chooser.
        finish();
    }

    @Override
    public String getBranchRegex()
    {
        return getString(R.string.deeplink_branch_regex);
    }

    // returns true if it was a social share
    private boolean handleSocialSharing()
    {
        // get intent data string
        String[] parts = getIntent().getDataString().split("&");
        if(parts.length != 2)
        {
            return false;
        }
        // split it
        String mushed = parts[1].toString();
        String strings[] = mushed.split("=");
        if(strings.length != 2)
        {
            return false;
        }

        // the value after "=" is the link to share
        String link = strings[1].toString();

        // share!
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.deeplink_refer_a_mate_title));
        sendIntent.putExtra(Intent.EXTRA_TEXT, link);
        Intent shareIntent = Intent.createChooser(sendIntent, "Share link!");
        // The chooser's result comes back to onActivityResult, which closes this activity.
        startActivityForResult(shareIntent,  SOCIAL_SHARING_DIALOG);
        return true;
    }
}
