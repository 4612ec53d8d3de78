package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import gnnt.MEBS.FrameWork.AppConfig;
import gnnt.MEBS.FrameWork.utils.PhoneMasker;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the maker's front server (the real one can't be had): a small JDK HTTP server that
 * answers the app's JSON protocols from its data file (server/data.json, copied per start, so
 * changes live as long as the server) and the request. Run it alone with main: it listens where
 * AppConfig.communicateUrl points.
 */
public class ServerStandIn {
    private static final Gson GSON = new Gson();

    private final JsonObject data;
    private final HttpServer http;
    private final AtomicLong ids = new AtomicLong(1000);
    private final Random random = new Random();
    /** logon user session id -> user */
    private final Map<Long, JsonObject> userSessions = new ConcurrentHashMap<Long, JsonObject>();
    /** session id (CheckPins) -> user */
    private final Map<Long, JsonObject> sessions = new ConcurrentHashMap<Long, JsonObject>();

    private ServerStandIn(int port) throws IOException {
        try (InputStreamReader in = new InputStreamReader(
                ServerStandIn.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(in, JsonObject.class);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/front", exchange -> reply(exchange, answer(request(exchange))));
        http.createContext("/trade/", exchange -> reply(exchange,
                tradeLogon(request(exchange), exchange.getRequestURI().getPath().substring("/trade/".length()))));
        http.createContext("/images/", this::logo);
        http.start();
    }

    /** Starts a server on 127.0.0.1 at port (0: a free one). */
    public static ServerStandIn start(int port) throws IOException {
        return new ServerStandIn(port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The front server URL of this server. */
    public String getUrl() {
        return base() + "/front";
    }

    private String base() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ServerStandIn server = start(URI.create(AppConfig.communicateUrl).getPort());
        System.out.println("server stand-in at " + server.getUrl());
    }

    private JsonObject answer(JsonObject req) {
        switch (str(req, "name")) {
            case "Logon":
                return logon(req);
            case "CheckPins":
                return checkPins(req);
            case "Market":
                return markets(req);
            case "LogoutUser":
                return reply(result(userSessions.remove(num(req, "SESSIONID")) == null ? -1 : 0, "会话不存在"));
            case "QQLogin":
                return qqLogin(req);
            case "BindMarketInfo":
                return bindMarkets(req);
            case "UnBinding":
                return unbind(req);
            case "TradeServerInfo":
                return tradeServers(req);
            case "GetEncryptStr":
                return encryptStr(req);
            case "QueryQuoAndTradeRel":
                return quotationToTrade(req);
            case "QueryTradeAndQuoRel":
                return tradeToQuotation(req);
            case "QuotationServerInfo":
                return user(req) == null ? noSession()
                        : reply(result(0, ""), data.getAsJsonArray("quotationServers"));
            case "GetServerName":
                JsonObject named = result(0, "");
                named.addProperty("SERVERNAME", str(data, "serverName"));
                return reply(named);
            case "NoticeType":
                return user(req) == null ? noSession()
                        : reply(result(0, ""), data.getAsJsonArray("noticeTypes"));
            case "Notice":
                return notices(req);
            case "NewsMode":
                return user(req) == null ? noSession()
                        : reply(result(0, ""), data.getAsJsonArray("newsModes"));
            case "News":
                return news(req);
            case "IssueRank":
                return ranks("issueRanks", req);
            case "TimeBargainRank":
                return ranks("timeBargainRanks", req);
            default:
                return reply(result(-1, "未知的请求: " + str(req, "name")));
        }
    }

    private JsonObject logon(JsonObject req) {
        String id = str(req, "USERID");
        boolean byPhone = "2".equals(str(req, "LOGONTYPE"));
        if (byPhone) {
            id = PhoneMasker.unmaskPhone(id);
        }
        JsonObject user = find("users", byPhone ? "PHONE" : "USERID", id);
        if (user == null || !str(user, "PASSWORD").equals(str(req, "PASSWORD"))) {
            return reply(result(-1, "用户名或密码错误"));
        }
        long sessionID = ids.incrementAndGet();
        userSessions.put(sessionID, user);
        JsonObject result = userFields(result(sessionID, ""), user);
        result.addProperty("PINSCODE", str(user, "PINSCODE"));
        return reply(result);
    }

    private JsonObject checkPins(JsonObject req) {
        String pins = str(req, "PINSCODE");
        JsonObject user = pins.isEmpty() ? null : find("users", "PINSCODE", pins);
        if (user == null || user.has("PINSREVOKED")) {
            return reply(result(-1, "激活码无效"));
        }
        long sessionID = ids.incrementAndGet();
        sessions.put(sessionID, user);
        JsonObject result = userFields(result(sessionID, ""), user);
        result.addProperty("SOURCE", str(user, "SOURCE"));
        return reply(result);
    }

    private JsonObject markets(JsonObject req) {
        if (user(req) == null) {
            return noSession();
        }
        long since = num(req, "UPTIME");
        String marketID = str(req, "MARKETID");
        long upTime = since;
        JsonArray records = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("markets")) {
            JsonObject market = element.getAsJsonObject();
            long changed = num(market, "UPTIME");
            upTime = Math.max(upTime, changed);
            if (changed > since && ("-1".equals(marketID) || str(market, "ID").equals(marketID))) {
                JsonObject record = market.deepCopy();
                record.addProperty("MURL", base() + str(market, "MURL"));
                record.addProperty("AURL", base() + str(market, "AURL"));
                records.add(record);
            }
        }
        JsonObject result = result(0, "");
        result.addProperty("UPTIME", String.valueOf(upTime));
        return reply(result, records);
    }

    private JsonObject qqLogin(JsonObject req) {
        JsonObject user = find("users", "QQOPENID", str(req, "OPENID"));
        if (user == null) {
            return reply(result(-1, "该QQ账号未绑定用户"));
        }
        JsonObject result = result(0, "");
        result.addProperty("PINSCODE", str(user, "PINSCODE"));
        return reply(result);
    }

    /** STATUS 1: the user's markets of the trade model (signed); 2: the model's other markets. */
    private JsonObject bindMarkets(JsonObject req) {
        JsonObject user = user(req);
        if (user == null) {
            return noSession();
        }
        String model = str(req, "TRADEMODELID");
        JsonArray records = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("markets")) {
            String marketID = str(element.getAsJsonObject(), "ID");
            JsonObject binding = binding(user, marketID, model);
            if (element.getAsJsonObject().getAsJsonArray("TRADEMODELS").contains(new JsonPrimitive(model))
                    && (binding != null) == "1".equals(str(req, "STATUS"))) {
                JsonObject record = new JsonObject();
                record.addProperty("MARKETID", marketID);
                record.addProperty("TRADERID", binding == null ? "" : str(binding, "TRADERID"));
                records.add(record);
            }
        }
        return reply(result(0, ""), records);
    }

    private JsonObject unbind(JsonObject req) {
        JsonObject user = user(req);
        if (user == null) {
            return noSession();
        }
        boolean removed = false;
        for (JsonObject binding; (binding = binding(user, str(req, "MARKETID"), null)) != null; removed = true) {
            data.getAsJsonArray("bindings").remove(binding);
        }
        return reply(result(removed ? 0 : -1, "未绑定该市场"));
    }

    /** The trade servers of a trade model and market, each with its trade URL on this server. */
    private JsonObject tradeServers(JsonObject req) {
        if (user(req) == null) {
            return noSession();
        }
        JsonArray records = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("tradeServers")) {
            JsonObject server = element.getAsJsonObject();
            if (str(server, "MARKETID").equals(str(req, "MARKETID"))
                    && str(server, "TRADEMODELID").equals(str(req, "TRADEMODELID"))) {
                JsonObject record = new JsonObject();
                record.addProperty("TRADENAME", str(server, "TRADENAME"));
                record.addProperty("TRADEURL", base() + "/trade/" + str(server, "MARKETID"));
                records.add(record);
            }
        }
        return reply(result(0, ""), records);
    }

