// Stand-in for the app's own web service: a plain HTTPS server on 127.0.0.1 that answers the paths of
// core/config/ApiEndpoints from an in-memory state (filled from a run's data file and from what the app
// sends), so the app's code runs on this machine. Not the real service; no framework, JDK + Gson only.
package stubserver;

import biz.drarenor.iwc.core.config.ApiEndpoints;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Start: {@code StubServer s = StubServer.start(0)} (port 0: the OS picks one) or
 * {@code start(port, dataFile)}; then {@code s.baseUrl()} is what the app's setting
 * (system property iwc.api.base / env IWC_API_BASE, or ApiEndpoints.setBaseUrl) must hold;
 * {@code s.stop()} ends it. The key store is stubs/server/server.p12 (password {@value #KEYSTORE_PASSWORD}),
 * found from the working directory upwards or through the system property stubserver.keystore.
 */
public class StubServer {

    public static final String KEYSTORE_PASSWORD = "stubserver";
    public static final String KEYSTORE_PROPERTY = "stubserver.keystore";
    public static final String DATA_PROPERTY = "stubserver.data";
    /** The port of the update download's fixed address (https://downloads.example/..., no port given). */
    private static final int DOWNLOAD_PORT = 443;

    /** One route: the ApiEndpoints field it serves, the method, whether a signed-in user is needed. */
    interface Handler {
        Reply handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final boolean open;
        final Handler handler;

        Route(String method, boolean open, Handler handler) {
            this.method = method;
            this.open = open;
            this.handler = handler;
        }
    }

    private final State state;
    private final Map<String, List<Route>> routes = new LinkedHashMap<>();
    private HttpsServer server;
    private HttpsServer downloads;
    private ExecutorService executor;

    private StubServer(State state) {
        this.state = state;
        new AccountApi(this, state);
        new GroupApi(this, state);
        new ServiceApi(this, state);
        new MarketApi(this, state);
        new ReportApi(this, state, new DataApi(this, state));
    }

    /** Starts with the data file stubs/server/data.json (or the one system property stubserver.data names). */
    public static StubServer start(int port) throws IOException {
        String data = System.getProperty(DATA_PROPERTY);
        File file = data != null ? new File(data) : find("stubs/server/data.json");
        return start(port, file == null ? null : file.toPath());
    }

    /** Starts with the given data file; null starts with an empty state. */
    public static StubServer start(int port, Path dataFile) throws IOException {
        State state = new State();
        if (dataFile != null) {
            state.load(dataFile);
        }
        StubServer stub = new StubServer(state);
        stub.listen(port);
        return stub;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer stub = args.length > 1 ? start(port, new File(args[1]).toPath()) : start(port);
        stub.state.log = true;
        System.out.println("Stand-in web service at " + stub.baseUrl());
        System.out.println("Set -D" + ApiEndpoints.BASE_URL_PROPERTY + "=" + stub.baseUrl()
                + " (or " + ApiEndpoints.BASE_URL_ENV + ")");
    }

    /** The base address to put in the app's setting, e.g. https://127.0.0.1:43211 */
    public String baseUrl() {
        return "https://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        if (downloads != null) {
            downloads.stop(0);
        }
        executor.shutdownNow();
    }

    /** The state, for tests that set a result or look at what the app sent. */
    public State state() {
        return state;
    }

    /** appVersion's answer: installed versionCode < min is a forced update, < max an optional one. */
    public void setAppVersion(int minVersion, int maxVersion, String maxVersionName) {
        state.setAppVersion(minVersion, maxVersion, maxVersionName);
    }

    /** Lifetime in seconds of the access tokens given from now on (expires_in). */
    public void setTokenLifetime(long seconds) {
        state.tokenLifetime = seconds;
    }

    /** Lets every access token given so far expire, so the app must refresh. */
    public void expireTokens() {
        state.expireTokens();
    }

    /** The last verification code this stand-in "sent" to a phone number or e-mail address. */
    public String lastCode(String to) {
        return state.lastCode(to);
    }

    /** Joins a social sign-in (platform "fb", "google", ... and its token) to an account; others are refused. */
    public void addSocialAccount(String platform, String token, String email) {
        state.socialAccounts.put(platform + ":" + token, State.key(email));
    }

    /** Puts a notification in an account's list (categoryId as NotificationMessage reads it, e.g. "003001"). */
    public void addNotification(String email, String categoryId, String content, String groupUuid) {
        state.notify(email, categoryId, content, groupUuid, groupUuid);
    }

    // ---- routing ----

    void route(String method, String endpoint, Handler handler) {
        add(method, endpoint, false, handler);
    }

    void open(String method, String endpoint, Handler handler) {
        add(method, endpoint, true, handler);
    }

    private void add(String method, String endpoint, boolean open, Handler handler) {
        String path = endpoint.startsWith("/") ? endpoint : pathOf(endpoint);
        routes.computeIfAbsent(path, k -> new ArrayList<>()).add(new Route(method, open, handler));
    }

    /** The path of an ApiEndpoints field (its value without the base address). */
    static String pathOf(String field) {
        try {
            Field f = ApiEndpoints.class.getField(field);
            if (!Modifier.isStatic(f.getModifiers()) || f.getType() != String.class) {
                throw new IllegalStateException("ApiEndpoints." + field + " is no path");
            }
            synchronized (ApiEndpoints.class) {
                return ((String) f.get(null)).substring(ApiEndpoints.getBaseUrl().length());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ApiEndpoints has no path " + field, e);
        }
    }

    private void listen(int port) throws IOException {
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            String ks = System.getProperty(KEYSTORE_PROPERTY);
            File file = ks != null ? new File(ks) : find("stubs/server/server.p12");
            if (file == null) {
                throw new IOException("stubs/server/server.p12 not found; set -D" + KEYSTORE_PROPERTY);
            }
            try (InputStream in = new FileInputStream(file)) {
                keyStore.load(in, KEYSTORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, KEYSTORE_PASSWORD.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            state.certificate = keyStore.getCertificate(keyStore.aliases().nextElement());
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("TLS set-up failed", e);
        }
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        // The update download's address has no port: the run's hosts file (stubs/server/hosts) points its host
        // name at this machine, and the stand-in answers there too, on 443, when that port is free to it.
        try {
            downloads = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), DOWNLOAD_PORT), 0);
            downloads.setHttpsConfigurator(server.getHttpsConfigurator());
            downloads.setExecutor(executor);
            downloads.createContext("/", this::serve);
            downloads.start();
        } catch (IOException e) {
            downloads = null;
        }
    }

    /** The file at this relative path, looked for from the working directory upwards. */
    static File find(String relative) {
        File dir = new File("").getAbsoluteFile();
        while (dir != null) {
            File f = new File(dir, relative);
            if (f.isFile()) {
                return f;
            }
            dir = dir.getParentFile();
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        Call call = null;
        try {
            call = new Call(exchange, baseUrl(), readAll(exchange.getRequestBody()));
            reply = dispatch(call);
        } catch (Reply.Fail fail) {
            reply = fail.reply;
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, "500");
        }
        if (state.log) {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.status);
        }
        send(exchange, call, reply);
    }

    private Reply dispatch(Call call) throws Exception {
        // The longest path that the request's path starts with (at a '/' boundary) answers it.
        String best = null;
        for (String path : routes.keySet()) {
            boolean match = call.path.equals(path) || call.path.equals(path + "/")
                    || call.path.startsWith(path.endsWith("/") ? path : path + "/");
            if (match && (best == null || path.length() > best.length())) {
                best = path;
            }
        }
        if (best == null) {
            return Reply.error(404, "404");
        }
        String rest = call.path.length() > best.length() ? call.path.substring(best.length()) : "";
        call.setRest(rest);
        Route route = null;
        for (Route r : routes.get(best)) {
            if (r.method.equals(call.method)) {
                route = r;
                break;
            }
        }
        if (route == null) {
            return Reply.error(405, "405");
        }
        call.user = state.userOf(call.bearer());
        if (!route.open && call.user == null) {
            return Reply.error(401, "401");
        }
        if (!route.open && state.clientId != null && call.header("Client") != null
                && !state.clientId.equals(call.header("Client"))) {
            return Reply.error(401, "401");
        }
        // One request at a time works on the state, so the app's parallel requests see it whole.
        synchronized (state) {
            return route.handler.handle(call);
        }
    }

    private static void send(HttpExchange exchange, Call call, Reply reply) throws IOException {
        byte[] body = reply.raw != null ? reply.raw
                : reply.body == null ? new byte[0] : reply.body.getBytes(StandardCharsets.UTF_8);
        // The app gunzips exactly when it asked with "Accept-Encoding: gzip" (ResponseUtils).
        String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (reply.raw == null && body.length > 0 && accept != null && accept.trim().equalsIgnoreCase("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                gz.write(body);
            }
            body = zipped.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static List<String> list(String... values) {
        return new ArrayList<>(Arrays.asList(values));
    }
}
