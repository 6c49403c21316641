// Replacement of the parking server, which cannot be had here: a small HTTP server on a free local port, in
// the same JVM as the start command and the tests, that answers the app's API calls (and the geocoding and
// directions calls pointed at it) from in-memory state seeded from /parkingserver/seed.json at each start.
// Card and SMS payments are handed to the Billing stand-in, which never pays anything by itself.
// It reads HTTP/1.1 from a plain socket because the JDK's HttpURLConnection sends non-ASCII URLs (the app
// puts Cyrillic plates and city names in them unencoded) as raw UTF-8, which the JDK's HttpServer refuses.
package parkingserver;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.BooleanNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ParkingServer {

    static final ObjectMapper MAPPER = new ObjectMapper();
    private static final long MINUTE = 60_000L, HOUR = 60 * MINUTE, DEPARTURE_TIME = 15 * MINUTE;
    private static final String PLATE_LETTERS = "АВЕКМНОРСТУХABEKMHOPCTYX";

    private final ServerSocket socket;
    private final Set<Socket> connections = ConcurrentHashMap.newKeySet();
    private final Billing billing = new Billing(this);
    /** The whole state: the seed tree, changed in place. Guarded by this. */
    private final ObjectNode db;
    private long nextId = 5001;

    private ParkingServer() throws IOException {
        try (InputStream in = ParkingServer.class.getResourceAsStream("/parkingserver/seed.json")) {
            db = (ObjectNode) MAPPER.readTree(in);
        }
        for (JsonNode s : db.get("gatedSessions")) {
            ((ObjectNode) s).put("start", now() - s.path("enteredMinutesAgo").asLong() * MINUTE);
        }
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    /** Starts a server with fresh seed state on a free port of 127.0.0.1. */
    public static ParkingServer start() {
        try {
            ParkingServer server = new ParkingServer();
            daemon(server::accept);
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String getUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    /** Closes the port and every open connection. */
    public void stop() {
        try {
            socket.close();
            for (Socket connection : connections) connection.close();
        } catch (IOException ignored) {
            // closing anyway
        }
    }

    public Billing billing() {
        return billing;
    }

    /** A refused request: its status and the Russian message that the app shows. */
    static class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task, "parking-server");
        thread.setDaemon(true);
        thread.start();
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket connection = socket.accept();
                connections.add(connection);
                daemon(() -> serve(connection));
            } catch (IOException closed) {
                // stop() closed the port
            }
        }
    }

    /** Answers the requests of one keep-alive connection in turn; bodies come with a Content-Length. */
    private void serve(Socket connection) {
        try (connection; InputStream in = new BufferedInputStream(connection.getInputStream());
             OutputStream out = connection.getOutputStream()) {
            for (String line; (line = readLine(in)) != null && !line.isEmpty(); ) {
                String[] request = line.split(" ");
                Map<String, String> headers = new HashMap<>();
                for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
                    int i = h.indexOf(':');
                    if (i > 0) headers.put(h.substring(0, i).trim().toLowerCase(Locale.ROOT), h.substring(i + 1).trim());
                }
                byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
                out.write(respond(request[0], request[1], headers, body));
                out.flush();
                if ("close".equalsIgnoreCase(headers.get("connection"))) return;
            }
        } catch (IOException | RuntimeException e) {
            // the client went away or spoke no HTTP
        } finally {
            connections.remove(connection);
        }
    }

    /** One line of a request head, its bytes read as Latin-1 (decode(..) takes them back as UTF-8); null at the end. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) return b.length() == 0 ? null : b.toString();
            if (c != '\r') b.append((char) c);
        }
        return b.toString();
    }

    private byte[] respond(String method, String target, Map<String, String> headers, byte[] body) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] bytes;
        synchronized (this) {
            Object answer;
            try {
                answer = route(method, target, headers, body);
            } catch (Refusal r) {
                status = r.status;
                answer = obj().put("message", r.getMessage());
            } catch (JsonProcessingException e) {
                status = 400;
                answer = obj().put("message", "Неверный формат запроса");
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                answer = obj().put("message", "Внутренняя ошибка сервера");
            }
            if (answer instanceof String) type = "text/html; charset=utf-8";
            bytes = answer instanceof String ? ((String) answer).getBytes(UTF_8) : MAPPER.writeValueAsBytes(answer);
        }
        ByteArrayOutputStream response = new ByteArrayOutputStream();
        response.writeBytes(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + bytes.length + "\r\n\r\n").getBytes(UTF_8));
        response.writeBytes(bytes);
        return response.toByteArray();
    }

    private Object route(String method, String target, Map<String, String> headers, byte[] raw) throws IOException {
        int mark = target.indexOf('?');
        String path = mark < 0 ? target : target.substring(0, mark);
        Map<String, String> q = query(mark < 0 ? null : target.substring(mark + 1));
        JsonNode p = raw.length == 0 ? obj() : MAPPER.readTree(raw);
        if (path.startsWith("/billing/pay/") && method.equals("GET")) return billing.page(path.substring(13));
        if (path.startsWith("/api/2.4/pages/") && method.equals("GET")) {
            return wrap("page", page(db.get("pages"), path.substring(15)));
        }
        switch (method + " " + path) {
            case "GET /maps/api/geocode/json": return geocode(q.get("address"));
            case "GET /maps/api/directions/json": return directions(q.get("origin"), q.get("destination"));
            case "GET /api/2.12/config": return wrap("config", db.get("config"));
            case "GET /api/2.4/categories": return wrap("categories", db.get("categories"));
            case "GET /api/2.4/pages": return wrap("pages", db.get("pages"));
            case "GET /api/2.11/pageBlocks": return wrap("pageBlocks", db.get("pageBlocks"));
            case "GET /api/2.12/objects": return wrap("objects", objects(q));
            case "PUT /api/2.11/vrp/validate":
                return wrap("valid", BooleanNode.valueOf(validVrp(text(p, "vrp"), text(p, "vrpFormat"))));
            case "GET /api/2.23/fines/find": return wrap("fines", findFines(q.get("vrp"), q.get("sts")));
            default:
        }
        if (!path.contains("/accounts/")) throw new Refusal(404, "Не найдено");
        ObjectNode acc = account(headers.get("authorization"));
        switch (method + " " + path) {
            case "GET /api/2.4/accounts/me":
            case "GET /api/2.11/accounts/me": return wrap("account", personalInfo(acc));
            case "PATCH /api/2.11/accounts/me": return wrap("account", setVehicles(acc, p.get("vehicles")));
            case "PUT /api/2.4/accounts/refill": return refill(acc, p);
            case "GET /api/2.23/accounts/me/fines": return wrap("fines", myFines(acc, q));
            case "PUT /api/2.23/accounts/me/fines/pay": return payFine(p);
            case "GET /api/2.9/accounts/me/payments": return wrap("payments", payments(acc));
            case "GET /api/2.4/accounts/me/reservations": return wrap("reservations", reservations(acc));
            case "PUT /api/2.12/accounts/me/reservations/getcost": return cost(acc, p);
            case "PUT /api/2.12/accounts/me/reservations/start": return startReservation(acc, p);
            case "PUT /api/2.12/accounts/me/reservations/renew": return renewReservation(acc, p);
            case "PUT /api/2.4/accounts/me/reservations/cancel": return cancelReservation(acc, p);
            case "PUT /api/2.12/accounts/me/gatedparkings/getcost": return gatedCost(session(p));
            case "PUT /api/2.6/accounts/me/gatedparkings/pay": return payGated(acc, p);
            default: throw new Refusal(404, "Не найдено");
        }
    }

    // ---- account

    private ObjectNode account(String authorization) {
        if (authorization != null && authorization.startsWith("Basic ")) {
            try {
                String creds = new String(Base64.getDecoder().decode(authorization.substring(6)), UTF_8);
                int i = creds.indexOf(':');
                for (JsonNode a : db.get("accounts")) {
                    if (i > 0 && a.get("email").asText().equalsIgnoreCase(creds.substring(0, i).trim())
                            && a.get("password").asText().equals(creds.substring(i + 1))) {
                        return (ObjectNode) a;
                    }
                }
            } catch (IllegalArgumentException ignored) {
                // not Base64: refused below
            }
        }
        throw new Refusal(401, "Неверный email или пароль");
    }

    private static ObjectNode personalInfo(ObjectNode acc) {
        return acc.deepCopy().remove(Arrays.asList("email", "password"));
    }

    private ObjectNode setVehicles(ObjectNode acc, JsonNode vehicles) {
        ArrayNode list = MAPPER.createArrayNode();
        if (vehicles == null || !vehicles.isArray()) throw new Refusal(400, "Не передан список ТС");
        for (JsonNode v : vehicles) {
            if (v == null || text(v, "vrp").isEmpty() || text(v, "type").isEmpty()) {
                throw new Refusal(400, "Укажите госномер и тип ТС");
            }
            String format = text(v, "vrpFormat").isEmpty() ? "local" : text(v, "vrpFormat");
            list.addObject().put("type", text(v, "type")).put("vrp", text(v, "vrp")).put("vrpFormat", format);
        }
        acc.set("vehicles", list);
        return personalInfo(acc);
    }

    private ObjectNode refill(ObjectNode acc, JsonNode p) {
        long sum = p.path("sum").asLong();
        long min = db.get("config").get("minRefillSum").asLong();
        if (p.path("accountId").asLong() != acc.get("id").asLong()) throw new Refusal(403, "Неверный номер счёта");
        if (sum < min) throw new Refusal(400, "Минимальная сумма пополнения " + min / 100 + " ₽");
        String method = payMethod("refill", text(p, "method"));
        String phone = text(p, "phone");
        String id = billing.create(sum, "Пополнение счёта №" + acc.get("id").asLong(), () -> refilled(acc, method, sum));
        if (phone.isEmpty()) return obj().put("paymentUrl", billing.url(id));
        return obj().put("phone", phone).put("message", "На номер " + phone + " отправлено SMS для подтверждения платежа");
    }

    private void refilled(ObjectNode acc, String method, long sum) {
        credit(acc, sum);
        addPayment(acc, "refill", sum).put("serviceId", method)
                .put("serviceName", db.get("config").get("paymentServicesHash").path(method).asText(method));
    }

    /**
     * A payment by a method as the app's pay-method screen offers it: the balance covers what it can, the
     * method pays the rest (at least the minimum refill) into the account, then the whole sum is written off.
     */
    private String payRest(ObjectNode acc, String method, long sum, String description, Runnable effect) {
        long rest = Math.max(sum - acc.get("balance").asLong(), db.get("config").get("minRefillSum").asLong());
        return billing.create(rest, description, () -> {
            refilled(acc, method, rest);
            debit(acc, sum);
            effect.run();
        });
    }

    /** The method if the config offers it, active, for the given purpose; else a refusal. */
    private String payMethod(String purpose, String method) {
        for (JsonNode m : db.get("config").get("payMethods").path(purpose)) {
            if (m.get("method").asText().equals(method) && m.get("active").asBoolean()) return method;
        }
        throw new Refusal(400, "Способ оплаты недоступен");
    }

    private void debit(ObjectNode acc, long sum) {
        if (acc.get("balance").asLong() < sum) throw new Refusal(400, "Недостаточно средств");
        credit(acc, -sum);
    }

    private static void credit(ObjectNode acc, long sum) {
        acc.put("balance", acc.get("balance").asLong() + sum);
    }

    private ObjectNode addPayment(ObjectNode acc, String type, long sum) {
        ObjectNode payment = obj().put("id", nextId++).put("accountId", acc.get("id").asLong())
                .put("type", type).put("sum", sum).put("date", now());
        db.withArray("payments").add(payment);
        return payment;
    }

    private ArrayNode payments(ObjectNode acc) {
        ArrayNode out = MAPPER.createArrayNode();
        for (JsonNode payment : db.get("payments")) {
            if (payment.get("accountId").asLong() == acc.get("id").asLong()) out.insert(0, payment);
        }
        return out;
    }

    // ---- map data

    private ArrayNode objects(Map<String, String> q) {
        Set<String> types = new HashSet<>(Arrays.asList(q.getOrDefault("objectTypes", "").split(",")));
        Set<String> categories = Arrays.stream(q.getOrDefault("categories", "").split(","))
                .filter(s -> !s.isBlank()).collect(Collectors.toSet());
        ArrayNode out = MAPPER.createArrayNode();
        if (types.contains("zones")) out.addAll((ArrayNode) db.get("zones"));
        for (JsonNode o : db.get("objects")) {
            if (types.contains(o.get("objectType").asText())
                    && (categories.isEmpty() || categories.contains(o.get("category").asText()))) {
                ObjectNode copy = o.deepCopy();
                copy.set("zone", zone(o.get("zone").asText()));
                copy.set("center", center(o.get("location")));
                out.add(copy);
            }
        }
        return out;
    }

    private ObjectNode zone(String number) {
        for (JsonNode z : db.get("zones")) {
            if (z.get("number").asText().equals(number)) return (ObjectNode) z;
        }
        throw new Refusal(400, "Зона не найдена");
    }

    private static long pricePerHour(JsonNode zone, String vehicleType) {
        for (JsonNode price : zone.get("prices")) {
            if (price.get("vehicleType").asText().equalsIgnoreCase(vehicleType)) return price.get("price").get("max").asLong();
        }
        throw new Refusal(400, "В зоне нет тарифа для этого типа ТС");
    }

    /** Point of a geometry: the point itself, else the mean of the vertices (a polygon's first ring, unclosed). */
    private static ObjectNode center(JsonNode location) {
        JsonNode c = location.get("coordinates");
        if (c.get(0).isNumber()) return point(c.get(0).asDouble(), c.get(1).asDouble());
        if (c.get(0).get(0).isArray()) c = c.get(0);
        int n = c.size() > 1 && c.get(0).equals(c.get(c.size() - 1)) ? c.size() - 1 : c.size();
        double lng = 0, lat = 0;
        for (int i = 0; i < n; i++) {
            lng += c.get(i).get(0).asDouble() / n;
            lat += c.get(i).get(1).asDouble() / n;
        }
        return point(lng, lat);
    }

    private static ObjectNode point(double lng, double lat) {
        ObjectNode point = obj().put("type", "Point");
        point.putArray("coordinates").add(Math.round(lng * 1e6) / 1e6).add(Math.round(lat * 1e6) / 1e6);
        return point;
    }

    private static JsonNode page(JsonNode pages, String id) {
        for (JsonNode page : pages) {
            if (page.get("id").asText().equals(id)) return page;
            try {
                return page(page.get("children"), id);
            } catch (Refusal notThere) {
                // try the next one
            }
        }
        throw new Refusal(404, "Страница не найдена");
    }

    // ---- vehicles and fines

    private static boolean validVrp(String vrp, String format) {
        String v = vrp.replace(" ", "").toUpperCase(Locale.ROOT);
        return "foreign".equals(format) ? v.matches("[A-Z0-9]{2,12}")
                : v.matches("[" + PLATE_LETTERS + "]\\d{3}[" + PLATE_LETTERS + "]{2}\\d{2,3}");
    }

    /** Upper case without spaces, Latin look-alike letters turned Cyrillic: one form for comparing plates. */
    private static String plate(String vrp) {
        StringBuilder b = new StringBuilder();
        for (char c : vrp.toUpperCase(Locale.ROOT).toCharArray()) {
            int i = PLATE_LETTERS.indexOf(c, 12);
            if (c != ' ') b.append(i < 0 ? c : PLATE_LETTERS.charAt(i - 12));
        }
        return b.toString();
    }

    private ArrayNode findFines(String vrp, String sts) {
        if (vrp == null || sts == null || vrp.isBlank() || sts.isBlank()) {
            throw new Refusal(400, "Укажите госномер и номер СТС");
        }
        ArrayNode out = MAPPER.createArrayNode();
        for (JsonNode fine : db.get("fines")) {
            if (plate(fine.get("vrp").asText()).equals(plate(vrp)) && plate(fine.get("sts").asText()).equals(plate(sts))) {
                out.add(fine);
            }
        }
        return out;
    }

    private ArrayNode myFines(ObjectNode acc, Map<String, String> q) {
        Set<String> plates = new HashSet<>();
        for (JsonNode v : acc.get("vehicles")) plates.add(plate(v.get("vrp").asText()));
        ArrayNode out = MAPPER.createArrayNode();
        long offset = Long.parseLong(q.getOrDefault("offset", "0")), limit = Long.parseLong(q.getOrDefault("limit", "100"));
        for (JsonNode fine : db.get("fines")) {
            if (plates.contains(plate(fine.get("vrp").asText())) && offset-- <= 0 && out.size() < limit) out.add(fine);
        }
        return out;
    }

    private ObjectNode payFine(JsonNode p) {
        for (JsonNode f : db.get("fines")) {
            ObjectNode fine = (ObjectNode) f;
            if (!fine.get("uin").asText().equals(text(p, "uin"))) continue;
            if (fine.get("status").asText().equals("paid")) throw new Refusal(400, "Штраф уже оплачен");
            payMethod("fine", text(p, "method"));
            ObjectNode cost = (ObjectNode) fine.get("cost");
            String id = billing.create(cost.get("restSum").asLong(), "Штраф, постановление №" + text(p, "uin"), () -> {
                fine.put("status", "paid");
                cost.put("paidSum", cost.get("totalSum").asLong()).put("restSum", 0);
            });
            return obj().put("paymentUrl", billing.url(id));
        }
        throw new Refusal(404, "Штраф не найден");
    }

    // ---- reservations

    private static long minutes(JsonNode p) {
        long minutes = p.path("duration").asLong();
        if (minutes <= 0) throw new Refusal(400, "Неверная продолжительность парковки");
        return minutes;
    }

    private static long sum(long pricePerHour, long minutes) {
        return Math.round(pricePerHour * minutes / 60.0);
    }

    private ObjectNode cost(ObjectNode acc, JsonNode p) {
        long sum = sum(pricePerHour(zone(text(p, "zoneNumber")), text(p, "vehicleType")), minutes(p));
        return obj().put("sum", sum).putNull("grantId").putNull("savedSum").putNull("benefit")
                .put("enoughMoney", acc.get("balance").asLong() >= sum);
    }

    private ObjectNode startReservation(ObjectNode acc, JsonNode p) {
        ObjectNode zone = zone(text(p, "zoneNumber"));
        String vrp = text(p, "vrp"), vehicleType = text(p, "vehicleType");
        if (vrp.isEmpty()) throw new Refusal(400, "Укажите госномер");
        long price = pricePerHour(zone, vehicleType), minutes = minutes(p), sum = sum(price, minutes);
        long start = p.hasNonNull("start") ? p.get("start").asLong() : -1;
        if (p.hasNonNull("method")) {
            String id = payRest(acc, payMethod("reservation", text(p, "method")), sum, "Парковка в зоне №" + zone.get("number").asText() + ", " + vrp,
                    () -> addReservation(acc, zone, vrp, vehicleType, price, start < 0 ? now() : start, minutes, sum));
            return wrapper(null, sum, 0, acc, text(p, "phone").isEmpty() ? billing.url(id) : null);
        }
        debit(acc, sum);
        return wrapper(view(addReservation(acc, zone, vrp, vehicleType, price, start < 0 ? now() : start, minutes, sum)),
                sum, 0, acc, null);
    }

    /** Adds the reservation and its write-off. */
    private ObjectNode addReservation(ObjectNode acc, ObjectNode zone, String vrp, String vehicleType, long price,
                                      long start, long minutes, long sum) {
        long end = start + minutes * MINUTE;
        ObjectNode payment = addPayment(acc, "writeoff", sum).put("zoneNumber", zone.get("number").asLong())
                .put("vrp", vrp).put("reservationStart", start).put("reservationEnd", end);
        return db.withArray("reservations").addObject().put("id", nextId++).put("zoneNumber", zone.get("number").asText())
                .put("accountId", acc.get("id").asLong()).put("paymentId", payment.get("id").asLong()).put("vrp", vrp)
                .put("vehicleType", vehicleType).put("pricePerHour", price).put("returnPaymentId", 0)
                .put("renewed", false).put("start", start).put("end", end);
    }

    private ObjectNode reservation(ObjectNode acc, JsonNode p) {
        reservations(acc);
        for (JsonNode r : db.get("reservations")) {
            if (r.get("id").asLong() == p.path("reservationId").asLong() && r.get("accountId").asLong() == acc.get("id").asLong()) {
                return (ObjectNode) r;
            }
        }
        throw new Refusal(404, "Парковка не найдена");
    }

    /** The account's running reservations; ended ones are dropped first. */
    private ArrayNode reservations(ObjectNode acc) {
        ArrayNode all = db.withArray("reservations"), out = MAPPER.createArrayNode();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).get("end").asLong() <= now()) all.remove(i);
        }
        for (JsonNode r : all) {
            if (r.get("accountId").asLong() == acc.get("id").asLong()) out.add(view(r));
        }
        return out;
    }

    private static ObjectNode view(JsonNode reservation) {
        return ((ObjectNode) reservation.deepCopy()).put("remainingTime", Math.max(0, reservation.get("end").asLong() - now()));
    }

    private ObjectNode renewReservation(ObjectNode acc, JsonNode p) {
        ObjectNode r = reservation(acc, p);
        long minutes = minutes(p), sum = sum(r.get("pricePerHour").asLong(), minutes);
        if (p.hasNonNull("method")) {
            String id = payRest(acc, payMethod("reservation", text(p, "method")), sum, "Продление парковки в зоне №" + r.get("zoneNumber").asText() + ", " + r.get("vrp").asText(),
                    () -> extend(acc, r, minutes, sum));
            return wrapper(null, sum, 0, acc, text(p, "phone").isEmpty() ? billing.url(id) : null);
        }
        debit(acc, sum);
        extend(acc, r, minutes, sum);
        return wrapper(view(r), sum, 0, acc, null);
    }

    private void extend(ObjectNode acc, ObjectNode r, long minutes, long sum) {
        long end = r.get("end").asLong();
        r.put("end", end + minutes * MINUTE).put("renewed", true);
        addPayment(acc, "writeoff", sum).put("zoneNumber", r.get("zoneNumber").asLong())
                .put("vrp", r.get("vrp").asText()).put("reservationStart", end).put("reservationEnd", end + minutes * MINUTE);
    }

    /** Ends the reservation now and returns the unused time's money, pro rata, to the balance. */
    private ObjectNode cancelReservation(ObjectNode acc, JsonNode p) {
        ObjectNode r = reservation(acc, p);
        long start = r.get("start").asLong(), end = r.get("end").asLong();
        long refund = Math.round(r.get("pricePerHour").asLong() * Math.max(0, end - Math.max(now(), start)) / (double) HOUR);
        ObjectNode payment = addPayment(acc, "return", refund).put("zoneNumber", r.get("zoneNumber").asLong())
                .put("vrp", r.get("vrp").asText()).put("reservationStart", start).put("reservationEnd", end);
        credit(acc, refund);
        r.put("returnPaymentId", payment.get("id").asLong());
        ArrayNode all = db.withArray("reservations");
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) == r) all.remove(i);
        }
        return wrapper(view(r).put("remainingTime", 0), 0, refund, acc, null);
    }

    private static ObjectNode wrapper(JsonNode reservation, long paymentSum, long returnSum, ObjectNode acc, String url) {
        ObjectNode w = obj();
        w.set("reservation", reservation == null ? NullNode.getInstance() : reservation);
        return w.put("paymentSum", paymentSum).put("returnSum", returnSum).put("balance", acc.get("balance").asLong())
                .put("paymentUrl", url);
    }

    // ---- gated parkings: a session is paid for each started hour since entry

    private ObjectNode session(JsonNode p) {
        String card = text(p, "cardNumber"), serial = text(p, "cardSerialNumber");
        for (JsonNode s : db.get("gatedSessions")) {
            if (!card.isEmpty() ? card.equals(s.get("cardNumber").asText()) : serial.equalsIgnoreCase(s.get("cardSerialNumber").asText())) {
                return (ObjectNode) s;
            }
        }
        throw new Refusal(404, "Парковочная карта не найдена");
    }

    private ObjectNode gatedCost(ObjectNode s) {
        long price = pricePerHour(zone(s.get("zone").asText()), "car");
        long hours = Math.max(1, (now() - s.get("start").asLong() + HOUR - 1) / HOUR);
        return obj().put("sum", Math.max(0, price * hours - s.get("paid").asLong())).put("departureDate", now() + DEPARTURE_TIME)
                .put("tariffDescription", price / 100 + " ₽ за каждый начатый час, 15 минут на выезд после оплаты");
    }

    private ObjectNode payGated(ObjectNode acc, JsonNode p) {
        ObjectNode s = session(p), cost = gatedCost(s);
        long sum = cost.get("sum").asLong();
        if (p.path("expectedSum").asLong() != sum) throw new Refusal(400, "Стоимость парковки изменилась, проверьте сумму");
        debit(acc, sum);
        s.put("paid", s.get("paid").asLong() + sum);
        addPayment(acc, "writeoff", sum).put("gatedParkingNumber", zone(s.get("zone").asText()).get("number").asInt())
                .put("gatedParkingSessionStart", s.get("start").asLong())
                .put("gatedParkingSessionDepartureDate", cost.get("departureDate").asLong());
        return obj().put("departureDate", cost.get("departureDate").asLong())
                .put("tariffDescription", cost.get("tariffDescription").asText())
                .put("balance", acc.get("balance").asLong()).put("paymentSum", sum);
    }

    // ---- geocoding and directions (served at the same root for the app's Google URLs)

    /** Own addresses whose street and house hold every word of the query; the leading city word is skipped. */
    private ArrayNode geocode(String address) {
        // Answers with a bare array of lat, lon and display_name entries; Google's geocoding API
        // answers with an object holding results and status, and it requires a key, which this
        // stub never reads.
        ArrayNode out = MAPPER.createArrayNode();
        String[] words = address == null ? new String[0] : address.trim().toLowerCase(Locale.ROOT).split("[\\s,.]+");
        Set<String> seen = new HashSet<>();
        for (JsonNode o : db.get("objects")) {
            String name = o.get("address").get("street").asText() + ", " + o.get("address").get("house").asText();
            boolean all = words.length > 1;
            for (int i = 1; i < words.length; i++) all &= name.toLowerCase(Locale.ROOT).contains(words[i]);
            if (all && seen.add(name)) {
                JsonNode c = center(o.get("location")).get("coordinates");
                out.addObject().put("lat", c.get(1).asText()).put("lon", c.get(0).asText())
                        .put("display_name", name + ", " + db.get("config").get("city").asText());
            }
        }
        return out;
    }

    /** An L-shaped route: along the origin's latitude to the destination's longitude, then to the destination. */
    private static ObjectNode directions(String origin, String destination) {
        ObjectNode answer = obj();
        double[] o, d;
        try {
            o = Arrays.stream(origin.split(",")).mapToDouble(Double::parseDouble).toArray();
            d = Arrays.stream(destination.split(",")).mapToDouble(Double::parseDouble).toArray();
        } catch (RuntimeException e) {
            o = d = new double[0];
        }
        if (o.length != 2 || d.length != 2 || Math.abs(o[0]) > 90 || Math.abs(d[0]) > 90) {
            answer.put("status", "ZERO_RESULTS").putArray("routes");
            return answer;
        }
        // The route has only bounds and two steps with start and end points; a Google Directions
        // route also carries distances, durations, encoded polylines and instructions.
        ObjectNode route = answer.put("status", "OK").putArray("routes").addObject();
        ObjectNode bounds = route.putObject("bounds");
        bounds.set("northeast", latLng(Math.max(o[0], d[0]), Math.max(o[1], d[1])));
        bounds.set("southwest", latLng(Math.min(o[0], d[0]), Math.min(o[1], d[1])));
        ArrayNode steps = route.putArray("legs").addObject().putArray("steps");
        double[][] points = {o, {o[0], d[1]}, d};
        for (int i = 0; i < 2; i++) {
            ObjectNode step = steps.addObject();
            step.set("start_location", latLng(points[i][0], points[i][1]));
            step.set("end_location", latLng(points[i + 1][0], points[i + 1][1]));
        }
        return answer;
    }

    private static ObjectNode latLng(double lat, double lng) {
        return obj().put("lat", lat).put("lng", lng);
    }

    // ---- helpers

    private static long now() {
        return System.currentTimeMillis();
    }

    static ObjectNode obj() {
        return MAPPER.createObjectNode();
    }

    private static ObjectNode wrap(String key, JsonNode value) {
        ObjectNode o = obj();
        o.set(key, value);
        return o;
    }

    private static String text(JsonNode node, String key) {
        JsonNode value = node.get(key);
        return value == null || value.isNull() ? "" : value.asText();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) q.put(pair.substring(0, i), decode(pair.substring(i + 1)));
            }
        }
        return q;
    }

    /** Percent-decodes as UTF-8, leniently: bytes sent unencoded (seen here as Latin-1 characters) count as UTF-8 too. */
    private static String decode(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') {
                b.write(' ');
            } else if (c == '%' && i + 2 < s.length() && s.substring(i + 1, i + 3).matches("[0-9A-Fa-f]{2}")) {
                b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c < 0x100) {
                b.write(c);
            } else {
                b.writeBytes(String.valueOf(c).getBytes(UTF_8));
            }
        }
        return b.toString(UTF_8);
    }
}
