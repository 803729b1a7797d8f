// Stand-in for the app's back end, which can't be had here: a small HTTP server on loopback (see the class comment).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app's back end: the main API under /api/, the payment API under /api/pay/, the
 * IRIS billing API under /api/iris/, files under /files/, the pay-by-URL widget at /qrid and the
 * dispatcher's web cabinet at / and /site/. State lives in memory, seeded from data.json.
 * String values "{base}" in the data are answered as this server's address as the client used it.
 */
public class StubServer {

    public static final String DEFAULT_DATA = "stubs/server/data.json";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern PHONE = Pattern.compile("\\d{10}");
    private static final String FULFILLED = "Исполнена";

    static {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
    }

    private final int requestedPort;
    private final JsonObject db;
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String> uploadTypes = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, JsonObject> irisOrders = new LinkedHashMap<>();
    private final Map<String, Integer> hits = new HashMap<>();
    private String downPath;
    private final Random random = new Random();
    private HttpServer server;
    private ExecutorService executor;
    private int seq = 1000;

    public StubServer(int port) {
        this(port, findDefaultData());
    }

    public StubServer(int port, Path dataFile) {
        this.requestedPort = port;
        try {
            this.db = JsonParser.parseString(Files.readString(dataFile, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + dataFile, e);
        }
        for (String k : new String[]{"offers", "payments", "readings"}) if (!db.has(k)) db.add(k, new JsonArray());
        if (!db.has("restoreCodes")) db.add("restoreCodes", new JsonObject());
    }

    private static Path findDefaultData() {
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path p = dir.resolve(DEFAULT_DATA);
            if (Files.isRegularFile(p)) return p;
        }
        try (InputStream in = StubServer.class.getResourceAsStream("/" + DEFAULT_DATA)) {
            if (in == null) throw new IllegalStateException("No " + DEFAULT_DATA + " found");
            Path tmp = Files.createTempFile("stub-data", ".json");
            Files.write(tmp, in.readAllBytes());
            tmp.toFile().deleteOnExit();
            return tmp;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StubServer s = args.length > 1 ? new StubServer(port, Paths.get(args[1])) : new StubServer(port);
        s.start();
        System.out.println("Stub server listening on " + s.url());
        new CountDownLatch(1).await();
    }

    public void start() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://localhost:" + port();
    }

    /** For tests only: billing reports the IRIS order paid. Returns false for an unknown order. */
    public synchronized boolean markIrisOrderPaid(String uuid) {
        JsonObject o = irisOrders.get(uuid);
        if (o == null) return false;
        o.addProperty("stage", "complete");
        o.addProperty("checkUrl", "{base}/api/iris/orders/" + uuid + "/check");
        return true;
    }

    /** For tests: the uuid of the newest IRIS order, or null. */
    public synchronized String latestIrisOrder() {
        String last = null;
        for (String k : irisOrders.keySet()) last = k;
        return last;
    }

    /** For tests: how many requests reached the given path, e.g. "/api/phonebook". */
    public synchronized int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    /** For tests: the given path answers 503, as a server that is down would; null restores it. */
    public synchronized void setDown(String path) {
        downPath = path;
    }

    /** For tests: a copy of the whole state (seed data plus what clients stored). */
    public synchronized JsonObject snapshot() {
        return db.deepCopy();
    }

    /** For tests: the company sets a request's status and whether it awaits the resident's rating. */
    public synchronized void setRequestState(int id, String status, boolean needRating) {
        for (JsonElement e : db.getAsJsonArray("requests")) {
            JsonObject q = e.getAsJsonObject();
            if (q.get("id").getAsInt() != id) continue;
            q.addProperty("status", status);
            q.addProperty("needRating", needRating);
        }
    }

    // ---- HTTP plumbing ----

