/*
 * Stand-in backend (our own code, not a library's): the base API (base_api, "?function=..." calls
 * of ITradieApis and IApiInterface) and the on-demand API (base_api_on_demand and its host-root
 * /v1/ paths).
 *
 * Every call but the logins, the SMS code, the email verification and the categories needs the
 * session token (payload[kiwifruit]) of a logged-in user, else it is refused in the app's
 * envelope with status "fail" and code 401. Answers are the app's envelope (ModelBase) around data
 * built from the state; the calls that change something change the state.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;

final class LegacyApi {

    static final String NO_SESSION = "Your session has expired. Please log in again.";

    /** Invoice (payment request) states: the status number the app stores, and its name. */
    static final int INVOICE_OPEN = 1;
    static final int INVOICE_PAID = 2;
    static final int INVOICE_CLOSED = 3;
    static final int INVOICE_CANCELLED = 4;
    /** Receipt (recorded payment) states. */
    static final int RECEIPT_PENDING = 1;
    static final int RECEIPT_CONFIRMED = 2;
    static final int RECEIPT_CLOSED = 3;

    /** How many older leads one get_history_jobs page holds. */
    static final int HISTORY_PAGE = 20;

    private final StandInBackend myBackend;
    private final State myState;

    LegacyApi(StandInBackend backend) {
        myBackend = backend;
        myState = backend.state;
    }

    // ================================================================ base API

    MockResponse base(Req r) {
        String function = r.function();
        if (function == null) {
            return StandInBackend.notFound(r);
        }
        // Calls made before there is a session.
        switch (function) {
            case "ta":
                return loginWithPassword(r);
            case "auth_code":
                return loginWithPin(r);
            case "send_sms_login_code":
                return sendSmsLoginCode(r);
            case "send_verify_email":
                return sendVerifyEmail(r);
            case "confirm_verification":
                return confirmVerification(r);
            case "check_email_verification":
                return checkEmailVerification(r, false);
            case "cancel_email_verification":
                return checkEmailVerification(r, true);
            default:
                break;
        }

        JsonObject user = myState.sessionUser(r.value("kiwifruit"));
        if (user == null) {
            return StandInBackend.fail(401, NO_SESSION);
        }
        switch (function) {
            // session, device, flags
            case "get_user_info":
                return StandInBackend.envelope(authenticatedUser(user, r.value("kiwifruit")));
            case "logout":
                myState.logout(r.value("kiwifruit"));
                return StandInBackend.envelope(Js.obj("logged_out", true));
            case "set_device_token":
                return setDeviceToken(r, user);
            case "get_upgrade_prompt_version":
                return StandInBackend.envelope(myState.section("app").get("upgradePromptVersion"));
            case "jobs_ping":
                return jobsPing(r, user);
            case "check_extra_tabs":
                return StandInBackend.envelope(Js.object(user, "flags"));
            case "me_experiments":
                return experiment(r, user, false);
            case "me_mark_experiment_shown":
                return experiment(r, user, true);
            case "can_account_access_feature":
                return feature(r, user);
            case "getUserConfiguration":
                return StandInBackend.envelope(userConfiguration(user));
            case "track":
                return track(r, user);
            // leads
            case "get_jobs":
                return getJobs(r, user);
            case "get_history_jobs":
                return getHistoryJobs(r, user);
            case "get_declined_jobs":
                return getDeclinedJobs(r, user);
            case "get_job":
                return getJob(r, user);
            case "claim_job":
                return claimJob(r, user);
            case "decline_job":
                return declineJob(r, user, false);
            case "decline_job_and_save_feedback":
                return declineJob(r, user, true);
            case "save_lead_price_feedback":
                return saveLeadPriceFeedback(r, user);
            case "request_recommendation":
                return requestRecommendation(r, user);
            case "update_archived_tag":
                return updateTag(r, user, 2, "archived");
            case "update_starred_tag":
                return updateTag(r, user, 1, "starred");
            case "update_status":
                return updateStatus(r, user);
            case "update_job_note":
                return updateNote(r, user);
            case "create_schedule":
                return createSchedule(r, user);
            case "contextual_call_time":
                return StandInBackend.envelope(myState.section("app").get("contextualCallTime"));
            case "save_consumer_feedback":
                return saveConsumerFeedback(r, user);
            case "get_jobs_feed_ads":
                return StandInBackend.envelope(Js.array(user, "jobsFeedAds"));
            case "credit_balance":
                return StandInBackend.envelope(Js.object(user, "creditBalance"));
            case "fetch_lead_pack_upsell_offer":
                return leadPackOffers(r, user);
            case "accept_lead_pack_upsell_offer":
                return acceptLeadPack(r, user);
            case "decline_lead_pack_upsell_offer":
                return declineLeadPack(r, user);
            // messages
            case "get_messages":
                return getMessages(r, user);
            case "get_conversation":
                return getConversation(r, user);
            case "mark_messages_as_read":
                return markMessagesAsRead(r, user);
            // job payments
            case "create_invoice":
                return createInvoice(r, user);
            case "cancel_invoice":
                return cancelInvoice(r, user);
            case "ping_invoice":
                return pingInvoice(r, user);
            case "ping_recorded_payment":
                return pingRecordedPayment(r, user);
            case "confirm_recorded_payment":
                return confirmRecordedPayment(r, user);
            case "check_pending_payment":
                return checkPendingPayment(r, user);
            case "get_payment_categories":
                return StandInBackend.envelope(myState.list("paymentCategories"));
            case "ping_bank_account":
                return bankAccount(user);
            // billing
            case "get_invoices":
                return billingInvoices(user);
            case "get_invoice_accepted_leads":
                return billingInvoiceLeads(r, user);
            case "get_valid_cc":
                return StandInBackend.envelope(Js.object(user, "creditCard"));
            // profile
            case "photos":
                return StandInBackend.envelope(photos(user));
            case "upload_photos":
                return uploadPhotos(r, user);
            case "edit_photo":
                return editPhoto(r, user);
            case "delete_photo":
                return deletePhoto(r, user);
            // onboarding (older calls)
            case "get_pending_onboarding_tasks":
                return pendingOnboardingTasks(user);
            case "update_onboarding_task_state":
                return updateOnboardingTask(r, user);
            case "show_onboarding_quiz":
                return StandInBackend.envelope(Js.obj("show_onboarding_quiz", !Js.bool(user, "onboardingQuizShown")));
            case "mark_onboarding_quiz_shown":
                user.addProperty("onboardingQuizShown", true);
                return StandInBackend.envelope(Js.obj("show_onboarding_quiz", false));
            // lead settings
            case "get_selected_categories":
                return StandInBackend.envelope(leadSettings(user));
            case "update_categories":
                return updateCategories(r, user);
            case "update_similar_categories":
                return updateSimilarCategories(r, user);
            case "getCurrentLeadLocationSettings":
                return StandInBackend.envelope(leadLocationSettings(user, null));
            case "getAllReachablePostcodes":
                return reachablePostcodes(r, user);
            case "saveLeadLocationSettings":
                return saveLeadLocationSettings(r, user);
            default:
                return StandInBackend.fail(404, "Unknown function " + function);
        }
    }

    // ================================================================ on-demand API

    MockResponse onDemand(Req r) {
        if ("GET".equals(r.method) && "v1/categories".equals(r.path)) {
            return StandInBackend.envelope(myState.list("categories"));
        }
        if ("GET".equals(r.method) && "v1/categories/version".equals(r.path)) {
            return StandInBackend.envelope(Js.obj("version", myState.section("app").get("categoriesVersion")));
        }
        if ("GET".equals(r.method) && "v1/pumpkin_link".equals(r.path)) {
            return pumpkinLink(r);
        }
        return StandInBackend.notFound(r);
    }

    /** The on-demand API's paths that start at the host root (/v1/...). */
    MockResponse onDemandRoot(Req r) {
        JsonObject user = myState.sessionUser(r.value("kiwifruit"));
        if (user == null) {
            return StandInBackend.fail(401, NO_SESSION);
        }
        if ("POST".equals(r.method) && "messages/android_business".equals(r.path)) {
            return postMessage(r, user);
        }
        if ("GET".equals(r.method) && "value_products/available_free_leads_num".equals(r.path)) {
            return StandInBackend.envelope(Js.obj("num", Js.num(user, "freeLeads", 0)));
        }
        return StandInBackend.notFound(r);
    }

    private MockResponse pumpkinLink(Req r) {
        JsonObject user;
        String banana = r.value("banana");
        if (banana != null) {
            // A job's banana grants access to that job's pages only.
            JsonObject lead = Js.find(myState.leads(), "banana", banana);
            if (lead == null || !banana.equals(Js.str(lead, "banana")) || !String.valueOf(r.value("job_id")).equals(Js.str(lead, "job_id"))) {
                return StandInBackend.fail(401, "Unknown job link");
            }
            user = Js.find(myState.users(), "siteId", Js.str(lead, "site_id"));
        } else {
            user = myState.sessionUser(r.value("kiwifruit"));
        }
        if (user == null) {
            return StandInBackend.fail(401, NO_SESSION);
        }
        String token = "pumpkin-" + State.newUuid();
        Js.array(user, "pumpkinTokens").add(token);
        return StandInBackend.envelope(Js.obj("token", token, "expiry", Js.nowSeconds() + 3600,
                "client_id", Js.num(user, "accountId", 0)));
    }

    // ================================================================ session

    JsonObject authenticatedUser(JsonObject user, String kiwifruit) {
        JsonObject profile = Js.object(user, "profile").deepCopy();
        profile.addProperty("hasValidABN", hasValidAbn(user));
        return Js.obj("site_url", Js.str(user, "siteUrl"), "site_key", Js.str(user, "siteKey"),
                "kiwifruit", kiwifruit, "device_token", Js.str(user, "deviceToken"), "user", profile);
    }

    static boolean hasValidAbn(JsonObject user) {
        for (JsonObject abn : Js.objects(Js.array(user, "abns"))) {
            if ("valid".equalsIgnoreCase(Js.str(abn, "status"))) {
                return true;
            }
        }
        return false;
    }

    private MockResponse loginWithPassword(Req r) {
        String information = r.value("information");
        String email = null;
        String password = null;
        if (information != null) {
            try {
                String base64 = information.replaceAll("\\s", "");
                while (base64.length() % 4 != 0) {
                    base64 += "=";
                }
                JsonObject credentials = JsonParser.parseString(
                        new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8)).getAsJsonObject();
                email = Js.str(credentials, "user");
                password = Js.str(credentials, "pass");
            } catch (RuntimeException badInformation) {
                return StandInBackend.fail(400, "The login details could not be read.");
            }
        }
        for (JsonObject user : myState.users()) {
            if (email != null && email.trim().equalsIgnoreCase(Js.str(user, "email"))
                    && password != null && password.equals(Js.str(user, "password"))) {
                rememberDevice(r, user);
                return StandInBackend.envelope(authenticatedUser(user, myState.login(user)));
            }
        }
        return StandInBackend.fail(401, "The email or password you entered is incorrect.");
    }

    private MockResponse loginWithPin(Req r) {
        JsonObject user = myState.user(r.value("user_id"));
        String code = r.value("code");
        if (user == null || code == null || !code.trim().equals(Js.str(user, "pin"))) {
            return StandInBackend.fail(401, "The code you entered is incorrect.");
        }
        rememberDevice(r, user);
        return StandInBackend.envelope(authenticatedUser(user, myState.login(user)));
    }

    private static void rememberDevice(Req r, JsonObject user) {
        String deviceToken = r.value("device_token");
        if (deviceToken != null) {
            user.addProperty("deviceToken", deviceToken);
        }
    }

    private MockResponse sendSmsLoginCode(Req r) {
        JsonObject user = userByEmail(r.value("email"));
        if (user == null) {
            return StandInBackend.fail(404, "We couldn't find an account with that email address.");
        }
        rememberDevice(r, user);
        String mobile = Js.str(Js.object(user, "profile"), "mobile");
        boolean smsSent = mobile != null && !mobile.isEmpty();
        return StandInBackend.envelope(Js.obj("user_id", Js.str(user, "userId"), "sms_sent", smsSent,
                "mobile_last_three_digits", smsSent && mobile.length() >= 3 ? mobile.substring(mobile.length() - 3) : ""));
    }

    private JsonObject userByEmail(String email) {
        if (email == null) {
            return null;
        }
        for (JsonObject user : myState.users()) {
            if (email.trim().equalsIgnoreCase(Js.str(user, "email"))) {
                return user;
            }
        }
        return null;
    }

    private MockResponse sendVerifyEmail(Req r) {
        JsonObject user = userByEmail(r.value("email"));
        if (user == null) {
            return StandInBackend.fail(404, "We couldn't find an account with that email address.");
        }
        JsonObject verification = Js.obj("id", myState.newId(), "key", State.newUuid(),
                "verification_password", State.newUuid(), "confirmed", false);
        user.add("emailVerification", verification);
        return StandInBackend.envelope(Js.obj("verification_password", Js.str(verification, "verification_password")));
    }

    private MockResponse confirmVerification(Req r) {
        for (JsonObject user : myState.users()) {
            JsonObject verification = Js.object(user, "emailVerification");
            if (verification != null && String.valueOf(r.value("id")).equals(Js.str(verification, "id"))
                    && String.valueOf(r.value("key")).equals(Js.str(verification, "key"))) {
                verification.addProperty("confirmed", true);
                // ConfirmVerification.status: 2 is confirmed.
                return StandInBackend.envelope(Js.obj("status", 2));
            }
        }
        return StandInBackend.fail(404, "This link has expired.");
    }

    private MockResponse checkEmailVerification(Req r, boolean cancel) {
        JsonObject user = userByEmail(r.value("email"));
        JsonObject verification = user == null ? null : Js.object(user, "emailVerification");
        if (verification == null || !String.valueOf(r.value("verification_password")).equals(Js.str(verification, "verification_password"))) {
            return StandInBackend.fail(404, "There is no email verification waiting.");
        }
        if (cancel) {
            user.remove("emailVerification");
            return StandInBackend.envelope(null);
        }
        if (!Js.bool(verification, "confirmed")) {
            return StandInBackend.fail(202, "Please confirm your email address.");
        }
        user.remove("emailVerification");
        return StandInBackend.envelope(authenticatedUser(user, myState.login(user)));
    }

    private MockResponse setDeviceToken(Req r, JsonObject user) {
        String newToken = r.value("device_token_new");
        if (newToken == null || newToken.isEmpty()) {
            return StandInBackend.fail(400, "No device token");
        }
        user.addProperty("deviceToken", newToken);
        String provider = r.value("provider_token_new");
        if (provider != null) {
            user.addProperty("providerToken", provider);
            user.addProperty("providerTokenType", r.value("provider_token_type"));
        }
        JsonArray devices = Js.array(user, "devices");
        String deviceId = myState.newId();
        JsonObject device = Js.obj("created_by", Js.num(user, "accountId", 0),
                "device_name", r.value("device_name"), "device_model", r.value("device_model"),
                "device_system_version", r.value("device_system_version"),
                "device_system_name", r.value("device_system_name"), "android_device_id", Long.parseLong(deviceId));
        JsonObject token = Js.obj("created_by", Js.num(user, "accountId", 0), "token", newToken, "is_current", true,
                "android_device_token_id", Long.parseLong(myState.newId()), "android_device_id", Long.parseLong(deviceId));
        devices.add(Js.obj("android_device", device, "android_device_token", token,
                "replaces", r.value("device_token_old")));
        return StandInBackend.envelope(Js.obj("android_device", device, "android_device_token", token));
    }

    private MockResponse jobsPing(Req r, JsonObject user) {
        long since = Js.seconds(r.longValue("last_call_timestamp", 0));
        int changed = 0;
        for (JsonObject lead : leadsOf(user)) {
            if (Js.num(lead, "last_modified_timestamp", 0) > since) {
                changed++;
            }
        }
        return StandInBackend.envelope(Js.obj("has_updates", changed > 0, "count", changed, "timestamp", Js.nowSeconds()));
    }

    private MockResponse experiment(Req r, JsonObject user, boolean markShown) {
        String id = r.value("experiment_id");
        JsonObject experiment = Js.find(Js.objects(Js.array(user, "experiments")), "experiment_id", id);
        if (experiment == null) {
            return StandInBackend.fail(404, "No such experiment");
        }
        if (markShown) {
            experiment.addProperty("is_shown", true);
        }
        return StandInBackend.envelope(experiment);
    }

    private MockResponse feature(Req r, JsonObject user) {
        String id = r.value("feature_id");
        JsonObject features = Js.object(user, "features");
        boolean enabled = features != null && Js.bool(features, String.valueOf(id));
        return StandInBackend.envelope(Js.obj("feature_id", id, "enabled", enabled));
    }

    private JsonObject userConfiguration(JsonObject user) {
        JsonObject config = Js.object(user, "userConfiguration");
        config = config == null ? new JsonObject() : config.deepCopy();
        config.addProperty("hasValidAbn", hasValidAbn(user));
        return config;
    }

    private MockResponse track(Req r, JsonObject user) {
        Js.array(user, "trackedEvents").add(Js.obj("category", r.value("_category"), "action", r.value("_action"),
                "label", r.value("_label"), "value", r.value("_value"), "timestamp", Js.nowSeconds()));
        return StandInBackend.envelope(null);
    }

    // ================================================================ leads

    List<JsonObject> leadsOf(JsonObject user) {
        List<JsonObject> leads = new ArrayList<>();
        for (JsonObject lead : myState.leads()) {
            if (String.valueOf(Js.str(user, "siteId")).equals(Js.str(lead, "site_id"))) {
                leads.add(lead);
            }
        }
        return leads;
    }

    JsonObject leadOf(JsonObject user, String assignmentId) {
        return Js.find(leadsOf(user), "job_assignment_id", assignmentId);
    }

    private static boolean isRemoved(JsonObject lead) {
        String status = Js.str(lead, "job_assignment_status");
        return "Declined".equals(status) || "UNAVAILABLE".equals(status);
    }

    private static boolean isInvited(JsonObject lead) {
        String status = Js.str(lead, "job_assignment_status");
        return "AWAITING RESPONSE".equals(status) || "INVITED".equals(status);
    }

    private static void touch(JsonObject lead) {
        // Strictly later than any earlier change, so a refresh from the last change sees it.
        long now = Math.max(Js.nowSeconds(), Js.num(lead, "last_modified_timestamp", 0) + 1);
        lead.addProperty("last_modified_timestamp", now);
    }

    /** Whether the lead belongs in the list the app asked for (its filter_by). */
    private static boolean matchesFilter(JsonObject lead, String filter) {
        if (filter == null || filter.isEmpty()) {
            return true;
        }
        long tag = Js.num(lead, "job_tag", 0);
        long tradieStatus = Js.num(lead, "tradie_status", 0);
        boolean hired = Js.num(lead, "job_assignment_is_hired", 0) != 0;
        String status = Js.str(lead, "job_assignment_status");
        switch (filter.toLowerCase().replace("-", "_")) {
            case "invited":
            case "invites":
            case "new":
                return isInvited(lead);
            case "accepted":
                return "ACCEPTED".equals(status) && !hired && tradieStatus == 0 && (tag & 2) == 0;
            case "hired":
                return !isInvited(lead) && (hired || tradieStatus == 1);
            case "completed":
                return !isInvited(lead) && tradieStatus == 2;
            case "favourite":
            case "favourites":
            case "starred":
                return (tag & 1) != 0 && (tag & 2) == 0;
            case "archived":
                return (tag & 2) != 0;
            case "waitlisted":
            case "waiting_list":
                return "WAITING LIST".equals(status);
            case "all_payments":
            case "payments":
            case "paid_payments":
            case "requested_payments":
                return !isInvited(lead);
            default:
                return true;
        }
    }

    /** The lead as the app reads it: its payments and receipts joined in, customer details only once claimed. */
    JsonObject wireLead(JsonObject lead) {
        JsonObject wire = lead.deepCopy();
        String assignmentId = Js.str(lead, "job_assignment_id");
        JsonArray requests = new JsonArray();
        for (JsonObject payment : Js.objects(myState.list("payments"))) {
            if (assignmentId.equals(Js.str(payment, "jobAssignmentId"))) {
                requests.add(Js.obj("uuid", Js.str(payment, "uuid"), "status", Js.num(payment, "statusId", INVOICE_OPEN),
                        "amount", Js.str(payment, "amount"), "total_inclusive", Js.str(payment, "amount"),
                        "created_at", Js.dateTime(Js.num(payment, "createdAt", 0))));
            }
        }
        JsonArray receipts = new JsonArray();
        for (JsonObject receipt : Js.objects(myState.list("receipts"))) {
            if (assignmentId.equals(Js.str(receipt, "jobAssignmentId"))) {
                receipts.add(Js.obj("uuid", Js.str(receipt, "uuid"), "status", Js.num(receipt, "statusId", RECEIPT_PENDING),
                        "amount", Js.str(receipt, "amount"), "method", Js.num(receipt, "method", 0),
                        "created_at", Js.dateTime(Js.num(receipt, "createdAt", 0))));
            }
        }
        wire.add("payment_requests", requests);
        wire.add("recorded_payments", receipts);
        if (isInvited(lead)) {
            // The customer's details are given once the lead is claimed.
            wire.addProperty("has_consumer_details", 0);
            wire.addProperty("consumer_name", "");
            wire.addProperty("consumer_email", "");
            wire.addProperty("consumer_phone", "");
        } else {
            wire.addProperty("has_consumer_details", 1);
        }
        wire.remove("banana");
        return wire;
    }

    private MockResponse getJobs(Req r, JsonObject user) {
        long oldest = Js.seconds(r.longValue("oldest_timestamp", 0));
        long newest = Js.seconds(r.longValue("newest_timestamp", Long.MAX_VALUE));
        String filter = r.value("filter_by");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject lead : leadsOf(user)) {
            long modified = Js.num(lead, "last_modified_timestamp", 0);
            if (!isRemoved(lead) && modified >= oldest && modified <= newest && matchesFilter(lead, filter)) {
                found.add(lead);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject l) -> Js.num(l, "last_modified_timestamp", 0)).reversed());
        return StandInBackend.envelope(jobs(found, 0));
    }

    private MockResponse getHistoryJobs(Req r, JsonObject user) {
        long oldest = Js.seconds(r.longValue("oldest_timestamp", 0));
        long newest = r.longValue("newest_timestamp", -1);
        newest = newest <= 0 ? Long.MAX_VALUE : Js.seconds(newest);
        String filter = r.value("filter_by");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject lead : leadsOf(user)) {
            long invited = Js.num(lead, "job_invitation_timestamp", 0);
            // Older than the oldest lead the app has: strictly before newest.
            if (!isRemoved(lead) && invited >= oldest && invited < newest && matchesFilter(lead, filter)) {
                found.add(lead);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject l) -> Js.num(l, "job_invitation_timestamp", 0)).reversed());
        List<JsonObject> page = found.subList(0, Math.min(HISTORY_PAGE, found.size()));
        return StandInBackend.envelope(jobs(page, found.size() - page.size()));
    }

    private JsonObject jobs(List<JsonObject> leads, int moreCount) {
        JsonArray assignments = new JsonArray();
        for (JsonObject lead : leads) {
            assignments.add(wireLead(lead));
        }
        return Js.obj("job_assignments", assignments, "more_count", moreCount, "action", null);
    }

    private MockResponse getDeclinedJobs(Req r, JsonObject user) {
        long since = Js.seconds(r.longValue("last_call_timestamp", 0));
        JsonArray assignments = new JsonArray();
        for (JsonObject lead : leadsOf(user)) {
            if (isRemoved(lead) && Js.num(lead, "removed_timestamp", 0) >= since) {
                assignments.add(Js.obj("job_id", Js.str(lead, "job_id"), "job_assignment_id", Js.str(lead, "job_assignment_id"),
                        "job_invitation_id", Js.str(lead, "job_invitation_id"), "site_id", Js.str(lead, "site_id")));
            }
        }
        return StandInBackend.envelope(Js.obj("job_assignments", assignments, "action", null));
    }

    private MockResponse getJob(Req r, JsonObject user) {
        String id = r.value("job_assignment_id");
        JsonObject lead = id != null ? leadOf(user, id) : Js.find(leadsOf(user), "job_id", r.value("job_id"));
        if (lead == null) {
            return StandInBackend.fail(404, "This lead is no longer available.");
        }
        return StandInBackend.envelope(Js.obj("assignment", wireLead(lead)));
    }

    private JsonObject acceptance(String action, JsonObject lead, String alertTitle, String alert, JsonObject user) {
        boolean hasOffers = !Js.objects(Js.array(user, "leadPackOffers")).isEmpty();
        return Js.obj("action", action, "response_alert_title", alertTitle, "response_alert", alert,
                "assignment", lead == null ? null : wireLead(lead), "has_offers", hasOffers, "paywall_reason", null);
    }

    private MockResponse claimJob(Req r, JsonObject user) {
        JsonObject lead = leadOf(user, r.value("job_assignment_id"));
        if (lead == null || isRemoved(lead)) {
            return StandInBackend.fail(404, "This lead is no longer available.");
        }
        if (!isInvited(lead)) {
            return StandInBackend.envelope(acceptance("update", lead, null, null, user));
        }
        if (Js.num(lead, "job_is_hired", 0) != 0) {
            lead.addProperty("job_assignment_status", "UNAVAILABLE");
            lead.addProperty("removed_timestamp", Js.nowSeconds());
            touch(lead);
            return StandInBackend.envelope(acceptance("remove", lead, "Lead unavailable",
                    "The customer has already hired someone for this job.", user));
        }
        JsonObject paywall = payWallReason(user);
        if (paywall != null) {
            JsonObject answer = acceptance("paywall", lead, null, null, user);
            answer.add("paywall_reason", paywall);
            return StandInBackend.envelope(answer);
        }
        boolean waitlist = r.flag("waitlist");
        long claims = Js.num(lead, "claimed_count", 0);
        long limit = Js.num(lead, "claim_limit", 3);
        if (claims >= limit && !waitlist) {
            return StandInBackend.envelope(acceptance("waitlist", lead, "Lead fully claimed",
                    "This lead has been claimed by " + limit + " businesses. Join the waitlist to be told if a place opens.", user));
        }
        if (claims >= limit) {
            lead.addProperty("job_assignment_status", "WAITING LIST");
            lead.addProperty("is_awaiting_response", 0);
            touch(lead);
            return StandInBackend.envelope(acceptance("update", lead, null, null, user));
        }
        JsonObject credit = Js.object(user, "creditBalance");
        double cost = Js.dbl(lead, "tradie_cost", 0);
        if (credit != null && Js.bool(credit, "is_credit_balance_enabled")) {
            long left = Js.num(credit, "credit_to_spend", 0);
            if (left < cost) {
                return StandInBackend.envelope(acceptance("block_claim", lead, "Not enough credit",
                        "You don't have enough credit left to accept this lead.", user));
            }
            credit.addProperty("credit_to_spend", Math.round(left - cost));
        }
        lead.addProperty("job_assignment_status", "ACCEPTED");
        lead.addProperty("is_awaiting_response", 0);
        lead.addProperty("tradie_status", 0);
        lead.addProperty("claimed_count", claims + 1);
        lead.addProperty("claimed_timestamp", Js.nowSeconds());
        touch(lead);
        return StandInBackend.envelope(acceptance("update", lead, null, null, user));
    }

    /** Why the user may not claim leads now, or null: unpaid overdue invoices, or no valid ABN. */
    private static JsonObject payWallReason(JsonObject user) {
        for (JsonObject invoice : Js.objects(Js.array(user, "billingInvoices"))) {
            if ("overdue".equalsIgnoreCase(Js.str(invoice, "status")) && Js.dbl(invoice, "outstanding_amount", 0) > 0) {
                return Js.obj("id", 1, "reason", "You have an overdue invoice. Pay it to keep accepting leads.");
            }
        }
        if (!hasValidAbn(user)) {
            return Js.obj("id", 12, "reason", "Add a valid ABN to keep accepting leads.");
        }
        return null;
    }

    private MockResponse declineJob(Req r, JsonObject user, boolean withFeedback) {
        JsonObject lead = leadOf(user, r.value("job_assignment_id"));
        if (lead == null || isRemoved(lead)) {
            return StandInBackend.fail(404, "This lead is no longer available.");
        }
        if (!isInvited(lead)) {
            return StandInBackend.fail(409, "A claimed lead can't be declined.");
        }
        lead.addProperty("job_assignment_status", "Declined");
        lead.addProperty("is_awaiting_response", 0);
        lead.addProperty("removed_timestamp", Js.nowSeconds());
        String reason = r.value("decline_reason");
        if (reason != null) {
            lead.addProperty("decline_reason", reason);
        }
        if (withFeedback) {
            storeFeedback(r, lead);
        }
        touch(lead);
        return StandInBackend.envelope(acceptance("remove", lead, null, null, user));
    }

    private static void storeFeedback(Req r, JsonObject lead) {
        lead.add("price_feedback", Js.obj("rating", r.value("rating"), "comment", r.value("comment"),
                "timestamp", Js.nowSeconds()));
        lead.addProperty("allow_give_price_feedback", false);
    }

    private MockResponse saveLeadPriceFeedback(Req r, JsonObject user) {
        JsonObject lead = leadOf(user, r.value("job_assignment_id"));
        if (lead == null) {
            return StandInBackend.fail(404, "This lead is no longer available.");
        }
        if (!Js.bool(lead, "allow_give_price_feedback")) {
            return StandInBackend.fail(409, "Feedback was already given for this lead.");
        }
        storeFeedback(r, lead);
        touch(lead);
        return StandInBackend.envelope(null);
    }

    private MockResponse requestRecommendation(Req r, JsonObject user) {
        JsonObject lead = leadOf(user, r.value("job_assignment_id"));
        if (lead == null || isInvited(lead) || isRemoved(lead)) {
            return StandInBackend.fail(404, "Recommendations can be asked for claimed leads only.");
        }
        if (Js.bool(lead, "recommendation_requested")) {
            return StandInBackend.fail(409, "A recommendation was already requested from this customer.");
        }
        lead.addProperty("recommendation_requested", true);
        touch(lead);
        return StandInBackend.envelope(null);
    }

    private MockResponse updateTag(Req r, JsonObject user, int bit, String key) {
        JsonObject lead = leadOf(user, r.value("job_assignment_id"));
        if (lead == null) {
            return StandInBackend.fail(404, "This lead is no longer available.");
        }
        long tag = Js.num(lead, "job_tag", 0);
        tag = r.flag(key) ? (tag | bit) : (tag & ~bit);
        lead.addProperty("job_tag", tag);
        touch(lead);
        return StandInBackend.envelope(null);
    }

    private MockResponse updateStatus(Req r, JsonObject user) {
        JsonObject lead = leadOf(user, r.value("job_assignment_id"));
        if (lead == null || isInvited(lead) || isRemoved(lead)) {
            return StandInBackend.fail(404, "Only claimed leads can change status.");
        }
        String status = String.valueOf(r.value("status"));
        int tradieStatus;
        switch (status) {
            case "accept":
                tradieStatus = 0;
                break;
            case "hire":
                tradieStatus = 1;
                break;
            case "complete":
                tradieStatus = 2;
                break;
            default:
                return StandInBackend.fail(400, "Unknown status " + status);
        }
        lead.addProperty("tradie_status", tradieStatus);
        // A status change brings an archived lead back.
        lead.addProperty("job_tag", Js.num(lead, "job_tag", 0) & ~2);
        touch(lead);
        return StandInBackend.envelope(null);
    }

    private MockResponse updateNote(Req r, JsonObject user) {
        JsonObject lead = leadOf(user, r.value("job_assignment_id"));
        if (lead == null) {
            return StandInBackend.fail(404, "This lead is no longer available.");
        }
        lead.addProperty("note", r.value("note") == null ? "" : r.value("note"));
        touch(lead);
        return StandInBackend.envelope(Js.obj("assignment", wireLead(lead)));
    }

    private MockResponse createSchedule(Req r, JsonObject user) {
        JsonObject lead = leadOf(user, r.value("job_assignment_id"));
        if (lead == null || isInvited(lead)) {
            return StandInBackend.fail(404, "Calls can be scheduled for claimed leads only.");
        }
        JsonObject schedule = Js.obj("id", myState.newId(), "type", r.value("type"), "time", r.value("time"),
                "message", r.value("message"), "created", Js.nowSeconds());
        Js.array(lead, "schedules").add(schedule);
        if (r.value("message") != null) {
            JsonObject conversation = conversationForLead(lead);
            addMessage(conversation, Js.str(user, "userId"), r.value("message"), "schedule", schedule);
        }
        touch(lead);
        return StandInBackend.envelope(schedule);
    }

    private MockResponse saveConsumerFeedback(Req r, JsonObject user) {
        JsonObject lead = leadOf(user, r.value("job_assignment_id"));
        if (lead == null) {
            return StandInBackend.fail(404, "This lead is no longer available.");
        }
        lead.add("consumer_feedback", Js.obj("overall_rating", r.value("overall_rating"), "comment", r.value("comment")));
        touch(lead);
        return StandInBackend.envelope(null);
    }

    private MockResponse leadPackOffers(Req r, JsonObject user) {
        JsonArray offers = Js.array(user, "leadPackOffers");
        if (offers.size() == 0) {
            return StandInBackend.fail(404, "No offers");
        }
        return StandInBackend.envelope(Js.obj("tier_name", Js.str(user, "leadPackTier"), "offers", offers));
    }

    private MockResponse acceptLeadPack(Req r, JsonObject user) {
        JsonObject offer = Js.find(Js.objects(Js.array(user, "leadPackOffers")), "offer_id", r.value("offer_id"));
        if (offer == null) {
            return StandInBackend.fail(404, "This offer has expired.");
        }
        JsonObject credit = Js.object(user, "creditBalance");
        long remaining = Js.num(credit, "credit_to_spend", 0) + Js.num(offer, "price", 0);
        if (credit != null) {
            credit.addProperty("credit_to_spend", remaining);
        }
        user.add("leadPackOffers", new JsonArray());
        return StandInBackend.envelope(Js.obj("offer_value", Js.num(offer, "price", 0),
                "value_product_id", Js.num(Js.object(user, "profile"), "value_product_id", 0), "remaining_credit", remaining));
    }

    private MockResponse declineLeadPack(Req r, JsonObject user) {
        user.add("leadPackOffers", new JsonArray());
        return StandInBackend.envelope(null);
    }

    // ================================================================ messages

    /** The user's conversations: those the user is a member of. */
    List<JsonObject> conversationsOf(JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject conversation : myState.conversations()) {
            if (Js.find(Js.objects(Js.array(conversation, "members")), "userId", Js.str(user, "userId")) != null) {
                list.add(conversation);
            }
        }
        return list;
    }

    /** The conversation of the lead, started when the lead has none yet. */
    JsonObject conversationForLead(JsonObject lead) {
        JsonObject conversation = Js.find(myState.conversations(), "jobAssignmentId", Js.str(lead, "job_assignment_id"));
        if (conversation != null) {
            return conversation;
        }
        JsonObject owner = Js.find(myState.users(), "siteId", Js.str(lead, "site_id"));
        String channelUrl = "job_" + Js.str(lead, "job_id") + "_" + Js.str(lead, "job_assignment_id");
        JsonArray members = new JsonArray();
        members.add(Js.obj("userId", Js.str(owner, "userId"), "nickname", Js.str(Js.object(owner, "profile"), "fullname"),
                "profileUrl", Js.str(Js.object(owner, "profile"), "thumbnail_url")));
        members.add(Js.obj("userId", Js.str(lead, "consumer_id"), "nickname", Js.str(lead, "consumer_name"),
                "profileUrl", ""));
        conversation = Js.obj("channelUrl", channelUrl, "customType", "job", "name", Js.str(lead, "job_title"),
                "coverUrl", "", "jobId", Js.str(lead, "job_id"), "jobAssignmentId", Js.str(lead, "job_assignment_id"),
                "members", members, "messages", new JsonArray(),
                "metaData", Js.obj("info", StandInBackend.GSON.toJson(Js.obj("initTradie", Js.str(owner, "userId"),
                        "initConsumer", Js.str(lead, "consumer_id"))), "assignment_ids", Js.str(lead, "job_assignment_id")),
                "conversationId", Js.str(lead, "consumer_id"), "siteId", Js.str(lead, "site_id"),
                "contactId", Js.str(lead, "consumer_id"), "legacyType", 2, "subject", Js.str(lead, "job_title"),
                "location", Js.str(lead, "job_location"), "categoryId", Js.str(lead, "job_category_id"),
                "createdAt", System.currentTimeMillis());
        myState.list("conversations").add(conversation);
        return conversation;
    }

    JsonObject addMessage(JsonObject conversation, String senderId, String text, String customType, JsonObject data) {
        JsonObject message = Js.obj("messageId", myState.newId(), "senderId", senderId, "message", text,
                "createdAt", System.currentTimeMillis(), "customType", customType == null ? "" : customType,
                "data", data == null ? "" : StandInBackend.GSON.toJson(data), "type", "user", "url", "", "name", "",
                "fileType", "", "readBy", Js.arr(java.util.Collections.singletonList(Js.el(senderId))));
        Js.array(conversation, "messages").add(message);
        return message;
    }

    private static String contactName(JsonObject conversation, String exceptUserId) {
        for (JsonObject member : Js.objects(Js.array(conversation, "members"))) {
            if (!String.valueOf(exceptUserId).equals(Js.str(member, "userId"))) {
                return Js.str(member, "nickname");
            }
        }
        return "";
    }

    /** The content code of a file's type, as the app's FileType numbers them (image 2, PDF 3, else 0). */
    static int contentCode(String mimeType) {
        if (mimeType == null) return 0;
        return mimeType.startsWith("image/") ? 2 : mimeType.equals("application/pdf") ? 3 : 0;
    }

    /** A message as the legacy message centre reads it. */
    JsonObject wireMessage(JsonObject conversation, JsonObject message, JsonObject user) {
        String userId = Js.str(user, "userId");
        long createdMs = Js.num(message, "createdAt", 0);
        boolean sent = userId.equals(Js.str(message, "senderId"));
        JsonArray attachments = new JsonArray();
        String body = Js.str(message, "message");
        if ("file".equals(Js.str(message, "type"))) {
            attachments.add(Js.obj("url", Js.str(message, "url"), "content_code", contentCode(Js.str(message, "fileType")),
                    "file_name", Js.str(message, "name"),
                    "meta", Js.obj("thumbnail_url", Js.str(message, "url"), "width", 640, "height", 480)));
            body = body == null || body.isEmpty() ? "Image" : body;
        }
        JsonObject wire = Js.obj("message_id", Js.str(message, "messageId"),
                "conversation_id", Js.str(conversation, "conversationId"),
                "mode", sent ? "sent" : "received", "created_timestamp_seconds", createdMs / 1000,
                "created_by_date", Js.dateTime(createdMs / 1000), "body", body,
                "is_read", sent || Js.array(message, "readBy").contains(Js.el(userId)),
                "site_id", Js.num(conversation, "siteId", 0), "type", Js.num(conversation, "legacyType", 2),
                "author", sent ? Js.str(Js.object(user, "profile"), "fullname") : contactName(conversation, userId),
                "attachments", attachments, "invoice", null, "recorded_payment", null, "activity", null);
        JsonObject data = messageData(message);
        String customType = Js.str(message, "customType");
        if ("invoice".equals(customType) && data != null) {
            JsonObject payment = Js.find(Js.objects(myState.list("payments")), "uuid", Js.str(data, "uuid"));
            if (payment != null) {
                wire.add("invoice", Js.obj("invoice_uuid", Js.str(payment, "uuid"), "status", Js.num(payment, "statusId", INVOICE_OPEN),
                        "amount", Js.str(payment, "amount")));
            }
        } else if ("receipt".equals(customType) && data != null) {
            JsonObject receipt = Js.find(Js.objects(myState.list("receipts")), "uuid", Js.str(data, "uuid"));
            if (receipt != null) {
                wire.add("recorded_payment", Js.obj("recorded_payment_uuid", Js.str(receipt, "uuid"),
                        "status", Js.num(receipt, "statusId", RECEIPT_PENDING), "amount", Js.str(receipt, "amount"),
                        "method", Js.num(receipt, "method", 0)));
            }
        }
        return wire;
    }

    private static JsonObject messageData(JsonObject message) {
        String data = Js.str(message, "data");
        if (data == null || data.isEmpty()) {
            return null;
        }
        try {
            JsonElement e = JsonParser.parseString(data);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException notJson) {
            return null;
        }
    }

    private JsonObject wireConversation(JsonObject conversation, JsonObject user) {
        JsonObject site = user;
        return Js.obj("site_id", Js.num(conversation, "siteId", 0), "subject", Js.str(conversation, "subject"),
                "location", Js.str(conversation, "location"), "contact_id", Js.num(conversation, "contactId", 0),
                "tradie_profile_pic_url", Js.str(Js.object(user, "profile"), "thumbnail_url"),
                "job_id", Js.str(conversation, "jobId"), "locked", Js.bool(conversation, "locked"),
                "category_id", Js.str(conversation, "categoryId"), "postcode", Js.str(conversation, "postcode"),
                "current_status", conversation.has("statusId") ? Js.num(conversation, "statusId", 0) : null, "invitation_failed_reason", null,
                "created_timestamp_seconds", Js.num(conversation, "createdAt", 0) / 1000,
                "site_name", Js.str(site, "siteName"), "site_contact_name", Js.str(Js.object(user, "profile"), "fullname"),
                "site_url", Js.str(site, "siteUrl"), "site_thumbnail", Js.str(Js.object(user, "profile"), "thumbnail_url"),
                "star_rating", Js.dbl(site, "starRating", 0), "ratings", Js.num(site, "ratings", 0));
    }

    private JsonObject messagesData(List<JsonObject> conversations, JsonObject user, long sinceSeconds) {
        JsonObject contacts = new JsonObject();
        JsonObject wireConversations = new JsonObject();
        JsonObject wireMessages = new JsonObject();
        String userId = Js.str(user, "userId");
        for (JsonObject conversation : conversations) {
            boolean any = false;
            for (JsonObject message : Js.objects(Js.array(conversation, "messages"))) {
                if (Js.num(message, "createdAt", 0) / 1000 > sinceSeconds) {
                    wireMessages.add(Js.str(message, "messageId"), wireMessage(conversation, message, user));
                    any = true;
                }
            }
            if (any || Js.num(conversation, "createdAt", 0) / 1000 > sinceSeconds) {
                wireConversations.add(Js.str(conversation, "conversationId"), wireConversation(conversation, user));
                for (JsonObject member : Js.objects(Js.array(conversation, "members"))) {
                    if (!userId.equals(Js.str(member, "userId"))) {
                        contacts.add(String.valueOf(Js.num(conversation, "contactId", 0)),
                                Js.obj("name", Js.str(member, "nickname"), "profile_pic_url", Js.str(member, "profileUrl")));
                    }
                }
            }
        }
        return Js.obj("contacts", contacts, "conversation", wireConversations, "messages", wireMessages);
    }

    private MockResponse getMessages(Req r, JsonObject user) {
        long since = Js.seconds(r.longValue("since_timestamp_seconds", 0));
        String siteId = r.value("site_id");
        String type = r.value("type");
        String jobId = r.value("job_id");
        List<JsonObject> conversations = new ArrayList<>();
        for (JsonObject conversation : conversationsOf(user)) {
            if ((siteId == null || siteId.equals(Js.str(conversation, "siteId")))
                    && (type == null || type.equals(Js.str(conversation, "legacyType")))
                    && (jobId == null || jobId.equals(Js.str(conversation, "jobAssignmentId")) || jobId.equals(Js.str(conversation, "jobId")))) {
                conversations.add(conversation);
            }
        }
        // The app keeps this answer's timestamp as milliseconds (MessageUpdater stores it / 1000).
        return StandInBackend.json(200, Js.obj("data", messagesData(conversations, user, since), "timestamp", System.currentTimeMillis(),
                "status", "success", "code", 200, "version", "1", "app", 3, "message", ""));
    }

    private MockResponse getConversation(Req r, JsonObject user) {
        JsonObject conversation = Js.find(conversationsOf(user), "conversationId", r.value("consumer_id"));
        if (conversation == null) {
            return StandInBackend.fail(404, "No such conversation");
        }
        return StandInBackend.envelope(messagesData(java.util.Collections.singletonList(conversation), user, -1));
    }

    private MockResponse markMessagesAsRead(Req r, JsonObject user) {
        long upTo = Js.seconds(r.longValue("up_to_timestamp_seconds", Long.MAX_VALUE / 1000));
        String contactId = r.value("contact_id");
        String userId = Js.str(user, "userId");
        int marked = 0;
        for (JsonObject conversation : conversationsOf(user)) {
            if (contactId != null && !contactId.equals(Js.str(conversation, "contactId"))) {
                continue;
            }
            for (JsonObject message : Js.objects(Js.array(conversation, "messages"))) {
                JsonArray readBy = Js.array(message, "readBy");
                if (Js.num(message, "createdAt", 0) / 1000 <= upTo && !readBy.contains(Js.el(userId))) {
                    readBy.add(userId);
                    marked++;
                }
            }
        }
        return StandInBackend.envelope(Js.obj("success", true, "marked", marked));
    }

    private MockResponse postMessage(Req r, JsonObject user) {
        String type = r.value("type");
        String contactId = r.value("contact_id");
        JsonObject conversation = null;
        for (JsonObject c : conversationsOf(user)) {
            if ("1".equals(type) ? "Support".equalsIgnoreCase(Js.str(c, "customType"))
                    : String.valueOf(contactId).equals(Js.str(c, "contactId"))) {
                conversation = c;
                break;
            }
        }
        if (conversation == null) {
            return StandInBackend.json(200, Js.obj("data", Js.obj("message", null, "timestamp", Js.nowSeconds()),
                    "status", "fail", "code", 404, "message", "No such conversation", "timestamp", Js.nowSeconds()));
        }
        JsonObject message;
        List<Req.Part> files = r.files("attachments");
        if (!files.isEmpty()) {
            Req.Part file = files.get(0);
            message = addMessage(conversation, Js.str(user, "userId"), "", "", null);
            message.addProperty("type", "file");
            message.addProperty("url", myBackend.storeFile(file.fileName, file.contentType, file.bytes));
            message.addProperty("name", file.fileName);
            message.addProperty("fileType", file.contentType == null ? "image/jpeg" : file.contentType);
        } else {
            String body = r.value("message_body");
            if (body == null || body.trim().isEmpty()) {
                return StandInBackend.fail(400, "The message is empty.");
            }
            message = addMessage(conversation, Js.str(user, "userId"), body, "", null);
        }
        return StandInBackend.envelope(Js.obj("message", wireMessage(conversation, message, user), "timestamp", Js.nowSeconds()));
    }

    // ================================================================ job payments

    private MockResponse createInvoice(Req r, JsonObject user) {
        String assignmentId = r.value("jaid");
        JsonObject form = null;
        String formData = r.value("partnershipFormData");
        if (formData != null) {
            form = JsonParser.parseString(formData).getAsJsonObject();
            assignmentId = Js.str(form, "jobAssignmentId");
        }
        JsonObject lead = leadOf(user, assignmentId);
        if (lead == null || isInvited(lead) || isRemoved(lead)) {
            return StandInBackend.fail(404, "Payments can be requested for claimed leads only.");
        }
        double amount;
        try {
            amount = Double.parseDouble(String.valueOf(r.value("amount")));
        } catch (NumberFormatException e) {
            return StandInBackend.fail(400, "Enter the amount to request.");
        }
        if (amount <= 0) {
            return StandInBackend.fail(400, "Enter the amount to request.");
        }
        for (JsonObject existing : Js.objects(myState.list("payments"))) {
            if (assignmentId.equals(Js.str(existing, "jobAssignmentId")) && Js.num(existing, "statusId", 0) == INVOICE_OPEN) {
                return StandInBackend.fail(409, "A payment request for this job is still open.");
            }
        }
        long now = Js.nowSeconds();
        JsonObject payment = Js.obj("uuid", State.newUuid(), "jobId", Js.str(lead, "job_id"), "jobAssignmentId", assignmentId,
                "sellerUserId", Js.str(user, "userId"), "buyerUserId", Js.str(lead, "consumer_id"),
                "amount", String.format(java.util.Locale.US, "%.2f", amount), "tax", Math.round(amount / 11 * 100) / 100.0,
                "stage", r.value("stage"), "stageOtherText", r.value("stage_other_text"),
                "statusId", INVOICE_OPEN, "status", "requested", "currency", "AUD",
                "descriptionOfWork", form == null ? r.value("stage_other_text") : Js.str(form, "descriptionOfWork"),
                "createdAt", now, "updatedAt", now);
        if (form != null) {
            JsonObject bank = Js.object(form, "bank");
            payment.add("partnership", Js.obj("paymentId", myState.newId(), "variance", 0,
                    "acceptQuote", Js.dbl(lead, "accepted_quote", amount), "varianceReason", Js.str(form, "varianceReason"),
                    "bankAccountName", Js.str(bank, "accountName"), "bankAccountNumber", Js.str(bank, "accountNumber"),
                    "bsbNumber", Js.str(bank, "bsb"), "tradieInvoiceId", Js.str(Js.object(form, "tradieInvoice"), "id"),
                    "tradieAbn", firstValidAbn(user), "tradieName", Js.str(user, "siteName")));
        }
        myState.list("payments").add(payment);
        JsonObject conversation = conversationForLead(lead);
        JsonObject message = addMessage(conversation, Js.str(user, "userId"),
                "Payment requested: $" + Js.str(payment, "amount"), "invoice", Js.obj("uuid", Js.str(payment, "uuid")));
        touch(lead);
        return StandInBackend.envelope(Js.obj("message", wireMessage(conversation, message, user)));
    }

    private static String firstValidAbn(JsonObject user) {
        for (JsonObject abn : Js.objects(Js.array(user, "abns"))) {
            if ("valid".equalsIgnoreCase(Js.str(abn, "status"))) {
                return Js.str(abn, "abn");
            }
        }
        return null;
    }

    private JsonObject paymentOf(JsonObject user, String uuid) {
        JsonObject payment = Js.find(Js.objects(myState.list("payments")), "uuid", uuid);
        return payment != null && String.valueOf(Js.str(user, "userId")).equals(Js.str(payment, "sellerUserId")) ? payment : null;
    }

    private JsonObject receiptOf(JsonObject user, String uuid) {
        JsonObject receipt = Js.find(Js.objects(myState.list("receipts")), "uuid", uuid);
        return receipt != null && String.valueOf(Js.str(user, "userId")).equals(Js.str(receipt, "toUserId")) ? receipt : null;
    }

    private JsonObject invoiceMessage(String uuid, String customType) {
        for (JsonObject conversation : myState.conversations()) {
            for (JsonObject message : Js.objects(Js.array(conversation, "messages"))) {
                JsonObject data = messageData(message);
                if (customType.equals(Js.str(message, "customType")) && data != null && uuid.equals(Js.str(data, "uuid"))) {
                    return Js.obj("conversation", conversation, "message", message);
                }
            }
        }
        return null;
    }

    /** The customer pays an open payment request (the pay page's part): it is paid and its lead changes. */
    boolean customerPays(String uuid) {
        JsonObject payment = Js.find(Js.objects(myState.list("payments")), "uuid", uuid);
        if (payment == null || Js.num(payment, "statusId", 0) != INVOICE_OPEN) {
            return false;
        }
        payment.addProperty("statusId", INVOICE_PAID);
        payment.addProperty("status", "paid");
        payment.addProperty("updatedAt", Js.nowSeconds());
        JsonObject lead = Js.find(myState.leads(), "job_assignment_id", Js.str(payment, "jobAssignmentId"));
        if (lead != null) {
            touch(lead);
        }
        return true;
    }

    private MockResponse cancelInvoice(Req r, JsonObject user) {
        JsonObject payment = paymentOf(user, r.value("invoice_uuid"));
        if (payment == null) {
            return StandInBackend.fail(404, "No such payment request.");
        }
        if (Js.num(payment, "statusId", 0) != INVOICE_OPEN) {
            return StandInBackend.fail(409, "Only an open payment request can be cancelled.");
        }
        payment.addProperty("statusId", INVOICE_CANCELLED);
        payment.addProperty("status", "cancelled");
        payment.addProperty("updatedAt", Js.nowSeconds());
        JsonObject lead = leadOf(user, Js.str(payment, "jobAssignmentId"));
        if (lead != null) {
            touch(lead);
        }
        JsonObject found = invoiceMessage(Js.str(payment, "uuid"), "invoice");
        if (found == null) {
            return StandInBackend.envelope(Js.obj("invoice", Js.str(payment, "uuid")));
        }
        return StandInBackend.envelope(Js.obj("message",
                wireMessage(found.getAsJsonObject("conversation"), found.getAsJsonObject("message"), user)));
    }

    /** A transaction as the ping calls give it. */
    private static JsonObject transaction(JsonObject record, boolean invoice) {
        return Js.obj("id", Js.str(record, "uuid"), "uuid", Js.str(record, "uuid"),
                "status", Js.num(record, "statusId", 1), "amount", Js.str(record, "amount"),
                "transaction_type", invoice ? "INVOICE" : "RECEIPT", "method", Js.num(record, "method", 0),
                "created_at", Js.iso(Js.num(record, "createdAt", 0)));
    }

    private MockResponse pingInvoice(Req r, JsonObject user) {
        JsonObject payment = paymentOf(user, r.value("invoice_uuid"));
        if (payment == null) {
            return StandInBackend.fail(404, "No such payment request.");
        }
        JsonObject partnership = Js.object(payment, "partnership");
        return StandInBackend.envelope(Js.obj("transaction", transaction(payment, true),
                "partnership_invoice", partnership));
    }

    private MockResponse pingRecordedPayment(Req r, JsonObject user) {
        JsonObject receipt = receiptOf(user, r.value("recorded_payment_uuid"));
        if (receipt == null) {
            return StandInBackend.fail(404, "No such payment.");
        }
        return StandInBackend.envelope(Js.obj("transaction", transaction(receipt, false), "partnership_invoice", null));
    }

    private MockResponse confirmRecordedPayment(Req r, JsonObject user) {
        JsonObject receipt = receiptOf(user, r.value("recorded_payment_uuid"));
        if (receipt == null) {
            return StandInBackend.fail(404, "No such payment.");
        }
        if (Js.num(receipt, "statusId", 0) != RECEIPT_PENDING) {
            return StandInBackend.fail(409, "This payment was already confirmed.");
        }
        receipt.addProperty("statusId", RECEIPT_CONFIRMED);
        receipt.addProperty("status", "confirmed");
        receipt.addProperty("updatedAt", Js.nowSeconds());
        JsonObject found = invoiceMessage(Js.str(receipt, "uuid"), "receipt");
        JsonObject message = found == null ? null
                : wireMessage(found.getAsJsonObject("conversation"), found.getAsJsonObject("message"), user);
        JsonObject lead = leadOf(user, Js.str(receipt, "jobAssignmentId"));
        if (lead != null) {
            touch(lead);
        }
        return StandInBackend.envelope(Js.obj("uuid", Js.str(receipt, "uuid"), "status", RECEIPT_CONFIRMED,
                "amount", Js.str(receipt, "amount"), "method", Js.num(receipt, "method", 0), "message", message));
    }

    private MockResponse checkPendingPayment(Req r, JsonObject user) {
        String assignmentId = r.value("job_assignment_id");
        for (JsonObject payment : Js.objects(myState.list("payments"))) {
            if (String.valueOf(assignmentId).equals(Js.str(payment, "jobAssignmentId")) && Js.num(payment, "statusId", 0) == INVOICE_OPEN) {
                return StandInBackend.envelope(Js.obj("title", "Payment already requested",
                        "description", "You requested $" + Js.str(payment, "amount") + " for this job. Cancel that request before you make a new one.",
                        "button", "OK"));
            }
        }
        return StandInBackend.envelope(Js.obj("title", null, "description", null, "button", null));
    }

    private MockResponse bankAccount(JsonObject user) {
        JsonObject bank = Js.object(user, "bankAccount");
        boolean complete = bank != null && Js.str(bank, "account_number") != null && !Js.str(bank, "account_number").isEmpty();
        return StandInBackend.envelope(Js.obj("bank", bank, "show_banner", !complete));
    }

    // ================================================================ billing

    private MockResponse billingInvoices(JsonObject user) {
        JsonArray invoices = new JsonArray();
        int outstanding = 0;
        for (JsonObject invoice : Js.objects(Js.array(user, "billingInvoices"))) {
            JsonObject wire = invoice.deepCopy();
            wire.remove("leadAssignmentIds");
            wire.addProperty("invoice_url", StandInBackend.ROOT + "web/invoice-pdf?to=" + Js.str(invoice, "invoice_url"));
            invoices.add(wire);
            if (Js.dbl(invoice, "outstanding_amount", 0) > 0) {
                outstanding++;
            }
        }
        return StandInBackend.envelope(Js.obj("invoice_count", invoices.size(), "outstanding_invoice_count", outstanding,
                "invoices", invoices));
    }

    private MockResponse billingInvoiceLeads(Req r, JsonObject user) {
        JsonObject invoice = Js.find(Js.objects(Js.array(user, "billingInvoices")), "invoice_id", r.value("invoice_id"));
        if (invoice == null) {
            return StandInBackend.fail(404, "No such invoice.");
        }
        JsonArray leads = new JsonArray();
        for (JsonElement id : Js.array(invoice, "leadAssignmentIds")) {
            JsonObject lead = Js.find(myState.leads(), "job_assignment_id", id.getAsString());
            if (lead != null) {
                long claimed = Js.num(lead, "claimed_timestamp", Js.num(lead, "job_invitation_timestamp", 0));
                leads.add(Js.obj("date_claimed", Js.day(claimed), "job_id", Js.num(lead, "job_id", 0),
                        "location", Js.str(lead, "job_location"), "consumer_name", Js.str(lead, "consumer_name"),
                        "consumer_email", Js.str(lead, "consumer_email"), "consumer_phone", Js.str(lead, "consumer_phone"),
                        "consumer_mobile", Js.str(lead, "consumer_phone"), "job_description", Js.str(lead, "job_description"),
                        "lead_price", Js.dbl(lead, "tradie_cost", 0), "claimed_timestamp", claimed));
            }
        }
        return StandInBackend.envelope(Js.obj("accepted_lead_count", leads.size(), "leads", leads));
    }

    /** Pays a billing invoice with the user's card on file (the one-off payment page). */
    static String payBillingInvoice(JsonObject user, String invoiceId) {
        JsonObject invoice = Js.find(Js.objects(Js.array(user, "billingInvoices")), "invoice_id", invoiceId);
        if (invoice == null) {
            return "No such invoice.";
        }
        if (Js.object(user, "creditCard") == null) {
            return "Add a credit card first.";
        }
        double outstanding = Js.dbl(invoice, "outstanding_amount", 0);
        if (outstanding <= 0) {
            return "This invoice is already paid.";
        }
        invoice.addProperty("payments_made_to_date", Js.dbl(invoice, "payments_made_to_date", 0) + outstanding);
        invoice.addProperty("outstanding_amount", 0);
        invoice.addProperty("status", "paid");
        return null;
    }

    // ================================================================ profile photos

    private static JsonObject photos(JsonObject user) {
        return Js.obj("photos", Js.array(user, "photos"));
    }

    private MockResponse uploadPhotos(Req r, JsonObject user) {
        List<Req.Part> files = r.files("photos");
        if (files.isEmpty()) {
            return StandInBackend.fail(400, "Choose a photo to upload.");
        }
        List<String> descriptions = r.partValues("description");
        JsonArray photos = Js.array(user, "photos");
        for (int i = 0; i < files.size(); i++) {
            Req.Part file = files.get(i);
            String url = myBackend.storeFile(file.fileName, file.contentType, file.bytes);
            photos.add(Js.obj("id", Long.parseLong(myState.newId()), "url", url,
                    "description", i < descriptions.size() ? descriptions.get(i) : "", "featured", false, "sort", photos.size()));
        }
        return StandInBackend.envelope(photos(user));
    }

    private MockResponse editPhoto(Req r, JsonObject user) {
        JsonObject photo = Js.find(Js.objects(Js.array(user, "photos")), "id", r.value("gallery_image_id"));
        if (photo == null) {
            return StandInBackend.fail(404, "No such photo.");
        }
        if (r.value("description") != null) {
            photo.addProperty("description", r.value("description"));
        }
        if (r.value("featured") != null) {
            boolean featured = r.flag("featured");
            if (featured) {
                for (JsonObject other : Js.objects(Js.array(user, "photos"))) {
                    other.addProperty("featured", false);
                }
            }
            photo.addProperty("featured", featured);
        }
        return StandInBackend.envelope(photos(user));
    }

    private MockResponse deletePhoto(Req r, JsonObject user) {
        JsonArray photos = Js.array(user, "photos");
        JsonObject photo = Js.find(Js.objects(photos), "id", r.value("gallery_image_id"));
        if (photo == null) {
            return StandInBackend.fail(404, "No such photo.");
        }
        photos.remove(photo);
        int sort = 0;
        for (JsonObject other : Js.objects(photos)) {
            other.addProperty("sort", sort++);
        }
        return StandInBackend.envelope(photos(user));
    }

    // ================================================================ onboarding (older calls)

    private MockResponse pendingOnboardingTasks(JsonObject user) {
        JsonArray tasks = new JsonArray();
        for (JsonObject task : Js.objects(Js.array(user, "onboardingTasks"))) {
            if (Js.num(task, "active", 0) != 0) {
                tasks.add(task);
            }
        }
        return StandInBackend.envelope(tasks);
    }

    private MockResponse updateOnboardingTask(Req r, JsonObject user) {
        JsonObject task = Js.find(Js.objects(Js.array(user, "onboardingTasks")), "uuid", r.value("uuid"));
        if (task == null) {
            return StandInBackend.fail(404, "No such task.");
        }
        task.addProperty("active", 0);
        return StandInBackend.envelope(task);
    }

    // ================================================================ lead settings

    /** The category with its sub-categories as selected, in the shape get_selected_categories gives. */
    private JsonObject selectedCategory(JsonObject category, Set<String> ids) {
        JsonArray subs = new JsonArray();
        for (JsonObject sub : Js.objects(Js.array(category, "subcategories"))) {
            if (ids.contains(Js.str(sub, "practice_id"))) {
                subs.add(sub);
            }
        }
        return Js.obj("practice_id", Js.num(category, "practice_id", 0), "practice_name", Js.str(category, "practice_seo_name"),
                "sub_categories", subs);
    }

    private JsonObject leadSettings(JsonObject user) {
        JsonObject settings = Js.object(user, "leadSettings");
        Set<String> selected = idSet(Js.array(settings, "selectedCategoryIds"));
        Set<String> similar = idSet(Js.array(settings, "similarCategoryIds"));
        JsonArray categories = new JsonArray();
        JsonArray similarCategories = new JsonArray();
        for (JsonObject category : Js.objects(myState.list("categories"))) {
            if (containsAny(category, selected)) {
                categories.add(selectedCategory(category, selected));
            }
            if (containsAny(category, similar)) {
                similarCategories.add(selectedCategory(category, similar));
            }
        }
        return Js.obj("categories", categories, "similar_categories", similarCategories,
                "is_similar_categories_enabled", Js.bool(settings, "similarCategoriesEnabled"));
    }

    private static boolean containsAny(JsonObject category, Set<String> ids) {
        if (ids.contains(Js.str(category, "practice_id"))) {
            return true;
        }
        for (JsonObject sub : Js.objects(Js.array(category, "subcategories"))) {
            if (ids.contains(Js.str(sub, "practice_id"))) {
                return true;
            }
        }
        return false;
    }

    private static Set<String> idSet(JsonArray ids) {
        Set<String> set = new HashSet<>();
        for (JsonElement id : ids) {
            set.add(id.getAsString());
        }
        return set;
    }

    /** Every category id (top level or sub-category) the server knows, with its licence states. */
    private JsonObject categoryById(String id) {
        for (JsonObject category : Js.objects(myState.list("categories"))) {
            if (id.equals(Js.str(category, "practice_id"))) {
                return category;
            }
            JsonObject sub = Js.find(Js.objects(Js.array(category, "subcategories")), "practice_id", id);
            if (sub != null) {
                return sub;
            }
        }
        return null;
    }

    /** The states whose licence the user lacks for the category (from its "licenceStates"). */
    private static Set<String> missingLicenceStates(JsonObject user, JsonObject category) {
        Set<String> missing = new HashSet<>();
        Set<String> held = new HashSet<>();
        for (JsonObject licence : Js.objects(Js.array(user, "licences"))) {
            held.add(Js.str(licence, "state_code"));
        }
        for (JsonElement state : Js.array(category, "licenceStates")) {
            if (!held.contains(state.getAsString())) {
                missing.add(state.getAsString());
            }
        }
        return missing;
    }

    private Set<String> serviceStates(JsonObject user) {
        Set<String> states = new HashSet<>();
        for (JsonElement postcode : Js.array(Js.object(user, "leadLocation"), "selectedPostcodes")) {
            JsonObject area = Js.find(Js.objects(myState.list("postcodes")), "postcode", postcode.getAsString());
            if (area != null) {
                states.add(Js.str(area, "state"));
            }
        }
        return states;
    }

    private MockResponse updateCategories(Req r, JsonObject user) {
        JsonObject settings = Js.object(user, "leadSettings");
        JsonArray selected = Js.array(settings, "selectedCategoryIds");
        JsonArray licenceNeeded = new JsonArray();
        JsonArray failedAdds = new JsonArray();
        JsonArray failedRemoves = new JsonArray();
        Set<String> states = serviceStates(user);
        for (String id : list(r.value("add"))) {
            JsonObject category = categoryById(id);
            if (category == null) {
                failedAdds.add(Long.parseLong(id));
                continue;
            }
            Set<String> missing = missingLicenceStates(user, category);
            missing.retainAll(states);
            if (!missing.isEmpty()) {
                licenceNeeded.add(Long.parseLong(id));
                continue;
            }
            if (!selected.contains(Js.el(id))) {
                selected.add(id);
            }
        }
        for (String id : list(r.value("remove"))) {
            if (!selected.remove(Js.el(id))) {
                failedRemoves.add(Long.parseLong(id));
            }
        }
        return StandInBackend.envelope(Js.obj("license_needed", licenceNeeded, "fail_adds", failedAdds, "fail_removes", failedRemoves));
    }

    private static List<String> list(String commaSeparated) {
        List<String> ids = new ArrayList<>();
        if (commaSeparated != null) {
            for (String id : commaSeparated.split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    private MockResponse updateSimilarCategories(Req r, JsonObject user) {
        JsonObject settings = Js.object(user, "leadSettings");
        settings.addProperty("similarCategoriesEnabled", r.flag("similar_categories_enabled"));
        return StandInBackend.envelope(new JsonArray());
    }

    private JsonObject leadLocationSettings(JsonObject user, String savedMessage) {
        JsonObject location = Js.object(user, "leadLocation");
        JsonObject settings = Js.obj("radius", Js.num(location, "radius", 0), "suburb", Js.str(location, "suburb"),
                "postcode", Js.num(location, "postcode", 0), "selectedPostcodes", Js.array(location, "selectedPostcodes"),
                "smartAreaEnabled", Js.bool(location, "smartAreaEnabled"),
                "furthestDistance", furthestDistance(location), "leadsPerDay", leadsPerDay(location),
                "maxDistance", Js.num(location, "maxDistance", 100),
                "canEditLeadLocationSettings", !Js.bool(location, "locked"),
                "reasonUnEditable", Js.bool(location, "locked")
                        ? Js.obj("code", 0, "title", "Your area is locked", "message", Js.str(location, "lockedReason")) : null,
                "successMessageAfterSaving", savedMessage);
        return settings;
    }

    /** The distance from home of the furthest selected postcode. */
    private long furthestDistance(JsonObject location) {
        long furthest = 0;
        Set<String> selected = idSet(Js.array(location, "selectedPostcodes"));
        for (JsonObject area : Js.objects(myState.list("postcodes"))) {
            if (selected.contains(Js.str(area, "postcode"))) {
                furthest = Math.max(furthest, distanceFromHome(location, area));
            }
        }
        return furthest;
    }

    private double leadsPerDay(JsonObject location) {
        double leads = 0;
        Set<String> selected = idSet(Js.array(location, "selectedPostcodes"));
        for (JsonObject area : Js.objects(myState.list("postcodes"))) {
            if (selected.contains(Js.str(area, "postcode"))) {
                leads += Js.dbl(area, "leadsPerDay", 0);
            }
        }
        return Math.round(leads * 10) / 10.0;
    }

    /** Kilometres between the home postcode of the settings and area, from their coordinates. */
    private long distanceFromHome(JsonObject location, JsonObject area) {
        JsonObject home = Js.find(Js.objects(myState.list("postcodes")), "postcode", Js.str(location, "postcode"));
        return distance(home, area);
    }

    static long distance(JsonObject from, JsonObject to) {
        if (from == null || to == null) {
            return 0;
        }
        double lat1 = Math.toRadians(Js.dbl(from, "lat", 0));
        double lat2 = Math.toRadians(Js.dbl(to, "lat", 0));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(Js.dbl(to, "lng", 0) - Js.dbl(from, "lng", 0));
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    private MockResponse reachablePostcodes(Req r, JsonObject user) {
        JsonObject location = Js.object(user, "leadLocation");
        String from = r.value("postcode") != null ? r.value("postcode") : Js.str(location, "postcode");
        JsonObject home = Js.find(Js.objects(myState.list("postcodes")), "postcode", from);
        if (home == null) {
            return StandInBackend.fail(404, "Unknown postcode " + from);
        }
        long max = Js.num(location, "maxDistance", 100);
        List<JsonObject> reachable = new ArrayList<>();
        for (JsonObject area : Js.objects(myState.list("postcodes"))) {
            long d = distance(home, area);
            if (d <= max) {
                reachable.add(Js.obj("postcode", Js.num(area, "postcode", 0), "distance", d));
            }
        }
        reachable.sort(Comparator.comparingLong(o -> Js.num(o, "distance", 0)));
        return StandInBackend.envelope(Js.obj("postcodes", Js.arr(reachable)));
    }

    private MockResponse saveLeadLocationSettings(Req r, JsonObject user) {
        JsonObject body = r.jsonObject();
        JsonObject location = Js.object(user, "leadLocation");
        if (Js.bool(location, "locked")) {
            return StandInBackend.fail(403, Js.str(location, "lockedReason"));
        }
        JsonArray postcodes = body.has("postcodes") && body.get("postcodes").isJsonArray()
                ? body.getAsJsonArray("postcodes") : Js.array(location, "selectedPostcodes");
        long handling = Js.num(body, "licenseHandling", 1);
        // Postcodes in states where a selected category needs a licence the user lacks.
        Set<String> needLicence = new HashSet<>();
        Set<String> selectedCategories = idSet(Js.array(Js.object(user, "leadSettings"), "selectedCategoryIds"));
        for (String id : selectedCategories) {
            JsonObject category = categoryById(id);
            if (category != null) {
                needLicence.addAll(missingLicenceStates(user, category));
            }
        }
        Set<String> current = idSet(Js.array(location, "selectedPostcodes"));
        JsonArray kept = new JsonArray();
        List<String> conflicting = new ArrayList<>();
        for (JsonElement postcode : postcodes) {
            JsonObject area = Js.find(Js.objects(myState.list("postcodes")), "postcode", postcode.getAsString());
            boolean licenceMissing = area != null && needLicence.contains(Js.str(area, "state")) && !current.contains(postcode.getAsString());
            if (licenceMissing) {
                conflicting.add(postcode.getAsString());
                if (handling == 2) {
                    continue;
                }
            }
            kept.add(postcode.getAsLong());
        }
        if (!conflicting.isEmpty() && handling == 1) {
            JsonObject error = Js.obj("code", 710, "title", "Licence needed",
                    "message", "Some of these postcodes need a licence for your categories: " + String.join(", ", conflicting));
            JsonObject answer = Js.obj("data", error, "timestamp", Js.nowSeconds(), "status", "fail", "code", 710,
                    "version", "1", "app", 3, "message", Js.str(error, "message"));
            return StandInBackend.json(200, answer);
        }
        if (body.has("radius") && !body.get("radius").isJsonNull()) location.add("radius", body.get("radius"));
        if (body.has("homePostcode") && !body.get("homePostcode").isJsonNull()) location.add("postcode", body.get("homePostcode"));
        if (body.has("homeSuburb") && !body.get("homeSuburb").isJsonNull()) location.add("suburb", body.get("homeSuburb"));
        if (body.has("smartArea") && !body.get("smartArea").isJsonNull()) location.add("smartAreaEnabled", body.get("smartArea"));
        location.add("selectedPostcodes", kept);
        return StandInBackend.envelope(leadLocationSettings(user, "Your lead area has been saved."));
    }
}
