// Stand-in for the app's backend (api.example, courseware.example, learning.example); see the class comment.
package com.demo.hdks.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stands in for the app's backend: the API on api.example and the files on courseware.example and
 * learning.example. It keeps its state in memory, seeded from stubs/server/data.json on every
 * start, and serves files from stubs/server/files and the site page from stubs/server/static
 * (paths relative to the project root). A JVM reaches it through the standard proxy setting
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=port); requests are routed by Host header and path.
 * HTTPS goes through its second port (-Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=tlsPort): it
 * answers CONNECT, ends TLS with a self-signed certificate for the three hosts (made once with the
 * JDK's keytool into KEYSTORE, which the client names as javax.net.ssl.trustStore) and hands the
 * plain request on to the first port.
 */
public class StubServer implements HttpHandler {
    static final String DIR = "stubs/server/";
    static final String[][] TYPES = {{"single", "单选题"}, {"multiple", "多选题"},
            {"identifyimages", "识图题"}, {"judge", "判断题"}, {"completion", "填空题"},
            {"drawing", "绘图题"}, {"calculation", "计算题"}, {"glossary", "名词题"},
            {"shortanswer", "简答题"}, {"discuss", "论述题"}, {"essayquestion", "问答题"}};

    public static final String KEYSTORE = "target/stub-tls.p12", PASSWORD = "stub-tls";
    private static SSLContext sslContext;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ServerSocket tls;
    private final JsonObject data, course;
    private final Map<String, JsonObject> accounts = new HashMap<>(), chapters = new HashMap<>();
    private final Map<String, String> parents = new HashMap<>(), last = new HashMap<>(),
            avatars = new HashMap<>(), pushids = new HashMap<>();
    private final Map<String, long[]> watch = new HashMap<>();
    private final Map<String, Double> results = new HashMap<>();
    private final Set<String> collects = new HashSet<>();
    private final List<JsonObject> comments = new ArrayList<>();

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StubServer(int port) throws IOException {
        try (InputStreamReader r = new InputStreamReader(new FileInputStream(DIR + "data.json"), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(r).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            accounts.put(s(a, "userid"), a);
            if (a.has("collects")) {
                for (JsonElement c : a.getAsJsonArray("collects")) {
                    collects.add(s(a, "userid") + "|" + c.getAsString());
                }
            }
        }
        course = data.getAsJsonObject("course");
        for (JsonElement e : course.getAsJsonArray("comments")) {
            comments.add(e.getAsJsonObject());
        }
        for (JsonElement e : course.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            chapters.put(s(g, "viewid"), g);
            parents.put(s(g, "viewid"), s(g, "id"));
            for (JsonElement se : g.getAsJsonArray("sections")) {
                JsonObject sec = se.getAsJsonObject();
                sec.addProperty("pid", s(g, "id"));
                sec.addProperty("menuid", s(sec, "id"));
                chapters.put(s(sec, "id"), sec);
                parents.put(s(sec, "id"), s(g, "id"));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
        keystore();
        tls = new ServerSocket(port == 0 ? 0 : port + 1, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (!tls.isClosed()) {
                try {
                    Socket client = tls.accept();
                    daemon(() -> tunnel(client));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public int tlsPort() {
        return tls.getLocalPort();
    }

    public void stop() {
        server.stop(0);
        try {
            tls.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    /** Makes the keystore once, so that it exists before any client reads it as its trust store. */
    private static synchronized void keystore() throws IOException {
        if (!new File(KEYSTORE).isFile()) {
            new File(KEYSTORE).getParentFile().mkdirs();
            try {
                new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "stub",
                        "-keyalg", "RSA", "-validity", "3650", "-dname", "CN=learning.example",
                        "-ext", "SAN=dns:learning.example,dns:api.example,dns:courseware.example",
                        "-keystore", KEYSTORE, "-storetype", "PKCS12", "-storepass", PASSWORD)
                        .inheritIO().start().waitFor();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
    }

    private static synchronized SSLContext tlsContext() throws Exception {
        if (sslContext == null) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(KEYSTORE)) {
                keys.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD.toCharArray());
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(kmf.getKeyManagers(), null, null);
        }
        return sslContext;
    }

    /** Answers one CONNECT, ends TLS inside the tunnel and pipes the plain bytes to the HTTP port. */
    private void tunnel(Socket client) {
        try {
            InputStream in = client.getInputStream();
            for (int last = 0; last != 0x0d0a0d0a; ) {
                int b = in.read();
                if (b < 0) {
                    client.close();
                    return;
                }
                last = last << 8 | b;
            }
            SSLContext context = tlsContext();
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket secure = (SSLSocket) context.getSocketFactory().createSocket(client, null, client.getPort(), true);
            secure.setUseClientMode(false);
            Socket plain = new Socket(InetAddress.getLoopbackAddress(), port());
            daemon(() -> pipe(secure, plain));
            pipe(plain, secure);
        } catch (Exception e) {
            System.err.println("stub TLS tunnel: " + e);
        }
    }

    private static void pipe(Socket from, Socket to) {
        try (Socket a = from; Socket b = to) {
            byte[] buf = new byte[8192];
            for (int n; (n = a.getInputStream().read(buf)) > 0; ) {
                b.getOutputStream().write(buf, 0, n);
            }
        } catch (IOException e) {
            // one side closed: the tunnel ends
        }
    }

    /** The push id saved for the user, or null. */
    public String pushid(String userid) {
        return pushids.get(userid);
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server on 127.0.0.1:" + s.port() + ". Point a JVM at it with"
                + " -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + " -Dhttps.proxyHost=127.0.0.1"
                + " -Dhttps.proxyPort=" + s.tlsPort() + " -Djavax.net.ssl.trustStore=" + KEYSTORE
                + " -Djavax.net.ssl.trustStorePassword=" + PASSWORD);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"))
                    .replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            String path = ex.getRequestURI().getPath();
            File f = new File(DIR + path).getCanonicalFile();
            if (host.equals("api.example")) {
                JsonObject out = new JsonObject();
                try {
                    JsonElement d = api(path, body(ex));
                    out.addProperty("code", 200);
                    out.addProperty("message", "成功");
                    out.add("data", d);
                } catch (Fail e) {
                    out.addProperty("code", e.code);
                    out.addProperty("message", e.getMessage());
                } catch (RuntimeException e) {
                    out.addProperty("code", 500);
                    out.addProperty("message", "服务器错误：" + e);
                }
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
            } else if ((host.equals("courseware.example") || host.equals("learning.example"))
                    && ex.getRequestMethod().equals("GET") && f.isFile()
                    && (f.getPath().startsWith(new File(DIR + "files").getCanonicalPath() + File.separator)
                    || f.getPath().startsWith(new File(DIR + "static").getCanonicalPath() + File.separator))) {
                String n = f.getName();
                String type = n.endsWith(".pdf") ? "application/pdf" : n.endsWith(".png") ? "image/png"
                        : n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".html") ? "text/html; charset=utf-8"
                        : "application/octet-stream";
                send(ex, 200, type, Files.readAllBytes(f.toPath()));
            } else {
                send(ex, 404, "text/plain", "404 Not Found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private static JsonObject body(HttpExchange ex) {
        try {
            JsonElement e = new JsonParser().parse(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private JsonElement api(String path, JsonObject req) {
        JsonObject acc = accounts.get(s(req, "userid"));
        if (acc == null) {
            acc = accounts.get(s(req, "accountid"));
        }
        if (acc == null || !md5(s(acc, "token") + s(acc, "randomKey")).equals(s(req, "sign"))) {
            throw new Fail(401, "签名错误");
        }
        String user = s(acc, "userid");
        JsonObject out = new JsonObject();
        switch (path) {
            case "/sqApi/courseMenu/courseDetails": {
                course(s(req, "id"));
                JsonObject intro = new JsonObject();
                for (String k : new String[]{"name", "instruction", "trainername", "introduce"}) {
                    intro.add(k, course.get(k));
                }
                intro.addProperty("collect", collects.contains(user + "|" + s(req, "id")));
                String id = last.containsKey(user) ? last.get(user) : s(course.getAsJsonArray("groups").get(0)
                        .getAsJsonObject().getAsJsonArray("sections").get(0).getAsJsonObject(), "id");
                JsonObject r = progress(new JsonObject(), user, id);
                r.addProperty("courseid", id);
                r.add("mainfileurl", chapters.get(id).get("mainfileurl"));
                r.add("attfileurl", chapters.get(id).get("attfileurl"));
                r.add("img", course.get("img"));
                out.add("introduce", intro);
                out.add("courseR", r);
                return out;
            }
            case "/sqApi/courseMenu/commentDetails": {
                course(s(req, "id"));
                List<JsonObject> list = new ArrayList<>(comments);
                Collections.reverse(list);
                list.sort((a, b) -> s(b, "createtime").compareTo(s(a, "createtime")));
                double sum = 0;
                for (JsonObject c : list) {
                    sum += Double.parseDouble(s(c, "star"));
                }
                int page = Math.max(1, num(req, "page", 1)), size = num(req, "pagesize", 10);
                JsonArray cms = new JsonArray();
                for (int i = (page - 1) * size; i < list.size() && i < page * size; i++) {
                    cms.add(list.get(i));
                }
                out.addProperty("star", String.format(Locale.US, "%.1f", list.isEmpty() ? 0 : sum / list.size()));
                out.addProperty("total", String.valueOf(list.size()));
                out.add("cms", cms);
                return out;
            }
            case "/sqApi/course/coursemenuDetails": {
                course(s(req, "id"));
                JsonArray groups = new JsonArray();
                for (JsonElement e : course.getAsJsonArray("groups")) {
                    JsonObject g = progress(e.getAsJsonObject().deepCopy(), user, s(e.getAsJsonObject(), "viewid"));
                    JsonArray secs = new JsonArray();
                    for (JsonElement se : g.getAsJsonArray("sections")) {
                        secs.add(progress(se.getAsJsonObject().deepCopy(), user, s(se.getAsJsonObject(), "id")));
                    }
                    g.add("sections", secs);
                    groups.add(g);
                }
                return groups;
            }
            case "/sqApi/collect/add":
            case "/sqApi/collect/cancel": {
                String key = user + "|" + course(s(req, "courseid"));
                if (collects.remove(key) || path.endsWith("cancel")) {
                    out.addProperty("collect", false);
                } else {
                    collects.add(key);
                    out.addProperty("collect", true);
                }
                return out;
            }
            case "/sqApi/comment/receivecomment": {
                course(s(req, "courseid"));
                double star = dbl(s(req, "star"));
                if (star < 0 || star > 5) {
                    throw new Fail(400, "星级错误");
                }
                out.add("name", acc.get("name"));
                out.addProperty("star", s(req, "star"));
                out.addProperty("content", s(req, "content") == null ? "" : s(req, "content"));
                out.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                comments.add(out);
                return out;
            }
            case "/sqApi/courseRecord/updateWatchinghistory": {
                String id = s(req, "courseid");
                if (!chapters.containsKey(id) || !parents.get(id).equals(s(req, "couremenuid"))) {
                    throw new Fail(400, "章节不存在");
                }
                watch.put(user + "|" + id, new long[]{(long) dbl(s(req, "viewduration")), (long) dbl(s(req, "totalduration"))});
                last.put(user, id);
                return progress(out, user, id);
            }
            case "/sqApi/examManagement/getPaperQuestions": {
                JsonObject p = find("papers", "modelid", s(req, "modelid"), "code", s(req, "code"));
                double total = 0;
                for (String[] t : TYPES) {
                    JsonArray list = new JsonArray();
                    for (JsonElement e : p.getAsJsonArray("questions")) {
                        if (t[0].equals(s(e.getAsJsonObject(), "type"))) {
                            JsonObject q = strip(e.getAsJsonObject());
                            q.addProperty("typename", t[1]);
                            list.add(q);
                            total += dbl(s(q, "score"));
                        }
                    }
                    out.add("question" + t[0], list);
                }
                for (String k : new String[]{"code", "duration", "type"}) {
                    out.add(k, p.get(k));
                }
                out.addProperty("total", String.valueOf((long) total));
                return out;
            }
            case "/sqApi/answer/receiveformalanswer": {
                JsonObject p = find("papers", "code", s(req, "code"), null, null);
                double score = score(p.getAsJsonArray("questions"), req);
                results.put(user + "|" + s(p, "code"), score);
                out.addProperty("score", score);
                return out;
            }
            case "/sqApi/specialExam/getContent": {
                JsonObject c = find("challenges", "examid", s(req, "id"), "paperid", s(req, "paperid")).deepCopy();
                c.remove("passmark");
                for (JsonElement l : c.getAsJsonArray("lists")) {
                    JsonArray qs = new JsonArray();
                    for (JsonElement e : l.getAsJsonObject().getAsJsonArray("questions")) {
                        qs.add(strip(e.getAsJsonObject()));
                    }
                    l.getAsJsonObject().add("questions", qs);
                }
                return c;
            }
            case "/sqApi/specialAnswer/receiveSpecailAnswer": {
                JsonObject c = find("challenges", "examid", s(req, "examid"), "paperid", s(req, "paperid"));
                if (s(req, "templatecode") != null && !s(req, "templatecode").equals(s(c, "templatecode"))) {
                    throw new Fail(400, "试卷模板不符");
                }
                JsonArray qs = new JsonArray();
                for (JsonElement l : c.getAsJsonArray("lists")) {
                    qs.addAll(l.getAsJsonObject().getAsJsonArray("questions"));
                }
                double score = score(qs, req);
                results.put(user + "|" + s(c, "examid") + "|" + s(c, "paperid"), score);
                out.addProperty("ifpass", score >= c.get("passmark").getAsDouble() ? "1" : "0");
                out.addProperty("score", score);
                return out;
            }
            case "/sqApi/account/updateImg":
                avatars.put(user, required(req, "file"));
                return req.get("file");
            case "/sqApi/account/savepushid":
                pushids.put(user, required(req, "pushid"));
                return req.get("pushid");
            case "/sqApi/account/outpushid":
                pushids.remove(user);
                return acc.get("userid");
            default:
                throw new Fail(404, "接口不存在");
        }
    }

    private String course(String id) {
        if (id == null || !id.equals(s(course, "menuid"))) {
            throw new Fail(400, "课程不存在");
        }
        return id;
    }

    private JsonObject find(String kind, String k1, String v1, String k2, String v2) {
        for (JsonElement e : data.getAsJsonArray(kind)) {
            JsonObject o = e.getAsJsonObject();
            if (v1 != null && v1.equals(s(o, k1)) && (k2 == null || v2 != null && v2.equals(s(o, k2)))) {
                return o;
            }
        }
        throw new Fail(400, "试卷不存在");
    }

    /**
     * Sets percent ("0%".."100%", viewed*100/total rounded down) and viewduration (seconds).
     */
    private JsonObject progress(JsonObject o, String user, String chapter) {
        long[] w = watch.get(user + "|" + chapter);
        long p = w == null || w[1] <= 0 ? 0 : Math.max(0, Math.min(100, w[0] * 100 / w[1]));
        o.addProperty("percent", p + "%");
        o.addProperty("viewduration", String.valueOf(w == null ? 0 : w[0]));
        return o;
    }

    /**
     * A question without its answer key, with every option present ("" when it has none).
     */
    private static JsonObject strip(JsonObject q) {
        JsonObject o = q.deepCopy();
        o.remove("answer");
        for (char c = 'a'; c <= 'f'; c++) {
            if (!o.has("option" + c)) {
                o.addProperty("option" + c, "");
            }
        }
        return o;
    }

    /**
     * Sums the scores of the questions whose answer equals the key, ignoring whitespace.
     */
    private static double score(JsonArray questions, JsonObject req) {
        Map<String, String> given = new HashMap<>();
        if (req.get("answerList") instanceof JsonArray) {
            for (JsonElement e : req.getAsJsonArray("answerList")) {
                given.put(s(e.getAsJsonObject(), "id"), s(e.getAsJsonObject(), "answer"));
            }
        }
        double sum = 0;
        for (JsonElement e : questions) {
            JsonObject q = e.getAsJsonObject();
            String a = given.get(s(q, "id"));
            if (a != null && a.replaceAll("\\s", "").equals(s(q, "answer").replaceAll("\\s", ""))) {
                sum += dbl(s(q, "score"));
            }
        }
        return sum;
    }

    private static String required(JsonObject o, String k) {
        if (s(o, k) == null || s(o, k).isEmpty()) {
            throw new Fail(400, "缺少参数 " + k);
        }
        return s(o, k);
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String k, int def) {
        try {
            return Integer.parseInt(s(o, k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static double dbl(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NullPointerException | NumberFormatException e) {
            throw new Fail(400, "参数错误：" + v);
        }
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