    private static final class Req {
        String method, path, body, base;
        Map<String, String> query = new HashMap<>();
        Map<String, String> form = new HashMap<>();
        JsonObject user;
        boolean authBad, authGuest;
        HttpExchange ex;

        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(body);
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (Exception e) {
                return new JsonObject();
            }
        }
    }

    private static final class Res {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        Map<String, String> headers = new HashMap<>();
    }

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req r = new Req();
            r.ex = ex;
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            r.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String host = ex.getRequestHeaders().getFirst("Host");
            r.base = host != null ? "http://" + host : url();
            parseParams(ex.getRequestURI().getRawQuery(), r.query);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) parseParams(r.body, r.form);
            synchronized (this) {
                authenticate(r, ex.getRequestHeaders().getFirst("Authorization"));
                hits.merge(r.path, 1, Integer::sum);
                res = r.path.equals(downPath) ? fail(503, "Сервер недоступен") : route(r);
            }
            if (res.type.startsWith("application/json") || res.type.startsWith("text/html")) {
                res.body = new String(res.body, StandardCharsets.UTF_8).replace("{base}", r.base).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = fail(500, "Внутренняя ошибка: " + e);
        }
        res.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.code, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(res.body);
        }
    }

    private static void parseParams(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void authenticate(Req r, String header) {
        if (header == null || !header.startsWith("Basic ")) return;
        String pair;
        try {
            pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            r.authBad = true;
            return;
        }
        int i = pair.indexOf(':');
        String login = i < 0 ? pair : pair.substring(0, i), pass = i < 0 ? "" : pair.substring(i + 1);
        JsonObject guest = db.getAsJsonObject("guest");
        if (login.equals(str(guest, "login")) && pass.equals(str(guest, "password"))) {
            r.authGuest = true;
            return;
        }
        JsonObject u = findUser(login);
        if (u != null && pass.equals(str(u, "password"))) r.user = u;
        else r.authBad = true;
    }

    private Res route(Req r) {
        String p = r.path;
        if (p.startsWith("/api/pay/")) return payApi(r, p.substring(9));
        if (p.startsWith("/api/iris/")) return irisApi(r, p.substring(10));
        if (p.startsWith("/api/")) return mainApi(r, p.substring(5));
        if (p.startsWith("/files/")) return file(p);
        if (p.equals("/qrid") || p.startsWith("/qrid/")) return widget(r);
        if (p.equals("/") || p.startsWith("/site/")) return cabinet(r);
        return fail(404, "Не найдено: " + p);
    }

    private static Res json(int code, JsonElement e) {
        Res res = new Res();
        res.code = code;
        res.body = GSON.toJson(e).getBytes(StandardCharsets.UTF_8);
        return res;
    }

    private static Res ok(JsonObject o) {
        o.addProperty("success", true);
        return json(200, o);
    }

    private static Res ok() {
        return ok(new JsonObject());
    }

    /** An error the way BaseResponse carries it: HTTP 200, success=false, message. */
    private static Res fail(String message) {
        return fail(200, message);
    }

    private static Res fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("message", message);
        return json(code, o);
    }

    private static Res raw(String type, byte[] body) {
        Res res = new Res();
        res.type = type;
        res.body = body;
        return res;
    }

    private static Res html(String title, String bodyHtml) {
        return raw("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1>" + bodyHtml + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** Null when the request carries a resident's good credentials, else the 401 answer. */
    private static Res needUser(Req r) {
        if (r.user != null) return null;
        return fail(401, r.authBad ? "Неверный логин или пароль" : "Требуется авторизация");
    }

    // ---- main API ----

    private Res mainApi(Req r, String call) {
        boolean post = r.method.equals("POST");
        switch (call) {
            case "login": return login(r);
            case "register": return register(r);
            case "main-page": return mainPage();
            case "news": return ok(with("messages", db.get("news").deepCopy()));
            case "phonebook": return ok(with("phoneBook", db.get("phoneBook").deepCopy()));
            case "remember-password": return rememberPassword(r);
            case "change-password": return changePassword(r);
            case "invoice-categories": return ok(with("categories", db.get("invoiceCategories").deepCopy()));
            case "payment-message": return json(200, db.get("paymentMessage").deepCopy());
            case "cities": case "streets": case "houses": case "flats": return address(call, r.json());
            case "token": return pushToken(r, false);
            case "disp/token": return pushToken(r, true);
        }
        Res denied = needUser(r);
        if (denied != null) return denied;
        switch (call) {
            case "delete-account": return deleteAccount(r);
            case "pdf-check": return post ? setPdfCheck(r) : ok(with("pdf_only", bool(r.user, "pdfOnly")));
            case "messages": return messages(r.user);
            case "read-message": return readMessage(r);
            case "read-all-messages": return readAll(r.user);
            case "receipts": return receipts(r);
            case "receipt-info": return receiptInfo(r);
            case "receipt-file": return receiptFile(r);
            case "documents": return documents(r);
            case "payment-bills": return paymentBills(r);
            case "old-indications": return oldIndications(r);
            case "send-indication": return sendIndication(r);
            case "history": return history(r.user);
            case "history-detail": return historyDetail(r);
            case "send-request": return sendRequest(r);
            case "rating": return rating(r);
        }
        return fail(404, "Неизвестный вызов: " + call);
    }

    private Res login(Req r) {
        if (r.user == null) return fail(401, "Неверный логин или пароль");
        return ok(with("data", userPojo(r.user)));
    }

    private JsonObject userPojo(JsonObject u) {
        JsonObject o = new JsonObject();
        JsonArray address = new JsonArray();
        for (JsonElement sc : u.getAsJsonArray("scs")) {
            JsonObject a = addressOf(sc.getAsString());
            if (a != null) address.add(a);
        }
        for (JsonElement a : address) a.getAsJsonObject().remove("houseId");
        o.add("address", address);
        for (String k : new String[]{"email", "phone", "name", "role", "login"}) o.add(k, u.get(k));
        return o;
    }

    private Res register(Req r) {
        JsonObject b = r.json();
        JsonElement settings = b.get("settings");
        boolean profileUpdate = settings != null && settings.isJsonPrimitive() && settings.getAsJsonPrimitive().isBoolean()
                && settings.getAsBoolean();
        String name = str(b, "name"), phone = str(b, "phone");
        JsonArray scs = b.has("scs") && b.get("scs").isJsonArray() ? b.getAsJsonArray("scs") : new JsonArray();
        if (name == null || name.trim().isEmpty()) return fail("Не указано имя");
        if (phone == null || !PHONE.matcher(phone).matches()) return fail("Телефон должен состоять из 10 цифр");
        for (JsonElement sc : scs) if (addressOf(sc.getAsString()) == null) return fail("Лицевой счёт " + sc.getAsString() + " не найден");
        if (profileUpdate) {
            Res denied = needUser(r);
            if (denied != null) return denied;
            String email = str(b, "email");
            if (email != null && !email.isEmpty() && !EMAIL.matcher(email).matches()) return fail("Некорректный e-mail");
            r.user.addProperty("name", name.trim());
            r.user.addProperty("email", email == null ? "" : email);
            r.user.addProperty("phone", phone);
            r.user.add("scs", scs.deepCopy());
            return ok();
        }
        // The app sends the e-mail under both "email" and "login".
        String login = str(b, "email") != null && !str(b, "email").isEmpty() ? str(b, "email") : str(b, "login");
        String email = str(b, "login") != null && !str(b, "login").isEmpty() ? str(b, "login") : login;
        String password = str(b, "password");
        if (login == null || !EMAIL.matcher(login).matches()) return fail("Некорректный e-mail");
        if (password == null || password.length() < 6) return fail("Пароль короче 6 символов");
        if (scs.size() == 0) return fail("Не указан ни один лицевой счёт");
        if (findUser(login) != null) return fail("Пользователь с e-mail " + login + " уже зарегистрирован");
        JsonObject u = new JsonObject();
        u.addProperty("login", login);
        u.addProperty("password", password);
        u.addProperty("name", name.trim());
        u.addProperty("email", email);
        u.addProperty("phone", phone);
        u.addProperty("role", "appUser");
        u.add("scs", scs.deepCopy());
        db.getAsJsonArray("users").add(u);
        return ok();
    }

    private Res rememberPassword(Req r) {
        String login = str(r.json(), "login");
        JsonObject u = login == null ? null : findUser(login);
        if (u == null) return fail("Пользователь " + (login == null ? "" : login) + " не найден");
        long code = 100000 + random.nextInt(900000);
        db.getAsJsonObject("restoreCodes").addProperty(str(u, "login"), code);
        return ok(with("code", code));
    }

    private Res changePassword(Req r) {
        JsonObject b = r.json();
        String login = str(b, "login"), password = str(b, "password");
        JsonObject u = login == null ? null : findUser(login);
        if (u == null) return fail("Пользователь " + (login == null ? "" : login) + " не найден");
        JsonObject codes = db.getAsJsonObject("restoreCodes");
        if (r.user != u && !codes.has(str(u, "login"))) return fail("Код восстановления не запрашивался");
        if (r.user != u && !str(codes, str(u, "login")).equals(str(b, "code"))) return fail("Неверный код восстановления");
        if (password == null || password.length() < 6 || password.equals("null")) return fail("Пароль короче 6 символов");
        u.addProperty("password", password);
        codes.remove(str(u, "login"));
        return ok();
    }

    private Res deleteAccount(Req r) {
        db.getAsJsonArray("users").remove(r.user);
        sessions.values().removeIf(l -> l.equalsIgnoreCase(str(r.user, "login")));
        return ok();
    }

    private Res pushToken(Req r, boolean staff) {
        Res denied = needUser(r);
        if (denied != null) return denied;
        if (staff && "appUser".equals(str(r.user, "role"))) return fail(403, "Доступ только для сотрудников");
        String token = str(r.json(), "token");
        if (token == null || token.isEmpty() || token.equals("null")) return fail("Пустой токен");
        JsonArray tokens = arr(r.user, "pushTokens");
        if (!tokens.contains(new com.google.gson.JsonPrimitive(token))) tokens.add(token);
        return ok();
    }

    private Res mainPage() {
        JsonObject page = db.getAsJsonObject("mainPage").deepCopy();
        JsonArray news = db.getAsJsonArray("news");
        for (JsonElement e : page.getAsJsonArray("main")) {
            JsonObject item = e.getAsJsonObject();
            String type = str(item, "type");
            if ("news".equals(type) && !item.has("title") && news.size() > 0) {
                JsonObject n = news.get(0).getAsJsonObject();
                for (String k : new String[]{"ts", "title", "body", "thumb"}) item.add(k, n.get(k));
            } else if ("partners".equals(type) && !item.has("items")) {
                JsonArray items = new JsonArray();
                for (JsonElement pe : db.getAsJsonArray("partners")) {
                    JsonObject p = pe.getAsJsonObject(), pi = new JsonObject();
                    for (String k : new String[]{"id", "name", "description", "category"}) pi.add(k, p.get(k));
                    pi.add("imgUrl", p.get("pic"));
                    items.add(pi);
                }
                item.add("items", items);
            } else if ("tfs".equals(type) && !item.has("data")) {
                item.add("data", db.get("incidents").deepCopy());
            }
        }
        page.addProperty("success", true);
        return json(200, page);
    }

    private Res address(String call, JsonObject b) {
        JsonArray cities = db.getAsJsonArray("cities");
        if (call.equals("cities")) {
            String q = str(b, "city") == null ? "" : str(b, "city").toLowerCase();
            JsonArray out = new JsonArray();
            for (JsonElement c : cities) if (str(c.getAsJsonObject(), "name").toLowerCase().contains(q)) out.add(idName(c));
            return ok(with("cities", out));
        }
        JsonObject city = byId(cities, str(b, "city"));
        if (city == null) return fail("Не выбран город");
        if (call.equals("streets")) return ok(with("streets", idNames(city.getAsJsonArray("streets"))));
        JsonObject street = byId(city.getAsJsonArray("streets"), str(b, "street"));
        if (street == null) return fail("Не выбрана улица");
        if (call.equals("houses")) return ok(with("houses", idNames(street.getAsJsonArray("houses"))));
        JsonObject house = byId(street.getAsJsonArray("houses"), str(b, "house"));
        if (house == null) return fail("Не выбран дом");
        return ok(with("flats", house.get("flats").deepCopy()));
    }

    private Res setPdfCheck(Req r) {
        JsonObject b = r.json();
        boolean on = b.has("pdf_only") && b.get("pdf_only").getAsBoolean();
        String email = str(b, "email");
        if (on && (email == null || !EMAIL.matcher(email).matches())) return fail("Некорректный e-mail");
        r.user.addProperty("pdfOnly", on);
        if (on) r.user.addProperty("pdfEmail", email);
        return ok();
    }

    private List<JsonObject> visibleMessages(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (!m.has("to") || contains(m.getAsJsonArray("to"), str(u, "login"))) out.add(m);
        }
        return out;
    }

    private Res messages(JsonObject u) {
        JsonArray out = new JsonArray(), read = arr(u, "readMessages");
        for (JsonObject m : visibleMessages(u)) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "ts", "title", "body"}) o.add(k, m.get(k));
            o.addProperty("read", read.contains(m.get("id")) ? 1 : 0);
            out.add(o);
        }
        return ok(with("messages", out));
    }

    private Res readMessage(Req r) {
        String id = str(r.json(), "msg_id");
        for (JsonObject m : visibleMessages(r.user)) {
            if (str(m, "id").equals(id)) {
                JsonArray read = arr(r.user, "readMessages");
                if (!read.contains(m.get("id"))) read.add(m.get("id"));
                return ok();
            }
        }
        return fail("Сообщение " + id + " не найдено");
    }

    private Res readAll(JsonObject u) {
        JsonArray read = arr(u, "readMessages");
        for (JsonObject m : visibleMessages(u)) if (!read.contains(m.get("id"))) read.add(m.get("id"));
        return ok();
    }

    private Res ownSc(Req r, String sc) {
        if (sc == null || !contains(r.user.getAsJsonArray("scs"), sc)) return fail("Лицевой счёт " + sc + " не принадлежит пользователю");
        return null;
    }

    private Res receipts(Req r) {
        JsonObject b = r.json();
        String sc = str(b, "sc"), cat = str(b, "category");
        Res denied = ownSc(r, sc);
        if (denied != null) return denied;
        JsonArray out = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("receipts")) {
            JsonObject rc = e.getAsJsonObject();
            if (sc.equals(str(rc, "sc")) && str(rc, "category").equals(cat)) out.add(receiptHeader(rc));
        }
        return ok(with("receipts", out));
    }

    private static JsonObject receiptHeader(JsonObject rc) {
        JsonObject h = new JsonObject();
        for (String k : new String[]{"id", "date", "debt", "payments", "paymentsDate", "accrued", "total"}) h.add(k, rc.get(k));
        return h;
    }

    private JsonObject ownReceipt(Req r) {
        String id = str(r.json(), "id");
        for (JsonElement e : db.getAsJsonArray("receipts")) {
            JsonObject rc = e.getAsJsonObject();
            if (str(rc, "id").equals(id) && contains(r.user.getAsJsonArray("scs"), str(rc, "sc"))) return rc;
        }
        return null;
    }

    private Res receiptInfo(Req r) {
        JsonObject rc = ownReceipt(r);
        if (rc == null) return fail("Квитанция не найдена");
        JsonObject info = new JsonObject();
        info.add("header", receiptHeader(rc));
        info.add("services", rc.get("services").deepCopy());
        return ok(with("receipt", info));
    }

    private Res receiptFile(Req r) {
        JsonObject rc = ownReceipt(r);
        if (rc == null) return fail("Квитанция не найдена");
        List<String> lines = new ArrayList<>();
        lines.add("Receipt No " + str(rc, "id"));
        lines.add("Account " + str(rc, "sc") + ", category " + str(rc, "category"));
        lines.add("Period " + str(rc, "date"));
        for (String k : new String[]{"debt", "payments", "accrued", "total"}) lines.add(k + ": " + money(rc.get(k).getAsLong()) + " RUB");
        return ok(with("Receipt", Base64.getEncoder().encodeToString(pdf(lines))));
    }

    private Res documents(Req r) {
        String sc = str(r.json(), "sc");
        Res denied = ownSc(r, sc);
        if (denied != null) return denied;
        JsonObject docs = db.getAsJsonObject("houseDocuments").getAsJsonObject(houseOf(sc));
        JsonObject o = new JsonObject();
        o.add("docs", docs == null ? new JsonArray() : docs.get("docs").deepCopy());
        o.add("galleries", docs == null ? new JsonArray() : docs.get("galleries").deepCopy());
        return ok(o);
    }

    private Res paymentBills(Req r) {
        JsonElement c = r.json().get("category");
        String cat = c == null || c.isJsonNull() ? null : c.getAsString();
        JsonArray out = new JsonArray();
        JsonObject bills = db.getAsJsonObject("bills");
        for (JsonElement sc : r.user.getAsJsonArray("scs")) {
            JsonArray cats = bills.getAsJsonArray(sc.getAsString());
            if (cats != null && cat != null && contains(cats, cat)) out.add(sc);
        }
        return ok(with("data", out));
    }

    private Res oldIndications(Req r) {
        String sc = str(r.json(), "sc");
        Res denied = ownSc(r, sc);
        if (denied != null) return denied;
        JsonArray meters = db.getAsJsonObject("meters").getAsJsonArray(sc);
        return ok(with("items_extended", meters == null ? new JsonArray() : meters.deepCopy()));
    }

    private Res sendIndication(Req r) {
        JsonObject b = r.json();
        String sc = str(b, "sc");
        Res denied = ownSc(r, sc);
        if (denied != null) return denied;
        JsonArray meters = db.getAsJsonObject("meters").getAsJsonArray(sc);
        Map<JsonObject, Double> accepted = new LinkedHashMap<>();
        for (String key : b.keySet()) {
            if (key.equals("sc")) continue;
            JsonObject meter = meters == null ? null : byId(meters, key);
            if (meter == null) return fail("Счётчик " + key + " не найден");
            String v = b.get(key).isJsonNull() ? "" : b.get(key).getAsString().trim().replace(',', '.');
            if (v.isEmpty()) continue;
            double value;
            try {
                value = Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return fail("Неверное значение «" + v + "» для счётчика " + str(meter, "name"));
            }
            double previous = parseOr(str(meter, "value"), 0);
            if (value < previous) return fail("Показание счётчика " + str(meter, "name") + " меньше предыдущего (" + str(meter, "value") + ")");
            accepted.put(meter, value);
        }
        if (accepted.isEmpty()) return fail("Не введено ни одного показания");
        String ts = now();
        accepted.forEach((meter, value) -> {
            String text = value == Math.rint(value) ? String.valueOf(value.longValue()) : String.valueOf(value);
            meter.addProperty("value", text);
            JsonObject rec = new JsonObject();
            rec.addProperty("login", str(r.user, "login"));
            rec.addProperty("sc", sc);
            rec.add("meter", meter.get("id"));
            rec.addProperty("value", text);
            rec.addProperty("ts", ts);
            db.getAsJsonArray("readings").add(rec);
        });
        return ok();
    }

    private Res history(JsonObject u) {
        JsonArray out = new JsonArray();
        JsonArray all = db.getAsJsonArray("requests");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject q = all.get(i).getAsJsonObject();
            if (!str(u, "login").equalsIgnoreCase(str(q, "login"))) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "ts", "status", "external_id", "name", "needRating"}) o.add(k, q.get(k));
            out.add(o);
        }
        return ok(with("history", out));
    }

    private JsonObject ownRequest(JsonObject u, String id) {
        for (JsonElement e : db.getAsJsonArray("requests")) {
            JsonObject q = e.getAsJsonObject();
            if (str(q, "id").equals(id) && str(u, "login").equalsIgnoreCase(str(q, "login"))) return q;
        }
        return null;
    }

    private Res historyDetail(Req r) {
        JsonObject q = ownRequest(r.user, str(r.json(), "id"));
        if (q == null) return fail("Заявка не найдена");
        JsonObject d = new JsonObject(), a = addressOf(str(q, "sc"));
        for (String k : new String[]{"street", "house", "flat"}) d.add(k, a == null ? JsonNull.INSTANCE : a.get(k));
        d.add("value", q.get("value"));
        JsonArray images = arr(q, "images");
        for (int i = 0; i < 3 && i < images.size(); i++) d.add("img" + (i + 1), images.get(i));
        for (String k : new String[]{"needRating", "rate", "response"}) if (q.has(k)) d.add(k, q.get(k));
        d.add("files", q.has("files") ? q.get("files").deepCopy() : new JsonArray());
        return ok(with("data", d));
    }

    private Res sendRequest(Req r) {
        JsonObject b = r.json();
        String sc = str(b, "sc"), value = str(b, "value");
        Res denied = ownSc(r, sc);
        if (denied != null) return denied;
        if (value == null || value.trim().isEmpty()) return fail("Не указано описание заявки");
        JsonArray in = b.has("images") && b.get("images").isJsonArray() ? b.getAsJsonArray("images") : new JsonArray();
        if (in.size() > 3) return fail("Можно приложить не больше трёх фотографий");
        int id = nextId("requests");
        JsonArray images = new JsonArray();
        for (int i = 0; i < in.size(); i++) {
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(in.get(i).getAsString());
            } catch (IllegalArgumentException e) {
                return fail("Фотография " + (i + 1) + " повреждена");
            }
            String path = "/files/requests/" + id + "-" + (i + 1) + ".jpg";
            uploads.put(path, bytes);
            uploadTypes.put(path, "image/jpeg");
            images.add("{base}" + path);
        }
        JsonObject q = new JsonObject();
        q.addProperty("id", id);
        q.addProperty("login", str(r.user, "login"));
        q.addProperty("sc", sc);
        q.addProperty("ts", now());
        q.addProperty("status", "Новая");
        q.addProperty("external_id", 70000 + id);
        String work = str(b, "workType");
        String text = value.trim();
        q.addProperty("name", work != null && !work.isEmpty() ? work : text.length() > 40 ? text.substring(0, 40) + "…" : text);
        q.addProperty("value", text);
        q.addProperty("phone", str(b, "phone"));
        q.addProperty("needRating", false);
        q.add("images", images);
        q.add("files", new JsonArray());
        db.getAsJsonArray("requests").add(q);
        return ok();
    }

    private Res rating(Req r) {
        JsonObject b = r.json();
        JsonObject q = ownRequest(r.user, str(b, "id"));
        if (q == null) return fail("Заявка не найдена");
        if (!FULFILLED.equals(str(q, "status")) || !bool(q, "needRating")) return fail("Заявка не ожидает оценки");
        int rate = b.has("rate") ? b.get("rate").getAsInt() : 0;
        if (rate < 1 || rate > 5) return fail("Оценка должна быть от 1 до 5");
        q.addProperty("rate", rate);
        q.addProperty("response", str(b, "response") == null ? "" : str(b, "response"));
        q.addProperty("needRating", false);
        return ok();
    }

    // ---- payment API ----

    private Res payApi(Req r, String call) {
        switch (call) {
            case "partners": return ok(with("partners", db.get("partners").deepCopy()));
            case "accept-offer": return acceptOffer(r);
            case "recipients": return recipients(r);
            case "fee": return fee(r);
            case "parse-qr": return parseQr(r.query.get("code"), false);
            case "parse-iris-qr": return parseQr(str(r.json(), "code"), true);
            case "register-payment": return registerPayment(r);
            case "payment-extra": return paymentExtra(r);
            case "iris-payment": return irisPayment(r);
        }
        return fail(404, "Неизвестный вызов: " + call);
    }

    private Res acceptOffer(Req r) {
        JsonObject b = r.json();
        JsonObject partner = byId(db.getAsJsonArray("partners"), str(b, "id"));
        if (partner == null) return fail("Предложение не найдено");
        String phone = str(b, "phone");
        // The offer form sends the masked text ("+7 (912) 345-67-89"): keep the 10 digits after +7.
        if (phone != null) phone = phone.replaceAll("^\\+7|\\D", "");
        if (phone == null || !PHONE.matcher(phone).matches()) return fail("Телефон должен состоять из 10 цифр");
        JsonObject o = new JsonObject();
        o.add("partner", partner.get("id"));
        o.addProperty("phone", phone);
        o.addProperty("ref", str(b, "ref"));
        o.addProperty("ts", now());
        db.getAsJsonArray("offers").add(o);
        return ok();
    }

    private Res recipients(Req r) {
        String sub = r.query.getOrDefault("subdomen", str(r.json(), "subdomen"));
        JsonArray out = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("companies")) {
            String s = str(e.getAsJsonObject(), "subdomen");
            if (s == null || s.equals(sub)) out.add(e.deepCopy());
        }
        JsonObject o = with("companies", out);
        o.add("categories", db.get("paymentCategories").deepCopy());
        return ok(o);
    }

    /** Commission in kopecks by the company's percent and the fee rule's minimum. */
    private long commission(JsonObject company, long amount) {
        int percent = company.has("precent") ? company.get("precent").getAsInt() : 0;
        if (percent <= 0) return 0;
        long fee = (amount * percent + 99) / 100;
        return Math.max(fee, db.getAsJsonObject("feeRule").get("minKopecks").getAsLong());
    }

    private static boolean payerPaysFee(JsonObject company) {
        return company.has("destinationPayFee") && company.get("destinationPayFee").getAsInt() == 1;
    }

    private Res fee(Req r) {
        long amount;
        try {
            amount = Long.parseLong(r.query.getOrDefault("amount", ""));
        } catch (NumberFormatException e) {
            return fail("Неверная сумма");
        }
        JsonObject company = byId(db.getAsJsonArray("companies"), r.query.get("company"));
        if (company == null) return fail("Получатель не найден");
        if (amount <= 0) return fail("Неверная сумма");
        long fee = commission(company, amount);
        JsonObject o = new JsonObject();
        // amount_fee: what the payer is charged, fee: the commission on top, fee_inner: the
        // commission the recipient bears; all in kopecks.
        o.addProperty("amount_fee", payerPaysFee(company) ? amount + fee : amount);
        o.addProperty("fee", payerPaysFee(company) ? fee : 0);
        o.addProperty("fee_inner", payerPaysFee(company) ? 0 : fee);
        return ok(o);
    }

    /** Reads a payment QR text "ST00012|Name=...|PersonalAcc=...|PayeeINN=...|Sum=kopecks|PERSACC=...". */
    private Res parseQr(String code, boolean iris) {
        if (code == null || code.isEmpty()) return fail("Пустой QR-код");
        Map<String, String> f = new HashMap<>();
        for (String part : code.split("\\|")) {
            int i = part.indexOf('=');
            if (i > 0) f.put(part.substring(0, i).trim().toUpperCase(), part.substring(i + 1).trim());
        }
        JsonObject company = null;
        for (JsonElement e : db.getAsJsonArray("companies")) {
            JsonObject c = e.getAsJsonObject();
            if ((f.containsKey("PAYEEINN") && f.get("PAYEEINN").equals(str(c, "INN")))
                    || (f.containsKey("PERSONALACC") && f.get("PERSONALACC").equals(str(c, "personalAccount")))) company = c;
        }
        if (company == null) return fail("Получатель из QR-кода не найден");
        String sum = f.getOrDefault("SUM", f.getOrDefault("SUMMA", f.getOrDefault("SUMM", "0")));
        long kopecks;
        try {
            kopecks = Long.parseLong(sum);
        } catch (NumberFormatException e) {
            return fail("Неверная сумма в QR-коде");
        }
        String account = f.getOrDefault("PERSACC", "");
        JsonObject d = new JsonObject();
        if (iris) {
            for (String k : new String[]{"id", "title", "terminalIdent", "salepointIdent", "INN", "KPP", "BIC", "personalAccount",
                    "destinationPayFee", "subdomen", "user", "pwd", "active", "toTop", "isTest", "categories"}) {
                if (company.has(k)) d.add(k, company.get(k));
            }
            d.add("percent", company.get("precent"));
        } else {
            long fee = kopecks > 0 ? commission(company, kopecks) : 0;
            d.add("recepient_id", company.get("id"));
            d.addProperty("amount_fee", (payerPaysFee(company) ? kopecks + fee : kopecks) / 100.0);
            d.addProperty("fee", (payerPaysFee(company) ? fee : 0) / 100.0);
            d.addProperty("fee_inner", (payerPaysFee(company) ? 0 : fee) / 100.0);
        }
        d.addProperty("amount", kopecks / 100.0);
        d.addProperty("for", account);
        d.addProperty("base", f.getOrDefault("PURPOSE", ""));
        return ok(with("data", d));
    }

    private Res registerPayment(Req r) {
        JsonObject company = byId(db.getAsJsonArray("companies"), r.query.get("company"));
        if (company == null || company.get("active").getAsInt() != 1) return fail("Получатель не найден");
        double amount = parseOr(r.query.get("amount"), -1);
        if (amount <= 0) return fail("Неверная сумма");
        String bill = r.query.get("bill");
        if (bill == null || bill.isEmpty()) return fail("Не указан лицевой счёт");
        String orderId = "ORD-" + (++seq);
        JsonObject p = new JsonObject();
        p.addProperty("order_id", orderId);
        p.addProperty("amount", (long) amount);
        p.add("company", company.get("id"));
        p.addProperty("bill", bill);
        p.addProperty("login", r.user == null ? null : str(r.user, "login"));
        p.addProperty("status", "registered");
        p.addProperty("ts", now());
        p.add("extra", r.json());
        db.getAsJsonArray("payments").add(p);
        return ok(with("order_id", orderId));
    }

    private Res paymentExtra(Req r) {
        String orderId = r.query.get("order_id");
        for (JsonElement e : db.getAsJsonArray("payments")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "order_id").equals(orderId)) {
                p.addProperty("rrn", r.query.get("rrn"));
                p.add("savedExtra", r.json());
                return ok();
            }
        }
        return fail("Платёж " + orderId + " не найден");
    }

    private Res irisPayment(Req r) {
        JsonObject b = r.json();
        long amount = b.has("amount") ? b.get("amount").getAsLong() : 0;
        if (amount <= 0) return fail("Неверная сумма");
        String uuid = UUID.randomUUID().toString();
        JsonObject o = new JsonObject();
        o.addProperty("orderUUID", uuid);
        o.addProperty("stage", "input");
        o.addProperty("amount", amount);
        o.add("for", b.get("for"));
        o.add("user", b.get("user"));
        o.add("recepientPersonalAccount", b.get("recepientPersonalAccount"));
        irisOrders.put(uuid, o);
        JsonObject d = new JsonObject();
        d.addProperty("orderUUID", uuid);
        d.addProperty("orderUrl", "{base}/api/iris/orders/" + uuid);
        d.addProperty("orderWidgetUrl", "{base}/api/iris/orders/" + uuid + "/form");
        return ok(with("data", d));
    }

    // ---- IRIS billing API ----

    private Res irisApi(Req r, String call) {
        String[] parts = call.split("/");
        if (parts.length < 2 || !parts[0].equals("orders")) return fail(404, "Неизвестный вызов: " + call);
        JsonObject o = irisOrders.get(parts[1]);
        if (o == null) return fail(404, "Заказ " + parts[1] + " не найден");
        String action = parts.length > 2 ? parts[2] : "";
        switch (action) {
            case "": return json(200, irisStatus(o));
            case "payment-ways": return json(200, paymentWays(o));
            case "pay": return payOrder(r, o);
            case "form": return r.method.equals("POST") ? cancelByForm(o) : irisForm(o);
            case "check": return "complete".equals(str(o, "stage"))
                    ? html("Чек", "<p>Заказ " + esc(str(o, "orderUUID")) + " оплачен: " + money(o.get("amount").getAsLong()) + " ₽</p>")
                    : fail(404, "Заказ не оплачен");
        }
        return fail(404, "Неизвестный вызов: " + call);
    }

    private static JsonObject irisStatus(JsonObject o) {
        JsonObject s = new JsonObject();
        for (String k : new String[]{"orderUUID", "checkUrl", "stage", "reason", "paymentFormUrl", "sbpQrLink", "sbpQrPayload"}) {
            if (o.has(k)) s.add(k, o.get(k));
        }
        return s;
    }

    private JsonArray paymentWays(JsonObject o) {
        JsonArray ways = new JsonArray();
        String[][] methods = {{"card", "Банковская карта"}, {"sbp", "Система быстрых платежей"}};
        for (int i = 0; i < methods.length; i++) {
            JsonObject w = new JsonObject(), m = new JsonObject();
            w.addProperty("index", i);
            m.addProperty("ident", methods[i][0]);
            m.addProperty("description", methods[i][1]);
            w.add("payMethod", m);
            w.add("paymentAmount", o.get("amount"));
            w.addProperty("paymentClientFeeAmount", 0);
            w.add("bank", db.get("irisBank").deepCopy());
            ways.add(w);
        }
        return ways;
    }

    private Res payOrder(Req r, JsonObject o) {
        String stage = str(o, "stage");
        if ("complete".equals(stage) || "cancel".equals(stage)) return json(200, irisStatus(o));
        JsonObject b = r.json();
        int index = b.has("paymentWayIndex") && !b.get("paymentWayIndex").isJsonNull() ? b.get("paymentWayIndex").getAsInt() : -1;
        String uuid = str(o, "orderUUID");
        o.add("clientEmail", b.get("clientEmail"));
        if (index == 0) {
            o.addProperty("stage", "input");
            o.addProperty("paymentFormUrl", "{base}/api/iris/orders/" + uuid + "/form");
        } else if (index == 1) {
            // The payer confirms in a bank app; until then the billing waits for the transfer.
            o.addProperty("stage", "transfer");
            String link = "https://qr.nspk.ru/" + uuid.replace("-", "").toUpperCase();
            o.addProperty("sbpQrLink", link);
            o.addProperty("sbpQrPayload", link);
        } else {
            return fail(400, "Неизвестный способ оплаты " + index);
        }
        return json(200, irisStatus(o));
    }

    private Res irisForm(JsonObject o) {
        String uuid = str(o, "orderUUID"), stage = str(o, "stage");
        String body = "<p>Заказ " + esc(uuid) + "</p><p>" + esc(str(o, "for")) + "</p><p>Сумма: " + money(o.get("amount").getAsLong()) + " ₽</p>"
                + "<p>Статус: " + esc(stage) + (o.has("reason") ? " (" + esc(str(o, "reason")) + ")" : "") + "</p>";
        if ("input".equals(stage)) {
            body += "<form method=\"post\" action=\"{base}/api/iris/orders/" + uuid + "/form\">"
                    + "<label>Номер карты <input name=\"pan\"></label> <button type=\"submit\">Оплатить</button></form>"
                    + "<p><a href=\"https://qr.nspk.ru/" + uuid.replace("-", "").toUpperCase() + "\">Оплатить через СБП</a></p>";
        }
        return html("Оплата заказа", body);
    }

    private Res cancelByForm(JsonObject o) {
        if ("input".equals(str(o, "stage"))) {
            // Billing never charges a card here: a submitted card form ends the order unpaid.
            o.addProperty("stage", "cancel");
            o.addProperty("reason", "Оплата картой на тестовом стенде не проводится");
        }
        return irisForm(o);
    }

    // ---- files, widget, cabinet ----

    private Res file(String path) {
        if (uploads.containsKey(path)) return raw(uploadTypes.get(path), uploads.get(path));
        JsonObject spec = db.getAsJsonObject("files").getAsJsonObject(path.substring(7));
        if (spec == null) return fail(404, "Файл не найден: " + path);
        if (spec.has("base64")) return raw(str(spec, "type"), Base64.getMimeDecoder().decode(str(spec, "base64")));
        if (spec.has("lines")) {
            List<String> lines = new ArrayList<>();
            for (JsonElement l : spec.getAsJsonArray("lines")) lines.add(l.getAsString());
            return raw("application/pdf", pdf(lines));
        }
        return raw("image/png", png(spec.get("w").getAsInt(), spec.get("h").getAsInt(), str(spec, "color")));
    }

    /** The pay-by-URL widget: f_scList (accounts, comma separated) and a (sum in roubles). */
    private Res widget(Req r) {
        String scs = r.query.getOrDefault("f_scList", ""), sum = r.query.getOrDefault("a", "");
        if (r.path.equals("/qrid/receipt.pdf")) {
            List<String> lines = new ArrayList<>();
            lines.add("Payment order");
            lines.add("Accounts: " + scs);
            lines.add("Sum: " + (sum.isEmpty() ? "-" : sum) + " RUB");
            Res res = raw("application/pdf", pdf(lines));
            res.headers.put("Content-Disposition", "attachment; filename=\"receipt.pdf\"");
            return res;
        }
        String q = "f_scList=" + enc(scs) + "&a=" + enc(sum);
        return html("Оплата по лицевому счёту", "<p>Лицевые счета: " + esc(scs) + "</p><p>Сумма: " + esc(sum.isEmpty() ? "не указана" : sum)
                + "</p><p><a href=\"{base}/qrid/receipt.pdf?" + q + "\">Скачать квитанцию (PDF)</a></p>");
    }

    private Res cabinet(Req r) {
        if (r.path.equals("/site/about")) {
            return html("Управляющая компания", "<p>" + esc(str(db.getAsJsonObject("company"), "about")) + "</p>");
        }
        String error = null, login = null;
        String cookie = r.ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String c : cookie.split(";")) if (c.trim().startsWith("sid=")) login = sessions.get(c.trim().substring(4));
        }
        if (r.form.containsKey("LoginForm[username]")) {
            JsonObject u = findUser(r.form.get("LoginForm[username]"));
            login = null;
            if (u == null || !str(u, "password").equals(r.form.get("LoginForm[password]"))) error = "Неверный логин или пароль";
            else if ("appUser".equals(str(u, "role"))) error = "Кабинет доступен только сотрудникам";
            else login = str(u, "login");
        } else if (login == null && r.query.containsKey("token")) {
            for (JsonElement e : db.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                if (!"appUser".equals(str(u, "role")) && contains(arr(u, "pushTokens"), r.query.get("token"))) login = str(u, "login");
            }
        }
        JsonObject u = login == null ? null : findUser(login);
        if (u == null) {
            return html("Вход в кабинет диспетчера", (error == null ? "" : "<p class=\"error\">" + esc(error) + "</p>")
                    + "<form method=\"post\" action=\"{base}/site/login-token/\"><input name=\"LoginForm[username]\"> "
                    + "<input type=\"password\" name=\"LoginForm[password]\"> <button type=\"submit\">Войти</button></form>");
        }
        String sid = UUID.randomUUID().toString();
        sessions.put(sid, str(u, "login"));
        StringBuilder rows = new StringBuilder("<table><tr><th>№</th><th>Дата</th><th>Адрес</th><th>Заявка</th><th>Статус</th></tr>");
        for (JsonElement e : db.getAsJsonArray("requests")) {
            JsonObject q = e.getAsJsonObject();
            JsonObject a = addressOf(str(q, "sc"));
            rows.append("<tr><td>").append(str(q, "id")).append("</td><td>").append(esc(str(q, "ts"))).append("</td><td>")
                    .append(a == null ? "" : esc(str(a, "city") + ", " + str(a, "street") + " " + str(a, "house") + "-" + str(a, "flat")))
                    .append("</td><td>").append(esc(str(q, "value"))).append("</td><td>").append(esc(str(q, "status"))).append("</td></tr>");
        }
        Res res = html("Кабинет диспетчера", "<p>" + esc(str(u, "name")) + "</p><p>Уведомления: "
                + (arr(u, "pushTokens").size() > 0 ? "подключены" : "не подключены") + "</p>" + rows + "</table>");
        res.headers.put("Set-Cookie", "sid=" + sid + "; Path=/");
        return res;
    }

    // ---- data helpers ----

    private JsonObject findUser(String login) {
        if (login == null) return null;
        for (JsonElement e : db.getAsJsonArray("users")) {
            if (login.equalsIgnoreCase(str(e.getAsJsonObject(), "login"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** AddressPojo {city, street, house, flat, sc} of an account number, or null. */
    private JsonObject addressOf(String sc) {
        for (JsonElement c : db.getAsJsonArray("cities"))
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("streets"))
                for (JsonElement h : s.getAsJsonObject().getAsJsonArray("houses"))
                    for (JsonElement f : h.getAsJsonObject().getAsJsonArray("flats")) {
                        if (!str(f.getAsJsonObject(), "sc").equals(sc)) continue;
                        JsonObject a = new JsonObject();
                        a.add("city", c.getAsJsonObject().get("name"));
                        a.add("street", s.getAsJsonObject().get("name"));
                        a.add("house", h.getAsJsonObject().get("name"));
                        a.add("flat", f.getAsJsonObject().get("flat"));
                        a.addProperty("sc", sc);
                        a.add("houseId", h.getAsJsonObject().get("id"));
                        return a;
                    }
        return null;
    }

    private String houseOf(String sc) {
        JsonObject a = addressOf(sc);
        return a == null ? "" : str(a, "houseId");
    }

    private int nextId(String list) {
        int max = 0;
        for (JsonElement e : db.getAsJsonArray(list)) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    private static JsonObject with(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject with(String key, Number value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static JsonObject with(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static JsonObject with(String key, boolean value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static JsonObject idName(JsonElement e) {
        JsonObject o = new JsonObject();
        o.add("id", e.getAsJsonObject().get("id"));
        o.add("name", e.getAsJsonObject().get("name"));
        return o;
    }

    private static JsonArray idNames(JsonArray a) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a) out.add(idName(e));
        return out;
    }

    private static JsonObject byId(JsonArray a, String id) {
        if (id == null) return null;
        for (JsonElement e : a) if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean bool(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() && o.get(k).getAsBoolean();
    }

    private static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    private static boolean contains(JsonArray a, String value) {
        for (JsonElement e : a) if (!e.isJsonNull() && e.getAsString().equals(value)) return true;
        return false;
    }

    private static double parseOr(String s, double fallback) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return fallback;
        }
    }

    private static String money(long kopecks) {
        return String.format(java.util.Locale.ROOT, "%d.%02d", kopecks / 100, Math.abs(kopecks % 100));
    }

    private static String now() {
        return new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date());
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String enc(String s) {
        return java.net.URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** A one-page PDF with the given ASCII lines in Helvetica. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 50 790 Td");
        for (String l : lines) {
            text.append(" (").append(l.replaceAll("[^\\x20-\\x7E]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)"))
                    .append(") Tj 0 -22 Td");
        }
        text.append(" ET");
        String[] objects = {
                "<</Type/Catalog/Pages 2 0 R>>",
                "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Resources<</Font<</F1 4 0 R>>>>/Contents 5 0 R>>",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>",
                "<</Length " + text.length() + ">>\nstream\n" + text + "\nendstream"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) out.append(String.format("%010d 00000 n \n", off));
        out.append("trailer\n<</Size ").append(objects.length + 1).append("/Root 1 0 R>>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A plain PNG of one colour with a lighter frame. */
    static byte[] png(int w, int h, String color) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Color c = Color.decode(color);
        g.setColor(c.brighter());
        g.fillRect(0, 0, w, h);
        g.setColor(c);
        g.fillRect(w / 8, h / 8, w - w / 4, h - h / 4);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
