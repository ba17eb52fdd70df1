/*
 * Stand-in backend (our own code, not a library's): the path-based APIs of the app —
 * the hip new API (base_hipnew_api: ITradieHipnewApis), the unified API (base_unified_api:
 * ITradieUnifiedApis) and the gateway (base_gateway_api: IUnifiedApis and the gateway calls of
 * the other interfaces).
 *
 * The hip new and unified calls carry the session token (kiwifruit) in their PAYLOAD header, query
 * or JSON body; without a live session they get HTTP 401 with a JSON "message", which is what the
 * app reads from their errors. Gateway calls need the bearer token that POST gateway/authorise
 * issued for a live session; without it they get HTTP 401, on which the app's authorization
 * interceptor fetches a new token and tries once more. The gateway's payment resources are
 * answered as JSON:API documents.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

final class RestApi {

    private final StandInBackend myBackend;
    private final State myState;
    private final LegacyApi myLegacyApi;

    RestApi(StandInBackend backend, LegacyApi legacyApi) {
        myBackend = backend;
        myState = backend.state;
        myLegacyApi = legacyApi;
    }

    private static MockResponse unauthorised(String message) {
        return StandInBackend.json(401, Js.obj("status", "fail", "code", 401, "message", message, "data", null));
    }

    private static MockResponse error(int status, String message) {
        return StandInBackend.json(status, Js.obj("status", "fail", "code", status, "message", message, "data", null));
    }

    // ================================================================ hip new

    MockResponse hipnew(Req r) {
        JsonObject user = myState.sessionUser(r.value("kiwifruit"));
        if (user == null) {
            return unauthorised(LegacyApi.NO_SESSION);
        }
        String[] p = r.path.split("/");
        switch (r.method + " " + r.path) {
            case "GET user/onboarding-status":
                return StandInBackend.envelope(onboarding(user));
            case "PUT user/onboarding-status":
                return setOnboardingItem(r, user);
            case "PUT user/onboarding-status/mark-skipped":
                Js.object(user, "profile").addProperty("showOnboardingScreen", false);
                return StandInBackend.envelope(null);
            case "GET user/existing-abns":
                return StandInBackend.envelope(Js.array(user, "abns"));
            case "GET user/existing-licenses":
                return StandInBackend.envelope(licences(user));
            case "POST user/submit-license":
                return submitLicence(r, user);
            case "POST profile/image":
                return profileImage(r, user);
            case "GET user/existing-doe-abn-list":
                return doeAbnList(r, user);
            case "GET ui-config":
                return uiConfig(r, user);
            default:
                break;
        }
        if ("POST".equals(r.method) && p.length == 3 && "user".equals(p[0]) && "existing-abns".equals(p[1])) {
            return addAbn(p[2], user);
        }
        if ("GET".equals(r.method) && p.length == 5 && "accounts".equals(p[0]) && "value-products".equals(p[2]) && "started-pause".equals(p[4])) {
            return startedPause(p[1], p[3], user);
        }
        return StandInBackend.notFound(r);
    }

    private static JsonObject onboarding(JsonObject user) {
        return Js.obj("items", Js.array(user, "onboarding"));
    }

    private MockResponse setOnboardingItem(Req r, JsonObject user) {
        JsonObject item = Js.find(Js.objects(Js.array(user, "onboarding")), "idOnboardingTask", r.value("idOnboardingTask"));
        if (item == null) {
            return error(404, "No such onboarding task.");
        }
        item.addProperty("isCompleted", r.flag("isCompleted"));
        return StandInBackend.envelope(onboarding(user));
    }

    private JsonObject licences(JsonObject user) {
        JsonArray licences = new JsonArray();
        for (JsonObject licence : Js.objects(Js.array(user, "licences"))) {
            JsonObject wire = licence.deepCopy();
            wire.addProperty("site_name", Js.str(user, "siteName"));
            wire.addProperty("site_id", Js.str(user, "siteId"));
            licences.add(wire);
        }
        return Js.obj("state_id", Js.num(user, "stateId", 0), "licenses", licences);
    }

    private MockResponse submitLicence(Req r, JsonObject user) {
        JsonObject body = r.jsonObject();
        String authorityId = Js.str(body, "authority_id");
        String number = Js.str(body, "license_number");
        JsonObject authority = Js.find(Js.objects(myState.list("licensingAuthorities")), "authority_id", authorityId);
        if (authority == null) {
            return error(422, "Choose the authority that issued your licence.");
        }
        if (number == null || number.trim().isEmpty()) {
            return error(422, "Enter your licence number.");
        }
        JsonObject licence = Js.obj("id", myState.newId(), "license_number", number.trim(),
                "state_name", Js.str(authority, "state_name"), "state_code", Js.str(authority, "state"),
                "license_body", Js.str(authority, "name"), "license_verified_by", null,
                "license_verified_by_date", null, "verified", "0");
        Js.array(user, "licences").add(licence);
        return StandInBackend.envelope(licence);
    }

    private MockResponse profileImage(Req r, JsonObject user) {
        String base64 = Js.str(r.jsonObject(), "image_content");
        byte[] image;
        try {
            image = base64 == null ? new byte[0] : java.util.Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (image.length == 0) {
            return error(422, "The image is empty.");
        }
        String url = myBackend.storeFile("thumbnail.jpg", "image/jpeg", image);
        Js.object(user, "profile").addProperty("thumbnail_url", url);
        return StandInBackend.envelope(Js.obj("imageUrl", url));
    }

    private MockResponse doeAbnList(Req r, JsonObject user) {
        List<String> abns = new ArrayList<>();
        for (JsonObject abn : Js.objects(Js.array(user, "abns"))) {
            if (Js.bool(abn, "partnership") && "valid".equalsIgnoreCase(Js.str(abn, "status"))) {
                abns.add(Js.str(abn, "abn"));
            }
        }
        return StandInBackend.envelope(Js.el(String.join(",", abns)));
    }

    private MockResponse uiConfig(Req r, JsonObject user) {
        JsonObject config = Js.object(myState.section("app"), "uiConfig");
        JsonObject mc = config == null ? new JsonObject() : Js.object(config, "MC").deepCopy();
        // The header names the customer among the members; a customer whose number is hidden on
        // their lead gets no phone buttons.
        for (String member : r.values("members[]")) {
            for (JsonObject lead : myLegacyApi.leadsOf(user)) {
                if (member.equals(Js.str(lead, "consumer_id"))) {
                    Js.object(mc, "conversationHeader").addProperty("content", Js.str(lead, "consumer_name"));
                }
                if (member.equals(Js.str(lead, "consumer_id")) && Js.bool(lead, "hide_contact_phone_number")) {
                    for (String key : new String[] {"conversationPhoneButton", "jobBannerPhone", "jobInfoPhone"}) {
                        mc.add(key, Js.obj("content", null, "hide", true));
                    }
                }
            }
        }
        return StandInBackend.envelope(Js.obj("MC", mc));
    }

    private MockResponse addAbn(String abn, JsonObject user) {
        String digits = abn.replaceAll("\\s", "");
        if (!validAbn(digits)) {
            return error(422, "That isn't a valid ABN.");
        }
        JsonArray abns = Js.array(user, "abns");
        if (Js.find(Js.objects(abns), "abn", digits) != null) {
            return error(422, "This ABN is already on your account.");
        }
        abns.add(Js.obj("abn", digits, "status", "valid", "idStatus", 1, "siteName", Js.str(user, "siteName")));
        return StandInBackend.envelope(abns);
    }

    /** The ABN check digit rule: weights 10,1,3,...,19 over the digits (the first less one), sum divisible by 89. */
    static boolean validAbn(String abn) {
        if (!abn.matches("\\d{11}")) {
            return false;
        }
        int[] weights = {10, 1, 3, 5, 7, 9, 11, 13, 15, 17, 19};
        int sum = 0;
        for (int i = 0; i < 11; i++) {
            int digit = abn.charAt(i) - '0';
            if (i == 0) {
                digit -= 1;
            }
            sum += digit * weights[i];
        }
        return sum % 89 == 0;
    }

    private MockResponse startedPause(String accountId, String valueProductId, JsonObject user) {
        JsonObject pause = Js.object(user, "startedPause");
        if (!accountId.equals(Js.str(user, "accountId")) || pause == null
                || !valueProductId.equals(Js.str(pause, "valueProductId"))) {
            return error(404, "No pause for this product.");
        }
        return StandInBackend.json(200, pause);
    }

    // ================================================================ unified

    MockResponse unified(Req r) {
        JsonObject user = myState.sessionUser(r.value("kiwifruit"));
        if (user == null) {
            return unauthorised(LegacyApi.NO_SESSION);
        }
        if ("GET".equals(r.method) && "api/doe/tradie/actualCostByList".equals(r.path)) {
            JsonObject lead = Js.find(myLegacyApi.leadsOf(user), "job_id", r.value("jobId"));
            if (lead == null || !lead.has("accepted_quote")) {
                return error(404, "No accepted quote for this job.");
            }
            return StandInBackend.json(200, Js.obj("actualCost", Js.dbl(lead, "accepted_quote", 0)));
        }
        return StandInBackend.notFound(r);
    }

    // ================================================================ gateway

    MockResponse gateway(Req r) {
        if ("POST".equals(r.method) && "gateway/authorise".equals(r.path)) {
            JsonObject user = myState.sessionUser(r.value("kiwifruit"));
            if (user == null) {
                return unauthorised(LegacyApi.NO_SESSION);
            }
            String[] token = myState.issueGatewayToken(user);
            return StandInBackend.json(200, Js.obj("access_token", token[0], "token_type", "Bearer",
                    "expires_in", Long.parseLong(token[1]) - Js.nowSeconds()));
        }
        String authorization = r.header("Authorization");
        String bearer = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
        JsonObject user = myState.gatewayUser(bearer);
        if (user == null) {
            return StandInBackend.json(401, Js.obj("errors", Js.arr(java.util.Collections.singletonList(
                    Js.obj("status", "401", "title", "Unauthorized", "detail", "A valid access token is required")))));
        }
        String[] p = r.path.split("/");
        switch (r.method + " " + r.path) {
            case "GET me/account-payments/payments":
                return payments(r, user);
            case "GET me/account-payments/offline-payments":
                return receipts(r, user);
            case "GET me/notification-preferences/lead-invite":
                return StandInBackend.json(200, Js.obj("preferences", Js.array(user, "notificationPreferences")));
            case "GET me/covid-safe/status":
                return StandInBackend.json(200, Js.obj("status", Js.str(user, "covidSafeStatus")));
            case "GET me/notifications/dunning":
                return dunning(user);
            case "GET me/pause-state":
                return StandInBackend.json(200, Js.object(user, "pauseState"));
            case "GET api/doe/tradie/actualCost":
                return partnershipInvoices(user);
            default:
                break;
        }
        if ("GET".equals(r.method) && r.path.startsWith("me/sendbird/ensure-channel/")) {
            return ensureChannel(r.path.substring("me/sendbird/ensure-channel/".length()), user);
        }
        if ("GET".equals(r.method) && p.length == 4 && r.path.startsWith("me/account-payments/payments/")) {
            return payment(p[3], user);
        }
        if ("GET".equals(r.method) && p.length == 4 && r.path.startsWith("me/account-payments/offline-payments/")) {
            return receipt(p[3], user);
        }
        if ("PATCH".equals(r.method) && p.length == 4 && r.path.startsWith("me/notification-preferences/lead-invite/")) {
            return updatePreference(p[3], r, user);
        }
        return StandInBackend.notFound(r);
    }

    private MockResponse ensureChannel(String encodedUrl, JsonObject user) {
        String channelUrl;
        try {
            channelUrl = java.net.URLDecoder.decode(encodedUrl, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            channelUrl = encodedUrl;
        }
        JsonObject conversation = Js.find(myState.conversations(), "channelUrl", channelUrl);
        if (conversation == null) {
            return error(404, "No such channel.");
        }
        // Only the tradie of the channel's lead may join it.
        JsonObject lead = Js.find(myState.leads(), "job_assignment_id", Js.str(conversation, "jobAssignmentId"));
        boolean support = "Support".equalsIgnoreCase(Js.str(conversation, "customType"));
        if (!support && (lead == null || !String.valueOf(Js.str(user, "siteId")).equals(Js.str(lead, "site_id")))) {
            return error(403, "This channel belongs to another business.");
        }
        JsonArray members = Js.array(conversation, "members");
        boolean joined = Js.find(Js.objects(members), "userId", Js.str(user, "userId")) != null;
        if (!joined) {
            members.add(Js.obj("userId", Js.str(user, "userId"), "nickname", Js.str(Js.object(user, "profile"), "fullname"),
                    "profileUrl", Js.str(Js.object(user, "profile"), "thumbnail_url")));
        }
        return StandInBackend.json(200, Js.obj("channelUrl", channelUrl, "joined", true, "wasMember", joined));
    }

    // ---------------------------------------------------------------- payments as JSON:API

    private JsonObject paymentResource(JsonObject payment, JsonArray included) {
        JsonObject attributes = Js.obj("statusId", Js.num(payment, "statusId", 1),
                "subtotal", Js.dbl(payment, "amount", 0) - Js.dbl(payment, "tax", 0), "tax", Js.dbl(payment, "tax", 0),
                "total", Js.dbl(payment, "amount", 0), "descriptionOfWork", Js.str(payment, "descriptionOfWork"),
                "rejectReason", Js.str(payment, "rejectReason"), "status", Js.str(payment, "status"),
                "currency", Js.str(payment, "currency"),
                "createdAt", Js.iso(Js.num(payment, "createdAt", 0)), "updatedAt", Js.iso(Js.num(payment, "updatedAt", 0)),
                "jobId", Js.str(payment, "jobId"), "jobAssignmentId", Js.str(payment, "jobAssignmentId"),
                "sellerUserId", Js.str(payment, "sellerUserId"), "buyerUserId", Js.str(payment, "buyerUserId"));
        JsonObject resource = Js.obj("type", "payments", "id", Js.str(payment, "uuid"), "attributes", attributes);
        JsonObject partnership = Js.object(payment, "partnership");
        if (partnership != null) {
            String id = Js.str(partnership, "paymentId");
            resource.add("relationships", Js.obj("westpacPaymentInfo", Js.obj("data", Js.obj("type", "westpacPaymentInfo", "id", id))));
            if (included != null) {
                JsonObject partnershipAttributes = partnership.deepCopy();
                partnershipAttributes.remove("failed");
                included.add(Js.obj("type", "westpacPaymentInfo", "id", id, "attributes", partnershipAttributes));
            }
        }
        return resource;
    }

    private static JsonObject receiptResource(JsonObject receipt) {
        JsonObject attributes = Js.obj("statusId", Js.num(receipt, "statusId", 1), "method", Js.num(receipt, "method", 0),
                "fromUser", Js.num(receipt, "fromUserId", 0), "toUser", Js.num(receipt, "toUserId", 0),
                "tax", Js.dbl(receipt, "tax", 0), "amount", Js.dbl(receipt, "amount", 0),
                "status", Js.str(receipt, "status"), "stage", Js.str(receipt, "stage"), "currency", Js.str(receipt, "currency"),
                "requestedAt", Js.iso(Js.num(receipt, "requestedAt", Js.num(receipt, "createdAt", 0))),
                "createdAt", Js.iso(Js.num(receipt, "createdAt", 0)), "updatedAt", Js.iso(Js.num(receipt, "updatedAt", 0)));
        return Js.obj("type", "offline-payments", "id", Js.str(receipt, "uuid"), "attributes", attributes);
    }

    private static MockResponse jsonApi(JsonElement data, JsonArray included) {
        JsonObject document = Js.obj("data", data);
        if (included != null && included.size() > 0) {
            document.add("included", included);
        }
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "application/vnd.api+json")
                .setBody(StandInBackend.GSON.toJson(document));
    }

    /** Payments the user takes part in, as seller or buyer. */
    private boolean isParty(JsonObject payment, JsonObject user) {
        String userId = Js.str(user, "userId");
        return userId.equals(Js.str(payment, "sellerUserId")) || userId.equals(Js.str(payment, "buyerUserId"));
    }

    private MockResponse payments(Req r, JsonObject user) {
        String seller = r.value("filter[sellerUserId]");
        String buyer = r.value("filter[buyerUserId]");
        boolean include = r.value("include") != null;
        JsonArray data = new JsonArray();
        JsonArray included = include || seller != null ? new JsonArray() : null;
        for (JsonObject payment : Js.objects(myState.list("payments"))) {
            if (isParty(payment, user)
                    && (seller == null || seller.equals(Js.str(payment, "sellerUserId")))
                    && (buyer == null || buyer.equals(Js.str(payment, "buyerUserId")))) {
                data.add(paymentResource(payment, included));
            }
        }
        return jsonApi(data, included);
    }

    private MockResponse payment(String uuid, JsonObject user) {
        JsonObject payment = Js.find(Js.objects(myState.list("payments")), "uuid", uuid);
        if (payment == null || !isParty(payment, user)) {
            return StandInBackend.json(404, Js.obj("errors", Js.arr(java.util.Collections.singletonList(
                    Js.obj("status", "404", "title", "Not found")))));
        }
        JsonArray included = new JsonArray();
        return jsonApi(paymentResource(payment, included), included);
    }

    private MockResponse receipts(Req r, JsonObject user) {
        String from = r.value("filter[fromUserId]");
        String to = r.value("filter[toUserId]");
        String userId = Js.str(user, "userId");
        JsonArray data = new JsonArray();
        for (JsonObject receipt : Js.objects(myState.list("receipts"))) {
            boolean party = userId.equals(Js.str(receipt, "fromUserId")) || userId.equals(Js.str(receipt, "toUserId"));
            if (party && (from == null || from.equals(Js.str(receipt, "fromUserId")))
                    && (to == null || to.equals(Js.str(receipt, "toUserId")))) {
                data.add(receiptResource(receipt));
            }
        }
        return jsonApi(data, null);
    }

    private MockResponse receipt(String uuid, JsonObject user) {
        JsonObject receipt = Js.find(Js.objects(myState.list("receipts")), "uuid", uuid);
        String userId = Js.str(user, "userId");
        if (receipt == null || !(userId.equals(Js.str(receipt, "fromUserId")) || userId.equals(Js.str(receipt, "toUserId")))) {
            return StandInBackend.json(404, Js.obj("errors", Js.arr(java.util.Collections.singletonList(
                    Js.obj("status", "404", "title", "Not found")))));
        }
        return jsonApi(receiptResource(receipt), null);
    }

    private MockResponse partnershipInvoices(JsonObject user) {
        JsonArray data = new JsonArray();
        JsonArray included = new JsonArray();
        for (JsonObject payment : Js.objects(myState.list("payments"))) {
            if (Js.object(payment, "partnership") != null && Js.str(user, "userId").equals(Js.str(payment, "sellerUserId"))) {
                data.add(paymentResource(payment, included));
            }
        }
        return jsonApi(data, included);
    }

    // ---------------------------------------------------------------- notifications, status

    private MockResponse updatePreference(String id, Req r, JsonObject user) {
        JsonObject preference = Js.find(Js.objects(Js.array(user, "notificationPreferences")), "id", id);
        if (preference == null) {
            return error(404, "No such preference.");
        }
        JsonObject body = r.jsonObject();
        if (body.has("enabled") && !body.get("enabled").isJsonNull()) {
            preference.addProperty("enabled", Js.bool(body, "enabled"));
        }
        return StandInBackend.json(200, preference);
    }

    /** Overdue invoices give a dunning notice, unpaid ones not yet overdue a pre-dunning one. */
    private MockResponse dunning(JsonObject user) {
        JsonArray notifications = new JsonArray();
        for (JsonObject invoice : Js.objects(Js.array(user, "billingInvoices"))) {
            if (Js.dbl(invoice, "outstanding_amount", 0) <= 0) {
                continue;
            }
            boolean overdue = "overdue".equalsIgnoreCase(Js.str(invoice, "status"));
            notifications.add(Js.obj("notificationType", overdue ? "dunning" : "pre-dunning", "showNotification", true,
                    "notificationBody", "Invoice " + Js.str(invoice, "invoice_number") + " of $"
                            + Js.str(invoice, "outstanding_amount") + (overdue ? " is overdue." : " is due soon.")));
        }
        return StandInBackend.json(200, Js.obj("notifications", notifications));
    }
}
