/*
 * Registers background loaders with a LoaderController and builds the default call-later
 * scheduling options. addStandardAppLoaders queues the full set, each tagged with an ID from the
 * private constants at the end of the class and a HIGH or LOW priority.
 * addAuthenticatedInfoLoaders queues a smaller set. loadDefaultCallLaterContextualData assembles
 * four time windows of schedule choices from string resources via the application context.
 * getCallLaterContextualOptionsAtCurrentTime picks one window from such data by checking each
 * window's start and end times.
 */
package com.mitetro.tradie.android.utils;

import com.mitetro.common.android.ApplicationRegistry;
import com.mitetro.common.android.services.appLoading.CategoryLoader;
import com.mitetro.common.android.services.appLoading.FCMLoader;
import com.mitetro.common.android.services.appLoading.LoaderController;
import com.mitetro.common.android.services.appLoading.MessageCentreLoader;
import com.mitetro.common.android.ui.newsfeed.BrazeImageLoader;
import com.mitetro.common.android.utils.DateUtils;
import com.mitetro.tradie.android.R;
import com.mitetro.tradie.android.permissions.TradiePermissions;
import com.mitetro.tradie.android.services.loaders.AccountDetailsLoader;
import com.mitetro.tradie.android.services.loaders.AccountsLoader;
import com.mitetro.tradie.android.services.loaders.FeatureForAccountLoader;
import com.mitetro.tradie.android.services.loaders.JobsLoader;
import com.mitetro.tradie.android.services.loaders.LicenceAuthoritiesLoader;
import com.mitetro.tradie.android.services.loaders.MessageLoader;
import com.mitetro.tradie.android.services.loaders.PermissionsLoader;
import com.mitetro.tradie.android.services.loaders.RegionsLoader;
import com.mitetro.tradie.android.services.loaders.TableLoader;
import com.mitetro.tradie.android.services.loaders.TransactionDateTimeLoader;
import com.mitetro.tradie.android.services.loaders.UpdateJobsSortOrderLoader;
import com.mitetro.tradie.android.services.loaders.UpgradeLoader;
import com.mitetro.tradie.android.services.loaders.callnow.CallLaterContextualOptionsLoader;
import com.mitetro.tradie.android.ui.leadmanagement.callnow.CallLaterContextualData;
import com.mitetro.tradie.android.ui.leadmanagement.callnow.CallTimeOption;
import com.mitetro.tradie.android.ui.leadmanagement.callnow.ScheduleOption;
import com.mitetro.tradie.android.ui.leadmanagement.callnow.SchedulePhoneCallData;

import java.util.ArrayList;

import static com.mitetro.common.android.services.appLoading.LoaderController.Priority.HIGH;
import static com.mitetro.common.android.services.appLoading.LoaderController.Priority.LOW;
import static com.mitetro.tradie.android.ui.leadmanagement.callnow.ScheduleOption.CALL_LATER_IN_48_HOURS;
import static com.mitetro.tradie.android.ui.leadmanagement.callnow.ScheduleOption.CALL_LATER_IN_AN_HOUR;
import static com.mitetro.tradie.android.ui.leadmanagement.callnow.ScheduleOption.CALL_LATER_OTHER;

/**
 * A utility class to interact with the {@link LoaderController}
 */
public class LoaderUtils {

    //region public
    //---------------------------------------------------------------------------------------------

    /**
     * A utility method to add the standard set of app loaders to the {@link LoaderController}.
     *
     * @param controller The loaderController.
     */
    public static void addStandardAppLoaders(LoaderController controller) {
        // Each loader here carries a distinct ID from the private constants below, and the
        // controller receives them in the order of these calls.
        controller.addLoader(HIGH, new PermissionsLoader(LoaderUtils.LOADER_PERMISSIONS));

        controller.addLoader(
                HIGH,
                new UpdateJobsSortOrderLoader(LoaderUtils.LOADER_UPDATE_JOB_SORT_ORDER)
        );

        controller.addLoader(HIGH, new FCMLoader(LoaderUtils.LOADER_GCM));
        controller.addLoader(HIGH, new UpgradeLoader(LoaderUtils.LOADER_UPGRADE));
        controller.addLoader(HIGH, new TableLoader(LoaderUtils.LOADER_TABLE));
        controller.addLoader(HIGH, new AccountsLoader(LoaderUtils.LOADER_ACCOUNTS));
        controller.addLoader(HIGH, new JobsLoader(LoaderUtils.LOADER_JOBS));
        controller.addLoader(HIGH, new CategoryLoader(LoaderUtils.LOADER_CATEGORIES));
        controller.addLoader(HIGH, new AccountDetailsLoader(LoaderUtils.LOADER_GET_ACCOUNT_DETAILS));
        // MessageCentreLoader also takes the ENABLE_MC_SEND_BIRD permission key alongside its ID.
        controller.addLoader(HIGH, new MessageCentreLoader(LoaderUtils.LOADER_MESSAGE_CENTRE, TradiePermissions.ENABLE_MC_SEND_BIRD));

        // These four are queued at LOW priority, as are the licence-authority and Braze image
        // loaders further down.
        controller.addLoader(LOW, new MessageLoader(LoaderUtils.LOADER_MESSAGES));
        controller.addLoader(LOW, new FeatureForAccountLoader(LoaderUtils.LOADER_LEAD_PRICE_FEEDBACK));
        controller.addLoader(LOW, new CallLaterContextualOptionsLoader(LOADER_CALL_LATER_CONTEXTUAL_OPTIONS));
        controller.addLoader(LOW, new TransactionDateTimeLoader(LOADER_TRANSACTION_UPDATE_LOADER));

        // This loader is registered at HIGH even though it follows LOW entries, because priority
        // is set by the first argument, not by position in this method.
        controller.addLoader(HIGH, new RegionsLoader(LOADER_REGIONS));
        controller.addLoader(LOW, new LicenceAuthoritiesLoader(LOADER_LICENCE_AUTHORITIES));
        controller.addLoader(LOW, new BrazeImageLoader(LoaderUtils.LOAD_BRAZE_IMAGE));

    }

