// Stand-in for the app's server, which can't be had (stubs/server): see the class comment.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * A stand-in for the app's server, written from the client's calls (me.alvovia.api,
 * me.alvovia.modle, com.net.connection); JDK only, data in memory for one run, loopback only.
 *
 * <pre>
 *   POST /api             the "cmd" API: form fields, or multipart with the file part "File"
 *   GET  /photo/&lt;key&gt;.jpg, /avatar/&lt;name&gt;.jpg   images at the URLs the API hands out
 *   POST /sms/uplink      the phone's side of the SMS gateway: fields from (sender number), text
 *   GET  /sms/downlink?number=N   texts the gateway sent to N (verification codes), oldest first
 *   POST /links           the operator's end: fields uid, title, url (creator optional) queue a
 *                         link that the user's next LoopGetReceivePhotoCount hands out once
 *   push socket           a second loopback port, see PushHub
 * </pre>
 * The app is pointed here by the system properties alvovia.api (= apiUrl()) and alvovia.push
 * (= pushAddress(), "host:port").
 * Start: {@code java -cp <classes> stubserver.StubServer [port [pushPort]]} (defaults 8080 and
 * port + 1; 0 picks free ports).
 */
public final class StubServer {
    private final HttpServer http;
    private final PushHub push;
    private final Backend backend;

    private StubServer(int port, int pushPort) throws IOException {
        push = new PushHub(pushPort);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        backend = new Backend("http://127.0.0.1:" + http.getAddress().getPort(), push);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> PushHub.daemon(r, "stub-http")));
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port, int pushPort) {
        try {
            return new StubServer(port, pushPort);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stub server", e);
        }
    }

    public String apiUrl() {
        return backend.apiUrl();
    }

    public String pushAddress() {
        return "127.0.0.1:" + push.port();
    }

    public String gatewayNumber() {
        return Backend.GATEWAY;
    }

    /** The phone's side: an uplink SMS from a number; returns the reply envelope (JSON). */
    public String uplinkSms(String fromNumber, String text) {
        return backend.uplink(fromNumber, text);
    }

    /** The operator's end: queues a link for the user uid; returns the reply envelope (JSON). */
    public String queueLink(String uid, String title, String url, String creator) {
        return backend.link(Map.of("uid", uid, "title", title, "url", url, "creator", creator));
    }

    /** The phone's side: the texts the gateway sent to a number, oldest first. */
    public List<String> smsTo(String number) {
        return backend.smsTo(number);
    }

    /** Mails the server sent (account_FindPwdService), oldest first. */
    public List<String> mailsTo(String email) {
        return backend.mailsTo(email);
    }

    /** Feedback received, each {uid, contents}. */
    public List<String[]> feedback() {
        return backend.feedback();
    }

    /** Crash logs received (interaction_ExceptionLog), each {uid, contents}. */
    public List<String[]> exceptionLogs() {
        return backend.exceptionLogs();
    }

    /** Offers a newer client version in the login replies from now on (tip null: none, the default). */
    public void offerUpgrade(String tip, String url, String version) {
        backend.offerUpgrade(tip, url, version);
    }

    /** How many calls of this cmd the API has handled. */
    public int requestCount(String cmd) {
        return backend.requestCount(cmd);
    }

    public void stop() {
        http.stop(0);
        try {
            push.close();
        } catch (IOException ignored) {
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.equals("/api") && method.equals("POST")) {
                Map<String, String> fields = new LinkedHashMap<>();
                Map<String, byte[]> files = new LinkedHashMap<>();
                byte[] body = Wire.readAll(ex.getRequestBody());
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (type.toLowerCase().startsWith("multipart/")) {
                    Wire.multipart(body, type, fields, files);
                } else {
                    fields = Wire.form(new String(body, StandardCharsets.UTF_8));
                }
                json(ex, backend.handle(fields, files));
            } else if (path.startsWith("/photo/") && method.equals("GET")) {
                image(ex, backend.photo(path.substring("/photo/".length())));
            } else if (path.startsWith("/avatar/") && method.equals("GET")) {
                image(ex, backend.avatar(path.substring("/avatar/".length())));
            } else if (path.equals("/sms/uplink") && method.equals("POST")) {
                Map<String, String> f = Wire.form(new String(Wire.readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
                json(ex, backend.uplink(f.get("from"), f.get("text")));
            } else if (path.equals("/sms/downlink") && method.equals("GET")) {
                String number = Wire.form(ex.getRequestURI().getRawQuery()).getOrDefault("number", "");
                json(ex, Wire.json(Wire.obj("status", 1, "description", "", "data", backend.smsTo(number))));
            } else if (path.equals("/links") && method.equals("POST")) {
                json(ex, backend.link(Wire.form(new String(Wire.readAll(ex.getRequestBody()), StandardCharsets.UTF_8))));
            } else {
                reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static void image(HttpExchange ex, byte[] bytes) throws IOException {
        if (bytes == null) {
            reply(ex, 404, "text/plain", "gone".getBytes(StandardCharsets.UTF_8));
        } else {
            reply(ex, 200, "image/jpeg", bytes);
        }
    }

    private static void json(HttpExchange ex, String text) throws IOException {
        reply(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int pushPort = args.length > 1 ? Integer.parseInt(args[1]) : (port == 0 ? 0 : port + 1);
        StubServer server = start(port, pushPort);
        System.out.println("stub server up: -Dalvovia.api=" + server.apiUrl() + " -Dalvovia.push=" + server.pushAddress()
                + " (SMS gateway number " + server.gatewayNumber() + ")");
        Object forever = new Object();
        synchronized (forever) {
            try {
                forever.wait();
            } catch (InterruptedException e) {
                server.stop();
            }
        }
    }
}
