/*
 * Part of the stand-in for the app's backend server (see BackendServer): the JHBServlet, a BOSH connection
 * manager in front of the chat server. The chat server is Debian's Prosody (stubs/prosody): start() runs it
 * on free loopback ports for this run, POST /JHBServlet is forwarded to its BOSH endpoint, and register()
 * makes an app user's chat account (user id as the account, the app password).
 */
package backend;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

public class Chat {

    public static final String DOMAIN = "api.social-app.example";
    static final String DIR = System.getProperty("dalrerio.prosody.dir", "stubs/prosody");
    final BackendServer server;
    Process prosody;
    File data;
    public int c2sPort;
    int httpPort;

    public Chat(BackendServer server) {
        this.server = server;
        server.on("JHBServlet", r -> {
            if (httpPort == 0) {
                return "<body type='terminate' condition='remote-connection-failed' xmlns='http://jabber.org/protocol/httpbind'/>";
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + httpPort + "/http-bind").openConnection(Proxy.NO_PROXY);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(r.body);
            }
            return BackendServer.readAll(c.getInputStream());
        });
    }

    /** True if the prosody binary is on the PATH (CI installs it; tests skip without it). */
    public static boolean installed() {
        for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
            if (new File(dir, "prosody").canExecute()) {
                return true;
            }
        }
        return false;
    }

    /** Starts Prosody (stubs/prosody/start.sh) with data in target/prosody-PORT; waits until it listens. */
    public synchronized void start() throws Exception {
        if (prosody != null) {
            return;
        }
        c2sPort = freePort();
        int http = freePort();
        data = new File("target/prosody-" + http).getAbsoluteFile();
        data.mkdirs();
        prosody = new ProcessBuilder("sh", DIR + "/start.sh", data.getPath(), "" + c2sPort, "" + http)
                .redirectErrorStream(true).redirectOutput(new File(data, "console.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(prosody::destroy));
        for (int i = 0; ; i++) {
            try (Socket s = new Socket("127.0.0.1", http)) {
                break;
            } catch (Exception e) {
                if (i == 100 || !prosody.isAlive()) {
                    throw new IllegalStateException("Prosody did not start, see " + data + "/console.log");
                }
                Thread.sleep(100);
            }
        }
        httpPort = http;
        synchronized (server.accounts) {
            for (Accounts.User u : server.accounts.users.values()) {
                register(u.id, u.password);
            }
        }
    }

    /** Makes the chat account of an app user (prosodyctl register); nothing while Prosody is not running. */
    public synchronized void register(int userID, String password) throws Exception {
        if (prosody != null) {
            ProcessBuilder b = new ProcessBuilder("prosodyctl", "--config", new File(DIR, "prosody.cfg.lua").getAbsolutePath(),
                    "register", "" + userID, DOMAIN, password).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(new File(data, "register.log")));
            b.environment().put("PROSODY_DATA", data.getPath());
            b.environment().put("PROSODY_C2S_PORT", "" + c2sPort);
            b.environment().put("PROSODY_HTTP_PORT", "" + httpPort);
            b.start().waitFor();
        }
    }

    static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }
}
