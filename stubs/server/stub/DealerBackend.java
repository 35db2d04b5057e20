package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static stub.Store.num;
import static stub.Store.str;

/**
 * Stand-in for the dealer's back end server: every https://*.example host the app calls (stubs/hosts). One HTTPS
 * server in the test JVM, on port 443 of -Dstub.bind (127.0.0.1), with the certificate the build makes
 * (-Dstub.keystore). It routes on the path after the API prefix, whatever the host, and does the server's work on
 * its tables (Store: one dealer's rows from stubs/server/dealer.json, files from stubs/server/files): downloads are
 * computed from the rows and the request's fields, uploads are stored and answered with the server's IDs, so a later
 * download returns them. Requests for the card payment gateways' hosts go to PaymentGateways.
 * <p>
 * One server per JVM: Robolectric loads this class once per sandbox, so the running server is reached through a
 * JDK-typed handle in the system properties. Tests call {@link #ensureStarted()} and {@link #reset()}.
 */
public final class DealerBackend {

    private static final String HANDLE = "stub.backend";
    private static final String API = "^/(?:(?:p3-app-api|app-api|mobile-api)/)?api/v16\\.1Ph/|^/admin_608/(?=email/)|^/esm_admin_v3/admin/(?=includes/)|^/";

    private interface Route {
        Object handle(Req r) throws Exception;
    }

    /** The reply of a script that answers with no content (HTTP 204). */
    private static final Object NO_CONTENT = new Object();
    private final Map<String, Route> routes = new HashMap<>();
    private final PaymentGateways gateways = new PaymentGateways();
    private final List<String> log = new ArrayList<>();
    private Store store;
    private int dealerId;
    private boolean down;

    // ------------------------------------------------------------------ start and control

    /** Starts the server in this JVM unless it runs already. */
    public static synchronized void ensureStarted() {
        if (System.getProperties().get(HANDLE) != null)
            return;
        try {
            DealerBackend backend = new DealerBackend();
            backend.load();
            backend.listen();
            BiFunction<String, String, String> handle = backend::control;
            System.getProperties().put(HANDLE, handle);
        } catch (Exception e) {
            throw new IllegalStateException("dealer back end stand-in did not start on " + System.getProperty("stub.bind", "127.0.0.1")
                    + ":443 (another checkout's tests there? give this one -Dstub.bind and -Dstub.hosts.file)", e);
        }
    }

    /** Puts the server's tables back to its data file (a server as it was before any test's calls). */
    public static void reset() {
        call("reset", "");
    }

    /** The server's rows of a table, as JSON text. */
    public static String rows(String table) {
        return call("rows", table);
    }

    /** The requests the server got since the last reset, one "METHOD host path" a line. */
    public static String requests() {
        return call("log", "");
    }

    /** The payment gateways decline every payment; a test may have them approve (true) and back. */
    public static void approvePayments(boolean approve) {
        call("approve", "" + approve);
    }

    /** The server is down (true: every request gets HTTP 503) or up again; reset brings it up. */
    public static void unavailable(boolean down) {
        call("down", "" + down);
    }

    @SuppressWarnings("unchecked")
    private static String call(String command, String argument) {
        ensureStarted();
        return ((BiFunction<String, String, String>) System.getProperties().get(HANDLE)).apply(command, argument);
    }

