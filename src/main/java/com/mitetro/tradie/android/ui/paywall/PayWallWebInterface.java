/*
 * Bridges the paywall web page back to PayWallActivity under the name "android_bridge". When the
 * page sends PAYWALL_CLEAR, it returns the job assignment as an OK result and finishes the
 * activity. Every other event is ignored.
 */
package com.mitetro.tradie.android.ui.paywall;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.mitetro.common.android.pojo.JobAssignment;
import com.mitetro.common.android.ui.WebInterface;

public class PayWallWebInterface implements WebInterface {

    private static final String INTERFACE_NAME = "android_bridge";
    private static final String EVENT_PAYWALL_CLEAR = "PAYWALL_CLEAR";

    private final PayWallActivity myActivity;
    private final JobAssignment myAssignment;

    public PayWallWebInterface(PayWallActivity activity, JobAssignment assignment) {
        myActivity = activity;
        myAssignment = assignment;
    }

    @Override
    public void send(String event, JsonObject data) {
        // Calling equals on the constant means a null event is ignored instead of throwing.
        if (EVENT_PAYWALL_CLEAR.equals(event)) {
            Intent result = new Intent();
            // The result uses the same key as the launch intent, so the caller can read back which
            // job assignment passed the paywall.
            result.putExtra(PayWallActivity.JOB_ASSIGNMENT, myAssignment);

            myActivity.setResult(Activity.RESULT_OK, result);
            myActivity.finish();
        }
    }

    @Override
    public String getInterfaceName() {
        return INTERFACE_NAME;
    }
}