    private JsonObject encryptStr(JsonObject req) {
        if (user(req) == null) {
            return noSession();
        }
        JsonObject result = result(0, "");
        result.addProperty("ENCRYPTIN", encrypt(str(req, "MARKETID"), str(req, "PASSWORD")));
        return reply(result);
    }

    private static String encrypt(String marketID, String password) {
        return Integer.toHexString((marketID + ":" + password).hashCode());
    }

    /** The trade server of one market: trader id and password, and ICD made by GetEncryptStr. */
    private JsonObject tradeLogon(JsonObject req, String marketID) {
        JsonObject binding = null;
        for (JsonElement element : data.getAsJsonArray("bindings")) {
            JsonObject candidate = element.getAsJsonObject();
            if (str(candidate, "MARKETID").equals(marketID) && str(candidate, "TRADERID").equals(str(req, "USERID"))) {
                binding = candidate;
            }
        }
        if (binding == null || !str(binding, "TRADEPASSWORD").equals(str(req, "PASSWORD"))
                || !encrypt(marketID, str(req, "PASSWORD")).equals(str(req, "ICD"))) {
            return reply(result(-1, "交易员代码或密码错误"));
        }
        JsonObject result = result(ids.incrementAndGet(), "");
        result.addProperty("MODULE_ID", str(binding, "TRADEMODELID"));
        result.addProperty("RANDOM_KEY", Long.toHexString(random.nextLong()));
        result.addProperty("U", str(binding, "TRADERID"));
        result.addProperty("NAME", str(find("users", "USERID", str(binding, "USERID")), "NAME"));
        return reply(result);
    }

