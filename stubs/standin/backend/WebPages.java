/*
 * Stand-in backend (our own code, not a library's): the web pages the app opens in its web views
 * (the webview_* and link string resources point here, under /web/).
 *
 * Pages the app only shows are plain HTML built from the seed's "pages" texts and the user's
 * state (usage, reviews). Pages the app talks to through a JavaScript bridge ("android_bridge", or
 * "WebViewJavascriptBridge" on the main screen) hold a form that posts back here; the server makes
 * the change to the state (bank details, credit card, invoice payment, lead report, paywall,
 * vaccine certificate, feedback) and answers with a page whose script sends the bridge the event
 * the app's web interface waits for. Pages about the user need the user's pumpkin token, which the
 * app adds to the URL (any query value naming a live token is accepted).
 */
package standin.backend;

import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;

final class WebPages {

    private final StandInBackend myBackend;
    private final State myState;

    WebPages(StandInBackend backend) {
        myBackend = backend;
        myState = backend.state;
    }

    MockResponse page(Req r) {
        String[] p = r.path.split("/");
        String name = p[0];
        if ("invoice-pdf".equals(name) && r.query.containsKey("to")) {
            // A billing invoice's download link: it sends the app on to the file, as the app's download expects.
            return new MockResponse().setResponseCode(302).setHeader("Location", r.query.get("to").get(0));
        }
        if ("collector".equals(name)) {
            // The analytics collector address (snowplow_url): events are kept, not sent anywhere.
            Js.array(myState.section("analytics"), "events").add(Js.obj("method", r.method, "query", Js.el(r.query.toString()),
                    "body", new String(r.body, java.nio.charset.StandardCharsets.UTF_8)));
            return StandInBackend.json(200, Js.obj("received", true));
        }
        JsonObject text = Js.object(myState.section("pages"), name);
        JsonObject user = pageUser(r);
        switch (name) {
            case "usage":
            case "new-usage":
                return user == null ? signIn() : usage(user);
            case "reviews":
                return user == null ? signIn() : reviews(user);
            case "bank-details":
                return user == null ? signIn() : bankDetails(r, user);
            case "update-credit-card":
                return user == null ? signIn() : creditCard(r, user);
            case "invoice-payment":
                return user == null ? signIn() : invoicePayment(r, user, p.length > 1 ? p[1] : null);
            case "report-lead":
                return user == null ? signIn() : reportLead(r, user, p.length > 1 ? p[1] : null);
            case "paywall":
                return user == null ? signIn() : paywall(r, user);
            case "vaccine-certificate":
                return user == null ? signIn() : vaccineCertificate(r, user);
            case "feedback":
                return user == null ? signIn() : feedback(r, user);
            default:
                if (text == null) {
                    return StandInBackend.notFound(r);
                }
                return StandInBackend.html(document(Js.str(text, "title"), "<p>" + esc(Js.str(text, "body")) + "</p>", null, null));
        }
    }

    /** The user whose live pumpkin token is among the query or form values, or null. */
    private JsonObject pageUser(Req r) {
        for (JsonObject user : myState.users()) {
            com.google.gson.JsonArray tokens = Js.array(user, "pumpkinTokens");
            for (List<String> values : r.query.values()) {
                for (String v : values) {
                    if (tokens.contains(Js.el(v))) {
                        return user;
                    }
                }
            }
            String posted = r.form.get("token");
            if (posted != null && tokens.contains(Js.el(posted))) {
                return user;
            }
        }
        return null;
    }

    private static String tokenOf(Req r) {
        if (r.form.get("token") != null) {
            return r.form.get("token");
        }
        for (List<String> values : r.query.values()) {
            for (String v : values) {
                if (v.startsWith("pumpkin-")) {
                    return v;
                }
            }
        }
        return "";
    }

    private static MockResponse signIn() {
        return StandInBackend.html(document("Sign in", "<p>Your session has expired. Please sign in again in the app.</p>", null, null));
    }

    // ---------------------------------------------------------------- pages the app shows

