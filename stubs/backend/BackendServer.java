/*
 * Stand-in for the app's backend server (the hosts api.social-app.example, backend.example,
 * files.example and the others in the code are placeholders for this one server, which cannot be had).
 * A small working replacement: it keeps its data in memory and answers on the request's path alone.
 * The phone reaches it through the JVM's http.proxyHost/http.proxyPort settings.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer implements HttpHandler {

    /** One request: its path's last segment, its form fields and its raw body. */
    public static class Request {
        public String path;
        public Map<String, String> params = new HashMap<String, String>();
        public byte[] body;
        public HttpExchange exchange;

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int getInt(String name) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /** Answers one path; returns the body (String or byte[]), or null when it wrote the answer itself. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private final Map<String, Handler> handlers = new HashMap<String, Handler>();
    private HttpServer http;
    public final Accounts accounts = new Accounts(this);
    public final Posts posts = new Posts(this);
    public final Tribes tribes = new Tribes(this);
    public final Messages messages = new Messages(this);
    public final Files files = new Files(this);
    public final People people = new People(this);
    public final Chat chat = new Chat(this);
    public final Downloads downloads = new Downloads(this);
    public final FileSends fileSends = new FileSends(this);
    public final Notices notices = new Notices(this);

    public BackendServer() {
        // each area registers its paths here
    }

    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** Starts on the given port (0 = a free one) of the loopback address; returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    public void handle(HttpExchange ex) throws IOException {
        Request req = new Request();
        req.exchange = ex;
        String path = ex.getRequestURI().getPath();
        req.path = path.substring(path.lastIndexOf('/') + 1);
        req.body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/")) {
            parseForm(new String(req.body, "UTF-8"), req.params);
        }
        if (ex.getRequestURI().getRawQuery() != null) {
            parseForm(ex.getRequestURI().getRawQuery(), req.params);
        }
        Handler h = handlers.get(req.path);
        Object answer;
        try {
            answer = h == null ? "" : h.handle(req);
        } catch (Exception e) {
            e.printStackTrace();
            answer = "";
        }
        if (answer != null) {
            reply(ex, answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes("UTF-8"));
        }
    }

    /** When set, answers carry no Content-Length and come in two pieces, as a streaming server sends them. */
    public static volatile boolean chunked;

    public static void reply(HttpExchange ex, byte[] data) throws IOException {
        OutputStream out = ex.getResponseBody();
        if (chunked && data.length > 0) {
            ex.sendResponseHeaders(200, 0);
            out.write(data, 0, data.length / 2);
            out.flush();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // send the rest now
            }
            out.write(data, data.length / 2, data.length - data.length / 2);
        } else {
            ex.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
            out.write(data);
        }
        out.close();
    }

    /** Lenient form parsing: split on '&', then on the first '='; bad escapes are kept as they are. */
    static void parseForm(String body, Map<String, String> into) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value.replace("+", "%2B"), "UTF-8");
            } catch (Exception e) {
                // keep the raw value
            }
            into.put(pair.substring(0, eq), value);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = new BackendServer();
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Backend replacement listening on 127.0.0.1:" + port);
        if (Chat.installed()) {
            server.chat.start();
            System.out.println("Prosody (chat) on 127.0.0.1:" + server.chat.c2sPort);
        }
    }
}
