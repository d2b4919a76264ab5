// Stand-in for the app's backend, which can't be had: a plain JDK HTTP server answering from data files (see below).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend (JDK only). The app's HTTP reaches it as proxy-form requests through
 * http.proxyHost/http.proxyPort. Each request is answered with the file &lt;data&gt;/&lt;operation&gt;[.&lt;opera&gt;].json
 * (operation = requestmethod_opera, request_method, method, _method or fun, else the path's last segment),
 * else &lt;data&gt;/files/&lt;last segment&gt;, else 404; every request is recorded for the caller.
 * Run alone: java -cp target/test-classes stubserver.StubServer DATA_FOLDER [PORT]
 */
public final class StubServer {
    public static final class Part {
        public final String name, filename;
        public final long size;
        Part(String name, String filename, long size) { this.name = name; this.filename = filename; this.size = size; }
        @Override public String toString() { return name + "=" + filename + " (" + size + " bytes)"; }
    }

    public static final class Request {
        public final String method, host, path, operation, body;
        public final Map<String, List<String>> params = new LinkedHashMap<>();
        public final List<Part> parts = new ArrayList<>();
        Request(String method, String host, String path, String operation, String body) {
            this.method = method; this.host = host; this.path = path; this.operation = operation; this.body = body;
        }
        /** the first value of a parameter (query, form or multipart field), or null */
        public String param(String name) { List<String> v = params.get(name); return v == null ? null : v.get(0); }
        @Override public String toString() { return method + " " + host + path + " " + params + (parts.isEmpty() ? "" : " " + parts); }
    }

    private static final String[] OPERATION_KEYS = {"requestmethod_opera", "request_method", "method", "_method", "fun"};
    private static final String STOP_PATH = "/__stubserver/stop/" + ProcessHandle.current().pid(); // a direct request that frees the port, from this JVM only
    private static StubServer instance;

    private final HttpServer server;
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private volatile File data;
    private volatile boolean stopped;

    /** Starts the server once per class loader on port http.proxyPort (else 18089), or switches its data folder
     *  and clears its record. A server left on the port by another class loader (a second Robolectric sandbox) is stopped. */
    public static synchronized StubServer start(File data) throws IOException {
        if (instance == null || instance.stopped) instance = new StubServer(Integer.getInteger("http.proxyPort", 18089));
        instance.setData(data);
        instance.clear();
        return instance;
    }

    public StubServer(int port) throws IOException {
        HttpServer s = null;
        for (int tries = 0; s == null; tries++) {
            try {
                s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
            } catch (BindException e) {
                if (tries == 20) throw e;
                if (tries == 0) askToStop(port);
                try { Thread.sleep(100); } catch (InterruptedException ie) { throw e; }
            }
        }
        server = s;
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stubserver"); t.setDaemon(true); return t; }));
        server.start();
    }

    private static void askToStop(int port) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + STOP_PATH).openConnection(Proxy.NO_PROXY);
            c.getResponseCode();
            c.disconnect();
        } catch (IOException ignored) { // not ours: the bind fails again and reports it
        }
    }

    public void setData(File data) { this.data = data; }
    public File data() { return data; }
    public List<Request> requests() { return requests; }
    public void clear() { requests.clear(); }
    public int port() { return server.getAddress().getPort(); }
    public void stop() { stopped = true; server.stop(0); }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                if (STOP_PATH.equals(uri.getPath())) { send(ex, 200, "stopping".getBytes(), "text/plain"); new Thread(this::stop).start(); return; }
                if (uri.getPath().startsWith("/__stubserver/stop/")) { send(ex, 409, "held by another JVM".getBytes(), "text/plain"); return; }
                host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            }
            String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
            String last = path.substring(path.lastIndexOf('/') + 1);
            Map<String, List<String>> params = new LinkedHashMap<>();
            List<Part> parts = new ArrayList<>();
            parseForm(uri.getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = null;
            if (type.startsWith("application/x-www-form-urlencoded")) parseForm(new String(body, StandardCharsets.ISO_8859_1), params);
            else if (type.startsWith("multipart/form-data")) parseMultipart(body, type, params, parts);
            else if (body.length > 0) text = new String(body, StandardCharsets.UTF_8);
            String operation = null;
            for (String k : OPERATION_KEYS) if (operation == null && params.containsKey(k)) operation = params.get(k).get(0);
            if (operation == null) operation = URLDecoder.decode(last, StandardCharsets.UTF_8);
            Request r = new Request(ex.getRequestMethod(), host, path, operation, text);
            r.params.putAll(params);
            r.parts.addAll(parts);
            requests.add(r);

            List<File> answers = new ArrayList<>();
            List<String> opera = params.get("opera");
            if (opera != null) answers.add(file(data, operation + "." + opera.get(0) + ".json"));
            answers.add(file(data, operation + ".json"));
            answers.add(file(new File(data, "files"), URLDecoder.decode(last, StandardCharsets.UTF_8)));
            for (File f : answers) {
                if (f != null && f.isFile()) {
                    String n = f.getName(), ct = n.endsWith(".json") ? "application/json" : URLConnection.guessContentTypeFromName(n);
                    send(ex, 200, Files.readAllBytes(f.toPath()), ct == null ? "application/octet-stream" : ct);
                    return;
                }
            }
            send(ex, 404, ("no answer for " + operation).getBytes(StandardCharsets.UTF_8), "text/plain");
        } catch (RuntimeException e) {
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        } finally {
            ex.close();
        }
    }

    /** data/name, or null where the name could leave the folder */
    private static File file(File dir, String name) {
        return dir == null || name.isEmpty() || name.startsWith(".") || name.contains("/") || name.contains("\\") ? null : new File(dir, name);
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type.startsWith("text/") || type.endsWith("json") ? type + "; charset=utf-8" : type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static void add(Map<String, List<String>> params, String name, String value) {
        params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }

    private static void parseForm(String form, Map<String, List<String>> params) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            add(params, URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private static void parseMultipart(byte[] body, String type, Map<String, List<String>> params, List<Part> parts) {
        Matcher b = BOUNDARY.matcher(type);
        if (!b.find()) return;
        // ISO-8859-1 maps bytes 1:1 to chars, so offsets are byte offsets
        String all = new String(body, StandardCharsets.ISO_8859_1), delim = "--" + b.group(1);
        int at = all.indexOf(delim);
        while (at >= 0) {
            int start = at + delim.length();
            if (all.startsWith("--", start)) break;
            int next = all.indexOf("\r\n" + delim, start);
            if (next < 0) break;
            int headEnd = all.indexOf("\r\n\r\n", start);
            if (headEnd >= 0 && headEnd < next) {
                String head = all.substring(start, headEnd);
                Matcher n = NAME.matcher(head), f = FILENAME.matcher(head);
                String name = n.find() ? n.group(1) : "";
                int from = headEnd + 4;
                if (f.find()) parts.add(new Part(name, new String(f.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), next - from));
                else add(params, name, new String(body, from, next - from, StandardCharsets.UTF_8));
            }
            at = next + 2;
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("http.proxyPort", 18089));
        s.setData(new File(args[0]));
        System.out.println("stub server on 127.0.0.1:" + s.port() + ", data " + new File(args[0]).getAbsolutePath());
    }
}
