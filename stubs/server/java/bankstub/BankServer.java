// Bank back-end stand-in: the HTTP(S) server on ports 80 and 443 of the address the hosts file gives server.example that answers every path the app posts to.
package bankstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Forms: A {@code /ePay/<name>.do} (JSON or UTF-8 XML), B the same paths on the other placeholder
 * hosts, C {@code /AppPrj/<name>.do} (GBK XML). Besides the bank paths it serves merchant pictures,
 * the update package, the portal pages, the demo shop of the web-order job, and under /stub/ the
 * SMS outbox and captcha that a phone and an eye would read.
 */
public final class BankServer {

    static final Charset GBK = Charset.forName("GBK");
    private static HttpServer http;
    private static HttpsServer https;
    private static Bank bank;

    private BankServer() {
    }

    /** Runs the stand-in alone: {@code mvn -q test-compile && java -cp target/test-classes bankstub.BankServer}. */
    public static void main(String[] args) {
        start();
        System.out.println("bank stand-in on http://server.example:80 and https://server.example:443, data " + dir());
    }

    /**
     * Starts both listeners once. If the ports are already taken (for instance by a server started
     * from an earlier Robolectric sandbox of this JVM) that server is taken to be this one.
     */
    public static synchronized void start() {
        if (bank != null) return;
        try {
            bank = new Bank(dir().resolve("bank-data.txt"));
            // listens where the hosts file setting puts the placeholder hosts
            InetAddress host = InetAddress.getByName("server.example");
            http = HttpServer.create(new InetSocketAddress(host, 80), 50);
            https = HttpsServer.create(new InetSocketAddress(host, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            for (HttpServer s : new HttpServer[] {http, https}) {
                s.createContext("/", BankServer::exchange);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "bank-stand-in");
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
            }
        } catch (BindException e) {
            if (http != null) {
                http.stop(0);
            }
            System.out.println("bank stand-in: ports already bound, using the running server");
        } catch (Exception e) {
            bank = null;
            throw new IllegalStateException("bank stand-in did not start", e);
        }
    }

    /** The folder of the keystore and data file: -Dbankstub.dir, else stubs/server of this project. */
    static Path dir() {
        String set = System.getProperty("bankstub.dir");
        if (set != null) return Paths.get(set);
        try {
            Path classes = Paths.get(BankServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            Path candidate = classes.getParent().getParent().resolve("stubs/server");
            if (Files.isDirectory(candidate)) return candidate;
        } catch (Exception ignored) {
            // falls back to the working directory
        }
        return Paths.get("stubs/server");
    }

    private static SSLContext tls() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dir().resolve("server.p12"))) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** The last SMS text the stand-in sent to phone, read from the running server's outbox. */
    public static String lastSms(String phone) {
        return call("GET", "/stub/sms?phone=" + phone);
    }

    /** The code the last captcha image issued to this device shows. */
    public static String captcha(String imei) {
        return call("GET", "/stub/captcha?imei=" + imei);
    }

    /** Releases a client version: version.do then offers latest, and forces it below minimum. */
    public static void releaseVersion(String latest, String minimum) {
        call("POST", "/stub/version?latest=" + latest + "&minimum=" + minimum);
    }

    /** Where an access token came in over plain http since the last reset: one "host/path" a line. */
    public static String cleartext() {
        return call("GET", "/stub/cleartext");
    }

    /** Reloads the seed data: balances, records, sessions and codes start over. */
    public static void reset() {
        call("POST", "/stub/reset");
    }