    private MockResponse usage(JsonObject user) {
        int claimed = 0;
        double spent = 0;
        for (JsonObject lead : myState.leads()) {
            if (String.valueOf(Js.str(user, "siteId")).equals(Js.str(lead, "site_id")) && lead.has("claimed_timestamp")) {
                claimed++;
                spent += Js.dbl(lead, "tradie_cost", 0);
            }
        }
        JsonObject credit = Js.object(user, "creditBalance");
        String body = "<p>Leads accepted: " + claimed + "</p><p>Spent on leads: $" + String.format(java.util.Locale.US, "%.2f", spent)
                + "</p><p>Credit left: " + Js.num(credit, "credit_to_spend", 0) + "</p>"
                + "<p><a href=\"#\" onclick=\"navigate()\">See my leads</a></p>";
        return StandInBackend.html(document("My usage", body, "WebViewJavascriptBridge",
                "function navigate(){WebViewJavascriptBridge.send(JSON.stringify({event:'NAVIGATE',primary:'Leads'}));}"
                        + "WebViewJavascriptBridge.send(JSON.stringify({event:'UPDATE_TITLE',title:'My usage'}));"));
    }

    private MockResponse reviews(JsonObject user) {
        StringBuilder body = new StringBuilder();
        List<JsonObject> reviews = Js.objects(Js.array(user, "reviews"));
        body.append("<p>").append(reviews.size()).append(" reviews</p>");
        for (JsonObject review : reviews) {
            body.append("<div class=review><b>").append(esc(Js.str(review, "author"))).append("</b> ")
                    .append(Js.num(review, "rating", 0)).append("/5<p>").append(esc(Js.str(review, "text"))).append("</p></div>");
        }
        return StandInBackend.html(document("My reviews", body.toString(), "WebViewJavascriptBridge",
                "WebViewJavascriptBridge.send(JSON.stringify({event:'UPDATE_TITLE',title:'My reviews'}));"));
    }

    // ---------------------------------------------------------------- pages that talk to the app

    private MockResponse bankDetails(Req r, JsonObject user) {
        if ("POST".equals(r.method)) {
            String number = r.form.get("account_number");
            String bsb = r.form.get("routing_number");
            if (number == null || !number.matches("\\d{6,10}") || bsb == null || !bsb.matches("\\d{6}")) {
                return bankForm(r, user, "Enter a 6 digit BSB and an account number of 6 to 10 digits.");
            }
            JsonObject bank = Js.obj("currency", "AUD", "account_name", r.form.get("account_name"), "account_number", number,
                    "account_type", "savings", "bank_name", r.form.get("bank_name"), "country", "AU",
                    "holder_type", "company", "routing_number", bsb);
            user.add("bankAccount", bank);
            return StandInBackend.html(bridged("Bank details saved", "<p>Your bank details have been saved.</p>",
                    "{event:'BANK_ACCOUNT_END'}"));
        }
        return bankForm(r, user, null);
    }

    private MockResponse bankForm(Req r, JsonObject user, String error) {
        JsonObject bank = Js.object(user, "bankAccount");
        String body = (error == null ? "" : "<p class=error>" + esc(error) + "</p>")
                + "<form method=post onsubmit=\"android_bridge.send(JSON.stringify({event:'BANK_ACCOUNT_START'}))\">"
                + hidden("token", tokenOf(r))
                + field("account_name", "Account name", Js.str(bank, "account_name"))
                + field("bank_name", "Bank", Js.str(bank, "bank_name"))
                + field("routing_number", "BSB", Js.str(bank, "routing_number"))
                + field("account_number", "Account number", Js.str(bank, "account_number"))
                + "<button type=submit>Save</button></form>";
        return StandInBackend.html(document("My bank details", body, null, null));
    }

    private MockResponse creditCard(Req r, JsonObject user) {
        if ("POST".equals(r.method)) {
            String number = r.form.get("number") == null ? "" : r.form.get("number").replaceAll("\\s", "");
            String month = r.form.get("expiry_month");
            String year = r.form.get("expiry_year");
            if (!number.matches("\\d{13,19}") || !luhn(number) || month == null || !month.matches("\\d{1,2}") || year == null || !year.matches("\\d{4}")) {
                return StandInBackend.html(bridged("Card not saved", "<p>The card details are not valid.</p>",
                        "{event:'updateCreditCard',data:null,error:{message:'The card details are not valid.'}}"));
            }
            user.add("creditCard", Js.obj("mpc_cc_number", "**** **** **** " + number.substring(number.length() - 4),
                    "mpc_cc_type", number.startsWith("4") ? "Visa" : "MasterCard", "mpc_cc_name_on_card", r.form.get("name"),
                    "mpc_cc_expiry_month", month, "mpc_cc_expiry_year", year));
            return StandInBackend.html(bridged("Card saved", "<p>Your card has been saved.</p>",
                    "{event:'updateCreditCard',data:{success:true,messages:['Card updated']}}"));
        }
        String body = "<form method=post>" + hidden("token", tokenOf(r)) + field("name", "Name on card", "")
                + field("number", "Card number", "") + field("expiry_month", "Expiry month", "")
                + field("expiry_year", "Expiry year", "") + "<button type=submit>Save card</button></form>";
        return StandInBackend.html(document("Update credit card", body, null, null));
    }