    private synchronized String control(String command, String argument) {
        switch (command) {
            case "reset":
                try {
                    load();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                return "";
            case "rows":
                return store.dump(argument);
            case "log":
                return String.join("\n", log);
            case "down":
                down = Boolean.parseBoolean(argument);
                return "";
            default:
                gateways.approve = Boolean.parseBoolean(argument);
                return "";
        }
    }

    private void load() throws IOException {
        store = new Store(Paths.get(System.getProperty("stub.schema", "src/main/assets/hvac.sql")),
                Paths.get(System.getProperty("stub.data", "stubs/server/dealer.json")));
        dealerId = num(store.rows("dealer").get(0), "ID");
        Path files = Paths.get(System.getProperty("stub.files", "stubs/server/files"));
        if (Files.isDirectory(files)) {
            try (java.util.stream.Stream<Path> list = Files.list(files)) {
                for (Path file : (Iterable<Path>) list::iterator)
                    store.rows("server_files").add(file(file.getFileName().toString(), "", "", Files.readAllBytes(file)));
            }
        }
        log.clear();
        gateways.approve = false;
        down = false;
    }

    private void listen() throws Exception {
        char[] password = System.getProperty("stub.keystore.password", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-tls/server.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("PKIX");
        kmf.init(keys, password);
        // The default provider (Conscrypt under Robolectric): the JDK's own TLS server fails once Conscrypt is in.
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.bind", "127.0.0.1"), 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::exchange);
        // each connection on a thread of its own: a client may open one and send nothing on it (HttpURLConnection.connect)
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "dealer-backend");
            thread.setDaemon(true);
            return thread;
        }));
        routes();
        server.start();
    }

    // ------------------------------------------------------------------ requests and replies

    /** One request: its fields (form, query, multipart text parts and the top-level values of a JSON body). */
    static final class Req {
        String method, host, path;
        final Map<String, String> p = new HashMap<>();
        JsonObject json = new JsonObject();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        String body = "";

        String s(String key) {
            return p.getOrDefault(key, "");
        }

        int i(String key) {
            try {
                return (int) Double.parseDouble(s(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** A duration as the app sends it, "01:30" or "01:30:00" (hours and minutes) or a number of minutes. */
        int minutes(String key) {
            String[] parts = s(key).trim().split(":");
            return parts.length >= 2 ? Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]) : i(key);
        }

        /** The first non-empty one of several spellings of a field. */
        String any(String... keys) {
            for (String key : keys)
                if (!s(key).isEmpty())
                    return s(key);
            return "";
        }

        JsonArray a(String key) {
            JsonElement value = json.get(key);
            return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        byte[] reply;
        int status = 200;
        String type = "application/json; charset=utf-8";
        synchronized (this) {
            Req r = new Req();
            try {
                r.method = ex.getRequestMethod();
                r.host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
                r.path = ex.getRequestURI().getRawPath();
                log.add(r.method + " " + r.host + " " + r.path);
                parse(r, ex);
                Object out;
                if (down) {
                    status = 503;
                    out = "Service Unavailable";
                } else if (PaymentGateways.serves(r.host)) {
                    out = gateways.handle(r.path, r.body);
                } else {
                    String path = URLDecoder.decode(r.path.replaceFirst(API, ""), "UTF-8");
                    Route route = routes.get(path);
                    out = route != null ? (foreignDealer(r) ? obj("status", 0, "message", "Unknown dealer") : route.handle(r)) : file(path);
                }
                if (out == NO_CONTENT) {
                    status = 204;
                    reply = new byte[0];
                } else if (out instanceof byte[]) {
                    reply = (byte[]) out;
                    type = "application/octet-stream";
                } else if (out instanceof String) {
                    reply = ((String) out).getBytes(StandardCharsets.UTF_8);
                    type = ((String) out).startsWith("<") ? "text/xml; charset=utf-8" : "text/plain; charset=utf-8";
                } else if (out != null) {
                    reply = out.toString().getBytes(StandardCharsets.UTF_8);
                } else {
                    status = 404;
                    reply = "Not found".getBytes(StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
                reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD") || status == 204) {
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, reply.length);
            ex.getResponseBody().write(reply);
        }
        ex.close();
    }

    private static void parse(Req r, HttpExchange ex) throws IOException {
        form(r, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        r.body = new String(body, StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            multipart(r, body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else if (r.body.trim().startsWith("{") && !type.contains("urlencoded")) {
            r.json = JsonParser.parseString(r.body).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : r.json.entrySet())
                if (e.getValue().isJsonPrimitive())
                    r.p.put(e.getKey(), e.getValue().getAsString());
        } else if (!r.body.trim().startsWith("<")) {
            form(r, r.body);
        }
    }

    private static void form(Req r, String text) throws IOException {
        if (text == null || text.isEmpty())
            return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                r.p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void multipart(Req r, byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0)
                continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4).replaceFirst("\r\n$", "");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find())
                r.files.put(file.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            else if (name.find())
                r.p.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    /** A request that names a dealer other than this server's. */
    private boolean foreignDealer(Req r) {
        String dealer = r.any("dealerID", "DealerID", "dealerId");
        return !dealer.isEmpty() && !dealer.equals("0") && !dealer.trim().equals("" + dealerId);
    }

    /** A customer's name as the app's lists show it: first, last and company name. */
    private static String fullName(JsonObject c) {
        return (str(c, "FirstName") + " " + str(c, "LastName") + " " + str(c, "CompanyName")).trim();
    }

    /** A location's street, city, state and zip on one line. */
    private static String address(JsonObject l) {
        return str(l, "Street1") + ", " + str(l, "City") + ", " + str(l, "State") + " " + str(l, "Zip");
    }

    /** A JSON object of keys and values (JSON elements, text, numbers). */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String today() {
        return now().substring(0, 10);
    }

    // ------------------------------------------------------------------ the dealer and its technicians

    private JsonObject dealer() {
        return store.rows("dealer").get(0);
    }

    private JsonObject technician(Req r) {
        String id = r.any("technicianID", "TechnicianID", "TechOrUserID");
        return id.isEmpty() ? null : store.first("technician", "ID", id);
    }

    private JsonObject technicianByEmail(String email) {
        for (JsonObject t : store.rows("technician"))
            if (str(t, "Email").equalsIgnoreCase(email.trim()))
                return t;
        return null;
    }

    /** The technician's API token, issued on first use. */
    private String token(JsonObject t) {
        if (str(t, "ApiToken").isEmpty())
            t.addProperty("ApiToken", UUID.randomUUID().toString().replace("-", ""));
        return str(t, "ApiToken");
    }

    private JsonObject dealerTechnician(JsonObject t) {
        if (t == null)
            return obj("dealer", new JsonObject(), "technician", new JsonObject(), "app_permission", new JsonArray(), "apiToken", "");
        List<JsonObject> versions = store.rows("hvac_app_version");
        JsonObject version = versions.isEmpty() ? null : versions.get(versions.size() - 1);
        return obj("dealer", store.out("dealer", dealer()), "technician", store.out("technician", t),
                "version", version == null ? new JsonObject() : store.out("hvac_app_version", version),
                "app_permission", store.out("hvac_tech_permission", store.where("hvac_tech_permission", "TechID", str(t, "ID"))),
                "apiToken", token(t));
    }

    /** update_api_notify / update_download_notify: the technician's last download of that kind. */
    private JsonObject notified(Req r) {
        JsonObject t = technician(r);
        if (t != null && !r.s("syncDateFieldName").isEmpty())
            t.addProperty(r.s("syncDateFieldName"), r.s("syncDateTime"));
        return new JsonObject();
    }

    // ------------------------------------------------------------------ table sections

    /** Reply sections (download keys) and their tables. */
    private static final Map<String, String> SECTIONS = new LinkedHashMap<>();
    /** Upload sections: table, row key, server ID column, reply key. */
    private static final String[][] UPLOADS = {
            {"customer", "hvac_customer", "CustomerID", "ID"},
            {"customer_location", "hvac_customer_location", "LocationID", "ID"},
            {"contact_info", "hvac_location_contactinfo", "ContactInfoID", "ID"},
            {"customer_notes", "hvac_customer_notes", "NotesID", "ID"},
            {"customer_image", "hvac_customer_image", "ImageID", "ID"},
            {"system", "hvac_diag_system", "SystemID", "ID"},
            {"equipment", "hvac_diag_equipment", "EquipmentID", "ID"},
            {"equipment_filter", "hvac_diag_equipment_filter", "FilterID", "ID"},
            {"equipment_image", "hvac_diag_equipment_image", "ImageID", "ImagePID"},
            {"service_agreement", "hvac_inv_customer_service_agreement", "ServiceAgreementID", "ID"},
            {"service_agreement_tuneup", "hvac_inv_customer_service_agreement_tuneup", "TuneUpID", "TuneUpPID"},
            {"diagnostic", "hvac_diag_report", "ReportID", "ID"},
            {"diagnostic_equipment", "hvac_diag_report_equipment", "ID", "PID"},
            {"diagnostic_image", "hvac_diag_image", "ImageID", "ID"},
            {"diagnostic_image_notes", "hvac_diag_image_notes", "ImgNoteUUID", "ImgNotePID"},
            {"cba_report", "hvac_rvsr_cba_report", "ReportID", "ID"},
            {"score_card_report", "hvac_rvsr_scorecard_report", "ReportID", "ID"},
            {"score_card_report_qanda", "hvac_rvsr_scorecard_report_qanda", "ReportID+QuestionID", "ID", "scorecard_qanda"},
            {"invoice_master", "hvac_inv_invoice_master", "InvoiceID", "ID"},
            {"invoice_cart", "hvac_inv_invoice_cart", "CartID", "ID"},
            {"invoice_bundle", "hvac_inv_bundle", "BundleID", "ID"},
            {"invoice_payment", "hvac_inv_payment", "PaymentID", "ID"},
            {"diag_inv_relation", "hvac_diag_invoice_relation", "DiagInvRelationID", "ID"},
            {"appointment", "hvac_inv_schedule", "ScheduleID", "ScheduleID"},
            {"customer_filter_size_report", "hvac_customer_filter_size", "CusFSID", "CusFSPID"},
            {"filter_size_master", "hvac_filter_size_master", "FilterSizeUUID", "FilterSizeID"},
            {"filter_type_master", "hvac_filter_type_master", "FilterTypeUUID", "FilterTypeID"},
            {"hvac_cayan_cust_card", "hvac_cayan_cust_card", "UUID", "ID"},
            {"repair_part_on_the_fly", "repair_part", "RepairPartUUID", "ID"},
            {"repair_task_on_the_fly", "repair_task", "RepairTaskUUID", "ID"},
            {"tag_relation", "hvac_tag_relation", "TagRelationID", "ID", "hvac_tag_relation"},
            {"tag_relation_log", "hvac_tag_relation_log", "LogUUID", "ID", "hvac_tag_relation_log"},
            {"proposal_master", "esm_proposal_master", "ProposalID", "PropPID"},
            {"proposal_options", "esm_proposal_options", "OptionID", "OptionPID"},
            {"proposal_equipment", "esm_proposal_equipment", "PropEqID", "PropEqPID"},
            {"proposal_materials", "esm_proposal_materials", "PropMatID", "PropMatPID"},
            {"proposal_addons", "esm_proposal_add_ons", "PropAddOnID", "PropAddOnPID"},
            {"proposal_payment", "esm_proposal_payment", "PaymentID", "ID"},
            {"proposal_post_checklist", "esm_proposal_post_checklist", "PropCheckListID", "PropCheckListPID"},
            {"proposal_post_checklist_files", "esm_proposal_post_checklist_files", "PropCheckListFileID", "PropCheckListFilePID"},
            {"proposal_notes", "esm_proposal_notes", "NotesID", "NotesPID"},
            {"proposal_option_discount", "esm_proposal_option_discount", "PropDiscID", "PropDiscPID"},
            {"proposal_option_rebate", "esm_proposal_option_rebate", "PropRebateID", "PropRebatePID"},
            {"proposal_material_visit", "esm_proposal_materials_visits", "VisitID", "ID"},
            {"proposal_attributes", "esm_proposal_equip_attribute_relation", "RelUUID", "ID"},
            {"esm_user_activity_log", "esm_user_activity_log", "LogUUID", "LogID"},
    };
    /** A stored row's parent server IDs: column, parent table, the row's parent key, the parent's key and ID column. */
    private static final String[][] PARENTS = {
            {"CusPID", "hvac_customer", "CustomerID", "CustomerID", "ID"},
            {"LocPID", "hvac_customer_location", "LocationID", "LocationID", "ID"},
            {"BillingLocPID", "hvac_customer_location", "BillingLocationID", "LocationID", "ID"},
            {"ServLocPID", "hvac_customer_location", "ServiceLocationID", "LocationID", "ID"},
            {"SysPID", "hvac_diag_system", "SysID", "SystemID", "ID"},
            {"DiagRepPID", "hvac_diag_report", "DiagRepUUID", "ReportID", "ID"},
            {"ImageRepPID", "hvac_diag_image", "ImageRepUUID", "ImageID", "ID"},
            {"PropPID", "esm_proposal_master", "ProposalID", "ProposalID", "PropPID"},
            {"ProposalPID", "esm_proposal_master", "ProposalUUID", "ProposalID", "PropPID"},
            {"OptionPID", "esm_proposal_options", "OptionID", "OptionID", "OptionPID"},
            {"PropOptionPID", "esm_proposal_options", "ProposalOptionID", "OptionID", "OptionPID"},
            {"PropEqPID", "esm_proposal_equipment", "PropEqID", "PropEqID", "PropEqPID"},
    };
    /** Tables without a CustomerID column: the parent table and key that tie their rows to a customer. */
    private static final String[][] CHILDREN = {
            {"hvac_inv_invoice_cart", "hvac_inv_invoice_master", "InvoiceID"},
            {"hvac_inv_bundle", "hvac_inv_invoice_master", "InvoiceID"},
            {"hvac_inv_payment", "hvac_inv_invoice_master", "InvoiceID"},
            {"hvac_diag_invoice_relation", "hvac_inv_invoice_master", "InvoiceID"},
            {"hvac_diag_image", "hvac_diag_report", "ReportID"},
            {"hvac_diag_image_notes", "hvac_diag_report", "DiagRepUUID=ReportID"},
            {"hvac_rvsr_scorecard_report_qanda", "hvac_rvsr_scorecard_report", "ReportID"},
            {"hvac_diag_equipment_image", "hvac_diag_equipment", "EquipmentID"},
            {"hvac_inv_customer_service_agreement_tuneup", "hvac_inv_customer_service_agreement", "ServiceAgreementID"},
            {"hvac_inv_presurvey_details", "hvac_inv_schedule", "ScheduleID"},
            {"hvac_sms_log", "hvac_customer", "CusPID=ID"},
            {"hvac_tag_relation", "hvac_customer", "PrimaryID=CustomerID"},
    };
    /** Report types of the report downloads and their sections. */
    private static final Map<String, String> REPORTS = Map.of(
            "invoice", "invoice_master invoice_cart invoice_bundle invoice_payment diag_inv_relation",
            "diagnostic", "diagnostic diagnostic_equipment diagnostic_image diagnostic_image_notes diag_inv_relation",
            "scorecard", "score_card_report score_card_report_qanda",
            "cba", "cba_report",
            "service_agreement", "service_agreement service_agreement_tuneup",
            "system_equipment", "system equipment equipment_filter equipment_image customer_filter_size_report filter_size_master filter_type_master",
            "customer_files", "customer_image",
            "customer_notes", "customer_notes",
            "contact_info", "contact_info",
            "appointment", "appointment appointment_pre_survey");

    static {
        for (String[] u : UPLOADS)
            SECTIONS.put(u[0], u[1]);
        SECTIONS.put("proposal_equipments", "esm_proposal_equipment");
        SECTIONS.put("proposal_material_visits", "esm_proposal_materials_visits");
        SECTIONS.put("user_activity_log", "esm_user_activity_log");
        SECTIONS.put("location_contact_info", "hvac_location_contactinfo");
        SECTIONS.put("diag_invoice_relation", "hvac_diag_invoice_relation");
        SECTIONS.put("text_log_report", "hvac_sms_log");
        SECTIONS.put("tag_relation_data", "hvac_tag_relation");
        SECTIONS.put("appointment_pre_survey", "hvac_inv_presurvey_details");
        SECTIONS.put("pre_survey", "hvac_inv_presurvey_details");
    }

    /** customer_upload_sync, force_update_invoice: stores every row and answers each with its server IDs. */
    private JsonObject upload(Req r) {
        JsonObject reply = new JsonObject();
        for (String[] u : UPLOADS) {
            JsonArray answered = new JsonArray();
            for (JsonElement sent : r.a(u[0])) {
                JsonObject row = sent.getAsJsonObject().deepCopy();
                JsonObject stored = save(u[1], u[2], u[3], row);
                JsonObject answer = store.out(u[1], stored);
                for (String flag : new String[]{"WebSynchFlag", "WebSyncFlag", "SynchStatus", "SyncStatus"})
                    answer.addProperty(flag, 1);
                // keys the app reads under another name than the column's (CustomerDataResponseUpdate)
                for (String[] alias : new String[][]{{"hvac_tag_relation", "TagRelUUID", "TagRelationID"}, {"esm_proposal_payment", "ProposalPID", "PropPID"}})
                    if (alias[0].equals(u[1]))
                        answer.add(alias[1], answer.get(alias[2]));
                answered.add(answer);
            }
            if (r.json.has(u[0]))
                reply.add(u.length > 4 ? u[4] : u[0], answered);
        }
        reply.addProperty("lastUploadedDate", now());
        return reply;
    }

    /** Stores a device row under its key: a new row gets the next server ID, a known one keeps its own. */
    private JsonObject save(String table, String key, String idColumn, JsonObject row) {
        String[] keys = key.split("\\+");
        JsonObject stored = null;
        for (JsonObject old : store.rows(table)) {
            boolean same = true;
            for (String k : keys)
                same &= !str(row, k).isEmpty() && str(old, k).equals(str(row, k));
            if (same)
                stored = old;
        }
        int id = stored == null ? 0 : num(stored, idColumn);
        if (stored == null) {
            stored = new JsonObject();
            store.rows(table).add(stored);
        }
        for (Map.Entry<String, JsonElement> e : row.entrySet())
            stored.add(e.getKey(), e.getValue());
        if (!idColumn.equals(key)) {
            stored.addProperty(idColumn, 0);
            stored.addProperty(idColumn, id > 0 ? id : store.nextId(table, idColumn));
        }
        if (table.equals("hvac_customer") && num(stored, "CustomerNum") <= 0)
            stored.addProperty("CustomerNum", Math.max(store.nextId(table, "CustomerNum"), 1001));
        for (String[] p : PARENTS) {
            JsonObject parent = store.hasColumn(table, p[0]) ? store.first(p[1], p[3], str(stored, p[2])) : null;
            if (parent != null && num(stored, p[0]) <= 0 && !str(stored, p[2]).isEmpty())
                stored.addProperty(p[0], num(parent, p[4]));
        }
        for (String flag : new String[]{"WebSynchFlag", "WebSyncFlag", "SynchStatus", "SyncStatus"})
            if (store.hasColumn(table, flag))
                stored.addProperty(flag, 1);
        return stored;
    }

    /**
     * A customer's rows of one table: by CustomerID, or through the parent rows that have it; at a location by its
     * ServiceLocationID where the table has one (an invoice's or proposal's LocationID is its billing address).
     */
    private List<JsonObject> ofCustomer(String table, String customerId, String locationId) {
        if (store.hasColumn(table, "CustomerID")) {
            String at = store.hasColumn(table, "ServiceLocationID") ? "ServiceLocationID" : "LocationID";
            return store.where(table, row -> str(row, "CustomerID").equals(customerId)
                    && (locationId.isEmpty() || !store.hasColumn(table, at) || str(row, at).equals(locationId) || str(row, at).isEmpty()));
        }
        for (String[] c : CHILDREN) {
            if (!c[0].equals(table))
                continue;
            String[] link = (c[2].contains("=") ? c[2] : c[2] + "=" + c[2]).split("=");
            Set<String> parents = new TreeSet<>();
            for (JsonObject parent : ofCustomer(c[1], customerId, locationId))
                parents.add(str(parent, link[1]));
            return store.where(table, row -> parents.contains(str(row, link[0])));
        }
        if (table.startsWith("esm_proposal_")) {
            Set<String> proposals = new TreeSet<>();
            for (JsonObject p : ofCustomer("esm_proposal_master", customerId, locationId))
                proposals.add(str(p, "ProposalID"));
            return store.where(table, row -> proposals.contains(str(row, "ProposalID")));
        }
        return new ArrayList<>();
    }

    /** The download of a customer's data: the given sections, and the file URLs of its records. */
    private JsonObject customerData(String customerId, String locationId, String sections) {
        return customerData(customerId, locationId, sections, (section, row) -> true);
    }

    /** As above, with only the rows that {@code full} takes (section, row) in full. */
    private JsonObject customerData(String customerId, String locationId, String sections, BiPredicate<String, JsonObject> full) {
        JsonObject reply = new JsonObject();
        JsonObject files = new JsonObject();
        for (String kind : new String[]{"invoice", "invoice_cart", "invoice_payment", "diagnostic", "diag_image", "customer_image",
                "equipment_image", "proposal", "proposal_payment", "proposal_post_checklist_files"})
            files.add(kind, new JsonArray());
        Set<String> records = new TreeSet<>();
        for (String section : sections.split(" ")) {
            String table = SECTIONS.get(section);
            List<JsonObject> rows = ofCustomer(table, customerId, locationId);
            rows.removeIf(row -> !full.test(section, row));
            reply.add(section, store.out(table, rows));
            for (JsonObject row : rows)
                for (String key : row.keySet())
                    records.add(str(row, key));
        }
        for (JsonObject f : store.rows("server_files"))
            if (records.contains(str(f, "Record")) && files.has(str(f, "Kind")))
                files.getAsJsonArray(str(f, "Kind")).add(fileUrl(f));
        reply.add("files", files);
        reply.addProperty("syncDateFieldName", "LastCustomerSynchDate");
        reply.addProperty("syncDateTime", now());
        reply.addProperty("LastServerSyncDate", now());
        return reply;
    }

    private static final String CUSTOMER_SECTIONS = "customer customer_location system equipment equipment_filter equipment_image service_agreement "
            + "service_agreement_tuneup contact_info customer_notes invoice_master invoice_cart invoice_bundle invoice_payment diag_inv_relation "
            + "customer_filter_size_report filter_size_master filter_type_master text_log_report tag_relation_data";

    private JsonObject customerByPid(int pid) {
        return store.first("hvac_customer", "ID", "" + pid);
    }

    /**
     * A location's cloud counts (report_count): the count column and the table of each kind, and how its rows are
     * tied to the location: a column holding the LocationID, "column=ID" (its server ID), "column>table" (the key of
     * that table's rows at the location); the calls also by state (open: not complete, cancelled or rescheduled).
     */
    private static final String[][] COUNTS = {
            {"InvoiceCloudCount", "hvac_inv_invoice_master", "ServiceLocationID"},
            {"ProposalCloudCount", "esm_proposal_master", "ServiceLocationID"},
            {"DiagnosticCloudCount", "hvac_diag_report", "LocationID"},
            {"ScoreCardCloudCount", "hvac_rvsr_scorecard_report", "LocationID"},
            {"CBACloudCount", "hvac_rvsr_cba_report", "LocationID"},
            {"NotesCloudCount", "hvac_customer_notes", "LocationID"},
            {"ContactInfoCloudCount", "hvac_location_contactinfo", "LocationID"},
            {"CustomerImageCloudCount", "hvac_customer_image", "LocationID"},
            {"CustomerFilterSizeCloudCount", "hvac_customer_filter_size", "LocationID"},
            {"NonPPPCloudCount", "nonhvac_invoice_schedule", "LocationID"},
            {"SACloudCount", "hvac_inv_customer_service_agreement", "LocationID"},
            {"TextLogReportCloudCount", "hvac_sms_log", "ServLocPID=ID"},
            {"SystemCloudCount", "hvac_diag_system", "LocationID"},
            {"EquipmentCloudCount", "hvac_diag_equipment", "SystemID>hvac_diag_system"},
            {"OpenCallsCloudCount", "hvac_inv_schedule", "LocationID", "open"},
            {"PastCallsCloudCount", "hvac_inv_schedule", "LocationID", "past"},
    };

    /** The server's rows of a table at a location, tied to it as COUNTS says. */
    private List<JsonObject> atLocation(String table, String tie, JsonObject location) {
        String[] through = tie.split(">");
        if (through.length == 2) {
            Set<String> keys = new TreeSet<>();
            for (JsonObject parent : atLocation(through[1], "LocationID", location))
                keys.add(str(parent, through[0]));
            return store.where(table, row -> keys.contains(str(row, through[0])));
        }
        String[] link = (tie + "=LocationID").split("=");
        return store.where(table, row -> str(row, link[0]).equals(str(location, link[1])) && !str(location, link[1]).isEmpty());
    }

    /** report_count of a location (its ID and LocationID): how many rows of each kind the server holds there. */
    private JsonObject counts(JsonObject location) {
        JsonObject counts = obj("ID", num(location, "ID"), "LocationID", str(location, "LocationID"));
        for (String[] c : COUNTS) {
            List<JsonObject> rows = atLocation(c[1], c[2], location);
            if (c.length > 3)
                rows.removeIf(a -> (num(a, "IsComplete") + num(a, "IsCancelled") + num(a, "IsRescheduled") == 0) != c[3].equals("open"));
            counts.addProperty(c[0], rows.size());
        }
        // systems and equipment as the device counts them: a system once with each of its equipment, once without any
        int pairs = 0;
        for (JsonObject system : atLocation("hvac_diag_system", "LocationID", location))
            pairs += Math.max(1, store.where("hvac_diag_equipment", "SystemID", str(system, "SystemID")).size());
        counts.addProperty("EquipmentSystemCloudCount", pairs);
        return counts;
    }

    /** report_count of each location of a reply. */
    private JsonArray counts(JsonArray locations) {
        JsonArray counts = new JsonArray();
        for (JsonElement location : locations)
            counts.add(counts(location.getAsJsonObject()));
        return counts;
    }

    /**
     * The header rows (list entries) a reply sends of the reports it does not send in full and the device does not
     * hold: reply key, table, the section of the full rows, the row key, the location column. Each location's newest
     * three, as the app's customer download tells ("Last 3 records only downloaded"); the counts give the rest.
     */
    private static final String[][] META = {
            {"invoice_meta_data", "hvac_inv_invoice_master", "invoice_master", "InvoiceID", "ServiceLocationID"},
            {"diagnostic_meta_data", "hvac_diag_report", "diagnostic", "ReportID", "LocationID"},
            {"appointment_meta_data", "hvac_inv_schedule", "appointment", "ScheduleID", "LocationID"},
            {"proposal_meta_data", "esm_proposal_master", "proposal_master", "ProposalID", "ServiceLocationID"},
            {"score_card_meta_data", "hvac_rvsr_scorecard_report", "score_card_report", "ReportID", "LocationID"},
    };

    /** Adds to the reply's header rows of the keys (META) those of the customer (at the location); held: row keys the device has. */
    private void meta(JsonObject reply, String customerId, String locationId, Set<String> held, String keys) {
        for (String[] m : META) {
            if (!Arrays.asList(keys.split(" ")).contains(m[0]))
                continue;
            Set<String> skip = new TreeSet<>(held);
            if (reply.has(m[2]))
                reply.getAsJsonArray(m[2]).forEach(row -> skip.add(str(row.getAsJsonObject(), m[3])));
            List<JsonObject> rows = ofCustomer(m[1], customerId, locationId);
            rows.removeIf(row -> skip.contains(str(row, m[3])));
            rows.sort((a, b) -> str(b, "CreatedDate").compareTo(str(a, "CreatedDate")));
            Map<String, Integer> perLocation = new HashMap<>();
            rows.removeIf(row -> perLocation.merge(str(row, m[4]), 1, Integer::sum) > 3);
            JsonArray headers = reply.has(m[0]) ? reply.getAsJsonArray(m[0]) : new JsonArray();
            headers.addAll(store.out(m[1], rows));
            reply.add(m[0], headers);
        }
    }

    // ------------------------------------------------------------------ files

    private static JsonObject file(String name, String kind, String record, byte[] bytes) {
        return obj("Name", name, "Kind", kind, "Record", record, "Bytes", java.util.Base64.getEncoder().encodeToString(bytes));
    }

    private static String fileUrl(JsonObject f) {
        return "https://ppp-files.example/admin/files/" + (str(f, "Kind").isEmpty() ? "files" : str(f, "Kind")) + "/" + str(f, "Name");
    }

    /** A GET of a file: a zip of assets (built from the rows that name them), or a stored file by its name. */
    private Object file(String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        Matcher zip = Pattern.compile("(p3|esm)_assets_(\\d+)_0\\.zip").matcher(name);
        if (zip.matches())
            return zip(assets(zip.group(1)));
        for (JsonObject f : store.rows("server_files"))
            if (str(f, "Name").equals(name))
                return java.util.Base64.getDecoder().decode(str(f, "Bytes"));
        return null;
    }

    /** The asset files of the P3 or ESM price book that the server has: zip folder/name to bytes. */
    private Map<String, byte[]> assets(String module) {
        String[][] sources = module.equals("p3")
                ? new String[][]{{"repair_category", "repair_category", "Icon_File_Name"}, {"repair", "repair", "Repair_Image"},
                {"welcome_video", "welcome", "video_file"}, {"marketing_materials", "marketing", "File_Name"}}
                : new String[][]{{"brand_image", "esm_brand", "ImageName"}, {"series", "esm_model", "ImageName"},
                {"complete_system", "esm_complete_system_pre_defined", "ImageName"}, {"material", "esm_material", "ImageName"}};
        Map<String, byte[]> entries = new LinkedHashMap<>();
        for (String[] s : sources)
            for (JsonObject row : store.rows(s[1]))
                for (JsonObject f : store.rows("server_files"))
                    if (!str(row, s[2]).isEmpty() && str(f, "Name").equals(str(row, s[2])))
                        entries.put(s[0] + "/" + str(f, "Name"), java.util.Base64.getDecoder().decode(str(f, "Bytes")));
        return entries;
    }

    private static byte[] zip(Map<String, byte[]> entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                out.putNextEntry(new ZipEntry(e.getKey()));
                out.write(e.getValue());
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** download_assets_v152: the one zip of the module's assets (zipIndex 0), then an empty answer that ends the loop. */
    private JsonObject assetZip(Req r, String module) throws IOException {
        Map<String, byte[]> entries = r.i("zipIndex") == 0 ? assets(module) : Map.of();
        String name = entries.isEmpty() ? "" : module + "_assets_" + dealerId + "_0.zip";
        return obj("status", 1, "zip_name", name, "files_size", "" + (name.isEmpty() ? 0 : zip(entries).length), "file_count", entries.size(),
                "syncDateFieldName", module.equals("p3") ? "LastZipUpdatedDate" : "LastESMZipUpdatedDate", "syncDateTime", now(), "syncType", module);
    }

    /** p3/api/upload-files: a zip of "record|kind|[status column|]file name" entries, answered per kind. */
    private JsonObject uploadFiles(Req r) throws IOException {
        String[][] kinds = {{"invoice", "invoice", "InvoiceID", ""}, {"invoice_cart", "invoice_cart", "CartID", "DeclinedTextSyncStatus"},
                {"invoice_payment", "invoice_payment", "PaymentID", "CreditCardSignatureSyncStatus"},
                {"diagnostic", "diagnostic", "ReportID", "SignaturImgNameSyncStatus"}, {"diag_image", "diag_image", "ImageID", "WebSynchFlag"},
                {"customer_image", "customer_image", "ImageID", "WebSynchFlag"}, {"equipment_image", "equipment_image", "ImageID", "WebSynchFlag"},
                {"proposal", "proposal", "ProposalID", "ProposalSignatureSyncStatus"},
                {"proposal_payment", "proposal_payment", "PaymentID", "CreditCardSignatureSyncStatus"},
                {"proposal_post_checklist_files", "proposal_post_checklist_files", "PropCheckListFileID", "SynchStatus"}};
        JsonObject reply = new JsonObject();
        for (String[] k : kinds)
            reply.add(k[1], new JsonArray());
        for (byte[] zip : r.files.values()) {
            try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
                for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                    String[] parts = e.getName().split("\\|");
                    if (parts.length < 3)
                        continue;
                    String name = parts[parts.length - 1];
                    store.rows("server_files").removeIf(f -> str(f, "Name").equals(name));
                    store.rows("server_files").add(file(name, parts[1], parts[0], in.readAllBytes()));
                    for (String[] k : kinds)
                        if (k[0].equals(parts[1]))
                            reply.getAsJsonArray(k[1]).add(obj(k[2], parts[0], parts.length > 3 ? parts[2] : k[3], 1));
                }
            }
        }
        return reply;
    }

    // ------------------------------------------------------------------ the routes

    private void routes() {
        // login (LoginActivity) and the device; the two update scripts answer with no content, as the app sends both
        // through one Apache client without reading the first answer
        routes.put("admin_608/json/json-get-technician-data.php", r -> {
            JsonObject t = r.s("TechnicianID").isEmpty() ? technicianByEmail(r.s("Email")) : technician(r);
            JsonObject columns = new JsonObject();
            if (t != null)
                for (Map.Entry<String, JsonElement> e : store.out("technician", t).entrySet())
                    if (store.hasColumn("technician", e.getKey()))
                        columns.add(e.getKey(), e.getValue());
            return obj("technician", columns);
        });
        routes.put("admin/xcode/update-tech-login-date.php", r -> {
            JsonObject t = technicianByEmail(r.s("EmailID"));
            if (t != null)
                t.addProperty("LastLogin", now());
            return NO_CONTENT;
        });
        routes.put("admin/xcode/update-installed-status.php", r -> {
            JsonObject t = technicianByEmail(r.s("EmailID"));
            if (t != null) {
                t.addProperty("InstalledStatus", 1);
                t.addProperty("iPadSerialNo", r.s("devicedetails"));
            }
            return NO_CONTENT;
        });
        routes.put("technician_installed_status", r -> {
            JsonObject t = technician(r);
            if (t == null)
                return obj("status", 0, "apiToken", "");
            t.addProperty("InstalledStatus", 1);
            t.addProperty("iPadSerialNo", r.s("deviceDetails"));
            return obj("status", 1, "apiToken", token(t));
        });
        routes.put("technician_last_login_date", r -> {
            JsonObject t = technician(r);
            if (t != null)
                t.addProperty("LastLogin", now());
            return new JsonObject();
        });
        routes.put("update_background_sync_firebase_token", r -> {
            JsonObject t = technician(r);
            if (t != null)
                t.addProperty("FireBaseToken", r.s("fireBaseToken"));
            return new JsonPrimitive(t == null ? "0" : "1");
        });
        routes.put("company_technician_info", r -> dealerTechnician(technician(r)));
        routes.put("server_login_details", r -> dealerTechnician(technicianByEmail(r.s("technicianEmail"))));
        routes.put("version_upgrade", r -> {
            List<JsonObject> versions = store.rows("hvac_app_version");
            return versions.isEmpty() ? new JsonObject() : store.out("hvac_app_version", versions.get(versions.size() - 1));
        });
        Route counters = r -> {
            JsonObject t = technician(r);
            if (t == null)
                return obj("InvoiceCounter", "0", "ProposalCounter", "0");
            t.addProperty("InvoiceRefCount", "" + Math.max(num(t, "InvoiceRefCount"), r.i("invoiceCounter")));
            t.addProperty("ProposalStarting", "" + Math.max(num(t, "ProposalStarting"), r.i("proposalCounter")));
            return obj("InvoiceCounter", str(t, "InvoiceRefCount"), "ProposalCounter", str(t, "ProposalStarting"));
        };
        routes.put("proposal_invoice_counter", counters);
        routes.put("get_proposal_invoice_latest_counter", counters);
        routes.put("update_diagnostic_counter", r -> {
            JsonObject t = technician(r);
            if (t != null)
                t.addProperty("DiagRefCount", Math.max(num(t, "DiagRefCount"), r.i("diagRefCount")));
            return new JsonObject();
        });
        routes.put("update_api_notify", this::notified);
        routes.put("update_download_notify", this::notified);
        // Always "1": none of these three scripts reads the request or changes any row.
        for (String done : new String[]{"admin/refresh_dealer_xml.php", "admin/xcode/update-sync-status.php", "p3/update-sync-status"})
            routes.put(done, r -> "1");

        // main sync: company settings and price books
        routes.put("main_sync/p3/company_settings", r -> tables("LastBaseTablesSynchDate", "terms_and_conditions hvac_terms_and_conditions "
                + "service_agreement_range hvac_inv_service_agreement_range equipment_type hvac_diag_equipment_type component hvac_diag_component "
                + "checklist hvac_diag_checklist checklist_component_relation hvac_diag_checklist_comp_relation billing_terms hvac_inv_billing_terms "
                + "person_type hvac_person_type customer_type hvac_customer_type lead_source hvac_inv_lead_source service_call_type hvac_service_call_type "
                + "schedule_status hvac_inv_schedule_status diagnostic_status hvac_diag_status diagnostic_fee hvac_inv_diagnostic_fee "
                + "sales_tax hvac_sales_tax_master coupon hvac_coupon service_agreement hvac_inv_service_agreement sa_tuneup hvac_inv_service_agreement_tuneup_dates "
                + "cms hvac_inv_cms email_language hvac_textsms_cms filter_size_master hvac_filter_size_master filter_type_master hvac_filter_type_master "
                + "invoice_custom_status hvac_invoice_custom_status financing_company esm_financing_company financing_program esm_financing_program "
                + "financing_option esm_financing_option todo_Category hvac_todo_category tags_master hvac_tags"));
        routes.put("main_sync/p3/servagrmnt_data_for_push_notification", r -> {
            JsonObject reply = tables("LastBaseTablesSynchDate", "service_agreement_range hvac_inv_service_agreement_range");
            reply.add("service_agreement", store.out("hvac_inv_service_agreement", store.where("hvac_inv_service_agreement", "ServiceAgreementID", r.s("ServiceAgreementID"))));
            reply.add("sa_tuneup", store.out("hvac_inv_service_agreement_tuneup_dates",
                    store.where("hvac_inv_service_agreement_tuneup_dates", "ServiceAgreementID", r.s("ServiceAgreementID"))));
            return reply;
        });
        routes.put("main_sync/esm/company_settings", r -> tables("LastESMSettingsSynchDate", "financing_company esm_financing_company "
                + "financing_program esm_financing_program financing_option esm_financing_option customer_survey esm_add_ons rebate esm_rebate "
                + "material_category esm_material_category brand esm_brand airflow_config esm_airflow_config series esm_model material esm_material "
                + "attachment esm_attachment post_checklist esm_post_checklist equipment_type esm_equipment_type proposal_label esm_proposal_package_name "
                + "compelete_system_type esm_complete_system_type accreditation esm_accreditations accreditation_relation esm_accreditations_relation "
                + "cms hvac_inv_cms sales_tax hvac_sales_tax_master eq_attributes hvac_equipment_attributes eq_attribute_values hvac_equipment_attribute_values "
                + "eq_type_attribute_rel esm_equipment_type_attribute_relation"));
        routes.put("main_sync/esm/company_base_data", r -> tables("LastESMBaseTablesSynchDate", "equipment esm_equipment_data "
                + "brand_equipment_relation esm_brand_equipment_relation complete_system esm_complete_system_pre_defined "
                + "complete_system_option esm_complete_system_variant series esm_model eq_attribute_rel hvac_attributes_equipment_relation"));
        routes.put("template_sync", r -> {
            JsonObject saved = new JsonObject();
            for (String[] t : new String[][]{{"template_master", "esm_template_master", "TemplateID", "TempPID"},
                    {"template_options", "esm_template_options", "OptionID", "OptionPID"}, {"template_materials", "esm_template_materials", "TempMatID", "TempMatPID"}}) {
                JsonArray rows = new JsonArray();
                for (JsonElement row : r.a(t[0]))
                    rows.add(store.out(t[1], save(t[1], t[2], t[3], row.getAsJsonObject())));
                saved.add(t[0], rows);
            }
            JsonObject reply = tables("LastTemplateSynchDate", "template_master esm_template_master template_options esm_template_options "
                    + "template_materials esm_template_materials proposal_master esm_proposal_master proposal_options esm_proposal_options "
                    + "proposal_equipments esm_proposal_equipment proposal_materials esm_proposal_materials");
            for (String section : new String[]{"proposal_master", "proposal_options", "proposal_equipments", "proposal_materials"}) {
                JsonArray templates = new JsonArray();
                for (JsonElement row : reply.getAsJsonArray(section))
                    if (num(row.getAsJsonObject(), "IsPropOrTemp") == 1)
                        templates.add(row);
                reply.add(section, templates);
            }
            reply.add("template_response", saved);
            return reply;
        });
        String repairs = "repair_task_heading repair_task_heading repair_category repair_category repair repair rvsr_question hvac_rvsr_questions "
                + "rvsr_answer hvac_rvsr_answer rvsr_system hvac_rvsr_system rvsr_system_question_relation hvac_rvsr_question_system_relationship "
                + "files folder_files folders folder marketing_materials marketing welcome_video welcome";
        routes.put("main_sync/p3/company_base_data", r -> tables("LastRepairSynchDate", repairs));
        routes.put("main_sync/p3/part_data", r -> tables("LastPartSynchDate", "part repair_part part_markup part_markup"));
        routes.put("main_sync/p3/repair_task_data", r -> tables("LastRepairTaskSynchDate",
                "repair_task repair_task repair_task_part_relation hvac_part_repairtask_relationship"));
        routes.put("main_sync/p3/repair_details_data", r -> tables("LastRepairDetailsSynchDate",
                "repair_details repair_details repair_details_type repair_detail_type"));
        routes.put("main_sync/p3/repair_relation_data", r -> tables("LastRepairRelationSynchDate", "repair_relation repair_and_repair_details_relation"));
        routes.put("p3/api/main_sync/p3/download_assets_v152", r -> assetZip(r, "p3"));
        routes.put("p3/api/main_sync/esm/download_assets_v152", r -> assetZip(r, "esm"));
        // A constant answer: neither delete setting is ever set, whatever the request sends.
        routes.put("reset_settings", r -> obj("IsDeletePartSettings", 0, "IsDeleteRepairTaskSettings", 0));

        // delete logs
        routes.put("delete_log", this::deleteLog);

        // customers and their records
        routes.put("customer_upload_sync", this::upload);
        routes.put("force_update_invoice", this::upload);
        routes.put("customer_list_sync", r -> {
            int start = r.i("customerLimitStart"), limit = 50;
            List<JsonObject> all = store.rows("hvac_customer");
            List<JsonObject> page = all.subList(Math.min(start, all.size()), Math.min(start + limit, all.size()));
            Set<String> ids = new TreeSet<>();
            page.forEach(c -> ids.add(str(c, "CustomerID")));
            return obj("syncDateFieldName", "LastCustomerListSynchDate", "syncDateTime", now(), "customerLimit", limit,
                    "isAllowCustomerSynch", num(dealer(), "IsAllowCustomerSynch"), "customer", store.out("hvac_customer", page),
                    "customer_location", store.out("hvac_customer_location", store.where("hvac_customer_location", l -> ids.contains(str(l, "CustomerID")))));
        });
        routes.put("customer_cloud_search", r -> {
            JsonArray found = new JsonArray();
            String word = r.s("searchKeyword").toLowerCase();
            for (JsonObject c : store.rows("hvac_customer")) {
                String name = fullName(c);
                if (word.isEmpty() || (name + " " + str(c, "Phone") + " " + str(c, "EmailWork")).toLowerCase().contains(word)) {
                    JsonObject location = store.first("hvac_customer_location", "CustomerID", str(c, "CustomerID"));
                    found.add(obj("ID", num(c, "ID"), "CustomerID", str(c, "CustomerID"), "CustomerName", name, "FirstName", str(c, "FirstName"),
                            "LastName", str(c, "LastName"), "Address", location == null ? "" : str(location, "Street1") + ", " + str(location, "City"),
                            "Phone", str(c, "Phone"), "Email", str(c, "EmailWork"), "EmailID", str(c, "EmailPersonal"),
                            "DoNotService", str(c, "DoNotService"), "LeadSourceID", str(c, "LeadSourceID")));
                }
            }
            return found;
        });
        routes.put("customer_location_sync", r -> {
            // a customer new on the device asks with customerPID 0: its location tells which one
            JsonObject c = customerByPid(r.i("customerPID")), location = store.first("hvac_customer_location", "LocationID", r.s("locationID"));
            String customer = c != null ? str(c, "CustomerID") : location != null ? str(location, "CustomerID") : "-";
            String at = r.s("syncType").equals("locationsync") ? r.s("locationID") : "";
            // invoices come in full where the device holds them in full (a location sync's invoiceList), else as headers
            Set<String> held = new TreeSet<>();
            if (r.s("invoiceList").startsWith("["))
                JsonParser.parseString(r.s("invoiceList")).getAsJsonArray().forEach(i -> held.add(str(i.getAsJsonObject(), "id")));
            List<String> invoiceSections = Arrays.asList(REPORTS.get("invoice").split(" "));
            JsonObject reply = customerData(customer, at, CUSTOMER_SECTIONS,
                    (section, row) -> !invoiceSections.contains(section) || held.contains(str(row, "InvoiceID")));
            meta(reply, customer, at, held, "invoice_meta_data diagnostic_meta_data");
            reply.add("report_count", counts(reply.getAsJsonArray("customer_location")));
            return reply;
        });
        routes.put("esm_customer_sync", r -> {
            JsonObject c = customerByPid(r.i("customerPID"));
            JsonObject reply = customerData(c == null ? "-" : str(c, "CustomerID"), "", "customer customer_location service_agreement");
            reply.addProperty("customerLimit", 50);
            reply.addProperty("isAllowCustomerSynch", num(dealer(), "IsAllowCustomerSynch"));
            return reply;
        });
        Route report = r -> {
            String sections = REPORTS.getOrDefault(r.s("reportType"), "");
            if (r.s("reportType").matches("(equipment_)?proposal"))
                sections = "proposal_master proposal_options proposal_equipments proposal_material_visits proposal_materials proposal_option_discount "
                        + "proposal_option_rebate proposal_payment proposal_addons proposal_notes proposal_post_checklist proposal_post_checklist_files "
                        + "user_activity_log proposal_attributes";
            if (sections.isEmpty())
                sections = CUSTOMER_SECTIONS + " diagnostic diagnostic_equipment diagnostic_image diagnostic_image_notes score_card_report "
                        + "score_card_report_qanda cba_report customer_image appointment";
            // the sync dates name the reports asked for with this one: {"invoice":..,"system_equipment":[..],"service_agreement":..}
            if (r.s("lastSyncDate").startsWith("{"))
                for (String also : JsonParser.parseString(r.s("lastSyncDate")).getAsJsonObject().keySet())
                    for (String section : REPORTS.getOrDefault(also, "").split(" "))
                        if (!section.isEmpty() && !Arrays.asList(sections.split(" ")).contains(section))
                            sections += " " + section;
            String customer = r.any("customerID", "CustomerID");
            if (customer.isEmpty() && customerByPid(r.i("customerPID")) != null)
                customer = str(customerByPid(r.i("customerPID")), "CustomerID");
            String at = r.s("isPrimaryLocation").equals("1") ? "" : r.any("locationID");
            JsonObject reply = customerData(customer, at, sections);
            meta(reply, customer, at, Set.of(), "invoice_meta_data diagnostic_meta_data appointment_meta_data proposal_meta_data score_card_meta_data");
            JsonObject location = store.first("hvac_customer_location", "LocationID", r.any("locationID"));
            reply.add("report_count", counts(location != null ? location : obj("ID", r.i("locationPID"), "LocationID", r.any("locationID"))));
            return reply;
        };
        routes.put("download_report_item", report);
        routes.put("download_or_refresh_report", report);
        routes.put("refresh_report_item_filter_size", report);
        routes.put("view_all_proposal_sync", r -> {
            JsonObject reply = new JsonObject();
            for (JsonObject c : store.rows("hvac_customer"))
                for (Map.Entry<String, JsonElement> e : customerData(str(c, "CustomerID"), "", "proposal_master proposal_options proposal_equipments "
                        + "proposal_materials proposal_payment proposal_addons proposal_notes").entrySet())
                    if (e.getValue().isJsonArray() && reply.has(e.getKey()))
                        reply.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                    else if (!reply.has(e.getKey()))
                        reply.add(e.getKey(), e.getValue());
            return reply;
        });
        routes.put("equipment_image_urls", r -> {
            JsonObject equipment = store.first("hvac_diag_equipment", "EquipmentID", r.s("dataID"));
            JsonObject reply = customerData(equipment == null ? "-" : str(equipment, "CustomerID"), "", "equipment_image");
            JsonArray images = new JsonArray();
            for (JsonElement image : reply.getAsJsonArray("equipment_image"))
                if (str(image.getAsJsonObject(), "EquipmentID").equals(r.s("dataID")))
                    images.add(image);
            reply.add("equipment_image", images);
            return reply;
        });
        routes.put("appointment_customer_data", this::customerHistory);
        routes.put("p3/api/upload-files", this::uploadFiles);
        routes.put("p3/api/upload-not-synced-files", r -> {
            uploadFiles(r);
            return new JsonPrimitive("1");
        });
        routes.put("p3/api/check-non-sync-files", this::missingFiles);
        Route cusArray = r -> {
            List<JsonObject> customers = store.where("hvac_customer", c -> (r.s("CusPID").isEmpty() || str(c, "ID").equals(r.s("CusPID")))
                    && (str(c, "FirstName") + " " + str(c, "LastName") + " " + str(c, "CompanyName")).toLowerCase().contains(r.s("SearchStr").toLowerCase()));
            Set<String> ids = new TreeSet<>();
            customers.forEach(c -> ids.add(str(c, "CustomerID")));
            JsonArray locations = store.out("hvac_customer_location", store.where("hvac_customer_location", l -> ids.contains(str(l, "CustomerID"))));
            // the app shows a location by its LocationDetails (ServiceCall.Location)
            for (JsonElement l : locations)
                l.getAsJsonObject().addProperty("LocationDetails", str(l.getAsJsonObject(), "LocationName") + " - " + address(l.getAsJsonObject()));
            // and a customer by its CustomerDetails (ScheduleAdd.getCustomers, DialogSelectCustomer): its name and first location
            JsonArray found = store.out("hvac_customer", customers);
            for (JsonElement c : found) {
                JsonObject l = store.first("hvac_customer_location", "CustomerID", str(c.getAsJsonObject(), "CustomerID"));
                c.getAsJsonObject().addProperty("CustomerDetails", fullName(c.getAsJsonObject()) + (l == null ? "" : " - " + address(l)));
            }
            return obj("customer", found, "location", locations);
        };
        routes.put("admin_608/json/json-get-locations.php", cusArray);
        routes.put("admin_608/json/json-get-customers.php", cusArray);

        // schedule
        routes.put("appointment_upload_sync", r -> {
            JsonArray answered = new JsonArray();
            for (JsonElement row : r.a("appointment")) {
                JsonObject stored = store.first("hvac_inv_schedule", "ScheduleID", str(row.getAsJsonObject(), "ScheduleID"));
                if (stored != null) {
                    row.getAsJsonObject().entrySet().forEach(e -> stored.add(e.getKey(), e.getValue()));
                    stored.addProperty("EditedDate", now());
                    answered.add(obj("ScheduleID", num(stored, "ScheduleID"), "WebSynchFlag", 1));
                }
            }
            JsonArray tags = new JsonArray();
            for (JsonElement row : r.a("tag_relation"))
                tags.add(store.out("hvac_tag_relation", save("hvac_tag_relation", "TagRelationID", "ID", row.getAsJsonObject())));
            return obj("appointment", answered, "invoice_notes", new JsonArray(), "tag_relation", tags);
        });
        routes.put("appointment_sync", this::appointments);
        routes.put("get_all_company_technician_info", r -> obj("technician", store.out("hvac_schedule_technician", store.rows("technician"))));
        routes.put("get_technician_data_to_cc", r -> {
            JsonObject t = technician(r);
            if (t != null && !r.s("IsDisplayCalendar").isEmpty())
                t.addProperty("IsDisplayCalendar", r.i("IsDisplayCalendar"));
            return obj("status", t == null ? 0 : 1, "message", "");
        });
        routes.put("check-slot-already-booked", this::holdSlot);
        routes.put("unblock_slot", r -> {
            store.rows("server_slot_hold").removeIf(h -> str(h, "ScheduleID").equals(r.s("scheduleID")));
            return obj("status", 1, "message", "", "scheduleID", r.i("scheduleID"), "error", new JsonArray());
        });
        routes.put("appointment_data", r -> obj("service_call_type", store.all("hvac_service_call_type"), "lead_source", store.all("hvac_inv_lead_source"),
                "status", statuses(), "arrival_window", store.all("server_arrival_window"), "diagnostic_fee", store.all("hvac_inv_diagnostic_fee"),
                "phase_code", obj("defaultPhaseCode", "", "phasecodes", store.all("server_phase_code")), "technicians", technicians()));
        routes.put("admin_608/json/json-get-service-call-data.php", routes.get("appointment_data"));
        routes.put("get_time_slots", this::timeSlots);
        // The survey rows are the same on every call, whatever appointment or call type the
        // request names.
        routes.put("appointment_pre_survey_data", r -> store.all("server_presurvey"));
        routes.put("update_dealerwo_number", r -> {
            dealer().addProperty("LastWONumber", num(dealer(), "LastWONumber") + 1);
            return new JsonPrimitive("WO-" + num(dealer(), "LastWONumber"));
        });
        routes.put("appointment_modern_add", this::addAppointment);
        routes.put("appointment_general_add", this::addAppointment);
        routes.put("appointment_general_recurring_add", r -> {
            // Only one appointment is made: addAppointment stores a single row, and the recurrence
            // (pattern, interval, end) is kept only as the request's raw JSON in
            // server_recurrence, never expanded into later dates.
            store.rows("server_recurrence").add(r.json); // the recurrence as the app sent it
            return addAppointment(r);
        });
        routes.put("admin_608/json/app_service_calls_new_action.php", this::addAppointment);
        routes.put("appointment_reschedule", r -> {
            JsonObject a = store.first("hvac_inv_schedule", "ScheduleID", r.s("scheduleID"));
            if (a == null)
                return obj("status", 0, "message", "No such appointment", "scheduleID", r.i("scheduleID"), "error", new JsonArray());
            setTimes(a, r.s("startTime"), r.i("duration"));
            a.addProperty("TechnicianID", r.i("selectedTechnicianID"));
            a.addProperty("ArrivalWindowID", r.s("ArrivalWindowID"));
            a.addProperty("ArrivalWindow", r.s("ArrivalWindow"));
            a.addProperty("IsRescheduled", 0);
            a.addProperty("EditedDate", now());
            store.rows("server_slot_hold").removeIf(h -> str(h, "ScheduleID").equals(r.s("scheduleID")));
            return obj("status", 1, "message", "Appointment rescheduled", "scheduleID", r.i("scheduleID"), "error", new JsonArray());
        });
        routes.put("appointment_status_update", r -> {
            JsonObject a = store.first("hvac_inv_schedule", "ScheduleID", r.s("scheduleID"));
            if (a == null)
                return "{\"status\":0}";
            if (!r.s("statusFieldName").isEmpty())
                a.addProperty(r.s("statusFieldName"), r.s("statusFieldValue"));
            if (!r.s("dateFieldName").isEmpty())
                a.addProperty(r.s("dateFieldName"), r.s("dateFieldValue"));
            if (!r.s("scheduleStatusID").isEmpty())
                a.addProperty("CurrentStatusID", r.s("scheduleStatusID"));
            a.addProperty("TechnicianNote", r.s("technicianNote"));
            a.addProperty("EditedDate", now());
            return "{\"status\":1}";
        });
        routes.put("admin/xcode/update_schedule_websync_flag.php", r -> {
            JsonObject a = store.first("hvac_inv_schedule", "ScheduleID", r.s("ScheduleID"));
            if (a == null || r.s("ColumnName").isEmpty())
                return "0";
            a.addProperty(r.s("ColumnName"), r.s("ColumnValue"));
            if (!r.s("DateColumnName").isEmpty())
                a.addProperty(r.s("DateColumnName"), r.s("Date"));
            return "1";
        });
        routes.put("update_background_sync_status", r -> {
            store.rows("server_background_sync").add(obj("ScheduleID", r.s("scheduleID"), "BackgroundSyncLogID", r.s("backgroundSyncLogID"), "Date", now()));
            return obj("status", 1, "message", "");
        });

        // counters, logs, to-dos, reviews
        routes.put("cayan_upload_sync", r -> {
            store.rows("server_payment_log").add(r.json.has("json") ? r.json.getAsJsonObject("json") : r.json);
            return new JsonObject();
        });
        routes.put("check_invoice_update", r -> {
            JsonObject invoice = store.first("hvac_inv_invoice_master", "InvoiceID", r.s("invoiceID"));
            return new JsonPrimitive(invoice != null && str(invoice, "EditedDate").compareTo(r.s("editedDate")) > 0 ? "1" : "0");
        });
        routes.put("get_todo_settings", r -> obj("todo_Category", store.all("hvac_todo_category"), "todo_Assignee", assignees()));
        routes.put("upload_todo_sync", this::todos);
        routes.put("leaderboard_report", this::leaderboard);
        routes.put("admin/xcode/send-review-request.php", r -> sent("review", r.s("json"), "Review Request Sent"));
        // Nothing is sent to the review service: the request's id only adds a server_outbox row,
        // and the reply is always status 1.
        routes.put("p3/api/send-podium", r -> sent("podium", r.s("id"), "{\"status\":1}"));

        // mails and texts the server sends
        for (String mail : new String[]{"p3/send-invoice-email", "p3/send-diagnostic-email", "email/send-mail.php", "p3/send-support-materials-files",
                "p3/old-way-proposal-email", "p3/email-proposal-option", "p3/email-compare-proposal", "p3/send-proposal-email",
                "p3/public-material-list-email", "includes/apps/esm-send-mail.php"})
            routes.put(mail, this::mail);
        for (String sms : new String[]{"send_sms", "p3/send-invoice-sms", "p3/send-diagnostic-sms"})
            routes.put(sms, r -> {
                String to = r.any("to", "phone_numbers");
                boolean valid = to.replaceAll("\\D", "").length() >= 10;
                // No text message leaves the test: a number with at least ten digits only adds a
                // hvac_sms_log row, and a shorter one gets status 0 and adds nothing.
                if (valid)
                    store.rows("hvac_sms_log").add(obj("ID", store.nextId("hvac_sms_log", "ID"), "CusPID", r.s("CusPID"), "PhoneNumber", to,
                            "SMSType", r.any("smsType", "invoiceID", "diagReportID"), "CreatedDate", now()));
                return valid ? "{\"status\":1}" : "{\"status\":0}";
            });
        routes.put("p3/api/send-in-route-email-text", r -> {
            JsonObject a = store.first("hvac_inv_schedule", "ScheduleID", r.s("ScheduleID"));
            JsonObject c = a == null ? null : store.first("hvac_customer", "CustomerID", str(a, "CustomerID"));
            if (c == null || str(c, "EmailWork").isEmpty())
                return obj("status", 0, "message", "The customer has no email address");
            return sent("in-route", str(c, "EmailWork"), obj("status", 1, "message", "In route email sent"));
        });
        // The address is not sent anywhere: the whole raw body is recorded as the To of a
        // server_outbox row, and the reply is always status 1.
        routes.put("send_cust_addr_to_tech", r -> sent("customer-address", r.body, obj("status", 1, "message", "Address sent")));
        routes.put("admin/xcode/send-support-fiels.php", r -> sent("support-files", r.any("EmailAddress", "Email"), "1"));
        for (String pdf : new String[]{"p3/invoice-public-pdf", "p3/view-proposal-public-pdf", "p3/compare-proposal-public-pdf"})
            routes.put(pdf, this::pdf);

        // the tablet's XML feeds (admin/xml/...): one table each
        String[] feeds = {"repair_category", "repair_category", "repair_detail_type", "repair_detail_type", "repair_and_repair_details_relation",
                "repair_and_repair_details_relation", "repair_details", "repair_details", "marketing", "marketing", "folders", "folder",
                "files", "folder_files", "repair_task_v52", "repair_task", "part-55", "repair_part", "repair", "repair", "welcome", "welcome",
                "rvsr_system", "hvac_rvsr_system", "rvsr_questions", "hvac_rvsr_questions", "rvsr_answers", "hvac_rvsr_answer",
                "rvsr_system_question_relation", "hvac_rvsr_question_system_relationship", "repair_task_heading_v50", "repair_task_heading"};
        for (int i = 0; i < feeds.length; i += 2) {
            String table = feeds[i + 1];
            Route xml = r -> xml(table);
            routes.put("admin/xml/" + feeds[i] + ".xml", xml);
            routes.put("admin/xml/dealer/" + dealerId + "/" + feeds[i] + ".xml", xml);
        }
    }

    /** A reply of whole tables: "section table section table ...", with the sync date the app sends back. */
    private JsonObject tables(String syncField, String sectionsAndTables) {
        JsonObject reply = obj("syncDateFieldName", syncField, "syncDateTime", now());
        String[] words = sectionsAndTables.split(" ");
        for (int i = 0; i + 1 < words.length; i += 2)
            reply.add(words[i], store.all(words[i + 1]));
        return reply;
    }

    private JsonArray technicians() {
        JsonArray list = new JsonArray();
        for (JsonObject t : store.rows("technician"))
            if (num(t, "Active") == 1)
                list.add(obj("ID", num(t, "ID"), "Name", str(t, "Name")));
        return list;
    }

    private JsonArray assignees() {
        JsonArray list = new JsonArray();
        for (JsonObject t : store.rows("technician"))
            if (num(t, "Active") == 1)
                list.add(obj("ID", num(t, "ID"), "AssigneeID", num(t, "ID"), "AssigneeName", str(t, "Name"), "AssigneeType", "technician"));
        return list;
    }

    private JsonArray statuses() {
        JsonArray list = new JsonArray();
        for (JsonObject s : store.rows("hvac_inv_schedule_status"))
            list.add(obj("StatusID", str(s, "StatusID"), "ScheduleStatus", str(s, "ScheduleStatus"), "ScheduleStatusDate", str(s, "ScheduleStatusDate"),
                    "CustomStatusName", str(s, "CustomStatusName")));
        return list;
    }

    // ------------------------------------------------------------------ delete logs

    private JsonObject deleteLog(Req r) {
        JsonObject t = technician(r);
        String techId = t == null ? "0" : str(t, "ID");
        JsonArray p3 = new JsonArray(), esm = new JsonArray(), details = new JsonArray();
        for (JsonElement e : r.a("p3_delete_log")) {
            JsonObject log = e.getAsJsonObject();
            String table = str(log, "TableName").trim();
            store.rows(table).removeIf(row -> str(row, str(log, "FieldName")).equals(str(log, "PrimaryID")) && !str(log, "PrimaryID").isEmpty());
            store.rows("server_delete_log").add(obj("Module", "p3", "TableName", table, "FieldName", str(log, "FieldName"), "FieldName1", "",
                    "PrimaryID", str(log, "PrimaryID"), "PrimaryID1", "", "DeletedBy", techId, "TechnicianID", 0, "DeletedDate", now()));
            p3.add(obj("DeviceResponseID", str(log, "DeviceResponseID"), "WebSynchFlag", 1));
        }
        for (JsonElement e : r.a("esm_delete_log")) {
            JsonObject log = e.getAsJsonObject();
            String table = str(log, "TableName").trim();
            store.rows(table).removeIf(row -> {
                boolean match = !str(log, "PrimaryID1").isEmpty();
                for (int k = 1; k <= 3; k++)
                    if (!str(log, "FieldName" + k).isEmpty())
                        match &= str(row, str(log, "FieldName" + k)).equals(str(log, "PrimaryID" + k));
                return match;
            });
            JsonObject entry = obj("Module", "esm", "TableName", table, "DeletedBy", techId, "TechnicianID", 0, "DeletedDate", now());
            for (int k = 1; k <= 4; k++) {
                entry.addProperty("FieldName" + k, str(log, "FieldName" + k));
                entry.addProperty("PrimaryID" + k, str(log, "PrimaryID" + k));
            }
            store.rows("server_delete_log").add(entry);
            esm.add(obj("DeviceResponseID", str(log, "DeviceResponseID"), "WebSynchFlag", 1));
        }
        for (JsonElement e : r.a("hvac_delete_details")) {
            store.rows("hvac_delete_details").add(e.getAsJsonObject());
            details.add(obj("LogID", str(e.getAsJsonObject(), "LogID"), "WebSyncFlag", 1));
        }
        // the deletions other devices made since this technician's last delete sync
        String p3Since = t == null ? "" : str(t, "LastDeleteSynchDate"), esmSince = t == null ? "" : str(t, "LastESMDeleteSyncDate");
        JsonArray p3Out = new JsonArray(), esmOut = new JsonArray();
        for (JsonObject d : store.rows("server_delete_log")) {
            boolean p3Entry = str(d, "Module").equals("p3");
            if (str(d, "DeletedBy").equals(techId) || str(d, "DeletedDate").compareTo(p3Entry ? p3Since : esmSince) <= 0)
                continue;
            (p3Entry ? p3Out : esmOut).add(d);
        }
        return obj("p3_delete_response", p3, "esm_delete_response", esm, "hvac_delete_details", details, "p3_delete_log", p3Out,
                "esm_delete_log", esmOut, "reset_sync_flag", new JsonArray(), "p3_sync_date_fieldname", "LastDeleteSynchDate",
                "p3_sync_datetime", now(), "esm_sync_date_fieldname", "LastESMDeleteSyncDate", "esm_sync_datetime", now());
    }

    // ------------------------------------------------------------------ schedule

    /**
     * appointment_sync: the technician's appointments of the sync type (0 the date's, 1 later ones, 2 all open ones,
     * 3 completed ones) or the one asked for, less those the device has unchanged, with their customers' data.
     */
    private JsonObject appointments(Req r) {
        JsonObject t = technician(r);
        String tech = t == null ? "-" : str(t, "ID"), date = r.s("date").isEmpty() ? today() : r.s("date");
        JsonObject known = r.s("scheduleIDList").startsWith("{") ? JsonParser.parseString(r.s("scheduleIDList")).getAsJsonObject() : new JsonObject();
        int type = r.i("syncType");
        List<JsonObject> selected = store.where("hvac_inv_schedule", a -> {
            if (r.i("scheduleID") != 0)
                return num(a, "ScheduleID") == r.i("scheduleID");
            String day = str(a, "ScheduleDate").length() >= 10 ? str(a, "ScheduleDate").substring(0, 10) : "";
            boolean open = num(a, "IsComplete") == 0 && num(a, "IsCancelled") == 0;
            return str(a, "TechnicianID").equals(tech) && (type == 0 ? day.equals(date) : type == 1 ? day.compareTo(date) > 0 && open
                    : type == 2 ? open : num(a, "IsComplete") == 1);
        });
        JsonArray gone = new JsonArray();
        for (String id : known.keySet())
            if (selected.stream().noneMatch(a -> str(a, "ScheduleID").equals(id)) && r.i("scheduleID") == 0)
                gone.add(Integer.parseInt(id));
        List<JsonObject> changed = new ArrayList<>();
        for (JsonObject a : selected) {
            String synced = known.has(str(a, "ScheduleID")) ? known.get(str(a, "ScheduleID")).getAsString() : "";
            if (synced.isEmpty() || str(a, "EditedDate").compareTo(synced) > 0)
                changed.add(a);
        }
        JsonObject reply = obj("isDisplayLatestApptOnly", t == null ? 0 : num(t, "IsDisplayLatestApptOnly"), "schedule_pid_list", gone);
        JsonArray rows = new JsonArray();
        for (JsonObject a : changed) {
            JsonObject out = store.out("hvac_inv_schedule", a);
            out.addProperty("LastSyncDate", now());
            rows.add(out);
        }
        reply.add("appointment", rows);
        String sections = "customer customer_location location_contact_info system equipment equipment_filter equipment_image service_agreement "
                + "service_agreement_tuneup invoice_master invoice_cart invoice_bundle invoice_payment diag_invoice_relation tag_relation_data pre_survey";
        for (String s : sections.split(" "))
            reply.add(s, new JsonArray());
        for (JsonObject a : changed) {
            JsonObject data = customerData(str(a, "CustomerID"), "", sections);
            for (String s : sections.split(" "))
                for (JsonElement row : data.getAsJsonArray(s))
                    if (!reply.getAsJsonArray(s).contains(row))
                        reply.getAsJsonArray(s).add(row);
        }
        reply.add("invoice_meta_data", new JsonArray());
        reply.add("appointment_meta_data", new JsonArray());
        Set<String> customers = new TreeSet<>();
        changed.forEach(a -> customers.add(str(a, "CustomerID")));
        for (String customer : customers)
            meta(reply, customer, "", known.keySet(), "invoice_meta_data appointment_meta_data");
        reply.add("report_count", counts(reply.getAsJsonArray("customer_location")));
        return reply;
    }

    private static void setTimes(JsonObject a, String start, int minutes) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date begin = new Date();
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd hh:mm a", "MM/dd/yyyy hh:mm a", "MM/dd/yyyy HH:mm", "yyyy-MM-dd"}) {
            try {
                begin = new SimpleDateFormat(pattern).parse(start);
                break;
            } catch (java.text.ParseException e) {
                // the next form
            }
        }
        a.addProperty("ScheduleDate", format.format(begin));
        a.addProperty("StartTime", format.format(begin));
        a.addProperty("EndTime", format.format(new Date(begin.getTime() + 60000L * Math.max(minutes, 30))));
        a.addProperty("Duration", String.format("%02d:%02d", Math.max(minutes, 30) / 60, Math.max(minutes, 30) % 60));
    }

    /** Whether the technician has an appointment or a held slot (other than this one) that overlaps. */
    private boolean booked(String technician, String start, String end, String scheduleId) {
        List<JsonObject> busy = new ArrayList<>(store.rows("hvac_inv_schedule"));
        busy.addAll(store.rows("server_slot_hold"));
        for (JsonObject a : busy)
            if (str(a, "TechnicianID").equals(technician) && !str(a, "ScheduleID").equals(scheduleId) && num(a, "IsCancelled") == 0
                    && str(a, "StartTime").compareTo(end) < 0 && str(a, "EndTime").compareTo(start) > 0)
                return true;
        return false;
    }

    private JsonObject holdSlot(Req r) throws Exception {
        JsonObject slot = new JsonObject();
        setTimes(slot, r.s("startTime"), r.minutes("duration"));
        String tech = r.s("selectedTechnicianID");
        int id = r.i("scheduleID") > 0 ? r.i("scheduleID") : Math.max(store.nextId("hvac_inv_schedule", "ScheduleID"), store.nextId("server_slot_hold", "ScheduleID"));
        if (booked(tech, str(slot, "StartTime"), str(slot, "EndTime"), "" + id))
            return obj("status", 0, "message", "The technician already has an appointment at this time.", "scheduleID", id,
                    "error", new JsonArray());
        store.rows("server_slot_hold").removeIf(h -> num(h, "ScheduleID") == id);
        slot.addProperty("ScheduleID", id);
        slot.addProperty("TechnicianID", tech);
        store.rows("server_slot_hold").add(slot);
        return obj("status", 1, "message", "", "scheduleID", id, "error", new JsonArray());
    }

    /** A new appointment (service call or generic call) from the form, on the slot held for it. */
    private JsonObject addAppointment(Req r) throws Exception {
        String tech = r.any("selectedTechnicianID", "technicianID", "TechnicianID");
        int id = r.i("scheduleID") > 0 ? r.i("scheduleID") : Math.max(store.nextId("hvac_inv_schedule", "ScheduleID"), store.nextId("server_slot_hold", "ScheduleID"));
        JsonObject a = store.first("hvac_inv_schedule", "ScheduleID", "" + id);
        if (a == null) {
            a = new JsonObject();
            store.rows("hvac_inv_schedule").add(a);
        }
        a.addProperty("ScheduleID", id);
        for (String field : new String[]{"CusPID", "CustomerID", "LocPID", "LocationID", "ServiceCallTypeID", "LeadSourceID", "PONumber",
                "Description", "Notes", "ScheduleStatusID", "ArrivalWindow", "ArrivalWindowID", "DiagnosticFeeID", "Tags"})
            if (!r.s(field).isEmpty())
                a.addProperty(field, r.s(field));
        if (!r.s("ScheduleStatusID").isEmpty())
            a.addProperty("CurrentStatusID", r.s("ScheduleStatusID"));
        if (!r.s("subject").isEmpty())
            a.addProperty("Subject", r.s("subject"));
        if (!r.s("phaseCodeID").isEmpty())
            a.addProperty("PhaseCodeID", r.s("phaseCodeID"));
        a.addProperty("TechnicianID", tech);
        a.addProperty("DealerID", dealerId);
        // the fields appointment_sync sends of every appointment: shown on the calendar, the customer's name and address
        a.addProperty("IsDispCal", 1);
        a.addProperty("DataStatus", 2);
        JsonObject c = store.first("hvac_customer", "CustomerID", str(a, "CustomerID")), l = store.first("hvac_customer_location", "LocationID", str(a, "LocationID"));
        if (c != null) {
            String name = fullName(c);
            for (String[] f : new String[][]{{"CustomerName", name}, {"CustFullName", name}, {"CustFirstName", str(c, "FirstName")},
                    {"CustLastName", str(c, "LastName")}, {"CustCompanyName", str(c, "CompanyName")}})
                a.addProperty(f[0], f[1]);
        }
        if (l != null)
            for (String f : new String[]{"Street1", "Street2", "City", "State", "Zip"})
                a.addProperty("Loc" + f, str(l, f));
        JsonObject type = store.first("hvac_service_call_type", "ID", str(a, "ServiceCallTypeID"));
        if (type != null)
            a.addProperty("Problem", str(type, "ServiceCallType"));
        a.addProperty("ProblemDescription", str(a, "Description"));
        String start = r.any("ScheduleDate", "startDate", "StartDate");
        setTimes(a, start.isEmpty() ? now() : start, r.minutes("CallTypeDuration") > 0 ? r.minutes("CallTypeDuration") : r.minutes("duration"));
        a.addProperty("CreatedDate", now());
        a.addProperty("EditedDate", now());
        store.rows("server_slot_hold").removeIf(h -> num(h, "ScheduleID") == id);
        return obj("status", 1, "message", "Appointment created", "scheduleID", id, "error", new JsonArray());
    }

    /**
     * get_time_slots: the technician's free slots of the duration on the date (sent as yyyy-MM-dd 00:00:00), within the
     * dealer's working hours; a slot's startTime is its HH:mm, which the form completes with the date it shows.
     */
    private JsonArray timeSlots(Req r) {
        JsonArray slots = new JsonArray();
        String day = r.s("date").length() > 10 ? r.s("date").substring(0, 10) : r.s("date");
        int minutes = Math.max(r.minutes("duration"), 30);
        String start = str(dealer(), "WorkStartTime").isEmpty() ? "08:00" : str(dealer(), "WorkStartTime");
        String end = str(dealer(), "WorkEndTime").isEmpty() ? "17:00" : str(dealer(), "WorkEndTime");
        int from = Integer.parseInt(start.substring(0, 2)) * 60 + Integer.parseInt(start.substring(3, 5));
        int to = Integer.parseInt(end.substring(0, 2)) * 60 + Integer.parseInt(end.substring(3, 5));
        JsonObject t = technician(r);
        for (int m = from; m + minutes <= to; m += minutes) {
            String begin = String.format("%s %02d:%02d:00", day, m / 60, m % 60);
            String finish = String.format("%s %02d:%02d:00", day, (m + minutes) / 60, (m + minutes) % 60);
            if (t == null || !booked(str(t, "ID"), begin, finish, ""))
                slots.add(obj("option", String.format("%02d:%02d - %02d:%02d", m / 60, m % 60, (m + minutes) / 60, (m + minutes) % 60),
                        "startTime", String.format("%02d:%02d", m / 60, m % 60)));
        }
        return slots;
    }

    /** appointment_customer_data: the customer's unpaid invoices, open calls and past work. */
    private JsonObject customerHistory(Req r) {
        JsonObject c = customerByPid(r.i("cusPID"));
        String id = c == null ? "-" : str(c, "CustomerID");
        JsonArray unpaid = new JsonArray(), open = new JsonArray(), past = new JsonArray(), invoices = new JsonArray(), recommendations = new JsonArray();
        for (JsonObject i : store.where("hvac_inv_invoice_master", "CustomerID", id)) {
            JsonObject item = obj("date", str(i, "InvoiceDate"), "title", "Invoice " + str(i, "InvoiceNo"), "type", "invoice",
                    "amount", str(i, "TotalAmount"), "invoiceID", num(i, "ID"), "invoiceUUID", str(i, "InvoiceID"), "invoiceno", str(i, "InvoiceNo"),
                    "note", str(i, "InvoiceNotes"), "SA_Desc", "", "item", "");
            invoices.add(item);
            if (num(i, "IsPaid") == 0 && Double.parseDouble("0" + str(i, "TotalAmount").replaceAll("[^0-9.]", "")) > 0)
                unpaid.add(item);
        }
        for (JsonObject a : store.where("hvac_inv_schedule", "CustomerID", id))
            (num(a, "IsComplete") == 1 ? past : open).add(store.out("hvac_inv_schedule", a));
        return obj("unfinishedBusinuess", obj("invoice", unpaid, "opencall", open), "recommendations", recommendations,
                "history", obj("pastCallData", past, "invoiceData", invoices));
    }

    // ------------------------------------------------------------------ to-dos, leaderboard, mail, files

    private JsonObject todos(Req r) {
        JsonArray masters = new JsonArray(), assignees = new JsonArray();
        for (JsonElement row : r.a("todo_master")) {
            JsonObject stored = save("hvac_todo_master", "ToDoUUID", "ID", row.getAsJsonObject());
            masters.add(obj("ID", num(stored, "ID"), "ToDoUUID", str(stored, "ToDoUUID")));
        }
        for (JsonElement row : r.a("todo_assignee")) {
            JsonObject stored = save("hvac_todo_assignee", "AssigneeUUID", "ID", row.getAsJsonObject());
            JsonObject todo = store.first("hvac_todo_master", "ToDoUUID", str(stored, "ToDoUUID"));
            assignees.add(obj("ID", num(stored, "ID"), "ToDoID", todo == null ? str(stored, "ToDoID") : str(todo, "ID"), "AssigneeUUID", str(stored, "AssigneeUUID")));
        }
        JsonObject t = technician(r);
        Set<String> mine = new TreeSet<>();
        for (JsonObject a : store.rows("hvac_todo_assignee"))
            if (t != null && str(a, "AssigneeID").equals(str(t, "ID")))
                mine.add(str(a, "ToDoUUID"));
        List<JsonObject> todos = store.where("hvac_todo_master", m -> mine.contains(str(m, "ToDoUUID")) || t != null && str(m, "CreatedByID").equals(str(t, "ID")));
        Set<String> ids = new TreeSet<>();
        todos.forEach(m -> ids.add(str(m, "ToDoUUID")));
        return obj("syncDateFieldName", "LastTodoSynchDate", "syncDateTime", now(),
                "upload_response", obj("todo_master", masters, "todo_assignee", assignees),
                "download_response", obj("todo_master", store.out("hvac_todo_master", todos),
                        "todo_assignee", store.out("hvac_todo_assignee", store.where("hvac_todo_assignee", a -> ids.contains(str(a, "ToDoUUID"))))));
    }

    /** leaderboard_report: each active technician's invoices and their total. */
    private JsonArray leaderboard(Req r) {
        JsonArray board = new JsonArray();
        for (JsonObject t : store.rows("technician")) {
            if (num(t, "Active") != 1)
                continue;
            double total = 0;
            List<JsonObject> invoices = store.where("hvac_inv_invoice_master", "TechnicianID", str(t, "ID"));
            for (JsonObject i : invoices)
                total += Double.parseDouble("0" + str(i, "TotalAmount").replaceAll("[^0-9.]", ""));
            JsonArray columns = new JsonArray();
            columns.add(obj("name", "Invoices", "value", "" + invoices.size()));
            columns.add(obj("name", "Sales", "value", String.format("$%.2f", total)));
            board.add(obj("technicianID", str(t, "ID"), "technicianName", str(t, "Name"), "technicianImage",
                    str(t, "ProfilePicName").isEmpty() ? "" : "https://portal.example/admin/files/profile-pic/" + str(t, "ProfilePicName"), "columns", columns));
        }
        return board;
    }

    /** The mail endpoints: the server sends to each valid address of the request's mail fields. */
    private JsonObject mail(Req r) {
        JsonArray sent = new JsonArray(), failed = new JsonArray();
        for (Map.Entry<String, String> field : r.p.entrySet()) {
            if (!field.getKey().toLowerCase().contains("mail") || field.getKey().toLowerCase().contains("content"))
                continue;
            for (String address : field.getValue().split("[,;]")) {
                if (address.trim().isEmpty())
                    continue;
                // No mail is delivered: each address that matches this pattern only adds a
                // server_outbox row named by the last path segment, and the rest are listed as
                // failed.
                boolean valid = address.trim().matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}");
                (valid ? sent : failed).add(address.trim());
                if (valid)
                    sent(r.path.substring(r.path.lastIndexOf('/') + 1), address.trim(), null);
            }
        }
        return obj("sentMails", sent, "failedMails", failed);
    }

    /**
     * Delivery is left out for every kind: the kind, address and time go into server_outbox, which
     * a test can read with rows("server_outbox"), and the caller's reply is returned unchanged.
     */
    private Object sent(String kind, String to, Object reply) {
        store.rows("server_outbox").add(obj("Kind", kind, "To", to, "Date", now()));
        return reply;
    }

    /** check-non-sync-files: the technician's images whose file the server lacks, by customer. */
    private JsonObject missingFiles(Req r) {
        Set<String> have = new TreeSet<>();
        store.rows("server_files").forEach(f -> have.add(str(f, "Name")));
        JsonArray response = new JsonArray();
        for (JsonObject c : store.rows("hvac_customer")) {
            JsonArray diag = new JsonArray(), customer = new JsonArray(), equipment = new JsonArray();
            String id = str(c, "CustomerID");
            for (JsonObject i : ofCustomer("hvac_diag_image", id, ""))
                if (!have.contains(str(i, "ImageName")))
                    diag.add(obj("imagename", str(i, "ImageName"), "refno", str(i, "ReportID")));
            for (JsonObject i : ofCustomer("hvac_customer_image", id, ""))
                if (!have.contains(str(i, "ImageName")))
                    customer.add(obj("imagename", str(i, "ImageName")));
            for (JsonObject i : ofCustomer("hvac_diag_equipment_image", id, ""))
                if (!have.contains(str(i, "ImageName")))
                    equipment.add(obj("imagename", str(i, "ImageName")));
            if (diag.size() + customer.size() + equipment.size() > 0)
                response.add(obj("customer", id, "location", "", "diagnostic_photo", diag, "customer_photo", customer, "equipment_photo", equipment));
        }
        return obj("status", 1, "response", response);
    }

    /** The public PDF of an invoice or proposal: made from its row, stored as a file, answered with its URL. */
    private JsonObject pdf(Req r) {
        boolean invoice = r.path.endsWith("invoice-public-pdf");
        JsonObject row = invoice ? store.first("hvac_inv_invoice_master", "ID", r.s("iid")) : store.first("esm_proposal_master", "PropPID", r.s("propPID"));
        if (row == null)
            return obj("filePath", "");
        String title = invoice ? "Invoice " + str(row, "InvoiceNo") + "  Total " + str(row, "TotalAmount")
                : "Proposal " + str(row, "ProposalNo") + "  " + str(row, "ProposalTitle");
        // The PDF has one page with a single line of Helvetica text, the dealer's name and the
        // title, and none of the invoice's or proposal's lines or totals beyond that. Parentheses
        // and backslashes are removed so the text cannot end the PDF string early.
        String text = "BT /F1 14 Tf 50 780 Td (" + (str(dealer(), "Name") + " - " + title).replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        String name = (invoice ? "invoice_" + str(row, "InvoiceID") : "proposal_" + str(row, "ProposalID")) + ".pdf";
        store.rows("server_files").removeIf(f -> str(f, "Name").equals(name));
        JsonObject f = file(name, "pdf", "", pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
        store.rows("server_files").add(f);
        return obj("filePath", fileUrl(f));
    }

    /** A tablet XML feed: the table's rows as row elements named by column. */
    private String xml(String table) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<" + table + ">\n");
        for (JsonElement row : store.all(table)) {
            xml.append("<row>");
            for (Map.Entry<String, JsonElement> e : row.getAsJsonObject().entrySet())
                xml.append('<').append(e.getKey()).append('>').append(e.getValue().getAsString().replace("&", "&amp;").replace("<", "&lt;"))
                        .append("</").append(e.getKey()).append('>');
            xml.append("</row>\n");
        }
        return xml.append("</").append(table).append(">\n").toString();
    }
}