    /**
     * Queues a reduced set of loaders with literal IDs 0 to 6 instead of the named constants. Jobs
     * are queued at LOW here, whereas addStandardAppLoaders queues them at HIGH.
     */
    public static void addAuthenticatedInfoLoaders(LoaderController controller) {
        controller.addLoader(
                HIGH,
                new PermissionsLoader(0)
        );

        controller.addLoader(HIGH, new FCMLoader(1));
        controller.addLoader(HIGH, new AccountsLoader(2));
        // The message-centre loader keeps the named ID 17 even among the literal IDs, so it
        // carries the same ID as in addStandardAppLoaders.
        controller.addLoader(HIGH, new MessageCentreLoader(LoaderUtils.LOADER_MESSAGE_CENTRE, TradiePermissions.ENABLE_MC_SEND_BIRD));

        controller.addLoader(LOW, new MessageLoader(3));
        controller.addLoader(LOW, new JobsLoader(4));
        controller.addLoader(LOW, new FeatureForAccountLoader(5));
        controller.addLoader(LOW, new CallLaterContextualOptionsLoader(6));
    }

    /**
     * Returns the first CallTimeOption, in list order, whose start and end strings
     * DateUtils.checktimingsInARange accepts. For data from loadDefaultCallLaterContextualData,
     * the scan order is morning, afternoon, evening, tomorrow. Null data throws at the loop.
     */
    public static CallTimeOption getCallLaterContextualOptionsAtCurrentTime(CallLaterContextualData callLaterContextOptions) {
        for (CallTimeOption callTimeOption : callLaterContextOptions.getCallTimeOptions()) {
            if (DateUtils.checktimingsInARange(callTimeOption.getStartTime(), callTimeOption.getEndTime())) {
                return callTimeOption;
            }
        }
        // When no window matches, this falls back to the first option; for the default data that
        // is the morning window. With an empty option list, get(0) has no element and throws.
        return callLaterContextOptions.getCallTimeOptions().get(0);
    }

