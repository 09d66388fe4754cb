// Stand-in for the app's server: answers every ApiInterface call over HTTP on a loopback port, from in-memory state seeded from seed.json.
package in.soldania.backend;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import in.soldania.backend.Model.*;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Calls need the header "Authorization: Token &lt;session key&gt;" except the OTP calls and the file store
 * (files/&lt;path&gt;: PUT stores the body, GET serves it back) and the logos (logo/&lt;customer id&gt;.png).
 * Success is 200; an error is {"error": "..."} with a 4xx code. Times in answers are epoch milliseconds.
 */
public class Backend {
    private static final int PAGE_SIZE = 21;
    private static final long MINUTE = 60_000L;
    private static final String ASSIGNED = "ASSIGNED";
    /** Request keys the app sends in epoch seconds; they are kept in milliseconds. */
    private static final Set<String> SECONDS = Set.of("insurance_validity", "permit_validity", "puc_validity",
            "loading_start_time", "estimated_loading_time");

    private final Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    private final Model m;
    private final Sms sms = new Sms();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, String> userOtps = new HashMap<>();
    private final Map<String, String> driverOtps = new HashMap<>();
    /** Trip id to the time (ms) each stage was done, by stage name. */
    private final Map<Long, Map<String, Long>> stageTimes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;

    /** Starts a server on 127.0.0.1 at this port (0: a free one) with the state from seed.json. */
    public static Backend start(int port) throws IOException {
        Backend backend = new Backend();
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        backend.server.createContext("/", backend::serve);
        backend.server.start();
        return backend;
    }

    /** The base URL, ending with a slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS sent to this phone: for a sign-in or driver OTP, the OTP itself. */
    public String lastSms(String phone) {
        return sms.last(phone);
    }

