/*
 * Stand-in for the app's backend (BaseUrl's server, which can't be reached here), written from the
 * endpoints the app calls (http/interf/*Calls.java).
 * A small HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver): state in memory, seeded from
 * stubs/backend/seed.json (or the file named by the system property geology.seed), JSON by Gson.
 * Every reply is {code, message, data} computed from the state and the request.
 *
 *   Backend b = Backend.start(0);                       // 0 = any free port
 *   System.setProperty("geology.baseUrl", b.url());
 *   ... b.lastCode("13800000009") ...                   // the SMS gateway's last code to that phone
 *   b.stop();
 *
 * Each area of endpoints is one class (CommonApi, MainApi, DiscoverApi, MeApi, MsgApi) with
 * `static void register(Backend b)` that adds its routes by b.route / b.open; start() registers
 * them all.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class Backend {

    static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final Random random = new Random();

    public State st;
    private HttpServer server;
    private ExecutorService executor;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Part> files = new HashMap<>();   // uploads by stored name

    // ---------------------------------------------------------------- start / stop / test access

    /** Binds 127.0.0.1:port (0 = any free port), loads the seed and serves until stop(). */
    public static Backend start(int port) throws IOException {
        Backend b = new Backend();
        b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String seed = new String(Files.readAllBytes(Paths.get(System.getProperty("geology.seed", "stubs/backend/seed.json"))),
                StandardCharsets.UTF_8);
        // seed images are written as "/files/…"; make them absolute urls of this server
        b.st = gson.fromJson(seed.replace("\"/files/", "\"" + b.url() + "/files/"), State.class);
        CommonApi.register(b);
        MainApi.register(b);
        DiscoverApi.register(b);
        MeApi.register(b);
        MsgApi.register(b);
        b.server.createContext("/", b::handle);
        b.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        b.server.setExecutor(b.executor);
        b.server.start();
        return b;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base url for the app's system property geology.baseUrl. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** The last verification code the SMS gateway sent to this phone (any type), or null. */
    public synchronized String lastCode(String phone) {
        for (int i = st.sms.size() - 1; i >= 0; i--) {
            if (st.sms.get(i).phone.equals(phone)) return st.sms.get(i).code;
        }
        return null;
    }

    // ---------------------------------------------------------------- routes

    public interface Handler {
        Reply handle(Req r) throws Exception;
    }

    static class Route {
        String method;
        Pattern pattern;
        List<String> vars = new ArrayList<>();
        boolean auth;
        Handler handler;
    }

    /** An endpoint that needs the Authorization token: spec is "METHOD /path/{var}". */
    public void route(String spec, Handler h) {
        add(spec, true, h);
    }

    /** An endpoint open without a token. */
    public void open(String spec, Handler h) {
        add(spec, false, h);
    }

    private void add(String spec, boolean auth, Handler h) {
        Route rt = new Route();
        String[] s = spec.split(" ", 2);
        rt.method = s[0];
        StringBuilder re = new StringBuilder();
        for (String seg : s[1].split("/")) {
            if (seg.isEmpty()) continue;
            if (seg.startsWith("{")) {
                rt.vars.add(seg.substring(1, seg.length() - 1));
                re.append("/([^/]+)");
            } else {
                re.append("/").append(Pattern.quote(seg));
            }
        }
        rt.pattern = Pattern.compile(re.toString());
        rt.auth = auth;
        rt.handler = h;
        routes.add(rt);
    }

    /** A request as the handlers see it. */
    public static class Req {
        public String method, path, host;
        public State.User user;                                   // the caller (by token), or null
        public Map<String, String> query = new HashMap<>();       // first value of each; plus text parts
        public Map<String, String> vars = new HashMap<>();        // path variables
        public List<Part> parts = new ArrayList<>();              // multipart parts

        public String q(String name) {
            return query.get(name);
        }

        public String q(String name, String def) {
            String v = query.get(name);
            return v == null ? def : v;
        }

        public int num(String name, int def) {
            try {
                return Integer.parseInt(query.get(name).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        public String var(String name) {
            return vars.get(name);
        }

        /** File parts (those with a filename). */
        public List<Part> files() {
            List<Part> out = new ArrayList<>();
            for (Part p : parts) if (p.filename != null) out.add(p);
            return out;
        }

        public Part file(String name) {
            for (Part p : parts) if (p.filename != null && p.name.equals(name)) return p;
            return null;
        }
    }

    public static class Part {
        public String name, filename, contentType;
        public byte[] data;

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    // ---------------------------------------------------------------- replies

    public static class Reply {
        public int code;
        public String message;
        public Object data;

        public Reply(int code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    /** Thrown by helpers to refuse: becomes {code:400, message}. */
    public static class Refused extends RuntimeException {
        public Refused(String message) {
            super(message);
        }
    }

    public static Reply ok(Object data) {
        return new Reply(200, "操作成功", data);
    }

    public static Reply ok(Object data, String message) {
        return new Reply(200, message, data);
    }

    public static Reply fail(String message) {
        return new Reply(400, message, null);
    }

    /** {pageNum, pageSize, total, pages, list} of the request's page (pageNum 1-based, default 1/10). */
    public static Map<String, Object> page(List<?> all, Req r) {
        int num = Math.max(1, r.num("pageNum", 1));
        int size = Math.max(1, r.num("pageSize", 10));
        int from = Math.min(all.size(), (num - 1) * size);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pageNum", num);
        m.put("pageSize", size);
        m.put("total", all.size());
        m.put("pages", (all.size() + size - 1) / size);
        m.put("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        return m;
    }

    /** A map from key/value pairs, for small data objects: map("url", url). */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    public static JsonObject tree(Object o) {
        return gson.toJsonTree(o).getAsJsonObject();
    }

    // ---------------------------------------------------------------- shared state work

    public String newId(String prefix) {
        return prefix + (st.nextId++);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** "刚刚", "3分钟前", … from a "yyyy-MM-dd HH:mm:ss" time. */
    public static String ago(String created) {
        if (created == null) return "";
        try {
            long s = (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(created).getTime()) / 1000;
            if (s < 60) return "刚刚";
            if (s < 3600) return s / 60 + "分钟前";
            if (s < 86400) return s / 3600 + "小时前";
            if (s < 30 * 86400L) return s / 86400 + "天前";
        } catch (ParseException e) {
            // fall through
        }
        return created.length() >= 10 ? created.substring(0, 10) : created;
    }

    /** The SMS gateway: makes a 4-digit code for (phone, type), keeps it and logs the message. */
    public String sendCode(String phone, String type) {
        String code = String.format("%04d", random.nextInt(10000));
        st.codes.put(phone + "/" + type, code);
        State.Sms m = new State.Sms();
        m.phone = phone;
        m.type = type;
        m.code = code;
        m.time = now();
        st.sms.add(m);
        System.out.println("[sms] " + phone + " 验证码 " + code + " (type " + type + ")");
        return code;
    }

    /** Checks and uses up the code sent to (phone, type); refuses with "验证码错误". */
    public void useCode(String phone, String type, String code) {
        String key = phone + "/" + type;
        if (code == null || !code.equals(st.codes.get(key))) throw new Refused("验证码错误");
        st.codes.remove(key);
    }

    public void revokeTokens(State.User u) {
        st.tokens.values().removeIf(id -> id.equals(u.id));
    }

    /** Keeps an uploaded part and returns the url it is served at (from the request's Host). */
    public String saveFile(Req r, Part p) {
        String base = p.filename.substring(Math.max(p.filename.lastIndexOf('/'), p.filename.lastIndexOf('\\')) + 1);
        String name = newId("f") + "_" + base.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, p);
        return "http://" + r.host + "/files/" + name;
    }

    /** The user as a note's or comment's author: {id, accountNum, nickname, avatar, sign, remark}. */
    public JsonObject userBrief(State.User u, State.User caller) {
        JsonObject o = new JsonObject();
        if (u == null) return o;
        o.addProperty("id", u.id);
        o.addProperty("accountNum", u.accountNum);
        o.addProperty("nickname", u.nickname);
        o.addProperty("avatar", u.avatar);
        o.addProperty("sign", u.sign);
        State.Friend f = caller == null ? null : st.friend(caller.id, u.id);
        o.addProperty("remark", f == null ? null : f.remark);
        return o;
    }

    /** A Note as the caller sees it. */
    public JsonObject note(State.Note n, State.User caller) {
        JsonObject o = tree(n);
        State.Tribe t = st.tribe(n.tribalSitesId);
        o.addProperty("tribalsitesname", t == null ? "" : t.name);
        if (n.image == null && !n.imageList.isEmpty()) o.addProperty("image", n.imageList.get(0));
        if (!n.imageList.isEmpty()) {
            JsonArray list = new JsonArray();
            for (String url : n.imageList) {
                JsonObject i = new JsonObject();
                i.addProperty("image", url);
                list.add(i);
            }
            o.add("imageList1", list);
        }
        o.add("user", userBrief(st.user(n.userId), caller));
        o.addProperty("praised", caller != null && st.praised(caller.id, "1", n.id));
        o.addProperty("isSelf", caller != null && caller.id.equals(n.userId) ? "1" : "0");
        o.addProperty("distanceTimeByNow", ago(n.created));
        String role = caller == null ? null : st.role(n.tribalSitesId, caller.id);
        o.addProperty("modifyStatus", "1".equals(role) || "2".equals(role));
        return o;
    }

    /** A Comment as the caller sees it, a grade-1 one with its replies in childComments. */
    public JsonObject comment(State.Comment c, State.User caller) {
        JsonObject o = tree(c);
        State.User u = st.user(c.userId), target = st.user(c.targetUserId);
        o.addProperty("userNickname", u == null ? "" : u.nickname);
        o.addProperty("avatar", u == null ? null : u.avatar);
        o.addProperty("targetUserNickname", target == null ? "" : target.nickname);
        o.addProperty("distanceTimeByNow", ago(c.created));
        o.addProperty("isPraise", caller != null && st.praised(caller.id, "2", c.id) ? "1" : "0");
        if ("1".equals(c.grade)) {
            JsonArray children = new JsonArray();
            for (State.Comment child : st.comments) {
                if (c.id.equals(child.commentId)) children.add(comment(child, caller));
            }
            o.add("childComments", children);
        }
        return o;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            r.host = ex.getRequestHeaders().getFirst("Host");
            if (r.host == null) r.host = "127.0.0.1:" + port();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    r.query.putIfAbsent(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/") && type.contains("boundary=")) {
                String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
                r.parts = multipart(body, boundary);
                for (Part p : r.parts) if (p.filename == null) r.query.putIfAbsent(p.name, p.text());
            }
            if ("GET".equals(r.method) && r.path.startsWith("/files/")) {
                serveFile(ex, r.path.substring(7));
                return;
            }
            synchronized (this) {
                Route rt = match(r);
                if (rt == null) {
                    send(ex, 404, new Reply(404, "接口不存在: " + r.method + " " + r.path, null));
                    return;
                }
                String token = ex.getRequestHeaders().getFirst("Authorization");
                String uid = token == null ? null : st.tokens.get(token);
                r.user = uid == null ? null : st.user(uid);
                if (rt.auth && r.user == null) {
                    send(ex, 401, new Reply(401, "登录已过期", null));
                    return;
                }
                Reply reply;
                try {
                    reply = rt.handler.handle(r);
                } catch (Refused e) {
                    reply = fail(e.getMessage());
                }
                send(ex, 200, reply);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, new Reply(500, "服务器错误: " + e, null));
        } finally {
            ex.close();
        }
    }

    private Route match(Req r) {
        for (int pass = 0; pass < 2; pass++) {          // literal paths before those with {vars}
            for (Route rt : routes) {
                if (rt.vars.isEmpty() != (pass == 0) || !rt.method.equals(r.method)) continue;
                Matcher m = rt.pattern.matcher(r.path);
                if (!m.matches()) continue;
                for (int i = 0; i < rt.vars.size(); i++) r.vars.put(rt.vars.get(i), m.group(i + 1));
                return rt;
            }
        }
        return null;
    }

    private void send(HttpExchange ex, int status, Reply reply) throws IOException {
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data;
        String type = URLConnection.guessContentTypeFromName(name);
        synchronized (this) {
            Part p = files.get(name);
            data = p == null ? null : p.data;
        }
        if (data == null && name.startsWith("seed-") && name.endsWith(".png")) {
            // the seed's pictures: a plain square of a colour made from the name
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = name.hashCode() & 0x7f7f7f | 0x404040;
            for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ImageIO.write(img, "png", bos);
            data = bos.toByteArray();
            type = "image/png";
        }
        if (data == null && name.startsWith("seed-")) data = ("资料文件 " + name + "\n").getBytes(StandardCharsets.UTF_8);  // the seed's document files
        if (data == null) {
            send(ex, 404, new Reply(404, "文件不存在", null));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private static final Pattern NAME = Pattern.compile("(?i);\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i);\\s*filename=\"([^\"]*)\"");

    private static List<Part> multipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;                      // past the delimiter's CRLF (or "--")
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            Part p = new Part();
            for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    Matcher m = NAME.matcher(line);
                    if (m.find()) p.name = m.group(1);
                    m = FILENAME.matcher(line);
                    if (m.find()) p.filename = m.group(1);
                } else if (lower.startsWith("content-type:")) {
                    p.contentType = line.substring(13).trim();
                }
            }
            p.data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            if (p.name != null) parts.add(p);
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