    /** The Luhn check of card numbers. */
    static boolean luhn(String number) {
        int sum = 0;
        boolean doubled = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int d = number.charAt(i) - '0';
            if (doubled) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    private MockResponse invoicePayment(Req r, JsonObject user, String invoiceId) {
        JsonObject invoice = Js.find(Js.objects(Js.array(user, "billingInvoices")), "invoice_id", invoiceId);
        if (invoice == null) {
            return StandInBackend.notFound(r);
        }
        if ("POST".equals(r.method)) {
            double amount = Js.dbl(invoice, "outstanding_amount", 0);
            String error = LegacyApi.payBillingInvoice(user, invoiceId);
            if (error != null) {
                return StandInBackend.html(bridged("Payment failed", "<p>" + esc(error) + "</p>",
                        "{event:'oneOffPayment',data:null,error:{message:" + StandInBackend.GSON.toJson(error) + "}}"));
            }
            String transaction = myState.newId();
            Js.array(user, "cardPayments").add(Js.obj("invoiceId", invoiceId, "amount", amount, "transactionNumber", transaction));
            return StandInBackend.html(bridged("Payment successful", "<p>Paid $" + amount + ".</p>",
                    "{event:'oneOffPayment',data:{success:true,messages:['Payment successful'],invoiceid:'" + invoiceId
                            + "',amount:" + amount + ",transactionNumber:'" + transaction + "'}}"));
        }
        JsonObject card = Js.object(user, "creditCard");
        String body = "<p>Invoice " + esc(Js.str(invoice, "invoice_number")) + ": $" + Js.str(invoice, "outstanding_amount") + " to pay</p>"
                + (card == null ? "<p>No card on file.</p>" : "<p>Card " + esc(Js.str(card, "mpc_cc_number")) + "</p>")
                + "<form method=post>" + hidden("token", tokenOf(r)) + "<button type=submit>Pay now</button></form>";
        return StandInBackend.html(document("Pay invoice", body, null, null));
    }

    private MockResponse reportLead(Req r, JsonObject user, String assignmentId) {
        JsonObject lead = Js.find(myState.leads(), "job_assignment_id", assignmentId);
        if (lead == null || !String.valueOf(Js.str(user, "siteId")).equals(Js.str(lead, "site_id"))) {
            return StandInBackend.notFound(r);
        }
        if ("POST".equals(r.method)) {
            String reason = r.form.get("reason");
            if (reason == null || reason.trim().isEmpty()) {
                return reportForm(r, lead, "Tell us what is wrong with this lead.");
            }
            lead.addProperty("dispute_status", 1);
            lead.addProperty("lead_dispute_text", "Reported: " + reason.trim());
            lead.addProperty("lead_dispute_show_button", 0);
            lead.addProperty("last_modified_timestamp", Math.max(Js.nowSeconds(), Js.num(lead, "last_modified_timestamp", 0) + 1));
            return StandInBackend.html(bridged("Lead reported", "<p>Thanks, we will review this lead.</p>",
                    "{event:'LEAD_REPORTING_SUCCESS'}"));
        }
        return reportForm(r, lead, null);
    }

    private MockResponse reportForm(Req r, JsonObject lead, String error) {
        String body = (error == null ? "" : "<p class=error>" + esc(error) + "</p>") + "<p>" + esc(Js.str(lead, "job_title")) + "</p>"
                + "<form method=post>" + hidden("token", tokenOf(r)) + field("reason", "What is wrong with this lead?", "")
                + "<button type=submit>Report lead</button></form>";
        return StandInBackend.html(document("Report lead", body, null, null));
    }

    private MockResponse paywall(Req r, JsonObject user) {
        JsonObject overdue = null;
        for (JsonObject invoice : Js.objects(Js.array(user, "billingInvoices"))) {
            if ("overdue".equalsIgnoreCase(Js.str(invoice, "status")) && Js.dbl(invoice, "outstanding_amount", 0) > 0) {
                overdue = invoice;
            }
        }
        if ("POST".equals(r.method) && overdue != null) {
            String error = LegacyApi.payBillingInvoice(user, Js.str(overdue, "invoice_id"));
            if (error != null) {
                return StandInBackend.html(document("Payment failed", "<p>" + esc(error) + "</p>", null, null));
            }
            overdue = null;
        }
        if (overdue == null) {
            return StandInBackend.html(bridged("All clear", "<p>You can accept leads again.</p>", "{event:'PAYWALL_CLEAR'}"));
        }
        String body = "<p>Invoice " + esc(Js.str(overdue, "invoice_number")) + " of $" + Js.str(overdue, "outstanding_amount")
                + " is overdue.</p><form method=post>" + hidden("token", tokenOf(r)) + "<button type=submit>Pay now</button></form>";
        return StandInBackend.html(document("Pay to continue", body, null, null));
    }

    private MockResponse vaccineCertificate(Req r, JsonObject user) {
        if ("POST".equals(r.method)) {
            if ("support".equals(r.form.get("action"))) {
                return StandInBackend.html(bridged("Support", "<p>Opening support.</p>", "{event:'REDIRECT_TO_SUPPORT'}"));
            }
            String certificate = r.form.get("certificate_number");
            if (certificate == null || certificate.trim().isEmpty()) {
                return StandInBackend.html(document("COVID-safe", "<p class=error>Enter your certificate number.</p>", null, null));
            }
            user.addProperty("covidSafeStatus", "pending");
            user.addProperty("covidSafeCertificate", certificate.trim());
            return StandInBackend.html(bridged("Certificate received", "<p>Thanks, your certificate was received.</p>", "{event:'CLOSE_PAGE'}"));
        }
        JsonObject links = myState.section("pages");
        String body = "<p>Status: " + esc(Js.str(user, "covidSafeStatus")) + "</p><form method=post>" + hidden("token", tokenOf(r))
                + field("certificate_number", "Certificate number", "") + "<button type=submit>Submit</button></form>"
                + "<form method=post>" + hidden("token", tokenOf(r)) + hidden("action", "support")
                + "<button type=submit>Message support</button></form>"
                + "<p><a href=\"" + StandInBackend.ROOT + "web/gov-au\">" + esc(Js.str(Js.object(links, "gov-au"), "title")) + "</a> "
                + "<a href=\"" + StandInBackend.ROOT + "web/health-gov\">" + esc(Js.str(Js.object(links, "health-gov"), "title")) + "</a></p>";
        return StandInBackend.html(document("COVID-safe", body, null, null));
    }

    private MockResponse feedback(Req r, JsonObject user) {
        if ("POST".equals(r.method)) {
            String text = r.form.get("feedback");
            if (text == null || text.trim().isEmpty()) {
                return StandInBackend.html(document("Feedback", "<p class=error>Write your feedback first.</p>", null, null));
            }
            Js.array(user, "feedback").add(Js.obj("text", text.trim(), "rating", r.form.get("rating"), "timestamp", Js.nowSeconds()));
            return StandInBackend.html(bridged("Thanks", "<p>Thanks for your feedback.</p>", "{event:'BANK_ACCOUNT_END'}"));
        }
        String body = "<form method=post>" + hidden("token", tokenOf(r)) + field("rating", "Rating (1-5)", "")
                + field("feedback", "Your feedback", "") + "<button type=submit>Send</button></form>";
        return StandInBackend.html(document("Feedback", body, null, null));
    }

    // ---------------------------------------------------------------- html

    /** A page whose script sends the event to android_bridge as soon as it loads. */
    private static String bridged(String title, String body, String event) {
        return document(title, body, "android_bridge", "android_bridge.send(JSON.stringify(" + event + "));");
    }

    private static String document(String title, String body, String bridge, String script) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=utf-8>"
                + "<meta name=viewport content=\"width=device-width\"><title>").append(esc(title)).append("</title></head><body><h1>")
                .append(esc(title)).append("</h1>").append(body);
        if (script != null) {
            html.append("<script>if (window.").append(bridge).append(") {").append(script).append("}</script>");
        }
        return html.append("</body></html>").toString();
    }

    private static String field(String name, String label, String value) {
        return "<p><label>" + esc(label) + " <input name=" + name + " value=\"" + esc(value == null ? "" : value) + "\"></label></p>";
    }

    private static String hidden(String name, String value) {
        return "<input type=hidden name=" + name + " value=\"" + esc(value) + "\">";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