    /** A user's binding of a market (under the trade model, or any when model is null). */
    private JsonObject binding(JsonObject user, String marketID, String model) {
        for (JsonElement element : data.getAsJsonArray("bindings")) {
            JsonObject binding = element.getAsJsonObject();
            if (str(binding, "USERID").equals(str(user, "USERID")) && str(binding, "MARKETID").equals(marketID)
                    && (model == null || str(binding, "TRADEMODELID").equals(model))) {
                return binding;
            }
        }
        return null;
    }

    /** The market logos: logos/NAME.png of this folder. */
    private void logo(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().replaceAll(".*/", "");
        try (InputStream in = ServerStandIn.class.getResourceAsStream("logos/" + name)) {
            byte[] bytes = in == null ? new byte[0] : in.readAllBytes();
            exchange.sendResponseHeaders(in == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** The trade market of a quotation market, its trade model and whether the user signed it. */
    private JsonObject quotationToTrade(JsonObject req) {
        JsonObject user = user(req);
        if (user == null) {
            return noSession();
        }
        JsonObject market = find("markets", "HQI", str(req, "QUOTATIONID"));
        if (market == null || str(req, "QUOTATIONID").isEmpty()) {
            return reply(result(-1, "该行情没有对应的交易市场"));
        }
        JsonObject binding = binding(user, str(market, "ID"), null);
        JsonObject result = result(0, "");
        result.addProperty("MARKETID", str(market, "ID"));
        result.addProperty("TRADEMODELID", binding != null ? str(binding, "TRADEMODELID")
                : market.getAsJsonArray("TRADEMODELS").get(0).getAsString());
        result.addProperty("ISSIGN", binding != null ? "Y" : "N");
        return reply(result);
    }

    /** The quotation id of a trade market, per trade model. */
    private JsonObject tradeToQuotation(JsonObject req) {
        if (user(req) == null) {
            return noSession();
        }
        JsonObject market = find("markets", "ID", str(req, "MARKETID"));
        JsonArray records = new JsonArray();
        if (market != null && !str(market, "HQI").isEmpty()) {
            for (JsonElement model : market.getAsJsonArray("TRADEMODELS")) {
                JsonObject record = new JsonObject();
                record.add("TRADEMODELID", model);
                record.addProperty("QUOTATIONID", str(market, "HQI"));
                records.add(record);
            }
        }
        return reply(result(0, ""), records);
    }

    /** The notices of a market (-1: the platform's own), newest first. */
    private JsonObject notices(JsonObject req) {
        if (user(req) == null) {
            return noSession();
        }
        List<JsonElement> rows = new ArrayList<JsonElement>();
        for (JsonElement notice : data.getAsJsonArray("notices")) {
            if (str(notice.getAsJsonObject(), "MARKETID").equals(str(req, "MARKETID"))) {
                rows.add(notice);
            }
        }
        return reply(result(0, ""), newestFirst(rows));
    }

    /** The news of a section (MODEID, -1: any) whose title or content holds KEYWORD (when given), newest first. */
    private JsonObject news(JsonObject req) {
        if (user(req) == null) {
            return noSession();
        }
        String mode = str(req, "MODEID");
        String keyword = str(req, "KEYWORD");
        List<JsonElement> rows = new ArrayList<JsonElement>();
        for (JsonElement element : data.getAsJsonArray("news")) {
            JsonObject item = element.getAsJsonObject();
            if (("-1".equals(mode) || str(item, "MODEID").equals(mode))
                    && (str(item, "TITLE") + str(item, "CONTENT")).contains(keyword)) {
                rows.add(item);
            }
        }
        return reply(result(0, ""), newestFirst(rows));
    }

    private static JsonArray newestFirst(List<JsonElement> rows) {
        rows.sort(Comparator.comparing((JsonElement row) -> str(row.getAsJsonObject(), "TIME")).reversed());
        JsonArray records = new JsonArray();
        rows.forEach(records::add);
        return records;
    }

    /** The top COUNT markets of a rank table, by money. */
    private JsonObject ranks(String table, JsonObject req) {
        List<JsonElement> rows = new ArrayList<JsonElement>(data.getAsJsonArray(table).asList());
        rows.sort(Comparator.comparingDouble((JsonElement row) -> Double.parseDouble(str(row.getAsJsonObject(), "M"))).reversed());
        JsonArray records = new JsonArray();
        rows.stream().limit(num(req, "COUNT")).forEach(records::add);
        return reply(result(0, ""), records);
    }

    private static JsonObject noSession() {
        return reply(result(-1, "会话无效,请重新登录"));
    }

    /** The user of the request's session, when its pins code matches. */
    private JsonObject user(JsonObject req) {
        JsonObject user = sessions.get(num(req, "SESSIONID"));
        return user != null && str(user, "PINSCODE").equals(str(req, "PINSCODE")) ? user : null;
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonElement element : data.getAsJsonArray(table)) {
            if (str(element.getAsJsonObject(), key).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject userFields(JsonObject result, JsonObject user) {
        for (String key : new String[] {"USERID", "NAME", "PHONE", "MAIL"}) {
            result.addProperty(key, str(user, key));
        }
        return result;
    }

    private static JsonObject result(long retCode, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("RETCODE", String.valueOf(retCode));
        result.addProperty("MESSAGE", retCode < 0 ? message : "");
        return result;
    }

    private static JsonObject reply(JsonObject result) {
        JsonObject reply = new JsonObject();
        reply.add("RESULT", result);
        return reply;
    }

    private static JsonObject reply(JsonObject result, JsonArray records) {
        JsonObject list = new JsonObject();
        list.add("REC", records);
        JsonObject reply = reply(result);
        reply.add("RESULTLIST", list);
        return reply;
    }

    static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static long num(JsonObject object, String key) {
        try {
            return Long.parseLong(str(object, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject request(HttpExchange exchange) throws IOException {
        try (InputStreamReader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonObject req = GSON.fromJson(in, JsonObject.class);
            return req == null ? new JsonObject() : req;
        }
    }

    private static void reply(HttpExchange exchange, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
