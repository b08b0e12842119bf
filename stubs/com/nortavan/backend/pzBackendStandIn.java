/*
 * Stand-in for the festival's backend, which can't be had here: a small HTTP server on this machine
 * (127.0.0.1, JDK only) that does the backend's work for the calls the app makes, on the plain data
 * file festival.json beside this file.
 *
 *   /sync      the festival data (festival.json's "sync" member) in the JSON the update task reads
 *   /register  pzInfoManager's posts (form field "post" with its JSON): stores the device and
 *              user, friend ids and whatever else the post holds per installation hash; answers
 *              {"d_status", "u_status", "hash"}
 *   /gcm       the GCM registration post ("post" with reg_id): stores the token; answers {"status"}
 *   /gallery   the gallery upload (multipart: "post" and the PNG "image"): stores the image;
 *              answers {"status", "id"}
 *   /tickets   the ticket page (an HTML list of festival.json's "tickets") that the app's ticket
 *              button opens
 *   /radio     the radio stream: an endless WAV (8 kHz, 8-bit mono tone) sent in chunks, as a
 *              radio server sends its stream, until the listener hangs up
 *   /friends   pzFacebookFriendDialog's call ("access_token"): answers the app users among that
 *              user's friends as [{"usr_id", "usr_fb_id"}]. Facebook can't be asked here, so the
 *              token names a user of festival.json's "users" or one registered with that token.
 *
 * Start it on its own from the project root:
 *   javac -d target/backend-stand-in/classes stubs/com/nortavan/backend/*.java
 *   java -cp target/backend-stand-in/classes com.nortavan.backend.pzBackendStandIn [port] [data file]
 * Tests call start(port) and stop(). Stored tokens and images go to target/backend-stand-in/.
 */
