/*
 * Keeps the tradie app's local settings in the inherited shared-preference store, behind static
 * getters and setters that each pair with one key constant. Flags, counters and timestamps go
 * through the base boolean, int and long helpers, and each read passes a fallback for a missing
 * key. Structured objects are turned into JSON text with Gson on save and parsed back on read.
 * Some readers fall back to an empty list, to defaults from LoaderUtils, or to null. No instance
 * is ever created, so all state lives in the preference store and is shared by every caller.
 */
package com.mitetro.tradie.android.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mitetro.common.android.utils.SharedPrefereneceMgr;
import com.mitetro.tradie.android.pojo.AbnStatus;
import com.mitetro.tradie.android.pojo.JobFilter;
import com.mitetro.tradie.android.pojo.UserConfiguration;
import com.mitetro.tradie.android.pojo.UserOnboardingList;
import com.mitetro.tradie.android.ui.leadmanagement.callnow.CallLaterContextualData;
import com.mitetro.tradie.android.ui.leadmanagement.callnow.CallTimeOption;
import com.mitetro.tradie.android.ui.leadsettings.area.model.LeadHome;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Only a holder of static helpers. The private constructor blocks instances, and every method
 * works on keys through the base class's static methods.
 */
public class TradieSharedPreferenceMgr extends SharedPrefereneceMgr {

    //The shared preference key for displaying onboarding tooltip
    private static final String KEY_SHOWING_ONBOARDING_HINT = "KEY_SHOWING_ONBOARDING_HINT";
    /**
     * The constant names and the stored strings do not always match. Changing a string, even one
     * that looks mistyped, means values saved under the old string are no longer read.
     */
    private static final String KEY_IS_CLEANUP_EDUCATION_SHOWN = "IS_CLEANUP_EDUCATION_SHOWN";
    /**
     * Public, and used as a prefix: one int is stored for each JobFilter constant, not under this
     * bare key.
     */
    public static final String KEY_FILTER = "FILTER";
    private static final String KEY_DECLINED_JOBS_LAST_CALL_TIMESTAMP = "DECLINED_JOBS_LAST_CALL_TIMESTAMP";
    private static final String KEY_CLEANUP_NEXT_PROMPT_TIMESTAMP = "CLEANUP_NEXT_PROMPT_TIMESTAMP";
    private static final String KEY_IS_OLDEST_INVITATION_TIMESTAMPS_SET = "OLDEST_IS_INVITATION_TIMESTAMPS_SET";
    private static final String KEY_ARCHIVE_LEAD_CONFIRMATION_COUNT = "KEY_ARCHIVE_LEAD_CONFIRMATION_COUNT";

    private static final String KEY_IS_CALL_OUTCOME_DIALOGUE_ACTIVE = "IS_CALL_OUTCOME_DIALOGUE_ACTIVE";
    private static final String KEY_IS_CALL_OUTCOME_DIALOGUE_FOLLOW_UP_SHOWN = "IS_CALL_OUTCOME_DIALOGUE_FOLLOW_UP_SHOWN";
    /**
     * The getter and setter named ThankYou read and write the string ending in FEEDBACK_SHOWN.
     * Keep that string so flags already saved stay visible.
     */
    private static final String KEY_IS_CALL_OUTCOME_DIALOGUE_THANK_YOU_SHOWN = "IS_CALL_OUTCOME_DIALOGUE_FEEDBACK_SHOWN";

    private static final String KEY_IS_LEAD_PRICE_FEEDBACK_ACTIVE = "IS_LEAD_PRICE_FEEDBACK_ACTIVE";
    private static final String KEY_IS_SIMILAR_CATEGORIES_ENABLED = "KEY_IS_SIMILAR_CATEGORIES_ENABLED"  ;

    private static final String KEY_ONBOARDING_ITEM_STATUS_STRING = "KEY_ONBOARDING_ITEM_STATUS_STRING";
    private static final String KEY_CALL_LATER_CONTEXTUAL_OPTION = "KEY_CALL_LATER_CONTEXTUAL_OPTION";

    private static final String KEY_REGIONS_CHECKSUM = "KEY_REGIONS_CHECKSUM";
    private static final String KEY_LEAD_LOCATION_SETTINGS = "KEY_LEAD_LOCATION_SETTINGS";
    private static final String KEY_LEAD_RECENT_LOCATIONS = "KEY_LEAD_RECENT_LOCATIONS";

    private static final String KEY_USER_CONFIG = "KEY_USER_CONFIG";
    private static final String KEY_USER_ABN = "KEY_USER_ABN";

    //Hiding constructor
    private TradieSharedPreferenceMgr() {
        super();
    }

    /**
     * Writes true only while the key is missing. After hideOnboardingToolTip stores false, later
     * calls do nothing and the hint stays hidden.
     */
    public static void showOnboardingToolTip() {
        if (!contains(KEY_SHOWING_ONBOARDING_HINT))
            setBooleanValue(KEY_SHOWING_ONBOARDING_HINT, true);
    }

