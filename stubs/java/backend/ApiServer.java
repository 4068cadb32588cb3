/*
 * Replacement for the app's API server, which can't be had: a small HTTP server on this machine, at
 * Api.BASE_URL, in the app's own JVM. The form field API picks the call:
 * - client/member/msg/inform keeps a report (content and mobile from the data JSON, the files
 *   photo0, photo1, …) in a folder of its own under REPORTS;
 * - magic/getpayments answers each payment method's status and reason from backend/payments.json.
 */
package backend;

import com.dorronor.common.utils.Api;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.Okio;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {

    /**
     * The kept reports, one folder each with report.json and its photos.
     */
    public static final File REPORTS = new File(System.getProperty("java.io.tmpdir"), "waimai-reports");
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server == null) {
            URI uri = URI.create(Api.BASE_URL);
            server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
            server.createContext(uri.getPath(), ApiServer::handle);
            server.start();
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        BufferedSource body = Okio.buffer(Okio.source(exchange.getRequestBody()));
        if (type != null && type.startsWith("multipart/")) {
            MultipartReader reader = new MultipartReader(ResponseBody.create(body, MediaType.get(type), -1));
            for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
                String disposition = part.headers().get("Content-Disposition");
                Matcher name = NAME.matcher(disposition);
                name.find();
                if (disposition.contains("filename=")) {
                    files.put(name.group(1), part.body().readByteArray());
                } else {
                    fields.put(name.group(1), part.body().readUtf8());
                }
            }
        } else {
            HttpUrl form = HttpUrl.get("http://form/?" + body.readUtf8());
            form.queryParameterNames().forEach(name -> fields.put(name, form.queryParameter(name)));
        }
        String api = fields.get("API");
        JsonObject answer = "client/member/msg/inform".equals(api) ? inform(fields, files)
                : "magic/getpayments".equals(api) ? payments()
                : answer("1", "unknown API: " + api);
        byte[] bytes = answer.toString().getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static JsonObject inform(Map<String, String> fields, Map<String, byte[]> files) throws IOException {
        JsonObject data = JsonParser.parseString(fields.getOrDefault("data", "{}")).getAsJsonObject();
        for (String key : new String[]{"content", "mobile"}) {
            if (!data.has(key) || data.get(key).getAsString().isEmpty()) {
                return answer("1", "missing " + key);
            }
        }
        File dir = new File(REPORTS, String.valueOf(System.nanoTime()));
        dir.mkdirs();
        Files.write(new File(dir, "report.json").toPath(), data.toString().getBytes(UTF_8));
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            Files.write(new File(dir, file.getKey()).toPath(), file.getValue());
        }
        return answer("0", "success");
    }

    private static JsonObject payments() throws IOException {
        JsonObject answer = answer("0", "success");
        try (InputStreamReader settings = new InputStreamReader(
                ApiServer.class.getResourceAsStream("/backend/payments.json"), UTF_8)) {
            answer.add("data", JsonParser.parseReader(settings));
        }
        return answer;
    }

    private static JsonObject answer(String error, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        answer.addProperty("message", message);
        return answer;
    }
}