    private static String call(String method, String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://server.example" + path).openConnection();
            c.setRequestMethod(method);
            if (c.getResponseCode() != 200) return null;
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One request: query and form fields together, in arrival order. */
    static final class Req {
        final String host;
        final String path;
        final boolean formC;
        final boolean tls;
        final Map<String, List<String>> params = new LinkedHashMap<>();

        Req(String host, String path, boolean tls) {
            this.host = host;
            this.path = path;
            this.formC = path.startsWith("/AppPrj/");
            this.tls = tls;
        }

        /** The first non-empty value of name, or "". */
        String p(String name) {
            for (String v : params.getOrDefault(name, List.of())) {
                if (v != null && !v.isEmpty()) return v;
            }
            return "";
        }

        void parse(String encoded, Charset cs) {
            if (encoded == null || encoded.isEmpty()) return;
            for (String pair : encoded.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), cs);
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), cs);
                params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }
    }

    /** One reply. */
    static final class Out {
        final int status;
        final String type;
        final byte[] body;

        Out(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Out text(int status, String type, String text) {
            return new Out(status, type + ";charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void exchange(HttpExchange ex) throws IOException {
        Out out;
        try {
            URI uri = ex.getRequestURI();
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            Req r = new Req(host.toLowerCase(), uri.getPath(), ex instanceof HttpsExchange);
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Charset cs = ct.toLowerCase().contains("charset=gbk") ? GBK : StandardCharsets.UTF_8;
            r.parse(uri.getRawQuery(), StandardCharsets.UTF_8);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                in.transferTo(body);
            }
            r.parse(body.toString(cs), cs);
            synchronized (BankServer.class) {
                out = bank.route(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = Out.text(500, "text/plain", String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.body);
        }
    }

    // ---- reply builders ----------------------------------------------------------------------

    /** An ordered map of the given key/value pairs. */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    /** {"head":{"stat","result"},"body":body} plus any top-level fields the caller reads there. */
    static Out json(String stat, String result, Map<String, Object> body, Map<String, Object> top) {
        Map<String, Object> root = m("head", m("stat", stat, "result", result));
        root.putAll(top);
        root.put("body", body);
        StringBuilder sb = new StringBuilder();
        json(sb, root);
        return Out.text(200, "application/json", sb.toString());
    }

    private static void json(StringBuilder sb, Object v) {
        if (v instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                sb.append(sep);
                json(sb, String.valueOf(e.getKey()));
                sb.append(':');
                json(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            String sep = "";
            for (Object o : (List<?>) v) {
                sb.append(sep);
                json(sb, o);
                sep = ",";
            }
            sb.append(']');
        } else if (v instanceof Boolean) {
            sb.append(v);
        } else {
            String s = v == null ? "" : v.toString();
            sb.append('"');
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
    }

    /**
     * XML reply. A String value is one element; a List is a run of elements of that name, or with
     * "container/item" as the key, items inside one container; a Map is an element of elements.
     * Form C is sent in GBK, forms A and B in UTF-8 (the app's HttpRequester reads UTF-8); the
     * declaration names GBK, which the JSON callers look for to spot session control.
     */
    static Out xml(Req r, Object... kv) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"GBK\"?><res>");
        for (int i = 0; i < kv.length; i += 2) {
            xml(sb, (String) kv[i], kv[i + 1]);
        }
        sb.append("</res>");
        Charset cs = r.formC ? GBK : StandardCharsets.UTF_8;
        return new Out(200, "text/xml;charset=" + cs.name(), sb.toString().getBytes(cs));
    }

    private static void xml(StringBuilder sb, String k, Object v) {
        if (v instanceof List) {
            int slash = k.indexOf('/');
            if (slash > 0) {
                sb.append('<').append(k, 0, slash).append('>');
            }
            for (Object o : (List<?>) v) {
                xml(sb, k.substring(slash + 1), o);
            }
            if (slash > 0) {
                sb.append("</").append(k, 0, slash).append('>');
            }
            return;
        }
        sb.append('<').append(k).append('>');
        if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                xml(sb, String.valueOf(e.getKey()), e.getValue());
            }
        } else {
            sb.append(String.valueOf(v == null ? "" : v).replace("&", "&amp;").replace("<", "&lt;")
                    .replace(">", "&gt;"));
        }
        sb.append("</").append(k).append('>');
    }

    /** Session control: 05 not logged in, 06 no key exchange (the card login asks for a new key). */
    static Out ctrl(Req r, String code, String desc) {
        return xml(r, "ctrl", code, "ctrlDesc", desc);
    }
}