    /**
     * Builds new lists on every call. It reads window start and end times and the context value
     * from string resources through ApplicationRegistry's application context.
     */
    public static CallLaterContextualData loadDefaultCallLaterContextualData() {
        ArrayList<CallTimeOption> callTimeOptions = new ArrayList<>();

        // Each window offers five SchedulePhoneCallData choices and ends with CALL_LATER_OTHER.
        // The morning window starts with in-an-hour and then covers the rest of today.
        ArrayList<SchedulePhoneCallData> morningOptions = new ArrayList<>();
        morningOptions.add(CALL_LATER_IN_AN_HOUR.getData());
        morningOptions.add(ScheduleOption.CALL_LATER_THIS_MORNING.getData());
        morningOptions.add(ScheduleOption.CALL_LATER_THIS_AFTERNOON.getData());
        morningOptions.add(ScheduleOption.CALL_LATER_THIS_EVENING.getData());
        morningOptions.add(CALL_LATER_OTHER.getData());
        // Start and end times come from string resources rather than constants, so changing a
        // window's hours means editing those resources.
        CallTimeOption morningCallTimeOption = new CallTimeOption(ApplicationRegistry.getAppContext().getString(R.string.call_later_morning_start_time), ApplicationRegistry.getAppContext().getString(R.string.call_later_morning_end_time), morningOptions);

        ArrayList<SchedulePhoneCallData> afternoonOptions = new ArrayList<>();
        // These are the morning entries without this-morning, with tomorrow-morning added before
        // the catch-all.
        afternoonOptions.add(ScheduleOption.CALL_LATER_IN_AN_HOUR.getData());
        afternoonOptions.add(ScheduleOption.CALL_LATER_THIS_AFTERNOON.getData());
        afternoonOptions.add(ScheduleOption.CALL_LATER_THIS_EVENING.getData());
        afternoonOptions.add(ScheduleOption.CALL_LATER_TOMORROW_MORNING.getData());
        afternoonOptions.add(CALL_LATER_OTHER.getData());
        CallTimeOption afternoonCallTimeOption = new CallTimeOption(ApplicationRegistry.getAppContext().getString(R.string.call_later_afternoon_start_time), ApplicationRegistry.getAppContext().getString(R.string.call_later_afternoon_end_time), afternoonOptions);

        ArrayList<SchedulePhoneCallData> eveningOptions = new ArrayList<>();
        // Evening drops this-afternoon and adds tomorrow-afternoon, so each later window shifts
        // the choices further toward the next day.
        eveningOptions.add(ScheduleOption.CALL_LATER_IN_AN_HOUR.getData());
        eveningOptions.add(ScheduleOption.CALL_LATER_THIS_EVENING.getData());
        eveningOptions.add(ScheduleOption.CALL_LATER_TOMORROW_MORNING.getData());
        eveningOptions.add(ScheduleOption.CALL_LATER_TOMORROW_AFTERNOON.getData());
        eveningOptions.add(CALL_LATER_OTHER.getData());
        CallTimeOption eveningCallTimeOption = new CallTimeOption(ApplicationRegistry.getAppContext().getString(R.string.call_later_evening_start_time), ApplicationRegistry.getAppContext().getString(R.string.call_later_evening_end_time), eveningOptions);

        // The tomorrow window drops in-an-hour and offers the three next-day slots plus
        // in-48-hours before the catch-all.
        ArrayList<SchedulePhoneCallData> tomorrowOptions = new ArrayList<>();
        tomorrowOptions.add(ScheduleOption.CALL_LATER_TOMORROW_MORNING.getData());
        tomorrowOptions.add(ScheduleOption.CALL_LATER_TOMORROW_AFTERNOON.getData());
        tomorrowOptions.add(ScheduleOption.CALL_LATER_TOMORROW_EVENING.getData());
        tomorrowOptions.add(CALL_LATER_IN_48_HOURS.getData());
        tomorrowOptions.add(CALL_LATER_OTHER.getData());
        CallTimeOption tomorrowCallTimeOption = new CallTimeOption(ApplicationRegistry.getAppContext().getString(R.string.call_later_tomorrow_start_time), ApplicationRegistry.getAppContext().getString(R.string.call_later_tomorrow_end_time), tomorrowOptions);


        // Insertion order sets the scan order of getCallLaterContextualOptionsAtCurrentTime and
        // makes morning the fallback at index 0.
        callTimeOptions.add(morningCallTimeOption);
        callTimeOptions.add(afternoonCallTimeOption);
        callTimeOptions.add(eveningCallTimeOption);
        callTimeOptions.add(tomorrowCallTimeOption);

        // The context value string is read from resources and stored alongside the four windows in
        // the returned data.
        return new CallLaterContextualData(ApplicationRegistry.getAppContext().getString(R.string.call_contextual_option_context_value), callTimeOptions);
    }
    //---------------------------------------------------------------------------------------------
    //endregion

    //region private

    //---------------------------------------------------------------------------------------------

    public static final int LOADER_GCM = 0;
    /**
     * All IDs from 0 through 17 are distinct, and only LOADER_GCM is visible outside this class.
     */
    private static final int LOADER_TABLE = 1;
    private static final int LOADER_UPGRADE = 2;
    private static final int LOADER_ACCOUNTS = 3;
    private static final int LOADER_PERMISSIONS = 4;
    private static final int LOADER_MESSAGES = 5;
    private static final int LOADER_JOBS = 6;
    private static final int LOADER_DECLINE_REASONS = 7;
    private static final int LOADER_LEAD_PRICE_FEEDBACK = 8;
    private static final int LOADER_UPDATE_JOB_SORT_ORDER = 9;
    private static final int LOADER_TRANSACTION_UPDATE_LOADER = 10;
    private static final int LOADER_CATEGORIES = 11;
    private static final int LOADER_CALL_LATER_CONTEXTUAL_OPTIONS = 12;
    private static final int LOADER_REGIONS = 13;
    private static final int LOADER_GET_ACCOUNT_DETAILS = 14;
    private static final int LOADER_LICENCE_AUTHORITIES = 15;
    private static final int LOAD_BRAZE_IMAGE = 16;
    /**
     * addAuthenticatedInfoLoaders also uses this ID, and it is the only named ID among that
     * method's literal ones.
     */
    private static final int LOADER_MESSAGE_CENTRE = 17;
    //---------------------------------------------------------------------------------------------
    //endregion
}
