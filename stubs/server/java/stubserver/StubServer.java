// Stand-in for the app's backend (users, reports, selection lists, places) and its translation server.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One JDK HTTP server on loopback. State is kept in memory; the selection lists, places and
 * translations are read from the data folder (system property "stubserver.data", default
 * stubs/server/data, relative to the working directory). Answers are JSON {"data": ...}, errors
 * {"error": ...} with a 4xx code.
 * Alone: java -cp gson.jar stubs/server/java/stubserver/StubServer.java [port]
 */
public class StubServer {

    private static final String API = "/api/";
    private static final String TRANSLATION = API + "translation/segment/default/platform/2/language/";
    private static final String[] REPORT_FIELDS = {"pre_report_id", "basis_id", "context_id", "expose_id", "address", "date_time"};

    private final HttpServer mServer;
    private final Path mData;
    private final Gson mGson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).disableHtmlEscaping().create();
    private boolean mVerbose = false;

    private int mUsers = 0;
    private int mPreReports = 0;
    private final List<Map<String, Object>> mReports = new ArrayList<>();
    private final List<Map<String, Object>> mSmallReports = new ArrayList<>();

    private StubServer(int port) throws IOException {
        mData = Paths.get(System.getProperty("stubserver.data", "stubs/server/data"));
        if (!Files.isDirectory(mData)) throw new IOException("no data folder at " + mData.toAbsolutePath());
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
    }

    /**
     * @param port the port, or 0 for a free one
     * @throws UncheckedIOException when the port is taken or the data folder is missing
     */
    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            server.mServer.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        mServer.stop(0);
    }

    public String baseUrl() {
        return "http://" + mServer.getAddress().getAddress().getHostAddress() + ":" + mServer.getAddress().getPort() + API;
    }

    public String translationUrl() {
        return "http://" + mServer.getAddress().getAddress().getHostAddress() + ":" + mServer.getAddress().getPort() + TRANSLATION;
    }

    public synchronized int userCount() {
        return mUsers;
    }

    public synchronized int preReportCount() {
        return mPreReports;
    }

    public synchronized List<Map<String, Object>> reports() {
        return copy(mReports);
    }

    public synchronized List<Map<String, Object>> smallReports() {
        return copy(mSmallReports);
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.mVerbose = true;
        System.out.println("Stub server: " + server.baseUrl() + " and " + server.translationUrl() + "{locale}");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        Object answer;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            answer = Collections.singletonMap("data", answer(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    query(exchange.getRequestURI().getRawQuery()), body));
        } catch (HttpError e) {
            code = e.mCode;
            answer = Collections.singletonMap("error", e.getMessage());
        } catch (IOException | RuntimeException e) {
            code = 500;
            answer = Collections.singletonMap("error", String.valueOf(e));
        }
        byte[] out = mGson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        if (mVerbose) System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + code);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Object answer(String method, String path, Map<String, String> query, String body) throws HttpError, IOException {
        if (path.startsWith(TRANSLATION)) {
            expect(method, "GET");
            String language = language(path.substring(TRANSLATION.length()));
            Path file = mData.resolve("translation-" + language + ".json");
            if (language.isEmpty() || !Files.isRegularFile(file)) throw new HttpError(404, "no translation for " + path.substring(TRANSLATION.length()));
            return read(file);
        }
        if (!path.startsWith(API)) throw new HttpError(404, "unknown path " + path);
        String route = path.substring(API.length());
        if (route.startsWith("reports/")) {
            expect(method, "PATCH");
            return patchReport(route.substring("reports/".length()), json(body));
        }
        switch (route) {
            case "user":
                expect(method, "POST");
                return id(++mUsers);
            case "user_count":
                expect(method, "GET");
                return count(mUsers);
            case "pre_report":
                expect(method, "POST");
                json(body);
                return id(++mPreReports);
            case "report":
                expect(method, "POST");
                return postReport(json(body));
            case "small_report":
                expect(method, "POST");
                Map<String, Object> smallReport = json(body);
                smallReport.put("id", mSmallReports.size() + 1);
                mSmallReports.add(smallReport);
                return id(mSmallReports.size());
            case "count":
                expect(method, "GET");
                return count(mReports.size());
            case "settings":
                expect(method, "GET");
                return settings(query);
            case "bases":
                expect(method, "GET");
                return settings(query).getAsJsonObject().get("basis");
            case "contexts":
                expect(method, "GET");
                return settings(query).getAsJsonObject().get("contexts");
            case "exposes":
                expect(method, "GET");
                return settings(query).getAsJsonObject().get("exposes");
            case "places":
                expect(method, "GET");
                return read(mData.resolve("places.json"));
            default:
                throw new HttpError(404, "unknown path " + path);
        }
    }

    private Object postReport(Map<String, Object> report) throws HttpError {
        for (String field : REPORT_FIELDS) {
            Object value = report.get(field);
            if (value == null || value.toString().trim().isEmpty()) throw new HttpError(400, "missing " + field);
        }
        report.put("id", mReports.size() + 1);
        mReports.add(report);
        return id(mReports.size());
    }

    private Object patchReport(String idText, Map<String, Object> patch) throws HttpError {
        int id;
        try {
            id = Integer.parseInt(idText);
        } catch (NumberFormatException e) {
            throw new HttpError(404, "no report " + idText);
        }
        if (id < 1 || id > mReports.size()) throw new HttpError(404, "no report " + id);
        if (!patch.containsKey("description")) throw new HttpError(400, "missing description");
        mReports.get(id - 1).put("description", patch.get("description"));
        return id(id);
    }

    /**
     * The lists of the language in language_id ("da-DK", "en-US", ...); Danish when there are none
     * for it.
     */
    private JsonElement settings(Map<String, String> query) throws IOException {
        Path file = mData.resolve("settings-" + language(query.getOrDefault("language_id", "")) + ".json");
        return read(Files.isRegularFile(file) ? file : mData.resolve("settings-da.json"));
    }

    /**
     * The language part of a locale: "da-DK" and "da_DK" give "da".
     */
    private static String language(String locale) {
        String language = locale.split("[-_]")[0].toLowerCase();
        return language.matches("[a-z]*") ? language : "";
    }

    private JsonElement read(Path file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    private Map<String, Object> json(String body) throws HttpError {
        if (body.trim().isEmpty()) return new LinkedHashMap<>();
        try {
            Map<String, Object> map = mGson.fromJson(body, new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
            if (map == null) throw new HttpError(400, "body is not a JSON object");
            return map;
        } catch (JsonParseException e) {
            throw new HttpError(400, "body is not a JSON object");
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static void expect(String method, String expected) throws HttpError {
        if (!method.equals(expected)) throw new HttpError(405, method + " not allowed here");
    }

    private static Map<String, Object> id(int id) {
        return Collections.singletonMap("id", id);
    }

    private static Map<String, Object> count(int count) {
        return Collections.singletonMap("count", count);
    }

    private static List<Map<String, Object>> copy(List<Map<String, Object>> list) {
        List<Map<String, Object>> copy = new ArrayList<>();
        for (Map<String, Object> map : list) copy.add(new LinkedHashMap<>(map));
        return copy;
    }

    private static class HttpError extends Exception {
        final int mCode;

        HttpError(int code, String message) {
            super(message);
            mCode = code;
        }
    }
}