    public static void hideOnboardingToolTip() {
        setBooleanValue(KEY_SHOWING_ONBOARDING_HINT, false);
    }

    /**
     * Defaults to false, so the hint shows only after showOnboardingToolTip has stored true and
     * before it is hidden.
     */
    public static boolean shouldShowOnboardingToolTip() {
        return getBooleanValue(KEY_SHOWING_ONBOARDING_HINT, false);
    }

    /**
     * The key is built from the constant's name. For example, a constant named NEW would be stored
     * under FILTERNEW. Renaming an enum constant therefore orphans its stored count.
     */
    public static void setJobFilterMoreCount (JobFilter filter, int value) {
        setIntValue(KEY_FILTER + filter.name(), value);
    }
    public static int getJobFilterMoreCount (JobFilter filter, int defVal) {
        return getIntValue(KEY_FILTER + filter.name(), defVal);
    }
    /**
     * Returns 0 when no call has been recorded yet.
     */
    public static long getDeclinedJobsLastCallTimestamp() {
        return getLongValue(KEY_DECLINED_JOBS_LAST_CALL_TIMESTAMP, 0);
    }
    // default: 0
    public static void setDeclinedJobsLastCallTimestamp(long declinedJobsLastCallTimestamp) {
        setLongValue(KEY_DECLINED_JOBS_LAST_CALL_TIMESTAMP, declinedJobsLastCallTimestamp);
    }

    public static long getCleanupNextPromptTimestamp() {
        return getLongValue(KEY_CLEANUP_NEXT_PROMPT_TIMESTAMP, 0);
    }
    // default: 0
    public static void setCleanupNextPromptTimestamp(long cleanupNextPromptTimestamp) {
        setLongValue(KEY_CLEANUP_NEXT_PROMPT_TIMESTAMP, cleanupNextPromptTimestamp);
    }

    public static boolean isOldestInvitationTimestampSet() {
        return getBooleanValue(KEY_IS_OLDEST_INVITATION_TIMESTAMPS_SET, false);
    }
    public static void setOldestInvitationTimestampSet(boolean isInvitationTimestampSet) {
        setBooleanValue(KEY_IS_OLDEST_INVITATION_TIMESTAMPS_SET, isInvitationTimestampSet);
    }

    public static void setArchiveLeadConfirmationCount(int value) {
        setIntValue(KEY_ARCHIVE_LEAD_CONFIRMATION_COUNT, value);
    }

    public static int getArchiveLeadConfirmationCount() {
        return getIntValue(KEY_ARCHIVE_LEAD_CONFIRMATION_COUNT, 0);
    }

    public static void setCallOutcomeDialogueActive(boolean isActive) {
        setBooleanValue(KEY_IS_CALL_OUTCOME_DIALOGUE_ACTIVE, isActive);
    }

    public static boolean isCallOutcomeDialogueThankYouShown() {
        return getBooleanValue(KEY_IS_CALL_OUTCOME_DIALOGUE_THANK_YOU_SHOWN, false);
    }

    public static void setCallOutcomeDialogueThankYouShown(boolean showFeedback) {
        setBooleanValue(KEY_IS_CALL_OUTCOME_DIALOGUE_THANK_YOU_SHOWN, showFeedback);
    }

    public static boolean isCallOutcomeDialogueFollowUpShown() {
        return getBooleanValue(KEY_IS_CALL_OUTCOME_DIALOGUE_FOLLOW_UP_SHOWN, false);
    }

    public static void setCallOutcomeDialogueFollowUpShown(boolean followUp) {
        setBooleanValue(KEY_IS_CALL_OUTCOME_DIALOGUE_FOLLOW_UP_SHOWN, followUp);
    }

    public static boolean isLeadPriceFeedbackActive() {
        return getBooleanValue(KEY_IS_LEAD_PRICE_FEEDBACK_ACTIVE, false);
    }

    public static void setLeadPriceFeedbackActive (boolean isActive) {
        setBooleanValue(KEY_IS_LEAD_PRICE_FEEDBACK_ACTIVE, isActive);
    }


    public static void setSimilarCategoriesState(  Boolean isEnabled){setBooleanValue(KEY_IS_SIMILAR_CATEGORIES_ENABLED, isEnabled);}

    public static Boolean isSimilarCategoriesEnabled() { return   getBooleanValue( KEY_IS_SIMILAR_CATEGORIES_ENABLED, false); }

    /**
     * A new Gson is built on each call. If serialising throws, only a warning is logged and the
     * store is not written, so the old value stays.
     */
    public static void saveOnboardingItemStatus(UserOnboardingList data){
        final Gson gson = new GsonBuilder().create();

        try {
            setStringValue(KEY_ONBOARDING_ITEM_STATUS_STRING,gson.toJson(data));
        }catch (Exception e) {
            e.printStackTrace();
            Log.w(TradieSharedPreferenceMgr.class.getSimpleName(), "JSON is incorrect format");
        }
    }

