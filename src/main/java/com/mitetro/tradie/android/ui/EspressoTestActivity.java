package com.mitetro.tradie.android.ui;

import android.os.Bundle;

import com.mitetro.common.android.ui.ToolbarActivity;
import com.mitetro.tradie.android.R;
import com.mitetro.tradie.android.pojo.JobFilter;
import com.mitetro.tradie.android.ui.leadmanagement.jobs.invites.InvitesFragment;

/**
 * Only used to help with Espresso tests. The layout for this Activity can be
 * used by an Espresso test to host a Fragment so that the Fragment can be
 * tested outside the main Activity.
 */
public class EspressoTestActivity extends ToolbarActivity implements InvitesFragment.OnCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentBase(R.layout.activity_base_toolbar);
        setContentView(R.layout.activity_espresso);
    }

    /**
     * Left empty so a hosted InvitesFragment can ask to show leads without navigating away from
     * the test host.
     */
    @Override
    public void showLeads(JobFilter jobFilter) {
    }
}
