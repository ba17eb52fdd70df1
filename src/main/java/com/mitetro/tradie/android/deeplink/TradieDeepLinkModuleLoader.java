/*
 * Resolves an incoming link string to a DeepLinkDispatch DeepLinkEntry by checking it against a
 * fixed, ordered table of URI templates. REGISTRY pairs each template with either a static method
 * on TradieDeepLinkIntents (the METHOD entries) or MainActivity itself (the single CLASS entry,
 * whose method name is null). parseUri walks that table from top to bottom and returns the first
 * entry whose matches call accepts the string. The table is built once when the class is
 * initialized and is shared by every instance, so the loader keeps no state of its own. A caller
 * gets back either the matched entry or null when no template fits.
 */
package com.mitetro.tradie.android.deeplink;

import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.Parser;
import com.mitetro.tradie.android.ui.MainActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Deep link index mapping URI templates to the handlers they launch.
 */
public final class TradieDeepLinkModuleLoader implements Parser {

  public static final List<DeepLinkEntry> REGISTRY =
      Collections.unmodifiableList(
          Arrays.asList(
              new DeepLinkEntry(
                  "http://jobsboard.example/auth/{id}/{key}/",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchMainActivity"),
              new DeepLinkEntry(
                  "http://www.renovationdirectory.example/auth/{id}/{key}/",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchMainActivity"),
              new DeepLinkEntry(
                  "https://jobsboard.example/auth/{id}/{key}/",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchMainActivity"),
              new DeepLinkEntry(
                  "https://www.renovationdirectory.example/auth/{id}/{key}/",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchMainActivity"),
              new DeepLinkEntry(
                  "jobsboardapp://auth/{id}/{key}/",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchMainActivity"),
              new DeepLinkEntry(
                  "http://jobsboard.example/lead/jid={jid}/jaid={jaid}",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchNewLead"),
              new DeepLinkEntry(
                  "http://www.renovationdirectory.example/lead/jid={jid}/jaid={jaid}",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchNewLead"),
              new DeepLinkEntry(
                  "https://jobsboard.example/lead/jid={jid}/jaid={jaid}",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchNewLead"),
              new DeepLinkEntry(
                  "https://www.renovationdirectory.example/lead/jid={jid}/jaid={jaid}",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchNewLead"),
              new DeepLinkEntry(
                  "http://jobsboard.example/account/billing",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchInvoiceList"),
              new DeepLinkEntry(
                  "http://jobsboard.example/account/credit-card",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchManageCreditCard"),
              new DeepLinkEntry(
                  "http://jobsboard.example/account/usagev4",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchUsageScreenActivity"),
              new DeepLinkEntry(
                  "http://jobsboard.example/covid_safe/steps",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchCovidSafePage"),
              new DeepLinkEntry(
                  "http://www.renovationdirectory.example/account/billing",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchInvoiceList"),
              new DeepLinkEntry(
                  "http://www.renovationdirectory.example/account/credit-card",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchManageCreditCard"),
              new DeepLinkEntry(
                  "http://www.renovationdirectory.example/account/usagev4",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchUsageScreenActivity"),
              new DeepLinkEntry(
                  "http://www.renovationdirectory.example/covid_safe/steps",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchCovidSafePage"),
              new DeepLinkEntry(
                  "https://jobsboard.example/account/billing",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchInvoiceList"),
              new DeepLinkEntry(
                  "https://jobsboard.example/account/credit-card",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchManageCreditCard"),
              new DeepLinkEntry(
                  "https://jobsboard.example/account/usagev4",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchUsageScreenActivity"),
              new DeepLinkEntry(
                  "https://jobsboard.example/covid_safe/steps",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchCovidSafePage"),
              new DeepLinkEntry(
                  "https://applinks.jobsboard.example/account/billing",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchInvoiceList"),
              new DeepLinkEntry(
                  "https://applinks.jobsboard.example/account/credit-card",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchManageCreditCard"),
              new DeepLinkEntry(
                  "https://applinks.jobsboard.example/covid_safe/steps",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchCovidSafePage"),
              new DeepLinkEntry(
                  "https://test-applinks.jobsboard.example/account/billing",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchInvoiceList"),
              new DeepLinkEntry(
                  "https://test-applinks.jobsboard.example/account/credit-card",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchManageCreditCard"),
              new DeepLinkEntry(
                  "https://test-applinks.jobsboard.example/covid_safe/steps",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchCovidSafePage"),
              new DeepLinkEntry(
                  "https://www.renovationdirectory.example/account/billing",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchInvoiceList"),
              new DeepLinkEntry(
                  "https://www.renovationdirectory.example/account/credit-card",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchManageCreditCard"),
              new DeepLinkEntry(
                  "https://www.renovationdirectory.example/account/usagev4",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchUsageScreenActivity"),
              new DeepLinkEntry(
                  "https://www.renovationdirectory.example/covid_safe/steps",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchCovidSafePage"),
              new DeepLinkEntry(
                  "http://jobsboard.example/open-message/channelUrl={channelUrl}",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchMessage"),
              new DeepLinkEntry(
                  "http://www.renovationdirectory.example/open-message/channelUrl={channelUrl}",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchMessage"),
              new DeepLinkEntry(
                  "https://jobsboard.example/open-message/channelUrl={channelUrl}",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchMessage"),
              new DeepLinkEntry(
                  "https://www.renovationdirectory.example/open-message/channelUrl={channelUrl}",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchMessage"),
              new DeepLinkEntry(
                  "jobsboardapp://lead/jid={jid}/jaid={jaid}",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchNewLead"),
              new DeepLinkEntry(
                  "jobsboardapp://account/billing",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchInvoiceList"),
              new DeepLinkEntry(
                  "jobsboardapp://account/credit-card",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchManageCreditCard"),
              new DeepLinkEntry(
                  "jobsboardapp://account/usagev4",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchUsageScreenActivity"),
              new DeepLinkEntry(
                  "jobsboardapp://covid_safe/steps",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchCovidSafePage"),
              new DeepLinkEntry(
                  "jobsboardapp://launch",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchMainActivity"),
              new DeepLinkEntry(
                  "jobsboardapp://lead-settings",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchLeadSettings"),
              new DeepLinkEntry(
                  "jobsboardapp://newsfeed",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchNewsFeed"),
              new DeepLinkEntry(
                  "jobsboardapp://pause-account-information",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchPauseInfo"),
              new DeepLinkEntry(
                  "jobsboardapp://payments",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchPaymentTab"),
              new DeepLinkEntry(
                  "jobsboardapp://profile",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchEditTradieProfileActivity"),
              new DeepLinkEntry(
                  "jobsboardapp://review",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchReview"),
              new DeepLinkEntry(
                  "http://jobsboard.example/launch",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchMainActivity"),
              new DeepLinkEntry(
                  "http://jobsboard.example/lead-settings",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchLeadSettings"),
              new DeepLinkEntry(
                  "http://jobsboard.example/newsfeed",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchNewsFeed"),
              new DeepLinkEntry(
                  "http://jobsboard.example/pause-account-information",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchPauseInfo"),
              new DeepLinkEntry(
                  "http://jobsboard.example/payments",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchPaymentTab"),
              new DeepLinkEntry(
                  "http://jobsboard.example/profile",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchEditTradieProfileActivity"),
              new DeepLinkEntry(
                  "http://jobsboard.example/review",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchReview"),
              new DeepLinkEntry(
                  "http://www.renovationdirectory.example/launch",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchMainActivity"),
              new DeepLinkEntry(
                  "http://www.renovationdirectory.example/lead-settings",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchLeadSettings"),
              new DeepLinkEntry(
                  "http://www.renovationdirectory.example/newsfeed",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchNewsFeed"),
              new DeepLinkEntry(
                  "http://www.renovationdirectory.example/pause-account-information",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchPauseInfo"),
              new DeepLinkEntry(
                  "http://www.renovationdirectory.example/payments",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchPaymentTab"),
              new DeepLinkEntry(
                  "http://www.renovationdirectory.example/profile",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchEditTradieProfileActivity"),
              new DeepLinkEntry(
                  "http://www.renovationdirectory.example/review",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchReview"),
              new DeepLinkEntry(
                  "https://jobsboard.example/launch",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchMainActivity"),
              new DeepLinkEntry(
                  "https://jobsboard.example/lead-settings",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchLeadSettings"),
              new DeepLinkEntry(
                  "https://jobsboard.example/newsfeed",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchNewsFeed"),
              new DeepLinkEntry(
                  "https://jobsboard.example/pause-account-information",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchPauseInfo"),
              new DeepLinkEntry(
                  "https://jobsboard.example/payments",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchPaymentTab"),
              new DeepLinkEntry(
                  "https://jobsboard.example/profile",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchEditTradieProfileActivity"),
              new DeepLinkEntry(
                  "https://jobsboard.example/review",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchReview"),
              new DeepLinkEntry(
                  "https://jobsboard.example", DeepLinkEntry.Type.CLASS, MainActivity.class, null),
              new DeepLinkEntry(
                  "https://applinks.jobsboard.example/lead-settings",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchLeadSettings"),
              new DeepLinkEntry(
                  "https://applinks.jobsboard.example/account/usagev4",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchUsageScreenActivity"),
              new DeepLinkEntry(
                  "https://applinks.jobsboard.example/newsfeed",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchNewsFeed"),
              new DeepLinkEntry(
                  "https://applinks.jobsboard.example/pause-account-information",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchPauseInfo"),
              new DeepLinkEntry(
                  "https://applinks.jobsboard.example/payments",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchPaymentTab"),
              new DeepLinkEntry(
                  "https://applinks.jobsboard.example/profile",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchEditTradieProfileActivity"),
              new DeepLinkEntry(
                  "https://test-applinks.jobsboard.example/lead-settings",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchLeadSettings"),
              new DeepLinkEntry(
                  "https://test-applinks.jobsboard.example/account/usagev4",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchUsageScreenActivity"),
              new DeepLinkEntry(
                  "https://test-applinks.jobsboard.example/newsfeed",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchNewsFeed"),
              new DeepLinkEntry(
                  "https://test-applinks.jobsboard.example/pause-account-information",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchPauseInfo"),
              new DeepLinkEntry(
                  "https://test-applinks.jobsboard.example/payments",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchPaymentTab"),
              new DeepLinkEntry(
                  "https://test-applinks.jobsboard.example/profile",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchEditTradieProfileActivity"),
              new DeepLinkEntry(
                  "https://www.renovationdirectory.example/launch",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchMainActivity"),
              new DeepLinkEntry(
                  "https://www.renovationdirectory.example/lead-settings",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchLeadSettings"),
              new DeepLinkEntry(
                  "https://www.renovationdirectory.example/newsfeed",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchNewsFeed"),
              new DeepLinkEntry(
                  "https://www.renovationdirectory.example/pause-account-information",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchPauseInfo"),
              new DeepLinkEntry(
                  "https://www.renovationdirectory.example/payments",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchPaymentTab"),
              new DeepLinkEntry(
                  "https://www.renovationdirectory.example/profile",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchEditTradieProfileActivity"),
              new DeepLinkEntry(
                  "https://www.renovationdirectory.example/review",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchReview"),
              new DeepLinkEntry(
                  "jobsboardapp://open-message/channelUrl={channelUrl}",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchMessage"),
              new DeepLinkEntry(
                  "https://applinks.jobsboard.example/{id}",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchMainActivity"),
              new DeepLinkEntry(
                  "https://test-applinks.jobsboard.example/{id}",
                  DeepLinkEntry.Type.METHOD,
                  com.mitetro.tradie.android.deeplink.TradieDeepLinkIntents.class,
                  "launchMainActivity")));

  @Override
  public DeepLinkEntry parseUri(String uri) {
    // Iterates REGISTRY in the order the entries are written in the initializer above. Moving an
    // entry changes which handler wins whenever two templates accept the same string. An entry
    // placed below a broader template that already accepts its links would never be returned for
    // those links.
    for (DeepLinkEntry entry : REGISTRY) {
      // matches is the library's own test of the string against the entry's template. The string
      // is passed exactly as given, with no normalization in this method. Any difference in
      // scheme, host or path spelling therefore decides whether this entry is chosen. For example,
      // http and https versions of the same path count as different templates and need separate
      // entries.
      if (entry.matches(uri)) {
        // Returns at the first hit. Later entries that would also accept the same string, such as
        // the applinks and test-applinks {id} templates for a fixed path listed earlier, are never
        // checked for it. The caller receives this shared entry object from the static list, not a
        // copy made for this call.
        return entry;
      }
    }

    return null;
  }
}