    /** Stores bytes in a backend's file store under path (as the app's image library uploads), by HTTP PUT. */
    public static void upload(String baseUrl, String path, byte[] data) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + (baseUrl.endsWith("/") ? "" : "/") + "files/" + path).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(data);
        }
        if (c.getResponseCode() != 200)
            throw new IOException("Upload of " + path + " failed: HTTP " + c.getResponseCode());
        c.disconnect();
    }

    private Backend() {
        m = gson.fromJson(new InputStreamReader(Backend.class.getResourceAsStream("seed.json"), UTF_8), Model.class);
        seedFleet();
        on("POST", "auth/otp", false, q -> requestOtp(q.body()));
        on("POST", "auth/otp/verify", false, q -> verifyOtp(q.body()));
        on("POST", "auth/logout", true, q -> logout(q.body()));
        on("GET", "users/me", true, q -> userInfo(q.user));
        on("POST", "trucks/status-counts", true, q -> statusCounts(q.body()));
        on("POST", "trucks/search", true, q -> truckPage(q.body()));
        on("POST", "trips", true, q -> ok(createTrip(q.body(), q.user)));
        on("GET", "trips/(\\d+)", true, q -> ok(trip(q.id())));
        on("PATCH", "trips/(\\d+)", true, q -> ok(merge(m.trips, trip(q.id()), millis(q.body()))));
        on("GET", "trips/(\\d+)/stages", true, q -> ok(tripStages(trip(q.id()), q.param("warehouse_type"))));
        on("POST", "trips/(\\d+)/status", true, q -> ok(moveStage(trip(q.id()), q.body())));
        on("GET", "trips/(\\d+)/documents", true, q -> ok(documents(trip(q.id()))));
        on("GET", "stages", true, q -> ok(destinationStages(q.params("depository_ids"), q.param("warehouse_type"))));
        on("POST", "indents", true, q -> createIndent(q.body()));
        on("POST", "indents/(\\d+)/confirm", true, q -> confirmIndent(q.id(), q.body()));
        on("GET", "rejection-reasons", true, q -> ok(Map.of("reasons", m.rejectionReasons)));
        on("GET", "truck-types", true, q -> m.truckTypes);
        on("GET", "truck-transporters", true, q -> {
            TruckTransporter tt = ongoing(q.param("truck_number"));
            return ok(tt == null ? new JsonObject() : tt);
        });
        on("POST", "truck-transporters", true, q -> ok(mapTruck(str(q.body(), "truck_number"))));
        on("POST", "truck-transporters/unlink", true, q -> unlink(lng(q.body(), "truck_transporter")));
        on("PATCH", "truck-transporters/(\\d+)", true, q -> ok(updateTruckTransporter(q.id(), q.body())));
        on("GET", "transporters", true, q -> search(m.transporters, q.param("search")));
        on("GET", "skus", true, q -> search(m.skus, q.param("search")));
        on("GET", "depositories", true, q -> depositories(q.param("search"), q.param("type")));
        on("POST", "drivers/otp", true, q -> ok(sendDriverOtp(q.body(), q.user)));
        on("POST", "drivers/(\\d+)/verify-otp", true, q -> ok(verifyDriverOtp(q.id(), q.body())));
        on("GET", "drivers/(\\d+)", true, q -> ok(need(m.drivers, q.id(), "Driver")));
        on("PATCH", "drivers/(\\d+)", true, q -> ok(merge(m.drivers, need(m.drivers, q.id(), "Driver"), q.body())));
        on("GET", "tracking/subscription", true, q -> subscription(q.param("type"), q.user));
        on("GET", "tracking/mode", true, q -> trackingMode(q.param("truck_number"), q.param("contact_number"), q.param("service_provider_id")));
        on("GET", "network-providers", true, q -> m.networkProviders.stream()
                .filter(p -> q.param("type").equals(p.type)).collect(Collectors.toList()));
        on("GET", "logo/(\\d+)\\.png", false, q -> logo(need(m.customers, q.id(), "Customer")));
        on("PUT", "files/(.+)", false, q -> {
            files.put(q.path.group(1), q.raw);
            return Map.of("path", q.path.group(1));
        });
        on("GET", "files/(.+)", false, q -> {
            if (!files.containsKey(q.path.group(1)))
                throw new Fail(404, "File not found");
            return files.get(q.path.group(1));
        });
    }

    // ---- sign-in

    private Object requestOtp(JsonObject body) {
        String phone = phone(body);
        userByPhone(phone);
        sendOtp(userOtps, phone);
        return Map.of("message", "OTP sent", "success", true);
    }

    private Object verifyOtp(JsonObject body) {
        String phone = phone(body);
        User user = userByPhone(phone);
        checkOtp(userOtps, phone, str(body, "otp"));
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, user);
        return Map.of("session_key", key);
    }

    /** A random OTP, kept until used and sent to the phone by SMS. */
    private void sendOtp(Map<String, String> otps, String phone) {
        String otp = String.format("%06d", random.nextInt(1_000_000));
        otps.put(phone, otp);
        sms.send(phone, otp);
    }

    private void checkOtp(Map<String, String> otps, String phone, String otp) {
        if (otp == null || !otp.trim().equals(otps.get(phone)))
            throw new Fail(400, "Invalid OTP");
        otps.remove(phone);
    }

    private Object logout(JsonObject body) {
        String key = str(body, "sessionKey");
        if (key == null || sessions.remove(key) == null)
            throw new Fail(400, "Invalid session key");
        return Map.of("message", "Logged out", "success", true);
    }

    private Object userInfo(User user) {
        Customer customer = need(m.customers, user.customer, "Customer");
        JsonObject u = tree(user);
        u.add("depository", tree(find(m.depositories, user.depositoryId)));
        u.add("customer_info", obj("id", customer.id, "name", customer.name));
        JsonObject result = m.app.deepCopy();
        obj("id", user.id, "s3_url", url() + "files/", "s3_data", m.s3Data, "user", u, "app_configuration", m.appConfiguration,
                "logo", url() + "logo/" + customer.id + ".png").entrySet().forEach(e -> result.add(e.getKey(), e.getValue()));
        return ok(result);
    }

    private String phone(JsonObject body) {
        String phone = str(body, "phone");
        return phone == null ? "" : phone.trim();
    }

    private User userByPhone(String phone) {
        return m.users.stream().filter(u -> u.contactNumber.equals(phone)).findFirst()
                .orElseThrow(() -> new Fail(404, "Error: User not found"));
    }

    // ---- trucks: counts and lists

    /** The trucks (indents) a status or list request asks for: by direction and depository. */
    private List<Indent> matching(JsonObject f) {
        String type = str(f, "warehouse_type");
        List<Long> sources = list(f, "source_location_ids", Long.class);
        List<Long> destinations = list(f, "destination_location_ids", Long.class);
        Long location = lng(f, "location_id");
        return m.indents.stream().filter(i -> (type == null || type.equals(i.tripType))
                && (sources == null || sources.contains(i.sourceDepositoryId))
                && (destinations == null || destinations.contains(i.destinationDepositoryId))
                && (location == null || location.equals("LOADING".equals(i.tripType) ? i.sourceDepositoryId : i.destinationDepositoryId)))
                .collect(Collectors.toList());
    }

    private Object statusCounts(JsonObject f) {
        String type = str(f, "warehouse_type");
        List<Indent> trucks = matching(f);
        List<JsonObject> out = new ArrayList<>();
        // A card is named by the stage its trucks wait for, the same name as their next-step button.
        List<Stage> stages = stages(type);
        out.add(count(ASSIGNED, stages.get(0).destinationDisplayName, trucks));
        for (int k = 0; k < stages.size(); k++)
            out.add(count(stages.get(k).status, k + 1 < stages.size() ? stages.get(k + 1).destinationDisplayName : stages.get(k).doneDisplayName, trucks));
        out.add(count("REJECT_" + type, "Rejected", trucks));
        return out;
    }

    private JsonObject count(String status, String name, List<Indent> trucks) {
        return obj("status", status, "display_name", name, "count", trucks.stream().filter(i -> status.equals(status(i))).count());
    }

    private Object truckPage(JsonObject f) {
        String status = str(f, "status");
        String text = str(f, "indent_or_truck_number");
        List<Indent> trucks = matching(f).stream()
                .filter(i -> status == null || status.equals(status(i)))
                .filter(i -> text == null || contains(number(i), text) || contains(i.indentNumber, text))
                .sorted(Comparator.comparing((Indent i) -> i.id).reversed())
                .collect(Collectors.toList());
        Long page = lng(f, "page_number");
        return obj("trucks", trucks.stream().skip((page == null ? 0 : page) * PAGE_SIZE).limit(PAGE_SIZE).map(this::row).collect(Collectors.toList()),
                "total_pages", (trucks.size() + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    /** One truck as the list shows it: its indent, its trip if any, its status and the next stage. */
    private JsonObject row(Indent i) {
        Trip t = tripOf(i);
        String status = status(i);
        Stage next = next(i.tripType, status);
        TruckType type = find(m.truckTypes, i.truckTypeId);
        List<String> skuNames = i.skus == null ? List.of() : i.skus.stream()
                .map(code -> m.skus.stream().filter(s -> s.code.equals(code)).map(s -> s.name).findFirst().orElse(code)).collect(Collectors.toList());
        return obj("status", status, "warehouse_type", i.tripType,
                "next_status", next == null ? null : next.destination,
                "next_stage_display_name", next == null ? null : !"LOADING_BAY".equals(next.status) ? next.destinationDisplayName
                        : t == null || t.loadingStartTime == null ? "Start Loading" : "End Loading",
                "indent_id", i.id, "indent_number", i.indentNumber, "truck_number", number(i), "transport_type", i.transportType,
                "truck_type_id", i.truckTypeId, "truck_type", type == null ? null : type.truckType,
                "truck_type_tonnage", type == null ? null : Math.round(type.tonnage),
                "transporter_id", i.transporterId, "transporter_name", find(m.transporters, i.transporterId).name, "sku_type", skuNames,
                "source_depository_id", i.sourceDepositoryId, "source_depository_name", find(m.depositories, i.sourceDepositoryId).name,
                "destination_depository_id", i.destinationDepositoryId,
                "destination_depository_name", find(m.depositories, i.destinationDepositoryId).name,
                "trip_id", t == null ? null : t.id, "truck_transporter_id", t == null ? null : t.truckTransporter,
                "loading_start_time", t == null || t.loadingStartTime == null ? null : String.valueOf(t.loadingStartTime));
    }

    private String status(Indent i) {
        Trip t = tripOf(i);
        return t == null ? ASSIGNED : t.truckStatus;
    }

    private String number(Indent i) {
        Trip t = tripOf(i);
        return t != null && t.truckNumber != null ? t.truckNumber : i.truckNumber;
    }

    // ---- stages

    private List<Stage> stages(String type) {
        List<Stage> stages = m.stages.get(type);
        if (stages == null)
            throw new Fail(400, "Unknown warehouse type: " + type);
        return stages;
    }

    /** The stage after status, or null once the trip is gated out or rejected. */
    private Stage next(String type, String status) {
        List<Stage> stages = stages(type);
        if (ASSIGNED.equals(status))
            return stages.get(0);
        for (int k = 0; k < stages.size() - 1; k++)
            if (stages.get(k).status.equals(status))
                return stages.get(k + 1);
        return null;
    }

    private static String rejectStage(String type) {
        return "Reject " + type.charAt(0) + type.substring(1).toLowerCase();
    }

    private Map<String, Long> times(Trip t) {
        return stageTimes.computeIfAbsent(t.id, k -> new LinkedHashMap<>());
    }

    /** Moves the trip to the stage named in "destinations" (it must be the next one, or the reject stage). */
    private Object moveStage(Trip t, JsonObject body) {
        String type = find(m.indents, t.indentId).tripType;
        List<String> destinations = list(body, "destinations", String.class);
        if (destinations == null || destinations.isEmpty())
            throw new Fail(400, "destinations is required");
        long now = System.currentTimeMillis();
        for (String d : destinations) {
            Stage next = next(type, t.truckStatus);
            if (next == null)
                throw new Fail(400, "Truck " + t.truckNumber + " is already closed");
            if (d.equals(rejectStage(type))) {
                t.truckStatus = "REJECT_" + type;
                t.reasons = list(body, "reasons", Integer.class);
                t.comment = str(body, "comment");
            } else if (!d.equals(next.destination)) {
                throw new Fail(400, "The next stage of truck " + t.truckNumber + " is " + next.destinationDisplayName);
            } else if ("LOADING_BAY".equals(next.status) && t.loadingStartTime == null) {
                throw new Fail(400, "Loading of truck " + t.truckNumber + " has not started");
            } else {
                t.truckStatus = next.status;
            }
            times(t).put(d, now);
        }
        if (body.has("tare_weight")) t.tareWeight = dbl(body, "tare_weight");
        if (body.has("gross_weight")) t.grossWeight = dbl(body, "gross_weight");
        if (body.has("unit")) t.unit = str(body, "unit");
        releaseIfClosed(t, type);
        return Map.of("updated_at", now);
    }

    private List<JsonObject> tripStages(Trip t, String direction) {
        Map<String, Long> times = times(t);
        List<JsonObject> out = stages(direction).stream()
                .map(s -> obj("status", s.destination, "status_display_name", s.destinationDisplayName, "timestamp", times.get(s.destination)))
                .collect(Collectors.toList());
        if (times.containsKey(rejectStage(direction)))
            out.add(obj("status", rejectStage(direction), "status_display_name", "Rejected", "timestamp", times.get(rejectStage(direction))));
        return out;
    }

    /** The stages configured at each depository for the direction it serves. */
    private List<JsonObject> destinationStages(List<String> depositoryIds, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : depositoryIds) {
            Depository d = find(m.depositories, Long.valueOf(id));
            if (d == null || !("SOURCE_AND_DESTINATION".equals(d.depositoryType)
                    || ("LOADING".equals(type) ? "CONSIGNER" : "CONSIGNEE").equals(d.depositoryType)))
                continue;
            List<Stage> stages = stages(type);
            for (int k = 0; k < stages.size(); k++)
                out.add(obj("depository_id", d.id, "sequence", k + 1,
                        "source", k == 0 ? null : stages.get(k - 1).destination,
                        "source_display_name", k == 0 ? null : stages.get(k - 1).destinationDisplayName,
                        "destination", stages.get(k).destination, "destination_display_name", stages.get(k).destinationDisplayName));
        }
        return out;
    }

    // ---- indents, trips, truck-transporter links

    private Trip trip(long id) {
        return need(m.trips, id, "Trip");
    }

    private Trip tripOf(Indent i) {
        return i.tripId == null ? null : find(m.trips, i.tripId);
    }

    private Object createIndent(JsonObject body) {
        Indent i = gson.fromJson(body, Indent.class);
        need(m.depositories, i.sourceDepositoryId, "Source depository");
        need(m.depositories, i.destinationDepositoryId, "Destination depository");
        List<Long> transporters = list(body, "transporters", Long.class);
        if (transporters == null || transporters.isEmpty())
            throw new Fail(400, "A transporter is required");
        i.transporterId = need(m.transporters, transporters.get(0), "Transporter").id;
        if (i.truckTypeId != null)
            need(m.truckTypes, i.truckTypeId, "Truck type");
        stages(i.tripType);
        i.truckNumber = normal(i.truckNumber);
        if (i.truckNumber != null && ongoing(i.truckNumber) != null)
            throw new Fail(400, "Truck Number Entered is linked to an ongoing trip");
        addIndent(i);
        JsonObject out = tree(i);
        TruckType type = find(m.truckTypes, i.truckTypeId);
        obj("source_depository_name", find(m.depositories, i.sourceDepositoryId).name,
                "destination_depository_name", find(m.depositories, i.destinationDepositoryId).name,
                "transporter_name", find(m.transporters, i.transporterId).name, "truck_type", type == null ? null : type.truckType)
                .entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
        return out;
    }

    private void addIndent(Indent i) {
        i.id = nextId(m.indents);
        i.indentNumber = String.format("IND%06d", i.id);
        i.status = ASSIGNED;
        m.indents.add(i);
    }

    private Object confirmIndent(long id, JsonObject body) {
        if (body.has("truck_number"))
            body.addProperty("truck_number", normal(str(body, "truck_number")));
        merge(m.indents, need(m.indents, id, "Indent"), body);
        return Map.of("message", "Indent confirmed", "success", true);
    }

    private Trip createTrip(JsonObject body, User user) {
        Trip t = gson.fromJson(millis(body), Trip.class);
        t.customer = user.customer;
        return addTrip(t, need(m.indents, t.indentId, "Indent"),
                t.truckTransporter == null ? null : need(m.truckTransporters, t.truckTransporter, "Truck transporter"));
    }

    /** Puts trip t on indent i with truck link tt; what t leaves out comes from the indent. */
    private Trip addTrip(Trip t, Indent i, TruckTransporter tt) {
        if (i.tripId != null)
            throw new Fail(400, "Indent " + i.indentNumber + " already has a trip");
        if (tt != null && tt.ongoing == 1)
            throw new Fail(400, "Truck is already linked to an ongoing indent");
        t.id = nextId(m.trips);
        t.indentId = i.id;
        t.truckStatus = t.truckStatus == null ? ASSIGNED : t.truckStatus;
        t.indentNumber = i.indentNumber;
        t.truckNumber = tt != null ? tt.truckNumber : i.truckNumber;
        t.sourceDepositoryId = i.sourceDepositoryId;
        t.destinationDepositoryId = i.destinationDepositoryId;
        t.transporterId = t.transporterId != null ? t.transporterId : i.transporterId;
        t.trucktypeId = t.trucktypeId != null ? t.trucktypeId : i.truckTypeId;
        TruckType type = find(m.truckTypes, t.trucktypeId);
        t.tonnage = type == null ? null : type.tonnage;
        if (tt != null) {
            tt.ongoing = 1;
            tt.indent = i.id;
            tt.transporter = t.transporterId;
            tt.driver = t.driverId;
            t.truckTransporter = tt.id;
        }
        if (i.truckNumber == null) i.truckNumber = t.truckNumber;
        if (i.truckTypeId == null) i.truckTypeId = t.trucktypeId;
        i.tripId = t.id;
        m.trips.add(t);
        return t;
    }

    /** A gated-out or rejected trip lets its truck go. */
    private void releaseIfClosed(Trip t, String type) {
        if (next(type, t.truckStatus) == null)
            m.truckTransporters.stream().filter(tt -> tt.id.equals(t.truckTransporter)).forEach(tt -> tt.ongoing = 0);
    }

    private TruckTransporter ongoing(String truckNumber) {
        String n = normal(truckNumber);
        return m.truckTransporters.stream().filter(tt -> tt.ongoing == 1 && tt.truckNumber.equals(n)).findFirst().orElse(null);
    }

    /** The link for this truck number, to be put on a trip; refused while the truck is on another ongoing trip. */
    private TruckTransporter mapTruck(String truckNumber) {
        String n = normal(truckNumber);
        if (n == null)
            throw new Fail(400, "Truck number is required");
        if (ongoing(n) != null)
            throw new Fail(400, "Truck is already linked to an ongoing indent");
        return m.truckTransporters.stream().filter(tt -> tt.indent == null && tt.truckNumber.equals(n)).findFirst().orElseGet(() -> {
            TruckTransporter tt = new TruckTransporter();
            tt.id = nextId(m.truckTransporters);
            tt.truckNumber = n;
            tt.ongoing = 0;
            m.truckTransporters.add(tt);
            return tt;
        });
    }

    private Object unlink(Long id) {
        need(m.truckTransporters, id, "Truck transporter").ongoing = 0;
        return Map.of("message", "Truck unlinked", "success", true);
    }

    private TruckTransporter updateTruckTransporter(long id, JsonObject body) {
        if (body.has("driver"))
            need(m.drivers, lng(body, "driver"), "Driver");
        TruckTransporter tt = merge(m.truckTransporters, need(m.truckTransporters, id, "Truck transporter"), body);
        m.trips.stream().filter(t -> tt.id.equals(t.truckTransporter)).forEach(t -> t.driverId = tt.driver);
        return tt;
    }

    /** Images stored for the trip, grouped by document type (the folder after the trip's prefix). */
    private Object documents(Trip t) {
        String prefix = m.s3Data.get("tms_prefix").getAsString().replaceFirst("\\{\\{.*}}", String.valueOf(t.id));
        Map<String, List<String>> byType = new TreeMap<>();
        files.keySet().stream().sorted().filter(p -> p.startsWith(prefix) && p.substring(prefix.length()).matches("\\d+/[^/]+"))
                .forEach(p -> {
                    String[] part = p.substring(prefix.length()).split("/");
                    byType.computeIfAbsent(part[0], k -> new ArrayList<>()).add(part[1]);
                });
        List<JsonObject> images = new ArrayList<>();
        byType.forEach((type, names) -> images.add(obj("document_type", Integer.valueOf(type), "document", names,
                "base_url", url() + "files/" + prefix + type + "/")));
        return Map.of("images", images);
    }

    // ---- drivers and tracking

    private Driver sendDriverOtp(JsonObject body, User user) {
        String phone = str(body, "contact_number");
        if (phone == null || phone.isBlank())
            throw new Fail(400, "Contact number is required");
        String contact = phone.trim();
        Driver d = m.drivers.stream().filter(x -> contact.equals(x.contactNumber)).findFirst().orElseGet(() -> {
            Driver x = new Driver();
            x.id = nextId(m.drivers);
            x.contactNumber = contact;
            x.isVerified = false;
            x.customer = user.customer;
            m.drivers.add(x);
            return x;
        });
        String name = str(body, "name");
        if (name != null && !name.isBlank())
            d.name = name.trim();
        sendOtp(driverOtps, contact);
        return d;
    }

    private Object verifyDriverOtp(long id, JsonObject body) {
        Driver d = need(m.drivers, id, "Driver");
        checkOtp(driverOtps, d.contactNumber, str(body, "otp"));
        boolean earlier = Boolean.TRUE.equals(d.isVerified);
        d.isVerified = true;
        return Map.of("verified_earlier", earlier);
    }

    private Object subscription(String type, User user) {
        Customer c = find(m.customers, user.customer);
        boolean active = c != null && c.subscriptions != null && c.subscriptions.contains(type);
        return obj("success", active, "message", active ? type + " tracking is active" : "No " + type + " subscription",
                "result", obj("type", type, "active", active));
    }

    /** SIM tracking where the driver's network offers it (the driver gets a consent SMS), else the tracking app. */
    private Object trackingMode(String truckNumber, String contact, String providerId) {
        Provider p = providerId == null ? null : find(m.networkProviders, Long.valueOf(providerId));
        boolean sim = p != null && Boolean.TRUE.equals(p.simTracking);
        TruckTransporter tt = truckNumber == null ? null : ongoing(truckNumber);
        if (tt != null)
            tt.trackingMode = sim ? "SIM" : "TRACKLITE";
        if (sim)
            sms.send(contact, "Reply Y to allow " + p.name + " to share the location of truck " + truckNumber);
        return obj("device_type", sim ? "SIM" : "TRACKLITE", "instructions", sim
                ? "Ask the driver to reply Y to the SMS sent to " + contact + "."
                : "Install the tracking app on the driver's phone " + contact + " and sign in with that number.");
    }

    // ---- searches, logo

    private List<Item> search(List<Item> items, String text) {
        return items.stream().filter(i -> contains(i.name, text) || contains(i.code, text)).collect(Collectors.toList());
    }

    /** Depositories by name; a type also admits those that are both source and destination. */
    private List<Depository> depositories(String text, String type) {
        return m.depositories.stream().filter(d -> contains(d.name, text)
                && (type.equals(d.depositoryType) || "SOURCE_AND_DESTINATION".equals(d.depositoryType)))
                .collect(Collectors.toList());
    }

    private byte[] logo(Customer c) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[96 * 96];
        Arrays.fill(pixels, Integer.decode(c.logoColor));
        image.setRGB(0, 0, 96, 96, pixels, 0, 96);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- seed

    /** Builds indents (and trips at their stage, with the stage times before now) from the seed's fleet entries. */
    private void seedFleet() {
        long now = System.currentTimeMillis();
        for (JsonObject entry : m.fleet) {
            for (int k = 0; k < (entry.has("count") ? entry.get("count").getAsInt() : 1); k++) {
                Indent i = gson.fromJson(entry, Indent.class);
                addIndent(i);
                if (i.truckNumber != null)
                    i.truckNumber = String.format(i.truckNumber, 1000 + i.id);
                if (!entry.has("truck_status"))
                    continue;
                Trip t = addTrip(gson.fromJson(entry, Trip.class), i, mapTruck(i.truckNumber));
                List<Stage> stages = stages(i.tripType);
                int at = stages.stream().map(s -> s.status).collect(Collectors.toList()).indexOf(t.truckStatus);
                List<String> done = at < 0 ? List.of(rejectStage(i.tripType))
                        : stages.subList(0, at + 1).stream().map(s -> s.destination).collect(Collectors.toList());
                for (int j = 0; j < done.size(); j++)
                    times(t).put(done.get(j), now - (done.size() - j) * 20 * MINUTE);
                if (times(t).containsKey("Loading Bay"))
                    t.loadingStartTime = times(t).get("Loading Bay") - 15 * MINUTE;
                else if (entry.has("loading_started"))
                    t.loadingStartTime = now - 5 * MINUTE;
                releaseIfClosed(t, i.tripType);
            }
        }
    }

    // ---- HTTP plumbing and helpers

    private interface Handler {
        Object handle(Req q) throws IOException;
    }

    private record Route(String method, Pattern pattern, boolean auth, Handler handler) {
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private record Req(Matcher path, Map<String, List<String>> query, byte[] raw, User user) {
        long id() {
            return Long.parseLong(path.group(1));
        }

        String param(String name) {
            return query.containsKey(name) ? query.get(name).get(0) : null;
        }

        List<String> params(String name) {
            return query.getOrDefault(name, List.of());
        }

        JsonObject body() {
            return JsonParser.parseString(new String(raw, UTF_8)).getAsJsonObject();
        }
    }

    private void on(String method, String pattern, boolean auth, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pattern), auth, handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] out;
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        String type = "application/json";
        try {
            Object result = null;
            Route route = null;
            Matcher matcher = null;
            for (Route r : routes) {
                matcher = r.pattern.matcher(path);
                if (r.method.equals(ex.getRequestMethod()) && matcher.matches()) {
                    route = r;
                    break;
                }
            }
            if (route == null)
                throw new Fail(404, "No such call: " + ex.getRequestMethod() + " /" + path);
            byte[] raw = ex.getRequestBody().readAllBytes();
            result = route.handler.handle(new Req(matcher, query(ex.getRequestURI().getRawQuery()), raw, route.auth ? caller(ex) : null));
            if (result instanceof byte[]) {
                out = (byte[]) result;
                type = path.endsWith(".png") ? "image/png" : path.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
            } else {
                out = gson.toJson(result).getBytes(UTF_8);
            }
        } catch (Fail f) {
            code = f.code;
            out = error(f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            out = error(String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private User caller(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Token "))
            throw new Fail(401, "Authentication credentials were not provided");
        User user = sessions.get(header.substring(6).trim());
        if (user == null)
            throw new Fail(401, "Invalid or expired session key");
        return user;
    }

    private static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> out = new HashMap<>();
        if (raw != null)
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                out.computeIfAbsent(URLDecoder.decode(kv[0], UTF_8), k -> new ArrayList<>()).add(kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
            }
        return out;
    }

    private byte[] error(String message) {
        return obj("error", message).toString().getBytes(UTF_8);
    }

    /** A JSON object of these keys and values. */
    private JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < keysAndValues.length; k += 2)
            o.add((String) keysAndValues[k], gson.toJsonTree(keysAndValues[k + 1]));
        return o;
    }

    /** The usual answer: {"result": ..., "success": true}. */
    private static Map<String, Object> ok(Object result) {
        return Map.of("result", result, "success", true);
    }

    private JsonObject tree(Object o) {
        return gson.toJsonTree(o).getAsJsonObject();
    }

    /** Sets the keys given in patch on a copy of target, which takes its place in the list. */
    @SuppressWarnings("unchecked")
    private <T extends Entity> T merge(List<T> list, T target, JsonObject patch) {
        JsonObject j = tree(target);
        patch.entrySet().stream().filter(e -> !e.getValue().isJsonNull() && !e.getKey().equals("id")).forEach(e -> j.add(e.getKey(), e.getValue()));
        T merged = (T) gson.fromJson(j, target.getClass());
        list.set(list.indexOf(target), merged);
        return merged;
    }

    private static JsonObject millis(JsonObject body) {
        for (String key : SECONDS)
            if (body.has(key) && !body.get(key).isJsonNull())
                body.addProperty(key, body.get(key).getAsLong() * 1000);
        return body;
    }

    private static <T extends Entity> T find(List<T> list, Long id) {
        return list.stream().filter(e -> e.id.equals(id)).findFirst().orElse(null);
    }

    private static <T extends Entity> T need(List<T> list, Long id, String what) {
        T found = find(list, id);
        if (found == null)
            throw new Fail(404, what + " not found");
        return found;
    }

    private static long nextId(List<? extends Entity> list) {
        return list.stream().mapToLong(e -> e.id).max().orElse(0) + 1;
    }

    private static String normal(String truckNumber) {
        return truckNumber == null || truckNumber.isBlank() ? null : truckNumber.replaceAll("\\s", "").toUpperCase();
    }

    private static boolean contains(String value, String text) {
        return value != null && value.toLowerCase().contains(text.trim().toLowerCase());
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Long lng(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsLong();
    }

    private static Double dbl(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsDouble();
    }

    private <T> List<T> list(JsonObject o, String key, Class<T> type) {
        return gson.fromJson(o.get(key), TypeToken.getParameterized(List.class, type).getType());
    }
}
