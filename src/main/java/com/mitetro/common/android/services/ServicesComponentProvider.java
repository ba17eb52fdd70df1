package com.mitetro.common.android.services;

import com.mitetro.common.android.injection.components.AppServicesComponent;

/**
 * Gives access to the application wide services graph.
 */
public interface ServicesComponentProvider
{
    AppServicesComponent getAppServicesComponent();
}