package com.nortavan.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class pzBackendStandIn {
    public static final int DEFAULT_PORT = 8765;
    public static final String DATA_PATH = "stubs/com/nortavan/backend/festival.json";

    private static HttpServer server;
    private static File dataFile;
    private static File storeDir = new File("target/backend-stand-in");

    // App users: facebook id -> usr_id; friends per facebook id; access token -> facebook id
    private static final Map<String, Integer> users = new LinkedHashMap<>();
    private static final Map<String, List<String>> friends = new HashMap<>();
    private static final Map<String, String> tokens = new HashMap<>();
    // Installations by the hash handed out at their first post
    private static final Map<String, Map<String, Object>> installs = new HashMap<>();
    private static final List<String> gcmTokens = new ArrayList<>();
    private static int uploads = 0;

    public static void main(String[] args) throws IOException {
        if (args.length > 1)
            dataFile = new File(args[1]);
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Backend stand-in on http://127.0.0.1:" + port + "/ (sync, register, gcm, gallery, tickets, radio, friends)");
    }

    /**
     * Starts the server on 127.0.0.1 (port 0 takes a free one) and returns its port. A running
     * server is kept.
     */
    public static synchronized int start(int port) throws IOException {
        if (server != null)
            return server.getAddress().getPort();
        loadUsers();
        storeDir.mkdirs();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sync", new Handler() {
            Object answer(HttpExchange ex, Map<String, Object> form) throws IOException {
                return readData().get("sync");
            }
        });
        server.createContext("/register", new Handler() {
            Object answer(HttpExchange ex, Map<String, Object> form) {
                return register(post(form), (String) form.get("access_token"));
            }
        });
        server.createContext("/gcm", new Handler() {
            Object answer(HttpExchange ex, Map<String, Object> form) throws IOException {
                return registerGcm(post(form));
            }
        });
        server.createContext("/gallery", new Handler() {
            Object answer(HttpExchange ex, Map<String, Object> form) throws IOException {
                return storeImage(form);
            }
        });
        server.createContext("/friends", new Handler() {
            Object answer(HttpExchange ex, Map<String, Object> form) {
                return appFriends((String) form.get("access_token"));
            }
        });
        server.createContext("/tickets", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                StringBuilder page = new StringBuilder("<html><body><h1>Tickets</h1><ul>");
                for (Object o : (List<?>) readData().get("tickets")) {
                    Map<?, ?> ticket = (Map<?, ?>) o;
                    page.append("<li>").append(ticket.get("name")).append(": EUR ").append(ticket.get("price")).append("</li>");
                }
                byte[] reply = page.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                ex.sendResponseHeaders(200, reply.length);
                ex.getResponseBody().write(reply);
                ex.close();
            }
        });
        server.createContext("/radio", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                ex.getResponseHeaders().set("Content-Type", "audio/wav");
                ex.sendResponseHeaders(200, 0);
                try (OutputStream out = ex.getResponseBody()) {
                    // a WAV header whose sizes say "unknown", then a tone a tenth of a second at a time
                    out.write(new byte[]{'R', 'I', 'F', 'F', -1, -1, -1, -1, 'W', 'A', 'V', 'E', 'f', 'm', 't', ' ', 16, 0, 0, 0, 1, 0, 1, 0,
                            0x40, 0x1f, 0, 0, 0x40, 0x1f, 0, 0, 1, 0, 8, 0, 'd', 'a', 't', 'a', -1, -1, -1, -1});
                    byte[] chunk = new byte[800];
                    for (long sample = 0; ; Thread.sleep(100)) {
                        for (int i = 0; i < chunk.length; i++, sample++)
                            chunk[i] = (byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * sample / 8000));
                        out.write(chunk);
                        out.flush();
                    }
                } catch (IOException | InterruptedException hungUp) {
                    // the listener left or the server stops
                }
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The GCM tokens received so far, in order. */
    public static synchronized List<String> gcmTokens() {
        return new ArrayList<>(gcmTokens);
    }

    // ---- the backend's work ----

    private static synchronized Map<String, Object> register(Map<String, Object> post, String accessToken) {
        Map<String, Object> install = install(post);
        for (Map.Entry<String, Object> e : post.entrySet())
            if (!e.getKey().equals("hash"))
                install.put(e.getKey(), e.getValue());

        Object user = post.get("user");
        if (user instanceof Map && ((Map<?, ?>) user).get("fb_id") != null && !"0".equals(((Map<?, ?>) user).get("fb_id"))) {
            String fbId = (String) ((Map<?, ?>) user).get("fb_id");
            if (!users.containsKey(fbId))
                users.put(fbId, users.isEmpty() ? 1 : java.util.Collections.max(users.values()) + 1);
            install.put("fb_id", fbId);
            if (accessToken != null)
                tokens.put(accessToken, fbId);
        }
        // doRegisterFriends sends the chosen friends' facebook ids as one JSON text
        if (post.get("ids") instanceof String && install.get("fb_id") != null) {
            List<String> mine = friends.computeIfAbsent((String) install.get("fb_id"), k -> new ArrayList<>());
            for (Object id : (List<?>) new Json((String) post.get("ids")).value())
                if (!mine.contains(String.valueOf(id)))
                    mine.add(String.valueOf(id));
        }

        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("d_status", install.get("device") instanceof Map);
        answer.put("u_status", install.get("fb_id") != null);
        answer.put("hash", install.get("hash"));
        return answer;
    }

    private static synchronized Map<String, Object> registerGcm(Map<String, Object> post) throws IOException {
        Object token = post.get("reg_id");
        boolean ok = token instanceof String && !((String) token).isEmpty();
        if (ok) {
            install(post).put("reg_id", token);
            gcmTokens.add((String) token);
            Files.write(new File(storeDir, "gcm-tokens.txt").toPath(), (token + "\n").getBytes(StandardCharsets.UTF_8),
                    java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", ok);
        return answer;
    }

    private static synchronized Map<String, Object> storeImage(Map<String, Object> form) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        Object image = form.get("image");
        boolean ok = image instanceof byte[] && ((byte[]) image).length > 0;
        if (ok) {
            uploads++;
            try (OutputStream out = new FileOutputStream(new File(storeDir, "gallery-" + uploads + ".png"))) {
                out.write((byte[]) image);
            }
            Files.write(new File(storeDir, "gallery-" + uploads + ".json").toPath(),
                    Json.write(post(form)).getBytes(StandardCharsets.UTF_8));
            answer.put("id", uploads);
        }
        answer.put("status", ok);
        return answer;
    }

    private static synchronized List<Object> appFriends(String accessToken) {
        List<Object> answer = new ArrayList<>();
        String fbId = accessToken != null ? tokens.get(accessToken) : null;
        if (fbId != null && friends.get(fbId) != null) {
            for (String friend : friends.get(fbId)) {
                if (users.containsKey(friend)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("usr_id", users.get(friend));
                    row.put("usr_fb_id", friend);
                    answer.add(row);
                }
            }
        }
        return answer;
    }

    /** The installation a post belongs to, by its hash; a post without a known hash gets a new one. */
    private static Map<String, Object> install(Map<String, Object> post) {
        Map<String, Object> install = installs.get(post.get("hash"));
        if (install == null) {
            install = new HashMap<>();
            install.put("hash", UUID.randomUUID().toString().replace("-", ""));
            installs.put((String) install.get("hash"), install);
        }
        return install;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> post(Map<String, Object> form) {
        Object post = form.get("post");
        if (post instanceof byte[])
            post = new String((byte[]) post, StandardCharsets.UTF_8);
        Object json = post instanceof String ? new Json((String) post).value() : null;
        return json instanceof Map ? (Map<String, Object>) json : new HashMap<String, Object>();
    }

    // ---- the data file ----

    @SuppressWarnings("unchecked")
    private static Map<String, Object> readData() throws IOException {
        byte[] bytes;
        File file = dataFile != null ? dataFile : new File(DATA_PATH);
        if (file.exists()) {
            bytes = Files.readAllBytes(file.toPath());
        } else {
            InputStream in = pzBackendStandIn.class.getResourceAsStream("festival.json");
            if (in == null)
                throw new IOException("No data file: " + file.getAbsolutePath());
            bytes = readAll(in);
        }
        return (Map<String, Object>) new Json(new String(bytes, StandardCharsets.UTF_8)).value();
    }

    private static synchronized void loadUsers() throws IOException {
        users.clear();
        friends.clear();
        tokens.clear();
        for (Object o : (List<?>) readData().get("users")) {
            Map<?, ?> user = (Map<?, ?>) o;
            String fbId = (String) user.get("usr_fb_id");
            users.put(fbId, ((Number) user.get("usr_id")).intValue());
            tokens.put((String) user.get("token"), fbId);
            List<String> theirs = new ArrayList<>();
            for (Object f : (List<?>) user.get("friends"))
                theirs.add((String) f);
            friends.put(fbId, theirs);
        }
    }

    // ---- HTTP ----

    /** Reads the request's form (query, url-encoded or multipart body) and writes answer() as JSON. */
    private abstract static class Handler implements HttpHandler {
        abstract Object answer(HttpExchange ex, Map<String, Object> form) throws IOException;

        public void handle(HttpExchange ex) throws IOException {
            byte[] reply;
            int code = 200;
            try {
                Map<String, Object> form = new HashMap<>();
                parseUrlEncoded(ex.getRequestURI().getRawQuery(), form);
                byte[] body = readAll(ex.getRequestBody());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("multipart/form-data"))
                    parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).trim(), form);
                else
                    parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
                reply = Json.write(answer(ex, form)).getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                code = 500;
                reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", code == 200 ? "application/json; charset=utf-8" : "text/plain");
            ex.sendResponseHeaders(code, reply.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply);
            }
        }
    }

    private static void parseUrlEncoded(String text, Map<String, Object> form) throws IOException {
        if (text == null || text.isEmpty())
            return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Text parts become Strings, file parts (those with a filename) byte arrays. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, Object> form) {
        if (boundary.startsWith("\""))
            boundary = boundary.substring(1, boundary.length() - 1);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
                break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headersEnd);
            if (headersEnd < 0 || next < 0)
                break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = attribute(headers, "name");
            if (name != null)
                form.put(name, attribute(headers, "filename") != null ? content : new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf("; " + key + "=\"");
        if (at < 0)
            return null;
        int from = at + key.length() + 4;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++)
                if (data[i + j] != what[j])
                    continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0)
            out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }

    // ---- JSON (the JDK has none): objects keep their member order, which the update task follows ----

    static final class Json {
        private final String s;
        private int i;

        Json(String text) {
            s = text;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                skip();
                if (s.charAt(i) == '}') {
                    i++;
                    return map;
                }
                do {
                    skip();
                    String key = string();
                    skip();
                    i++; // ':'
                    map.put(key, value());
                    skip();
                } while (s.charAt(i++) == ',');
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == ']') {
                    i++;
                    return list;
                }
                do {
                    list.add(value());
                    skip();
                } while (s.charAt(i++) == ',');
                return list;
            }
            if (c == '"')
                return string();
            if (s.startsWith("true", i)) {
                i += 4;
                return Boolean.TRUE;
            }
            if (s.startsWith("false", i)) {
                i += 5;
                return Boolean.FALSE;
            }
            if (s.startsWith("null", i)) {
                i += 4;
                return null;
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0)
                i++;
            String number = s.substring(start, i);
            if (number.matches("-?\\d+"))
                return Long.parseLong(number);
            return Double.parseDouble(number);
        }

        private String string() {
            StringBuilder b = new StringBuilder();
            i++; // opening quote
            for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
                if (c == '\\') {
                    c = s.charAt(i++);
                    switch (c) {
                        case 'n': c = '\n'; break;
                        case 't': c = '\t'; break;
                        case 'r': c = '\r'; break;
                        case 'b': c = '\b'; break;
                        case 'f': c = '\f'; break;
                        case 'u': c = (char) Integer.parseInt(s.substring(i, i + 4), 16); i += 4; break;
                        default: break;
                    }
                }
                b.append(c);
            }
            return b.toString();
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i)))
                i++;
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(v, b);
            return b.toString();
        }

        private static void write(Object v, StringBuilder b) {
            if (v instanceof Map) {
                b.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    b.append(sep);
                    write(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                    sep = ",";
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                String sep = "";
                for (Object o : (List<?>) v) {
                    b.append(sep);
                    write(o, b);
                    sep = ",";
                }
                b.append(']');
            } else if (v instanceof String) {
                b.append('"');
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\')
                        b.append('\\').append(c);
                    else if (c == '\n')
                        b.append("\\n");
                    else if (c < 0x20)
                        b.append(String.format("\\u%04x", (int) c));
                    else
                        b.append(c);
                }
                b.append('"');
            } else {
                b.append(String.valueOf(v));
            }
        }
    }
}