    /**
     * An empty or missing entry gives an empty list, never null. Stored text "null" parses to null
     * and also falls back. Malformed JSON is not caught here, so Gson's exception reaches the
     * caller.
     */
    public static UserOnboardingList getOnboardingItemStatus(){
        String dataString = getStringValue ( KEY_ONBOARDING_ITEM_STATUS_STRING , "") ;
        if (dataString . isEmpty()) {
            // 空の場合
            return new UserOnboardingList(new ArrayList < > ());
        } else {
            final UserOnboardingList data = new Gson().fromJson ( dataString , UserOnboardingList . class ) ;
            return data != null ? data : new UserOnboardingList(new ArrayList< > ());
        }
    }

    /**
     * Same save pattern as the onboarding status: on failure the exception is logged and nothing
     * is stored.
     */
    public static void saveCallLaterContexualOptionData(CallLaterContextualData data){
        final Gson gson = new GsonBuilder().create();

        try {
            setStringValue(KEY_CALL_LATER_CONTEXTUAL_OPTION, gson.toJson(data));
        }catch (Exception e) {
            e.printStackTrace();
            Log.w("line 175 PreferenceMgr", "JSON is incorrect format");
        }
    }

    /**
     * Uses LoaderUtils defaults both when nothing is stored and when the stored text parses to
     * null. Other Gson parse errors are not caught.
     */
    public static CallLaterContextualData getCallLaterContextualData() {
        String dataString = getStringValue ( KEY_CALL_LATER_CONTEXTUAL_OPTION, "") ;
        if (dataString . isEmpty()) {
            // 空の場合
            return LoaderUtils.loadDefaultCallLaterContextualData();
        } else {
            final CallLaterContextualData data = new Gson().fromJson (dataString, CallLaterContextualData .class) ;
            return data != null ? data : LoaderUtils.loadDefaultCallLaterContextualData();
        }
    }

    /**
     * Hands the stored data, or the loaded defaults, to LoaderUtils, which picks the option that
     * applies at the current time.
     */
    public static CallTimeOption getCallLaterContextualDataAtCurrentTime() {
       return getCallLaterContextualData() != null ?  LoaderUtils.getCallLaterContextualOptionsAtCurrentTime(getCallLaterContextualData()) :
                LoaderUtils.getCallLaterContextualOptionsAtCurrentTime(LoaderUtils.loadDefaultCallLaterContextualData());
    }

    /**
     * Calls getVariant directly on the result of getCallLaterContextualData, so it relies on that
     * method or its defaults returning an object.
     */
    public static String getVariantForContextualOption() {
        return getCallLaterContextualData().getVariant();
    }

    /**
     * Passes -1000 as the fallback, so a caller sees -1000 until setRegionsChecksum has stored a
     * value.
     */
    public static Integer getRegionsChecksum() { return getIntValue(KEY_REGIONS_CHECKSUM, -1000);}

    public static void setRegionsChecksum (Integer value) {
        setIntValue(KEY_REGIONS_CHECKSUM, value);
    }

    /**
     * A raw string with no parsing. An unset value comes back as the empty string.
     */
    public static String getLeadLocationSettings() { return getStringValue(KEY_LEAD_LOCATION_SETTINGS, ""); }

    public static void setLeadLocationSettings(String value) { setStringValue(KEY_LEAD_LOCATION_SETTINGS, value); }

    /**
     * Saves the list as a JSON array. A null list is written as the text "null", and reading that
     * back gives null rather than an empty list.
     */
    public static void setLeadRecentLocations(List<LeadHome> leadHomes) {
        setStringValue(KEY_LEAD_RECENT_LOCATIONS, new Gson().toJson(leadHomes));
    }

    /**
     * A missing key gives a new empty list. The type token asks for a Collection, which Gson
     * builds as an ArrayList, so it can be returned as a List.
     */
    public static List<LeadHome> getLeadRecentLocations() {
        String dataString = getStringValue(KEY_LEAD_RECENT_LOCATIONS, null) ;
        Type recentLocationListType = new TypeToken<Collection<LeadHome>>(){}.getType();
        return dataString == null ? new ArrayList<>() : new Gson().fromJson(dataString, recentLocationListType);
    }

    /**
     * Returns null when no configuration has been saved, so callers must check for null.
     */
    public static UserConfiguration getUserConfig() {
        String dataString = getStringValue( KEY_USER_CONFIG, null ) ;
        return dataString == null ? null : new Gson().fromJson(dataString, UserConfiguration .class) ;
    }

    public static void setUserConfig(UserConfiguration config) {
        setStringValue(KEY_USER_CONFIG, new Gson().toJson(config));
    }

    /**
     * Like getUserConfig: returns null until setAbnStatus has stored a value, and otherwise parses
     * the saved JSON into AbnStatus.
     */
    public static AbnStatus getAbnStatus() {
        String dataString = getStringValue( KEY_USER_ABN, null ) ;
        return dataString == null ? null : new Gson().fromJson(dataString, AbnStatus.class) ;
    }

    public static void setAbnStatus(AbnStatus abnStatus) {
        setStringValue(KEY_USER_ABN, new Gson().toJson(abnStatus));
    }
}
