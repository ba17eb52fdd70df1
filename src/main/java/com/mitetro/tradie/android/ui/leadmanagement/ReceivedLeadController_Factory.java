/*
 * Builds ReceivedLeadController instances from three providers for dependency injection. get()
 * asks each provider for a value on every call and constructs a new controller, so no controller
 * is cached or shared. create wraps the providers, and newReceivedLeadController builds a
 * controller directly from plain values.
 */
package com.mitetro.tradie.android.ui.leadmanagement;

import com.mitetro.client.tracking.EventTracking.EventBuilder;
import com.mitetro.tradie.android.pojo.TradieJobAssignment;
import com.stonecraft.datastore.Datastore;

import javax.inject.Provider;

public final class ReceivedLeadController_Factory implements Provider<ReceivedLeadController> {
    private final Provider<Datastore> dsProvider;

    private final Provider<TradieJobAssignment[]> assignmentsProvider;

    private final Provider<EventBuilder> eventBuilderProvider;

    public ReceivedLeadController_Factory(
            Provider<Datastore> dsProvider,
            Provider<TradieJobAssignment[]> assignmentsProvider,
            Provider<EventBuilder> eventBuilderProvider) {
        this.dsProvider = dsProvider;
        this.assignmentsProvider = assignmentsProvider;
        this.eventBuilderProvider = eventBuilderProvider;
    }

    @Override
    public ReceivedLeadController get() {
        // Providers are read in constructor order: datastore, assignments, then event builder.
        return newReceivedLeadController(dsProvider.get(), assignmentsProvider.get(), eventBuilderProvider.get());
    }

    public static ReceivedLeadController_Factory create(
            Provider<Datastore> dsProvider,
            Provider<TradieJobAssignment[]> assignmentsProvider,
            Provider<EventBuilder> eventBuilderProvider) {
        return new ReceivedLeadController_Factory(dsProvider, assignmentsProvider, eventBuilderProvider);
    }

    public static ReceivedLeadController newReceivedLeadController(
            Datastore ds, TradieJobAssignment[] assignments, EventBuilder eventBuilder) {
        return new ReceivedLeadController(ds, assignments, eventBuilder);
    }
}
