// Backend replacement: the app's API (shared/notes/api.md) served on 127.0.0.1 with the JDK's HTTP server.
// Every reply is {"code": 200, "msg": "success", "response": ...}; failures carry another code and a msg.
// What the app saves is kept in memory; content comes from content.json (system property backend.content).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    private static final int DEFAULT_PORT = 8765;

    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final JsonObject content;
    /** Users by token. */
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final JsonArray purchases = new JsonArray();
    private final JsonArray events = new JsonArray();
    /** Days the served date lies off today's (tests: a device whose date is wrong). */
    private volatile int dayShift;

    private BackendServer(int port) throws IOException {
        String file = System.getProperty("backend.content", "stubs/server/content.json");
        content = JsonParser.parseString(Files.readString(Paths.get(file))).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public void shiftDays(int days) {
        dayShift = days;
    }

    /** A copy of everything the app has saved, for checks. */
    public synchronized JsonObject state() {
        JsonObject state = new JsonObject();
        JsonArray all = new JsonArray();
        users.values().forEach(all::add);
        state.add("users", all);
        state.add("purchases", purchases);
        state.add("events", events);
        return state.deepCopy();
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Backend listening on http://127.0.0.1:" + server.port() + "/");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        int status = 200;
        JsonObject reply = new JsonObject();
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                throw new Failure(405, "Only POST is served");
            }
            JsonObject body = readBody(exchange);
            JsonElement response;
            synchronized (this) {
                response = route(path, body, exchange.getRequestHeaders());
            }
            if (response == null) {
                status = 404;
                throw new Failure(404, "Unknown path " + path);
            }
            reply.addProperty("code", 200);
            reply.addProperty("msg", "success");
            reply.add("response", response);
        } catch (Failure f) {
            reply.addProperty("code", f.code);
            reply.addProperty("msg", f.getMessage());
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
            reply.addProperty("code", 400);
            reply.addProperty("msg", "Bad request: " + e.getMessage());
        } catch (RuntimeException e) {
            reply.addProperty("code", 500);
            reply.addProperty("msg", "Server error: " + e);
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A JSON object, or a form body whose values all become strings. */
    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        if (text.startsWith("{")) {
            return JsonParser.parseString(text).getAsJsonObject();
        }
        JsonObject form = new JsonObject();
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            form.addProperty(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    private JsonElement route(String path, JsonObject body, Headers headers) {
        JsonObject reader = lookup(headers);
        if (reader == null) {
            reader = new JsonObject();
        }
        switch (path) {
            case "user/login":
                return login(body, headers, false);
            case "user/firebaseLoginCallback":
                return login(body, headers, true);
            case "user/getUserData":
                return userData(body);
            case "user/saveUserData":
                return save(user(headers), body, "purposeOfUse", "language");
            case "user/adviceSubmit":
                list(user(headers), "advice").add(body);
                return new JsonObject();
            case "app/registrationTokenReport":
                return save(user(headers), body, "registrationToken");
            case "start/startDataReport":
                user(headers).add("startData", body);
                return new JsonObject();
            case "calendar/saveCycleData":
                return saveCycles(user(headers), body);
            case "calendar/saveCalendarData":
                return saveCalendar(user(headers), body);
            case "calendar/saveRecordData":
                return saveRecords(user(headers), body);
            case "calendar/getRecordListData":
                return object("data", list(reader, "records"));
            case "user/drugsAndContraceptionRemindReport":
                return save(user(headers), body, "remindData");
            case "user/getDrugsAndContraceptionRemind":
                return reminders(reader);
            case "home/getRemindRecordData":
                return content.has("remind") ? content.getAsJsonObject("remind").deepCopy() : new JsonObject();
            case "app/getAppConfig":
                return new JsonObject();
            case "app/getTimestamp":
                // The start of the server's UTC day: the app compares it with the start of the device's day.
                return object("startTimestamp", new JsonPrimitive(LocalDate.now(ZoneOffset.UTC).plusDays(dayShift).toEpochDay() * 86400));
            case "app/eventLogReport":
            case "discover/articleDataReport":
                JsonObject event = body.deepCopy();
                event.addProperty("path", path);
                event.addProperty("user", str(reader, "token"));
                events.add(event);
                return new JsonObject();
            case "pay/subscriptionPayCallBack":
            case "pay/productPayCallBack":
                JsonObject purchase = body.deepCopy();
                purchase.addProperty("path", path);
                purchase.addProperty("user", str(reader, "token"));
                purchase.addProperty("reportedAt", System.currentTimeMillis() / 1000);
                purchases.add(purchase);
                return new JsonObject();
            case "start/getStartData":
                return questionBank(num(body, "dialogueType", 0));
            case "discover/getColumnList":
                return columns(reader);
            case "discover/getCategoryList":
                return categories(body, reader);
            case "discover/getArticleList":
                return categoryArticles(body, reader);
            case "discover/getRecommendArticleList":
                return page(ids(content.getAsJsonArray("recommended")), body, reader);
            case "home/getRecommendArticleData":
                return object("num", new JsonPrimitive(content.getAsJsonArray("recommended").size()));
            case "discover/getHelpCenterArticleList":
                return helpCentre(body, reader);
            case "discover/getArticleDetail":
                return articleDetail(num(body, "articleId", 0), reader);
            case "discover/getAlsoViewedArticleList":
                return alsoViewed(num(body, "articleId", 0), reader);
            case "discover/articleHelpful":
                return helpful(body, user(headers));
            case "analysis/getArticleByTag":
                return page(byTag(str(body, "tag")), new JsonObject(), reader);
            case "analysis/getArticleListByTag":
                return page(byTag(str(body, "tag")), body, reader);
            case "user/getSiteMessageList":
                return messages(body, reader);
            case "user/getSiteMessageStatus":
                return object("showRedDot", new JsonPrimitive(unreadMessages(reader) > 0));
            case "user/siteMessageReadReport":
                return readMessages(body, user(headers));
            default:
                return null;
        }
    }

    // ---- users ----

    /** Login finds the user by firebaseUid, else by deviceId; binding attaches the account to the caller's user. */
    private JsonObject login(JsonObject body, Headers headers, boolean bind) {
        String uid = str(body, "firebaseUid");
        String device = str(body, "deviceId").isEmpty() ? String.valueOf(headers.getFirst("deviceId")) : str(body, "deviceId");
        JsonObject user = uid.isEmpty() ? null : find("firebaseUid", uid);
        if (user == null && !bind) {
            user = find("deviceId", device);
        }
        if (user == null) {
            user = bind ? user(headers) : newUser(device);
        }
        for (String key : new String[]{"displayName", "email", "photoUrl", "phoneNumber", "firebaseUid", "emailVerified", "bindMethod"}) {
            if (!str(body, key).isEmpty()) {
                user.add(key, body.get(key));
            }
        }
        return object("encryptedData", object("token", new JsonPrimitive(str(user, "token"))));
    }

    /** The user of the Authorization token, else of the deviceId header, else null. */
    private JsonObject lookup(Headers headers) {
        JsonObject user = users.get(String.valueOf(headers.getFirst("Authorization")));
        return user != null ? user : find("deviceId", String.valueOf(headers.getFirst("deviceId")));
    }

    /** As lookup, but makes a new user when none is known, for calls that save something. */
    private JsonObject user(Headers headers) {
        JsonObject user = lookup(headers);
        return user != null ? user : newUser(String.valueOf(headers.getFirst("deviceId")));
    }

    private JsonObject find(String key, String value) {
        if (value.isEmpty() || "null".equals(value)) {
            return null;
        }
        for (JsonObject user : users.values()) {
            if (value.equals(str(user, key))) {
                return user;
            }
        }
        return null;
    }

    private JsonObject newUser(String deviceId) {
        JsonObject user = new JsonObject();
        user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        user.addProperty("deviceId", "null".equals(deviceId) ? "" : deviceId);
        users.put(str(user, "token"), user);
        return user;
    }

    private static JsonObject save(JsonObject user, JsonObject body, String... keys) {
        for (String key : keys) {
            if (body.has(key)) {
                user.add(key, body.get(key));
            }
        }
        return new JsonObject();
    }

    /**
     * Paid (isFeeUser 0, active, start = the report's time, expiry = start + its billingPeriod) while a token of the
     * request was reported through pay/subscriptionPayCallBack with a billingPeriod that has not run out; free
     * (isFeeUser 1) otherwise. There is no store to check a token with: only such a report counts (an order-only
     * report, without a period, does not), and only a test can make a purchase to report.
     */
    private JsonObject userData(JsonObject body) {
        long now = System.currentTimeMillis() / 1000, start = 0, expiry = 0;
        if (body.has("token") && body.get("token").isJsonArray()) {
            for (JsonElement token : body.getAsJsonArray("token")) {
                for (JsonElement p : purchases) {
                    JsonObject purchase = p.getAsJsonObject();
                    if ("pay/subscriptionPayCallBack".equals(str(purchase, "path")) && token.getAsString().equals(str(purchase, "token"))
                            && !str(purchase, "billingPeriod").isEmpty()) {
                        long from = purchase.get("reportedAt").getAsLong();
                        long to = Instant.ofEpochSecond(from).atZone(ZoneOffset.UTC).plus(Period.parse(str(purchase, "billingPeriod"))).toEpochSecond();
                        if (to > now && to > expiry) {
                            start = from;
                            expiry = to;
                        }
                    }
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("isFeeUser", expiry > 0 ? 0 : 1);
        data.addProperty("subscriptionState", expiry > 0 ? "SUBSCRIPTION_STATE_ACTIVE" : "SUBSCRIPTION_STATE_UNSPECIFIED");
        data.addProperty("subscriptionStartTime", start);
        data.addProperty("subscriptionExpiryTime", expiry);
        return data;
    }

    // ---- backups ----

    /** "add" replaces the whole cycle list, "delete" clears it; either way the per-cycle calendar is sent again. */
    private static JsonObject saveCycles(JsonObject user, JsonObject body) {
        user.add("cycles", "delete".equals(str(body, "action")) || !body.has("data") ? new JsonArray() : body.get("data"));
        user.add("calendar", new JsonObject());
        return new JsonObject();
    }

    private static JsonObject saveCalendar(JsonObject user, JsonObject body) {
        if (!user.has("calendar")) {
            user.add("calendar", new JsonObject());
        }
        JsonObject calendar = user.getAsJsonObject("calendar");
        JsonArray days = body.has("data") ? body.getAsJsonArray("data") : new JsonArray();
        if ("delete".equals(str(body, "action"))) {
            JsonObject condition = body.has("condition") ? body.getAsJsonObject("condition") : new JsonObject();
            if (condition.has("cycleCode")) {
                calendar.remove(str(condition, "cycleCode"));
            } else {
                user.add("calendar", new JsonObject());
            }
        } else if (days.size() > 0) {
            calendar.add(str(days.get(0).getAsJsonObject(), "cycleCode"), days);
        }
        return new JsonObject();
    }

    private static JsonObject saveRecords(JsonObject user, JsonObject body) {
        JsonArray data = body.has("data") ? body.getAsJsonArray("data") : new JsonArray();
        switch (str(body, "action")) {
            case "delete":
                user.add("records", new JsonArray());
                break;
            case "add":
                list(user, "records").addAll(data);
                break;
            default:
                user.add("records", data);
        }
        return new JsonObject();
    }

    /** The reminder list is reported as JSON text and served back parsed. */
    private static JsonObject reminders(JsonObject user) {
        JsonElement list = new JsonArray();
        try {
            JsonElement parsed = JsonParser.parseString(str(user, "remindData"));
            if (parsed.isJsonArray()) {
                list = parsed;
            }
        } catch (JsonParseException ignored) {
        }
        return object("remindData", list);
    }

    // ---- content ----

    private JsonObject questionBank(int type) {
        JsonArray questions = new JsonArray();
        JsonObject banks = content.getAsJsonObject("questionBanks");
        if (banks.has(String.valueOf(type))) {
            for (JsonElement q : banks.getAsJsonArray(String.valueOf(type))) {
                JsonObject source = q.getAsJsonObject();
                JsonArray answers = new JsonArray();
                JsonArray titles = source.getAsJsonArray("answers");
                for (int i = 0; i < titles.size(); i++) {
                    answers.add(node(str(source, "id") + "-" + (i + 1), titles.get(i).getAsString(), "answer",
                            source.get("multi").getAsBoolean() ? 2 : 1, new JsonArray()));
                }
                questions.add(node(str(source, "id"), str(source, "title"), "question", 0, answers));
            }
        }
        return object("dialogueQuestionAnswer", questions);
    }

    private static JsonObject node(String id, String title, String field, int fieldType, JsonArray children) {
        JsonObject node = new JsonObject();
        node.addProperty("id", id);
        node.addProperty("title", title);
        node.addProperty("field", field);
        node.addProperty("fieldType", fieldType);
        node.addProperty("selected", false);
        node.add("children", children);
        return node;
    }

    private JsonObject columns(JsonObject user) {
        JsonArray columns = new JsonArray();
        for (JsonElement c : content.getAsJsonArray("columns")) {
            JsonArray categoryData = new JsonArray();
            for (int id : ids(c.getAsJsonObject().getAsJsonArray("categories"))) {
                categoryData.add(category(id, user));
            }
            JsonObject column = object("name", c.getAsJsonObject().get("name"));
            column.add("categoryData", categoryData);
            columns.add(column);
        }
        return object("columnList", columns);
    }

    private JsonObject categories(JsonObject body, JsonObject user) {
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement c : content.getAsJsonArray("categories")) {
            all.add(category(c.getAsJsonObject().get("id").getAsInt(), user));
        }
        JsonObject result = slice(all, body);
        result.add("categoryData", result.remove("items"));
        return result;
    }

    private JsonObject category(int id, JsonObject user) {
        JsonObject source = categoryById(id);
        JsonObject category = new JsonObject();
        category.addProperty("id", id);
        category.add("name", source.get("name"));
        category.addProperty("helpfulNum", categoryHelpful(id));
        category.add("bgColor", source.get("bgColor"));
        category.addProperty("coverPicture", "");
        return category;
    }

    private JsonObject categoryArticles(JsonObject body, JsonObject user) {
        int id = num(body, "categoryId", 0);
        JsonObject source = categoryById(id);
        List<Integer> ids = new ArrayList<>();
        for (JsonElement a : content.getAsJsonArray("articles")) {
            if (a.getAsJsonObject().get("categoryId").getAsInt() == id) {
                ids.add(a.getAsJsonObject().get("id").getAsInt());
            }
        }
        JsonObject page = page(ids, body, user);
        page.addProperty("name", str(source, "name"));
        page.addProperty("description", str(source, "description"));
        page.addProperty("helpfulNum", categoryHelpful(id));
        return page;
    }

    private JsonObject helpCentre(JsonObject body, JsonObject user) {
        JsonObject help = content.getAsJsonObject("helpCenter");
        JsonObject page = page(ids(help.getAsJsonArray("articles")), body, user);
        page.add("name", help.get("name"));
        page.add("description", help.get("description"));
        return page;
    }

    private JsonObject articleDetail(int id, JsonObject user) {
        JsonObject a = article(id);
        if (a == null) {
            throw new Failure(404, "Article " + id + " not found");
        }
        String date = str(a, "date");
        JsonObject detail = new JsonObject();
        detail.addProperty("id", id);
        detail.add("categoryId", a.get("categoryId"));
        detail.add("isFreeToRead", a.get("isFreeToRead"));
        detail.addProperty("helpfulNum", helpfulNum(a));
        detail.addProperty("hasHelpfulRecord", has(list(user, "helpful"), id) ? 1 : 0);
        detail.add("title", a.get("title"));
        detail.addProperty("content", str(a, "text")
                + (a.has("paid") ? str(content, "paywallMarker") + str(a, "paid") : ""));
        detail.addProperty("references", str(a, "references"));
        detail.addProperty("createdAt", date);
        detail.addProperty("updatedAt", date);
        detail.addProperty("updatedTimestamp", LocalDate.parse(date).atStartOfDay().toEpochSecond(ZoneOffset.UTC));
        return detail;
    }

    /** Other articles of the same category. */
    private JsonObject alsoViewed(int id, JsonObject user) {
        JsonObject a = article(id);
        List<Integer> ids = new ArrayList<>();
        for (JsonElement other : content.getAsJsonArray("articles")) {
            JsonObject o = other.getAsJsonObject();
            if (a != null && o.get("id").getAsInt() != id && o.get("categoryId").equals(a.get("categoryId"))) {
                ids.add(o.get("id").getAsInt());
            }
        }
        return page(ids, new JsonObject(), user);
    }

    private JsonObject helpful(JsonObject body, JsonObject user) {
        int id = num(body, "articleId", 0);
        JsonArray marks = list(user, "helpful");
        if (article(id) == null) {
            throw new Failure(404, "Article " + id + " not found");
        }
        boolean on = "helpful".equals(str(body, "action"));
        if (on && !has(marks, id)) {
            marks.add(id);
        } else if (!on) {
            marks.remove(new JsonPrimitive(id));
        }
        return new JsonObject();
    }

    /** Articles carrying any of the comma-separated tags. */
    private List<Integer> byTag(String tags) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement a : content.getAsJsonArray("articles")) {
            List<String> own = List.of(str(a.getAsJsonObject(), "tags").split(","));
            for (String tag : tags.split(",")) {
                if (!tag.trim().isEmpty() && own.contains(tag.trim())) {
                    ids.add(a.getAsJsonObject().get("id").getAsInt());
                    break;
                }
            }
        }
        return ids;
    }

    private JsonObject messages(JsonObject body, JsonObject user) {
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement m : content.getAsJsonArray("messages")) {
            JsonObject message = m.getAsJsonObject().deepCopy();
            message.addProperty("haveRead", has(list(user, "readMessages"), message.get("id").getAsInt()));
            all.add(0, message);
        }
        JsonObject result = slice(all, body);
        result.add("messageList", result.remove("items"));
        return result;
    }

    private int unreadMessages(JsonObject user) {
        int unread = 0;
        for (JsonElement m : content.getAsJsonArray("messages")) {
            unread += has(list(user, "readMessages"), m.getAsJsonObject().get("id").getAsInt()) ? 0 : 1;
        }
        return unread;
    }

    /** messageIds is "3,7," — ids with a trailing comma. */
    private static JsonObject readMessages(JsonObject body, JsonObject user) {
        JsonArray read = list(user, "readMessages");
        for (String id : str(body, "messageIds").split(",")) {
            if (!id.trim().isEmpty() && !has(read, Integer.parseInt(id.trim()))) {
                read.add(Integer.parseInt(id.trim()));
            }
        }
        return new JsonObject();
    }

    /** {total, articles} for one page of the given article ids. */
    private JsonObject page(List<Integer> ids, JsonObject body, JsonObject user) {
        List<JsonElement> items = new ArrayList<>();
        for (int id : ids) {
            JsonObject a = article(id);
            if (a != null) {
                JsonObject item = new JsonObject();
                item.addProperty("articleId", id);
                item.add("title", a.get("title"));
                item.addProperty("helpfulNum", helpfulNum(a));
                item.add("isFreeToRead", a.get("isFreeToRead"));
                items.add(item);
            }
        }
        JsonObject result = slice(items, body);
        result.add("articles", result.remove("items"));
        return result;
    }

    /** pageNum is 1-based; without paging fields every item is returned. */
    private static JsonObject slice(List<JsonElement> all, JsonObject body) {
        int size = num(body, "pageSize", 0) > 0 ? num(body, "pageSize", 0) : Math.max(all.size(), 1);
        int from = Math.max(num(body, "pageNum", 1) - 1, 0) * size;
        JsonArray items = new JsonArray();
        for (int i = from; i < Math.min(from + size, all.size()); i++) {
            items.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", all.size());
        result.add("items", items);
        return result;
    }

    private JsonObject article(int id) {
        for (JsonElement a : content.getAsJsonArray("articles")) {
            if (a.getAsJsonObject().get("id").getAsInt() == id) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject categoryById(int id) {
        for (JsonElement c : content.getAsJsonArray("categories")) {
            if (c.getAsJsonObject().get("id").getAsInt() == id) {
                return c.getAsJsonObject();
            }
        }
        throw new Failure(404, "Category " + id + " not found");
    }

    /** The seed count plus every user's mark. */
    private int helpfulNum(JsonObject article) {
        int id = article.get("id").getAsInt();
        int count = article.get("helpfulNum").getAsInt();
        for (JsonObject user : users.values()) {
            count += user.has("helpful") && has(user.getAsJsonArray("helpful"), id) ? 1 : 0;
        }
        return count;
    }

    private int categoryHelpful(int categoryId) {
        int sum = 0;
        for (JsonElement a : content.getAsJsonArray("articles")) {
            if (a.getAsJsonObject().get("categoryId").getAsInt() == categoryId) {
                sum += helpfulNum(a.getAsJsonObject());
            }
        }
        return sum;
    }

    // ---- JSON helpers ----

    private static JsonObject object(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonArray list(JsonObject user, String key) {
        if (!user.has(key) || !user.get(key).isJsonArray()) {
            user.add(key, new JsonArray());
        }
        return user.getAsJsonArray(key);
    }

    private static boolean has(JsonArray array, int id) {
        return array.contains(new JsonPrimitive(id));
    }

    private static List<Integer> ids(JsonArray array) {
        List<Integer> ids = new ArrayList<>();
        array.forEach(e -> ids.add(e.getAsInt()));
        return ids;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String key, int fallback) {
        String value = str(o, key);
        return value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    private static final class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
